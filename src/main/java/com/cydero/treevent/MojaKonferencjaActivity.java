/*
 * Shows the logged-in user's screen: a QR image loaded from the server for the stored user hash,
 * the purchased variants fetched through the interactor and listed in sorted order, a card image
 * that pulses while the screen is in the foreground, and a logout label. onCreate sets these up
 * after MainActivity.onCreate has bound the layout. The pulse is a chain of delayed calls guarded
 * by the animuj flag, which onResume sets and onPause clears. Server results come back through
 * callbacks that forward to pobranoWarianty or to the error dialog.
 */
package com.cydero.treevent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.transport.WariantTransfer;
import com.cydero.treevent.widok.adapter.AdapterWariantow;
import com.cydero.treevent.widok.aktywnosc.AktywnoscLogin_;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Wyświetla podstawowe informacje o aktualnie zalogowanym użytkowniku.
 */
@EActivity
public class MojaKonferencjaActivity extends MainActivity {

    /**
     * Replaced with a new adapter on every result in pobranoWarianty.
     */
    public AdapterWariantow adapterWariantow;

    @ViewById
    ImageView qrCode;

    @ViewById
    ImageView ivKarta;

    /**
     * Read when each animation stage ends and when a delayed animujKarte call runs, not when the
     * call is queued; false stops the pulse at the next such check.
     */
    private boolean animuj = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvWyloguj = findViewById(R.id.tvWyloguj);
        tvWyloguj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the stored name, hash and last date, closes this screen and opens the
                // login activity.
                DataMgr.getInstance().setSetting(MojaKonferencjaActivity.this, DataMgr.USER_NAME, null);
                DataMgr.getInstance().setSetting(MojaKonferencjaActivity.this, DataMgr.USER_HASH, null);
                DataMgr.getInstance().setSetting(MojaKonferencjaActivity.this, DataMgr.USER_LAST_DATE, null);
                MojaKonferencjaActivity.this.overridePendingTransition(R.anim.mainnoanim, R.anim.mainnoanim);
                MojaKonferencjaActivity.this.finish();
                Intent wyloguj = new Intent(MojaKonferencjaActivity.this, AktywnoscLogin_.class);
                MojaKonferencjaActivity.this.startActivity(wyloguj);
            }
        });
        // Only starts the request; the list appears later through pobranoWarianty.
        pobierzWarianty();
        wstawQR();
        dodajZakladke(R.id.tvPosiadanePakiety, R.id.rlPosiadanePakiety);
        // The underscore subclass delays this call by one second, so by the time it runs the next
        // line has already set animuj to true.
        animujKarte();
        animuj = true;
    }

    @UiThread(delay = 1000)
    void animujKarte() {
        if (animuj == false) {
            return;
        }
        // One cycle: shrink to 70% over 600 ms linearly, grow back to full size over 600 ms with a
        // bounce, then call animujKarte again, which waits one more second, about 2.2 s per pulse.
        ivKarta.animate().scaleX(0.7f).scaleY(0.7f).setDuration(600).setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (animuj == false) {
                    return;
                }
                ivKarta.animate().scaleX(1.0f).scaleY(1.0f).setDuration(600).setInterpolator(new BounceInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (animuj == false) {
                            return;
                        }
                        // Dispatches to the subclass override, so the one-second delay applies on
                        // every loop.
                        animujKarte();
                    }
                }).start();
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the pulse that onPause stopped.
        animuj = true;
        animujKarte();
    }

    @Override
    protected void onPause() {
        super.onPause();
        animuj = false;
    }

    /**
     * Empty and without super, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void wstawQR() {
        String userHash = DataMgr.getInstance().getSetting(this, DataMgr.USER_HASH);
        String URL_serwera = getString(R.string.URL);
        // W treści kodowane są dane wskazujące na jednoznacznego użytkownika.
        String uri = URL_serwera + "/qr.qbpage?tresc=TREE:" + userHash;
        // Picasso loads the image asynchronously and sets it on qrCode when it arrives.
        Picasso.get().load(uri).into(qrCode);
    }

    public void pobierzWarianty() {
        // Both success and failure land on methods that the underscore subclass moves to the UI
        // thread.
        interactor.pobierzKupioneWarianty(this, new IInteractor.KomunikacjaZServeremCallback<List<WariantTransfer>>() {
            @Override
            public void operacjaZakonczonaPomyslnie(List<WariantTransfer> lista) {
                pobranoWarianty(lista);
            }

            @Override
            public void wystapilBladPodczasPrzetwarzania(String informacjaZBledem) {
                pokazInformacjeOBledzie(informacjaZBledem);
            }
        });
    }

    @UiThread
    public void pobranoWarianty(List<WariantTransfer> warianty) {
        // Sorts the caller's list in place. A pair where both have a pakiet compares by pakiet
        // name. Otherwise, a pair where neither has a pakiet and both have a zdarzenie compares by
        // zdarzenie name. A null name goes after a name. Failing both, a variant with a pakiet
        // goes first, then one with a zdarzenie.
        Collections.sort(warianty, new Comparator<WariantTransfer>() {
            @Override
            public int compare(WariantTransfer o1, WariantTransfer o2) {
                if(o1.getPakiet() != null && o2.getPakiet() != null) {
                    if(o1.getPakiet().getNazwa() != null && o2.getPakiet().getNazwa() != null) {
                        return o1.getPakiet().getNazwa().compareTo(o2.getPakiet().getNazwa());
                    }
                    return Boolean.compare(o1.getPakiet().getNazwa() == null, o2.getPakiet().getNazwa() == null);
                } else if(o1.getPakiet() == null && o2.getPakiet() == null && o1.getZdarzenie() != null && o2.getZdarzenie() != null) {
                    if(o1.getZdarzenie().getNazwa() != null && o2.getZdarzenie().getNazwa() != null) {
                        return o1.getZdarzenie().getNazwa().compareTo(o2.getZdarzenie().getNazwa());
                    }
                    return Boolean.compare(o1.getZdarzenie().getNazwa() == null, o2.getZdarzenie().getNazwa() == null);
                }
                if(o1.getPakiet() != null)
                    return -1;
                if(o2.getPakiet() != null)
                    return 1;
                if(o1.getZdarzenie() != null)
                    return -1;
                if(o2.getZdarzenie() != null)
                    return 1;
                return 0;
            }
        });
        // The adapter receives the same list object the interactor passed in, now sorted in place;
        // 0 is passed as the layout resource.
        adapterWariantow = new AdapterWariantow(this, 0, warianty);
        // Looked up on each call because the list view is not an injected field.
        ListView lvWarianty = findViewById(R.id.lvWarianty);
        lvWarianty.setAdapter(adapterWariantow);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.aktywnosc_moja_konferencja;
    }

    @Override
    protected int getSelectedMenuItemResId() {
        return R.id.navigation_moja_konferencja;
    }
}
