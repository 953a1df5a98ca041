/*
 * The whole start runs as one JUnit test. After setup it waits about five seconds of both real and
 * looper time, then draws whichever window is on top, a showing dialog or else the activity. Last
 * it prints the visible texts of the activity window and, after them, of the dialog.
 */
package com.cydero.treevent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import cms.SerwerCms;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host (README's start command; the test run leaves it
 * out). It starts the CMS stand-in, opens the activity that the manifest marks MAIN/LAUNCHER as a
 * phone's launcher would, lets the screen load, writes it to target/ekran.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        SerwerCms.uruchom();
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher activity from the manifest means a change of start screen needs
        // no edit here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> klasa =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and making it visible before
        // the waiting begins.
        Activity aktywnosc = Robolectric.buildActivity(klasa, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The latest dialog may already be dismissed, so only a showing one is drawn; otherwise
        // the activity's window is.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ekran = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : aktywnosc.getWindow().getDecorView();
        // The bitmap takes the view's laid-out size in pixels; with the 360x640 dp xhdpi
        // qualifiers (2 px per dp) a full-screen window gives 720x1280.
        Bitmap obraz = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(obraz));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the file throws.
        try (FileOutputStream plik = new FileOutputStream("target/ekran.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            obraz.compress(Bitmap.CompressFormat.PNG, 100, plik);
        }
        System.out.println("Ekran " + klasa.getSimpleName() + " (target/ekran.png):");
        wypiszTeksty(aktywnosc.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing()) {
            wypiszTeksty(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth first, parent before children; a view that is INVISIBLE or GONE returns
     * before the loop, so its whole subtree is skipped, and empty texts are not printed.
     */
    private static void wypiszTeksty(View widok) {
        if (widok.getVisibility() != View.VISIBLE) {
            return;
        }
        if (widok instanceof TextView && ((TextView) widok).getText().length() > 0) {
            System.out.println("  " + ((TextView) widok).getText());
        }
        if (widok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) widok).getChildCount(); i++) {
                wypiszTeksty(((ViewGroup) widok).getChildAt(i));
            }
        }
    }
}
