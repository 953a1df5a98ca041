/*
 * Lazily created singleton that keeps settings in the private "UserPrefs" SharedPreferences file.
 * It also caches the current conference, stored as Gson JSON under the key "konferencja".
 * getKonferencja parses that JSON once and keeps the object in memory, and setKonferencja updates
 * both the preferences and the cache. wylogujZKonferencji clears the cache, the conference JSON
 * and the login keys, then switches to the conference list. Navigation reads isUserSet to decide
 * between the login screen and the user's conference screen.
 */
package com.cydero.treevent.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cydero.treevent.R;
import com.cydero.treevent.transport.KonferencjaTransfer;
import com.cydero.treevent.widok.aktywnosc.KonferencjeActivity_;

/**
 * Klasa zarzadzajaca ustawieniami aplikacji trzymajaca wybranego usera, konferencje,
 * haslo itp
 */
public class DataMgr {

    public static final String PRZEDROSTEK_OCENA = "ocenaPrelegentaId_";


    // Pola dla zapisywania danych
    public final static String USER_PREFS = "UserPrefs";
    public final static String SCREEN_HEIGHT = "screenHeight";
    public final static String SCREEN_WIDTH = "screenWidth";

    public final static String USER_NAME = "userName";
    public final static String ANIMACJE_KARTY_WLACZONE = "animacjeKartyWlaczone";
    public static final String USER_HASH = "userHash";
    public final static String USER_LAST_DATE = "lastLoginDate";

    public final static String FCM_ID = "fcmId";

    public final static String LANGUAGE = "Language";

    /**
     * Single shared instance. Its konferencja cache lives as long as the process does.
     */
    private static DataMgr instance;

    private KonferencjaTransfer konferencja;

    private DataMgr() {

    }

    /**
     * Null and empty both become "", so callers can call isEmpty without a null check.
     */
    public String getUserName(Context context) {
        String res = getSetting(context, USER_NAME);
        if (res != null && res.isEmpty() == false ) {
            return res;
        }
        return "";
    }

    /**
     * A user counts as set only while a non-empty name is stored. Logout removes it.
     */
    public boolean isUserSet(Context context) {
        if (getUserName(context).isEmpty() == false ) {
            return true;
        }
        return false;
    }


    public static DataMgr getInstance() {

        if (instance == null) {
            instance = new DataMgr();
        }
        return instance;
    }

    /**
     * A null context gives "", the same as a missing key, rather than an exception.
     */
    public String getSetting(Context context, String settingName) {
        if (context == null) {
            return "";
        }
        SharedPreferences settings = context.getSharedPreferences(
                USER_PREFS, Context.MODE_PRIVATE);
        return settings.getString(settingName, "");
    }

    public float getSettingFloat(Context context, String settingName) {

        SharedPreferences settings = context.getSharedPreferences(
                USER_PREFS, Context.MODE_PRIVATE);
        // A missing key returns 0. SharedPreferences throws ClassCastException if the key holds a
        // different type.
        return settings.getFloat(settingName, 0);
    }


    public void setSetting(Context context, String settingName,
                           String set) {

        SharedPreferences sharedPreferences = context
                .getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(settingName, set);
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // returns. Its boolean result is not checked.
        editor.commit();
    }

    public void setSettingFloat(Context context, String settingName,
                                float set) {

        SharedPreferences sharedPreferences = context
                .getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putFloat(settingName, set);
        editor.commit();

    }

    public void setSettingLong(Context context, String settingName,
                               long set) {

        SharedPreferences sharedPreferences = context
                .getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putLong(settingName, set);
        editor.commit();

    }
    public long getSettingLong(Context context, String settingName) {

        SharedPreferences settings = context.getSharedPreferences(
                USER_PREFS, Context.MODE_PRIVATE);
        return settings.getLong(settingName, 0);
    }

    public void setSettingBoolean(Context context, String settingName,
                                  boolean set) {

        SharedPreferences sharedPreferences = context
                .getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(settingName, set);
        editor.commit();

    }

    /**
     * Wylogowuje uzytkownika z konferencji
     */
    public void wylogujZKonferencji(Context context) {
        // czyśc obiekt konferencji
        this.konferencja = null;

        // czysc parametry logowania do systemu
        setSetting(context, "konferencja", "");
        // A null value removes the key, so getUserName falls back to "" and isUserSet becomes
        // false.
        setSetting(context, DataMgr.USER_NAME, null);
        setSetting(context, DataMgr.USER_HASH, null);
        setSetting(context, DataMgr.USER_LAST_DATE, null);

        // przejdz do ekranu wyboru konferencji
        Intent intent = new Intent(context, KonferencjeActivity_.class);
        ((Activity) context).overridePendingTransition(R.anim.mainnoanim, R.anim.mainnoanim);
        ((Activity) context).finish();
        // Context must be an Activity, since the casts above throw ClassCastException otherwise.
        // The new screen is started from the activity being finished.
        context.startActivity(intent);
    }


    public KonferencjaTransfer getKonferencja(Context context) {
        // Once the cache is filled, preferences are not read again, so the cached object wins over
        // later direct writes to the key.
        if (konferencja == null) {
            String jsonKonferencja = getSetting(context, "konferencja");

            if (jsonKonferencja.isEmpty() == true) {
                // With no stored JSON the cache stays null, and the next call tries the
                // preferences again.
                return null;
            }

            Gson gson = new Gson();
            konferencja = gson.fromJson(jsonKonferencja, KonferencjaTransfer.class);
            return konferencja;
        }
        return konferencja;
    }

    public void setKonferencja(Context context, KonferencjaTransfer konferencja) {
        Gson gson = new Gson();

        String jsonKonferencja = gson.toJson(konferencja);
        // The JSON is written before the cache is updated, so a new instance of DataMgr (for
        // example after a process restart) reads the same conference back.
        setSetting(context, "konferencja", jsonKonferencja);
        this.konferencja = konferencja;
    }

}
