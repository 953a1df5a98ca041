package com.cydero.treevent.app;

import android.app.Application;

import org.androidannotations.annotations.EApplication;

/**
 * Wykorzystywane do definiowania globalnych wartosci
 *
 */

@EApplication
public class MyApplication extends Application {
    /**
     * Shared static value that starts as "0".
     */
    public static String version = "0";

    /**
     * Zmienna definiująca kod języka
     */
    private String kodJezyka = "PL";

    /**
     * Zmienna kontrolująca, czy trwa jakaś operacja we/wy na interfejsie
     */
    private boolean operacjaWTrakcie = false;

    public String getKodJezyka() {
        return kodJezyka;
    }

    public boolean isOperacjaWTrakcie() {
        return operacjaWTrakcie;
    }

    public void setOperacjaWTrakcie(boolean operacjaWTrakcie) {
        this.operacjaWTrakcie = operacjaWTrakcie;
    }
}
