/*
 * Sends each server action as a GET query on one endpoint and returns the raw response body as a
 * String. Each action method builds an "?action=..." query and passes it to request. request
 * appends a v parameter carrying the app version and chooses the transport by SDK level: OkHttp
 * with TLSSocketFactory on API 17 to 19, plain URLConnection otherwise. userHash and konferencjaId
 * are set by the caller and are used only by pobierzKupioneWarianty. The other actions take their
 * ids and hash as arguments. A static MD5 helper formats digests as 32 hex digits.
 */
package com.cydero.treevent.interactor;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.cydero.treevent.app.MyApplication;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.helper.TLSSocketFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TreeventDoCms {
    /**
     * Base endpoint address; each action appends a query string that begins with '?' directly to
     * it.
     */
    private String host;
    private String userHash;
    /**
     * Empty until setKonferencjaId is called, so pobierzKupioneWarianty sends an empty
     * idKonferencji value until then.
     */
    private String konferencjaId = "";
    private Gson gson;

    TreeventDoCms(String host) {
        this.host = host;
        gson = new Gson();
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    /**
     * A null id clears the value to "" instead of leaving the previous id in place.
     */
    public void setKonferencjaId(Long konferencjaId) {
        if(konferencjaId == null)
            this.konferencjaId = "";
        else
            this.konferencjaId = konferencjaId.toString();
    }

    /**
     * Login and password are URL-encoded as UTF-8 so that characters such as '&' or spaces cannot
     * split the query. The conference id comes from DataMgr, and with no conference stored the
     * getId call throws before any request is sent.
     */
    public String loginAndGetHash(String login, String pass, Context context) throws Exception{
        login = URLEncoder.encode(login, "utf-8");
        pass = URLEncoder.encode(pass, "utf-8");
        String params = "?action=LOGOWANIE&login="+login+"&password="+pass+"&iLogin=doIt&idKonferencji="+ DataMgr.getInstance().getKonferencja(context).getId();
        String url = host+params;
        return request(url);
    }

    /**
     * A null prelegentId is sent as an empty value; ocena and hash are inserted exactly as given.
     */
    public String ocenaPrelegenta(Long prelegentId, String ocena, String hash) throws Exception {
        String prelegenIdString = prelegentId != null ? prelegentId.toString() : "";
        String params = "?action=OCENA_PRELEGENTA&prelegentId="+prelegenIdString+"&ocena="+ocena+"&hash="+hash;
        String url = host+params;
        return request(url);
    }

    /**
     * The response is discarded here. idKonferencji.longValue() throws NullPointerException for a
     * null id, while a null userHash is sent as an empty value.
     */
    public void zarejestrujFcm(Long idKonferencji, String fcmId, String userHash) throws Exception {
        String uh = userHash == null ? "" : userHash;
        request(host+"?action=ZAREJESTRUJ_FCM&systemType=ANDROID&fcmId="+fcmId+"&idKonferencji="+idKonferencji.longValue()+"&hash="+uh);
    }

    public String pobierzKonferencje() throws IOException {
        String url = host+"?action=POBIERZ_KONFERENCJE";
        return request(url);
    }

    public String pobierzNotyfikacje(Long idKonferencji, String hash) throws IOException {
        String url = host+"?action=POBIERZ_NOTYFIKACJE&idKonferencji="+idKonferencji.longValue()+"&hash="+hash;
        return request(url);
    }

    public String pobierzKupioneWarianty() throws IOException{
        String url = host+"?action=POBIERZ_KUPIONE_WARIANTY&idKonferencji="+konferencjaId+"&hash="+userHash;
        return request(url);
    }

    /**
     * Defaults to 10000 ms for both the connect and read timeouts.
     */
    String request(String url) throws IOException {
        return request(url, 10000, 10000);
    }

    String request(String url, int connectTimeout, int readTimeout) throws IOException {
        // API 17-19 goes through OkHttp with a TLS socket factory
        if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 20) {
            return requestZFixowanymOKHTTP(url, connectTimeout, readTimeout);
        } else {
            // Every other level takes this path, both below 17 and 20 and up.
            return requestPoApi19(url, connectTimeout, readTimeout);
        }
    }

    private static String adresBezParametrow(String url) {
        int i = url.indexOf('?');
        return i < 0 ? url : url.substring(0, i);
    }

    @NonNull
    private String requestPoApi19(String url, int connectTimeout, int readTimeout) throws IOException {
        Log.d(getClass().getSimpleName(), "Request -> " + adresBezParametrow(url));
        // The version is appended after logging: with '&' when the URL already has a query,
        // otherwise with '?'.
        url = url.contains("?") ? url+"&v=" + MyApplication.version : url+"?v=" + MyApplication.version;
        URLConnection urlConnection = new URL(url).openConnection();
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);
        // For an HTTP error status, HttpURLConnection throws IOException here, and that exception
        // reaches the caller.
        InputStream inputStream = urlConnection.getInputStream();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // The buffer starts at 50 bytes and grows as needed. The loop below copies one byte at a
        // time until read returns -1.
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(50);
        int r;
        do {
            r = bufferedInputStream.read();
            if (r != -1) {
                arrayOutputStream.write(r);
            }
        } while (r != -1);
        bufferedInputStream.close();
        // The body is decoded only after all bytes are collected, so a multibyte UTF-8 character
        // is never split.
        String odpowiedz = new String(arrayOutputStream.toByteArray(), "UTF-8");
        Log.d(getClass().getSimpleName(), "-->" + odpowiedz);
        return odpowiedz;
    }

    private String requestZFixowanymOKHTTP(String url, int connectTimeout, int readTimeout) throws IOException {
        Log.d(getClass().getSimpleName(), "Request -> " + adresBezParametrow(url));
        if (url.contains("?")){
            url += "&v=" + MyApplication.version;
        } else {
            url += "?v=" + MyApplication.version;
        }
        // Takes the platform's default trust store (null KeyStore). If the factory returns
        // anything other than a single X509TrustManager, the exception is printed and
        // defaultTrustManager stays null.
        X509TrustManager defaultTrustManager = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);//default trustStore
            TrustManager[] trustManagers = factory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            defaultTrustManager = (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient client = new OkHttpClient();
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The write timeout reuses readTimeout; there is no separate parameter for it.
            client = builder
                    .sslSocketFactory(new TLSSocketFactory(), defaultTrustManager)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
            URL nurl = new URL(url);
            Request.Builder rb = new Request.Builder();
            rb.url(nurl);
            Request request = rb.build();
            Call call = client.newCall(request);
            Response response = call.execute();
            // OkHttp does not throw on an error status, so on this path the body of any response
            // is returned as text.
            return response.body().string();
        } catch (KeyManagementException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Hashes the text with MD5 and returns it as a 32-digit hex string.
     */
    public static String getMD5EncryptedString(String encTarget) {
        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            e.printStackTrace();
        }
        mdEnc.update(encTarget.getBytes(Charset.forName("UTF-8")));
        // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so a
        // digest whose first byte is 0x0f gives 31 digits, and the loop below adds one "0".
        String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
        while ( md5.length() < 32 ) {
            md5 = "0"+md5;
        }
        return md5;
    }

    /**
     * Returns the string form set by setKonferencjaId, or "" when no id was set or a null id was
     * passed.
     */
    public String getKonferencjaId() {
        return konferencjaId;
    }
}
