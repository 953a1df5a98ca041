package com.cydero.treevent;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.TreeventDoCms;
import com.cydero.treevent.interactor.TreeventInteractor;
import com.cydero.treevent.interactor.TreeventInteractor_;
import com.cydero.treevent.transport.KonferencjaTransfer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import cms.SerwerCms;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test shares: the CMS stand-in at R.string.URL, the app's singletons as a new process
 * has them (Picasso's too: Robolectric quits its dispatcher thread after each test), Picasso's
 * provider (Robolectric creates no manifest providers), and waiting for background work to reach
 * the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestAplikacji {

    protected static final String CMS = "http://127.0.0.1:18765";
    protected Application app;

    @Before
    public void przygotujAplikacje() throws Exception {
        SerwerCms.uruchom();
        for (Field pole : new Field[]{DataMgr.class.getDeclaredField("instance"),
                TreeventInteractor_.class.getDeclaredField("instance_"),
                Picasso.class.getDeclaredField("singleton")}) {
            pole.setAccessible(true);
            pole.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, moving the clock on, until the condition holds; fails after 10 s.
     * Moving the clock lets delayed messages of background loopers (Picasso's batches) run.
     */
    protected static void czekaj(BooleanSupplier warunek) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (warunek.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("Nie doczekano się");
    }

    /** The text of the TextView with that id inside a view. */
    protected static String tekst(View widok, int id) {
        return ((TextView) widok.findViewById(id)).getText().toString();
    }

    /** A GET to the CMS stand-in, as text. */
    protected static String cms(String sciezka) throws Exception {
        try (InputStream we = new URL(CMS + sciezka).openStream()) {
            return new String(we.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Points the interactor's CMS client at that address instead of R.string.URL. */
    protected void cmsPod(String adres) throws Exception {
        Constructor<TreeventDoCms> doCms = TreeventDoCms.class.getDeclaredConstructor(String.class);
        doCms.setAccessible(true);
        Field pole = TreeventInteractor.class.getDeclaredField("doCMS");
        pole.setAccessible(true);
        pole.set(TreeventInteractor_.getInstance_(app), doCms.newInstance(adres));
    }

    /** Stores the conference with that index of the stand-in's list as the chosen one. */
    protected KonferencjaTransfer wybierzKonferencje(int indeks) throws Exception {
        KonferencjaTransfer k = new Gson().fromJson(cms("/cms?action=POBIERZ_KONFERENCJE"),
                KonferencjaTransfer[].class)[indeks];
        DataMgr.getInstance().setKonferencja(app, k);
        return k;
    }

    /** Stores a user as the login screen does, with the hash the stand-in gives. */
    protected String zaloguj(String login, String haslo) throws Exception {
        String hash = cms("/cms?action=LOGOWANIE&login=" + login + "&password=" + haslo);
        DataMgr.getInstance().setSetting(app, DataMgr.USER_NAME, login);
        DataMgr.getInstance().setSetting(app, DataMgr.USER_HASH, hash);
        return hash;
    }
}
