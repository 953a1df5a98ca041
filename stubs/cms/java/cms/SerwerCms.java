/*
 * Stands in for the conference app's CMS server. A small HTTP server on 127.0.0.1 that answers the
 * app's calls to /cms?action=..., its .qbpage pages, QR codes and images, all from the data file
 * and images in stubs/cms/dane (read from the working directory).
 */
package cms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class SerwerCms {

    private static final int PORT = 18765;
    private static final Path DANE = Paths.get("stubs", "cms", "dane").toAbsolutePath().normalize();
    /**
     * Robolectric may load this class once per sandbox, so the running server's request list is
     * kept in the system properties, where every copy of the class finds it.
     */
    private static final String KLUCZ_ZAPYTAN = "cms.SerwerCms.zapytania";
    private static final Pattern STRONA_KONFERENCJI = Pattern.compile("/o-konferencji-(\\d+)\\.qbpage");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> ZAPYTANIA = new CopyOnWriteArrayList<>();
    /** Ratings by "hash:prelegentId"; a user rating a speaker again replaces the rating. */
    private static final Map<String, String> OCENY = new ConcurrentHashMap<>();
    /** Conference id and login (empty when not logged in) by FCM token. */
    private static final Map<String, String> TOKENY = new ConcurrentHashMap<>();
    private static JsonObject dane;
    private static boolean wypisuj;

    private SerwerCms() {
    }

    /** Starts the server on port 18765 or args[0] and keeps running, printing each request. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        wypisuj = true;
        utworz(port).start();
        System.out.println("CMS stand-in at http://127.0.0.1:" + port + ", data in " + DANE);
    }

    /** Starts the server on 127.0.0.1:18765 in the background, once per JVM, and returns. */
    public static synchronized void uruchom() {
        if (System.getProperties().get(KLUCZ_ZAPYTAN) != null) {
            return;
        }
        try {
            HttpServer serwer = utworz(PORT);
            // The server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(serwer::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("The CMS stand-in did not start", e);
        }
    }

    /** The raw request URIs received so far (path, then "?" and the query as sent), in order. */
    @SuppressWarnings("unchecked")
    public static List<String> zapytania() {
        Object zapytania = System.getProperties().get(KLUCZ_ZAPYTAN);
        return zapytania == null ? new ArrayList<>() : new ArrayList<>((List<String>) zapytania);
    }

    private static HttpServer utworz(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader czytnik = Files.newBufferedReader(DANE.resolve("dane.json"), StandardCharsets.UTF_8)) {
            dane = JsonParser.parseReader(czytnik).getAsJsonObject();
        }
        HttpServer serwer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serwer.createContext("/", SerwerCms::obsluz);
        serwer.setExecutor(Executors.newCachedThreadPool(zadanie -> {
            Thread watek = new Thread(zadanie, "cms");
            watek.setDaemon(true);
            return watek;
        }));
        System.getProperties().put(KLUCZ_ZAPYTAN, ZAPYTANIA);
        return serwer;
    }

    private static void obsluz(HttpExchange wymiana) throws IOException {
        String sciezka = wymiana.getRequestURI().getPath();
        String zapytanie = wymiana.getRequestURI().getRawQuery();
        String uri = wymiana.getRequestURI().getRawPath() + (zapytanie == null ? "" : "?" + zapytanie);
        ZAPYTANIA.add(uri);
        if (wypisuj) {
            System.out.println(wymiana.getRequestMethod() + " " + uri);
        }
        try {
            Map<String, String> p = parametry(zapytanie);
            if (sciezka.equals("/cms")) {
                String odpowiedz = akcja(p);
                wyslij(wymiana, 200, odpowiedz.startsWith("[") ? "application/json; charset=utf-8"
                        : "text/plain; charset=utf-8", odpowiedz.getBytes(StandardCharsets.UTF_8));
            } else if (sciezka.equals("/qr.qbpage")) {
                qr(wymiana, p.get("tresc"));
            } else if (sciezka.endsWith(".qbpage")) {
                strona(wymiana, sciezka);
            } else {
                obraz(wymiana, sciezka, p.get("size"));
            }
        } catch (RuntimeException | WriterException e) {
            e.printStackTrace();
            tekst(wymiana, 500, "Błąd serwera: " + e);
        } finally {
            wymiana.close();
        }
    }

    private static Map<String, String> parametry(String zapytanie) {
        Map<String, String> p = new HashMap<>();
        if (zapytanie != null) {
            for (String para : zapytanie.split("&")) {
                int i = para.indexOf('=');
                String nazwa = i < 0 ? para : para.substring(0, i);
                String wartosc = i < 0 ? "" : para.substring(i + 1);
                p.put(URLDecoder.decode(nazwa, StandardCharsets.UTF_8), URLDecoder.decode(wartosc, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static String akcja(Map<String, String> p) {
        String akcja = p.getOrDefault("action", "");
        String idKonferencji = p.getOrDefault("idKonferencji", "");
        JsonObject uzytkownik = uzytkownik(p.get("hash"));
        switch (akcja) {
            case "POBIERZ_KONFERENCJE":
                return GSON.toJson(dane.get("konferencje"));
            case "LOGOWANIE":
                for (JsonElement u : dane.getAsJsonArray("uzytkownicy")) {
                    JsonObject o = u.getAsJsonObject();
                    if (o.get("login").getAsString().equals(p.get("login"))
                            && o.get("haslo").getAsString().equals(p.get("password"))) {
                        return hash(o);
                    }
                }
                return "BRAK_KLIENTA";
            case "OCENA_PRELEGENTA":
                if (uzytkownik == null) {
                    return "Nieznany użytkownik";
                }
                if (prelegent(p.get("prelegentId")) == null) {
                    return "Nieznany prelegent";
                }
                OCENY.put(p.get("hash") + ":" + p.get("prelegentId"), p.getOrDefault("ocena", ""));
                return "OK";
            case "ZAREJESTRUJ_FCM":
                TOKENY.put(p.getOrDefault("fcmId", ""), idKonferencji + ":"
                        + (uzytkownik == null ? "" : uzytkownik.get("login").getAsString()));
                return "OK";
            case "POBIERZ_NOTYFIKACJE":
                JsonElement notyfikacje = dane.getAsJsonObject("notyfikacje").get(idKonferencji);
                return GSON.toJson(notyfikacje != null ? notyfikacje : new JsonArray());
            case "POBIERZ_KUPIONE_WARIANTY":
                return uzytkownik == null ? "Nieznany użytkownik" : GSON.toJson(kupione(uzytkownik, idKonferencji));
            default:
                return "Nieznana akcja: " + akcja;
        }
    }

    /** The user's hash: MD5 of login:haslo in 32 hex digits. */
    private static String hash(JsonObject uzytkownik) {
        String tekst = uzytkownik.get("login").getAsString() + ":" + uzytkownik.get("haslo").getAsString();
        try {
            byte[] skrot = MessageDigest.getInstance("MD5").digest(tekst.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, skrot));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject uzytkownik(String hash) {
        for (JsonElement u : dane.getAsJsonArray("uzytkownicy")) {
            if (hash(u.getAsJsonObject()).equals(hash)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject konferencja(String id) {
        return poPolu(dane.getAsJsonArray("konferencje"), "id", id);
    }

    private static JsonObject prelegent(String id) {
        for (JsonElement k : dane.getAsJsonArray("konferencje")) {
            JsonObject znaleziony = poPolu(k.getAsJsonObject().getAsJsonArray("prelegenci"), "id", id);
            if (znaleziony != null) {
                return znaleziony;
            }
        }
        return null;
    }

    private static JsonObject poPolu(JsonArray lista, String pole, String wartosc) {
        for (JsonElement e : lista) {
            if (e.getAsJsonObject().get(pole).getAsString().equals(wartosc)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * What the user bought at the conference, as variants: each names a package or an event of
     * that conference, and goes out as the whole package (with its events) or the whole event.
     */
    private static JsonArray kupione(JsonObject uzytkownik, String idKonferencji) {
        JsonArray warianty = new JsonArray();
        JsonElement kupione = uzytkownik.getAsJsonObject("kupione").get(idKonferencji);
        if (kupione == null) {
            return warianty;
        }
        JsonArray zdarzenia = konferencja(idKonferencji).getAsJsonArray("zdarzenia");
        for (JsonElement k : kupione.getAsJsonArray()) {
            JsonObject pozycja = k.getAsJsonObject();
            JsonObject wariant = new JsonObject();
            if (pozycja.has("pakiet")) {
                JsonObject pakiet = poPolu(dane.getAsJsonObject("pakiety").getAsJsonArray(idKonferencji),
                        "nazwa", pozycja.get("pakiet").getAsString()).deepCopy();
                JsonArray zdarzeniaPakietu = new JsonArray();
                for (JsonElement nazwa : pakiet.getAsJsonArray("zdarzenia")) {
                    zdarzeniaPakietu.add(poPolu(zdarzenia, "nazwa", nazwa.getAsString()));
                }
                pakiet.add("zdarzenia", zdarzeniaPakietu);
                wariant.add("pakiet", pakiet);
            }
            if (pozycja.has("zdarzenie")) {
                wariant.add("zdarzenie", poPolu(zdarzenia, "nazwa", pozycja.get("zdarzenie").getAsString()));
            }
            warianty.add(wariant);
        }
        return warianty;
    }

    private static void strona(HttpExchange wymiana, String sciezka) throws IOException {
        Matcher m = STRONA_KONFERENCJI.matcher(sciezka);
        if (m.matches()) {
            JsonObject konferencja = konferencja(m.group(1));
            if (konferencja == null) {
                tekst(wymiana, 404, "Nie ma takiej konferencji");
                return;
            }
            StringBuilder tresc = new StringBuilder("<h2>Program</h2><ul>");
            for (JsonElement e : konferencja.getAsJsonArray("zdarzenia")) {
                JsonObject z = e.getAsJsonObject();
                tresc.append("<li>").append(html(z.get("rozpoczecie").getAsString())).append(" &ndash; <b>")
                        .append(html(z.get("nazwa").getAsString())).append("</b>, ")
                        .append(html(z.get("nazwaMiejsca").getAsString())).append("</li>");
            }
            tresc.append("</ul><h2>Prelegenci</h2><ul>");
            for (JsonElement e : konferencja.getAsJsonArray("prelegenci")) {
                JsonObject pr = e.getAsJsonObject();
                tresc.append("<li>").append(html(pr.get("imie").getAsString() + " " + pr.get("nazwisko").getAsString()))
                        .append("</li>");
            }
            wyslijStrone(wymiana, html(konferencja.get("nazwa").getAsString()), tresc.append("</ul>").toString());
            return;
        }
        String nazwa = sciezka.substring(1, sciezka.length() - ".qbpage".length());
        JsonObject strona = dane.getAsJsonObject("strony").getAsJsonObject(nazwa);
        if (strona == null) {
            tekst(wymiana, 404, "Nie ma takiej strony");
            return;
        }
        wyslijStrone(wymiana, html(strona.get("tytul").getAsString()), strona.get("tresc").getAsString());
    }

    private static void wyslijStrone(HttpExchange wymiana, String tytul, String tresc) throws IOException {
        String strona = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + tytul
                + "</title></head><body><h1>" + tytul + "</h1>" + tresc + "</body></html>";
        wyslij(wymiana, 200, "text/html; charset=utf-8", strona.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String tekst) {
        return tekst.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void qr(HttpExchange wymiana, String tresc) throws IOException, WriterException {
        if (tresc == null || tresc.isEmpty()) {
            tekst(wymiana, 400, "Brak treści kodu");
            return;
        }
        BitMatrix macierz = new QRCodeWriter().encode(tresc, BarcodeFormat.QR_CODE, 300, 300,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1));
        BufferedImage obraz = new BufferedImage(macierz.getWidth(), macierz.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < macierz.getHeight(); y++) {
            for (int x = 0; x < macierz.getWidth(); x++) {
                obraz.setRGB(x, y, macierz.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        wyslijPng(wymiana, obraz);
    }

    /** A PNG of the data folder, as it is or, with size=W,H, scaled to W x H. */
    private static void obraz(HttpExchange wymiana, String sciezka, String rozmiar) throws IOException {
        Path plik = DANE.resolve(sciezka.substring(1)).normalize();
        if (sciezka.contains("..") || !plik.startsWith(DANE) || !sciezka.endsWith(".png") || !Files.isRegularFile(plik)) {
            tekst(wymiana, 404, "Nie ma takiego pliku");
        } else if (rozmiar == null) {
            wyslij(wymiana, 200, "image/png", Files.readAllBytes(plik));
        } else if (!rozmiar.matches("[1-9]\\d{0,3},[1-9]\\d{0,3}")) {
            tekst(wymiana, 400, "Zły rozmiar: " + rozmiar);
        } else {
            String[] wh = rozmiar.split(",");
            BufferedImage zrodlo = ImageIO.read(plik.toFile());
            BufferedImage obraz = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = obraz.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(zrodlo, 0, 0, obraz.getWidth(), obraz.getHeight(), null);
            g.dispose();
            wyslijPng(wymiana, obraz);
        }
    }

    private static void wyslijPng(HttpExchange wymiana, BufferedImage obraz) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(obraz, "png", png);
        wyslij(wymiana, 200, "image/png", png.toByteArray());
    }

    private static void tekst(HttpExchange wymiana, int kod, String tekst) throws IOException {
        wyslij(wymiana, kod, "text/plain; charset=utf-8", tekst.getBytes(StandardCharsets.UTF_8));
    }

    private static void wyslij(HttpExchange wymiana, int kod, String typ, byte[] tresc) throws IOException {
        wymiana.getResponseHeaders().set("Content-Type", typ);
        wymiana.sendResponseHeaders(kod, tresc.length);
        wymiana.getResponseBody().write(tresc);
    }
}
