/*
 * Base screen for the bottom-navigation activities: onCreate lets the subclass name its layout and
 * the highlighted menu item, then attaches a NawigacjaPaskaDolnego listener built from this
 * activity. Subclasses call the shared helpers from their own onCreate after super.onCreate, once
 * the layout is in place. One helper loads a WebView behind a loading overlay that fades out when
 * the page finishes; another links a tab label to a content view, so a click shows that view and
 * hides the others. pokazInformacjeOBledzie shows a modal dialog with the given text.
 */
package com.cydero.treevent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydero.treevent.commons.NawigacjaPaskaDolnego;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.interactor.TreeventInteractor;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * Odpowiada za inicjalizację paska nawigacji dolnej
 */
@EActivity
public abstract class MainActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs; subclasses can rely on it only after super.onCreate.
     */
    protected BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = null;

    /**
     * Assigned in MojaKonferencjaActivity_.init_ before super.onCreate runs, so it is ready for
     * subclass onCreate code.
     */
    @Bean(TreeventInteractor.class)
    IInteractor interactor;

    /**
     * Holds every tab label added by dodajZakladke, keyed to the view it shows; HashMap order does
     * not matter because each click resets every entry.
     */
    private Map<TextView, View> zakladkaNaWidok;

    public MainActivity() {
        zakladkaNaWidok = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnNavigationItemSelectedListener = new NawigacjaPaskaDolnego(this);
        // Subclasses supply the layout; in the underscore subclasses this call also binds their
        // @ViewById fields.
        setContentView(getContentViewResId());
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The item is selected before the listener is attached, so marking the current screen does
        // not invoke the navigation listener.
        navigation.setSelectedItemId(getSelectedMenuItemResId());
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    protected abstract int getContentViewResId();

    protected abstract int getSelectedMenuItemResId();

    @UiThread
    public void pokazInformacjeOBledzie(String informacjeOBledzie) {
        // A screen that was left meanwhile has no window for the dialog.
        if (isFinishing() || isDestroyed()) return;
        // Neither the back button nor an outside tap dismisses the dialog; only OK closes it.
        new MaterialDialog.Builder(this)
                .title("Uwaga!")
                .content(informacjeOBledzie)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveText("OK")
                .show();
    }

    /**
     * The View argument is unused; the call hands this activity to DataMgr.wylogujZKonferencji.
     */
    public void wyjdzZKonferencji(View view) {
        DataMgr.getInstance().wylogujZKonferencji(this);
    }

    /**
     * Works like ustawWebView, except that url is loaded exactly as given instead of being
     * appended to the R.string.URL base.
     */
    protected void ustawPelneWebView(WebView webView, int idLayoutuLadowania, String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setVisibility(WebView.VISIBLE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        final FrameLayout layoutLadowania = findViewById(idLayoutuLadowania);
        // Resetting alpha and visibility shows the overlay again, even if an earlier load on the
        // same view had faded it out and set it GONE.
        layoutLadowania.setAlpha(1.0f);
        layoutLadowania.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fades the overlay out over 450 ms, then sets it GONE so it no longer takes
                // layout space or covers the page.
                layoutLadowania.animate().alpha(0).setDuration(450).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        layoutLadowania.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
        webView.loadUrl(url);
    }

    protected void ustawWebView(WebView webView, int idLayoutuLadowania, String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setVisibility(WebView.VISIBLE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        final FrameLayout layoutLadowania = findViewById(idLayoutuLadowania);
        layoutLadowania.setAlpha(1.0f);
        layoutLadowania.setVisibility(View.VISIBLE);
        // Example: for "/social-stream.qbpage", as StreamActivity passes, the loaded address is
        // the R.string.URL value followed by that path.
        String stronaStartowa = getString(R.string.URL) + url;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                layoutLadowania.animate().alpha(0).setDuration(450).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        layoutLadowania.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
        webView.loadUrl(stronaStartowa);
    }

    /**
     * This method changes no visibility itself, so the layout decides the initial tab state until
     * the first click. Adding the same label twice replaces both its map entry and its click
     * listener.
     */
    protected void dodajZakladke(int idTextViewa, int idWidoku) {
        final TextView zakladka = findViewById(idTextViewa);
        final View widokZakladki = findViewById(idWidoku);
        zakladkaNaWidok.put(zakladka, widokZakladki);
        zakladka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is read at click time, so tabs added after this one are reset too;
                // INVISIBLE hides a view but keeps its space.
                for(Map.Entry<TextView, View> entry : zakladkaNaWidok.entrySet()) {
                    TextView zakladka = entry.getKey();
                    View widok = entry.getValue();
                    zakladka.setBackgroundResource(R.color.transparent);
                    zakladka.setTextColor(getResources().getColor(R.color.darkRed));
                    widok.setVisibility(View.INVISIBLE);
                }
                // The clicked label is highlighted and its view shown only after every entry has
                // been reset.
                zakladka.setBackgroundResource(R.color.darkRed);
                zakladka.setTextColor(getResources().getColor(R.color.white));
                widokZakladki.setVisibility(View.VISIBLE);
            }
        });
    }
}
