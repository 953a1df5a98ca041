/*
 * Shows the stored conference in two tabs. One holds a three-column grid of speakers with a
 * details panel that can be closed; the other holds a WebView whose page is chosen by the
 * conference id. init builds everything after super.onCreate, back presses navigate the WebView,
 * and the rating bar's stars are tinted.
 */
package com.cydero.treevent;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.interactor.TreeventInteractor;
import com.cydero.treevent.transport.PrelegentTransfer;
import com.cydero.treevent.widok.adapter.AdapterPrelegentow;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature({Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS})
@EActivity
public class KonferencjaActivity extends MainActivity {

    // Injected as a TreeventInteractor bean and passed to the speaker adapter.
    @Bean(TreeventInteractor.class)
    IInteractor interactor;

    @ViewById
    WebView wvKonferencja;

    @Override
    public void onBackPressed() {
        // Only goes back within the page history; without history the press does nothing and the
        // screen stays open.
        if (wvKonferencja.canGoBack()) {
            wvKonferencja.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        final RecyclerView lvPrelegenci = findViewById(R.id.lvPrelegenci);
        // Three columns per row, so for example seven speakers fill rows of 3, 3 and 1.
        final GridLayoutManager layoutPrelegenci = new GridLayoutManager(this, 3);
        lvPrelegenci.setLayoutManager(layoutPrelegenci);
        final List<PrelegentTransfer> prelegenci = DataMgr.getInstance().getKonferencja(this).getPrelegenci();

        lvPrelegenci.setAdapter(new AdapterPrelegentow(this, prelegenci, interactor));

        final TextView tvZamknijSzczegoly = findViewById(R.id.tvZamknijSzczegolyPrelegenta);
        final LinearLayout llSzczegolyPrelegenta = findViewById(R.id.llSzczegolyPrelegenta);
        // Closing the details panel brings the speaker grid back; the two views toggle together.
        tvZamknijSzczegoly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSzczegolyPrelegenta.setVisibility(View.GONE);
                lvPrelegenci.setVisibility(View.VISIBLE);
            }
        });

        dodajZakladke(R.id.tvPrelegenci, R.id.rlPrelegenci);
        dodajZakladke(R.id.tvInformacje, R.id.rlInformacje);

        // The page path embeds the conference id, so for example id 12 gives
        // "/o-konferencji-12.qbpage".
        ustawWebView(wvKonferencja, R.id.frameLayoutOverlayInfoOKonferencji, "/o-konferencji-" + DataMgr.getInstance().getKonferencja(this).getId() + ".qbpage");

        RatingBar rbGwiazdki = findViewById(R.id.ratingBar);
        // Assumes the progress drawable is a LayerDrawable with at least three layers. Layers 2
        // and 1 get the opaque ARGB colour below and layer 0 gets white, each with SRC_ATOP so
        // only the star shapes are tinted.
        LayerDrawable stars = (LayerDrawable) rbGwiazdki.getProgressDrawable();
        int kolorGwiazdek = 0xffd9b03a;
        stars.getDrawable(2).setColorFilter(kolorGwiazdek, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(kolorGwiazdek, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP); // For empty stars
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.aktywnosc_konferencja;
    }

    @Override
    protected int getSelectedMenuItemResId() {
        return R.id.navigation_konferencja;
    }

}
