/*
 * Shared listener for the bottom navigation bar. It maps each menu id to an activity and starts
 * that activity from the held one with a fade transition. The "my conference" entry goes to the
 * conference view only when DataMgr reports a stored user name, and to the login screen otherwise.
 */
package com.cydero.treevent.commons;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.MenuItem;

import com.cydero.treevent.AgendaActivity_;
import com.cydero.treevent.GdanskActivity_;
import com.cydero.treevent.KonferencjaActivity_;
import com.cydero.treevent.MojaKonferencjaActivity_;
import com.cydero.treevent.R;
import com.cydero.treevent.StreamActivity_;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.widok.aktywnosc.AktywnoscLogin_;

/**
 * Obsługa współdzielonego paska dolnego
 */

public class NawigacjaPaskaDolnego implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Activity that both supplies the context and launches the next screen, so each screen needs
     * its own listener instance.
     */
    Activity aktywnosc;

    public NawigacjaPaskaDolnego(Activity aktywnosc) {
        this.aktywnosc = aktywnosc;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        Log.i("navigation_konferencja", "navigation_konferencja inside1 bro" + item.getItemId());

        // Each case starts its target and then calls overridePendingTransition, which must follow
        // startActivity to replace the default animation. The current activity is not finished
        // here.
        switch (item.getItemId()) {
            case R.id.navigation_konferencja:{
                Log.i("navigation_konferencja", "navigation_konferencja inside1 navigation_konferencja" + item.getItemId());
                Intent intent = new Intent(aktywnosc.getBaseContext(), KonferencjaActivity_.class);
                aktywnosc.startActivity(intent);
                aktywnosc.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            case R.id.navigation_agenda:{
                Log.i("navigation_agenda", "navigation_konferencja inside1 navigation_agenda" + item.getItemId());
                Intent intent = new Intent(aktywnosc.getBaseContext(), AgendaActivity_.class);
                aktywnosc.startActivity(intent);
                aktywnosc.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            case R.id.navigation_gdansk:{
                Log.i("navigation_gdansk", "navigation_konferencja inside1 navigation_gdansk" + item.getItemId());
                Intent intent = new Intent(aktywnosc.getBaseContext(), GdanskActivity_.class);
                aktywnosc.startActivity(intent);
                aktywnosc.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            case R.id.navigation_stream:{
                Log.i("navigation_stream", "navigation_konferencja inside1 navigation_stream" + item.getItemId());
                Intent intent = new Intent(aktywnosc.getBaseContext(), StreamActivity_.class);
                aktywnosc.startActivity(intent);
                aktywnosc.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            // The stored user name decides the target: a non-empty name opens
            // MojaKonferencjaActivity_, and an empty or cleared name (for example after logout)
            // opens AktywnoscLogin_.
            case R.id.navigation_moja_konferencja: {
                Log.i("navigation_moja", "navigation_konferencja inside1 navigation_moja_konferencja" + item.getItemId());

                Intent intent;
                if (DataMgr.getInstance().isUserSet(aktywnosc.getBaseContext())) {
                    intent = new Intent(aktywnosc.getBaseContext(), MojaKonferencjaActivity_.class);
                }
                else {
                    intent = new Intent(aktywnosc.getBaseContext(), AktywnoscLogin_.class);
                }
                aktywnosc.startActivity(intent);
                aktywnosc.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
        }
        // Returning true tells BottomNavigationView to show the item as selected, even for ids no
        // case handles.
        return true;
    }
}
