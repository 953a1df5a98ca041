/*
 * Loads two pages into WebViews through ustawWebView and pairs two label views with their panels
 * through dodajZakladke; back presses navigate the web views instead of leaving the screen.
 */
package com.cydero.treevent;

import android.os.Bundle;
import android.webkit.WebView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class GdanskActivity extends MainActivity {
    @ViewById
    WebView wvGdansk;

    @ViewById
    WebView wvWartoZobaczyc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ustawWebView(wvGdansk, R.id.frameLayoutOverlayOGdansku, "/o-gdansku.qbpage");
        ustawWebView(wvWartoZobaczyc, R.id.frameLayoutOverlayWartoZobaczyc, "/warto-zobaczyc.qbpage");
        dodajZakladke(R.id.tvOGdansku, R.id.rlOGdansku);
        dodajZakladke(R.id.tvWartoZobaczyc, R.id.rlWartoZobaczyc);
    }

    /**
     * Each WebView with history steps back one page, so both may move on one press; super is never
     * called, so back never closes the screen.
     */
    @Override
    public void onBackPressed() {
        if(wvGdansk.canGoBack()){
            wvGdansk.goBack();
        }
        if(wvWartoZobaczyc.canGoBack()){
            wvWartoZobaczyc.goBack();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.aktywnosc_gdansk;
    }

    @Override
    protected int getSelectedMenuItemResId() {
        return R.id.navigation_gdansk;
    }

}
