/*
 * Implements IInteractor as a singleton bean. Each operation runs on a background thread, first
 * calls checkInit to create or refresh the shared TreeventDoCms, then calls one server action and
 * reports through the callback. Login, rating and FCM registration signal przetwarzanieDanych
 * before the request and zakonczonoPrzetwarzanieDanych after it. On an exception they send a fixed
 * Polish error message. The fetch methods pass any reply that does not look like JSON to the
 * callback as the error text, and otherwise parse it with Gson. The update check reads the version
 * from the store's web page with Jsoup.
 */
package com.cydero.treevent.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydero.treevent.BuildConfig;
import com.cydero.treevent.R;
import com.cydero.treevent.app.MyApplication;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.transport.KonferencjaTransfer;
import com.cydero.treevent.transport.NotyfikacjaTransfer;
import com.cydero.treevent.transport.WariantTransfer;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.jsoup.Jsoup;

/**
 * With singleton scope there is one doCMS for all callers, so a hash set after login also applies
 * to later pobierzKupioneWarianty calls.
 */
@EBean(scope = EBean.Scope.Singleton)
public class TreeventInteractor implements IInteractor {
    @App
    MyApplication app;
    TreeventDoCms doCMS;
    String appPackage = "";

    /**
     * The first call builds the endpoint from the URL and endpointName string resources joined by
     * "/" and loads the stored user hash. Every call refreshes the conference id when one is
     * stored, and keeps the previous id when none is.
     */
    public void checkInit(Context context){
        if (doCMS == null) {
            appPackage = context.getPackageName();
            doCMS = new TreeventDoCms(context.getString(R.string.URL)+"/"+ context.getString(R.string.endpointName));
            doCMS.setUserHash(DataMgr.getInstance().getSetting(context, DataMgr.USER_HASH));
        }
        if (DataMgr.getInstance().getKonferencja(context) != null)
            doCMS.setKonferencjaId(DataMgr.getInstance().getKonferencja(context).getId());
    }

    @Override
    @Background
    public void zaloguj(Context context, String login, String pass, ICallbackLogowanie callback) {
        checkInit(context);
        try {
            callback.przetwarzanieDanych();
            String hash = doCMS.loginAndGetHash(login, pass, context);
            // Success is judged only by length: a 32-character reply, the length of a hex string
            // like getMD5EncryptedString makes, counts as the hash. Any other text is passed on as
            // the server's error message.
            if(hash.length() == 32) {
                callback.poprawneDaneDoLogowania(login, hash);
                // The new hash goes into doCMS only after the callback returns, and only in
                // memory. checkInit reads the stored setting once, when doCMS is first created.
                doCMS.setUserHash(hash);
            } else
                callback.wystapilBlad(hash);
            callback.zakonczonoPrzetwarzanieDanych();
        } catch (Exception e) {
            callback.zakonczonoPrzetwarzanieDanych();
            callback.wystapilBlad("Brak internetu lub błąd połączenia z serwerem");
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void ocenPrelegenta(Context context, float ocena, Long prelegentId, String hash, ICallbackOcenienie callback) {
        checkInit(context);
        try {
            callback.przetwarzanieDanych();
            // The float becomes text through string concatenation, so 4.5f is sent as "4.5" and 4f
            // as "4.0".
            String msg = doCMS.ocenaPrelegenta(prelegentId, ocena+"",hash);
            // Only an exact "OK" reply counts as success, and that reply text is what
            // poprawneOcenienie receives as hash.
            boolean jestBlad = !msg.equals("OK");
            if(jestBlad)
                callback.wystapilBlad(msg);
            else
                callback.poprawneOcenienie(msg);

            callback.zakonczonoPrzetwarzanieDanych();
        } catch (Exception e) {
            callback.zakonczonoPrzetwarzanieDanych();
            callback.wystapilBlad("Brak internetu lub błąd połączenia z serwerem");
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void zarejestrujFcm(Context context, ICallbackObslugaPolaczenia callback) {
        checkInit(context);
        String fcmId = DataMgr.getInstance().getSetting(context, DataMgr.FCM_ID);
        try {
            // With no stored conference, getId throws before przetwarzanieDanych. The callback
            // then gets the finish and error signals without a start.
            Long konferencjaId = DataMgr.getInstance().getKonferencja(context).getId();
            callback.przetwarzanieDanych();
            // The hash is read from stored settings here, not from doCMS's in-memory copy.
            doCMS.zarejestrujFcm(konferencjaId,fcmId,DataMgr.getInstance().getSetting(context, DataMgr.USER_HASH));
            callback.zakonczonoPrzetwarzanieDanych();
        } catch (Exception e) {
            callback.zakonczonoPrzetwarzanieDanych();
            callback.wystapilBlad("Brak internetu lub błąd połączenia z serwerem");
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void pobierzKonferencje(Context context, KomunikacjaZServeremCallback<KonferencjaTransfer[]> callback) {
        checkInit(context);
        try {
            String jsonString = doCMS.pobierzKonferencje();
            if(nieJson(jsonString)){
                callback.wystapilBladPodczasPrzetwarzania(jsonString);
                return;
            }
            // The endpoint's reply is expected to be a JSON array, parsed straight into an array
            // of KonferencjaTransfer.
            KonferencjaTransfer[] konferencjaTransfer = new Gson().fromJson(jsonString,KonferencjaTransfer[].class);
            callback.operacjaZakonczonaPomyslnie(konferencjaTransfer);
        } catch (Exception e) {
            // The exception's own message is forwarded, and that message can be null.
            callback.wystapilBladPodczasPrzetwarzania(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void pobierzNotyfikacje(Context context, KomunikacjaZServeremCallback<List<NotyfikacjaTransfer>> callback) {
        checkInit(context);
        try {
            Long konferencjaId = DataMgr.getInstance().getKonferencja(context).getId();
            String userhash = DataMgr.getInstance().getSetting(context, DataMgr.USER_HASH);
            String jsonString = doCMS.pobierzNotyfikacje(konferencjaId, userhash);
            if(nieJson(jsonString)){
                callback.wystapilBladPodczasPrzetwarzania(jsonString);
                return;
            }
            // The anonymous TypeToken subclass keeps the List element type, which Gson needs in
            // order to build NotyfikacjaTransfer objects.
            Type type = new TypeToken<List<NotyfikacjaTransfer>>(){}.getType();
            List<NotyfikacjaTransfer> notyfikacjaTransfers = new Gson().fromJson(jsonString,type);
            callback.operacjaZakonczonaPomyslnie(notyfikacjaTransfers);
        } catch (Exception e) {
            callback.wystapilBladPodczasPrzetwarzania(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void pobierzKupioneWarianty(Context context, KomunikacjaZServeremCallback<List<WariantTransfer>> callback) {
        checkInit(context);
        try {
            String jsonString = doCMS.pobierzKupioneWarianty();
            if(nieJson(jsonString)){
                callback.wystapilBladPodczasPrzetwarzania(jsonString);
                return;
            }
            Type type = new TypeToken<List<WariantTransfer>>(){}.getType();
            List<WariantTransfer> wariantTransfers = new Gson().fromJson(jsonString,type);
            callback.operacjaZakonczonaPomyslnie(wariantTransfers);
        } catch (Exception e) {
            // Unlike the other fetches, this one reports a fixed message instead of the exception
            // text.
            callback.wystapilBladPodczasPrzetwarzania("Brak internetu lub błąd połączenia z serwerem");
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void sprawdzCzyJestAktualizacja(Context context, AktualizacjaCallback callback) {
        try {
            // hl=en keeps the page in English so that the "Current Version" text in the selector
            // below matches.
            String url = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "&hl=en" ;
            // Takes the last div containing that text, goes to its parent, and reads the last
            // span's own text. A missing element makes a call in this chain throw, which ends in
            // nastapilBlad.
            String newVersion = Jsoup.connect(url)
                    .timeout(10000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div:contains(Current Version)")
                    .last()
                    .parent()
                    .select("span")
                    .last()
                    .ownText();
            // "1.2.3" becomes "1.23"
            if(newVersion != null && newVersion.split("\\.").length > 2)
                newVersion = newVersion.replaceFirst("\\.","_")
                    .replace(".","")
                    .replace("_",".")
            ;
            if (newVersion!= null) {
                // The version is not compared with the installed one here. If the callback throws,
                // the catch below also sends nastapilBlad.
                callback.jestNowaWersja(newVersion);
            }
        }catch (Exception e) {
            callback.nastapilBlad();
            e.printStackTrace();
        }
    }

    /**
     * Returns true for non-empty text that starts with neither '{' nor '['. For example "Błąd"
     * gives true and "[{...}]" gives false, while " [" with a leading space gives true. Null and
     * empty strings give false, so they go on to Gson, which returns null for them.
     */
    public boolean nieJson(String jsonString) {
        return (jsonString != null && !jsonString.isEmpty()) && !jsonString.startsWith("{") && !jsonString.startsWith("[");
    }

}
