/*
 * Declares the server operations the app runs and the callbacks their results come back through.
 * ICallbackObslugaPolaczenia and its subtypes report start, finish and an error message around a
 * call. KomunikacjaZServeremCallback<T> hands over either the parsed result or an error message.
 * AktualizacjaCallback gets the version string read from the store page or a bare failure signal.
 * Every operation takes a Context, which the implementation uses to read settings and resources.
 */
package com.cydero.treevent.interactor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cydero.treevent.transport.KonferencjaTransfer;
import com.cydero.treevent.transport.NotyfikacjaTransfer;
import com.cydero.treevent.transport.WariantTransfer;

import java.util.List;

public interface IInteractor {

    public interface ICallbackObslugaPolaczenia {
        void zakonczonoPrzetwarzanieDanych();
        void przetwarzanieDanych();
        void wystapilBlad(String komunikat);
    }

    public interface ICallbackOcenienie extends ICallbackObslugaPolaczenia {
        void poprawneOcenienie(String hash);
    }
    public void ocenPrelegenta(Context context, float ocena, Long prelegentId, String hash, ICallbackOcenienie callback);

    public interface ICallbackLogowanie extends ICallbackObslugaPolaczenia {
        /**
         * The implementation calls this only when the server's reply is exactly 32 characters, and
         * passes that reply as hash.
         */
        void poprawneDaneDoLogowania(String login, String hash);
    }
    void zaloguj(Context context, String login, String pass, ICallbackLogowanie callback);

    interface KomunikacjaZServeremCallback<T>{
        void operacjaZakonczonaPomyslnie(T servResp);
        void wystapilBladPodczasPrzetwarzania(String message);
    }

    void zarejestrujFcm(Context context, ICallbackObslugaPolaczenia callback);
    void pobierzKonferencje(Context context, KomunikacjaZServeremCallback<KonferencjaTransfer[]> callback);
    void pobierzNotyfikacje(Context context, KomunikacjaZServeremCallback<List<NotyfikacjaTransfer>> callback);
    void pobierzKupioneWarianty(Context context, KomunikacjaZServeremCallback<List<WariantTransfer>> callback);

    public interface AktualizacjaCallback{
        /**
         * The implementation catches this exception together with its own errors, so throwing here
         * ends in nastapilBlad.
         */
        void jestNowaWersja(String version) throws PackageManager.NameNotFoundException;
        void nastapilBlad();
    }
    void sprawdzCzyJestAktualizacja(Context context, AktualizacjaCallback callback);

}
