/*
 * Screen with two tabs: a list of notifications fetched through the interactor, and a social
 * stream page in a WebView. onCreate starts the notification request, loads the stream page under
 * the server base URL with a loading overlay, and registers both tabs so that clicking one hides
 * the other's content. Results arrive through a callback that sets the list adapter on the UI
 * thread or shows the error dialog.
 */
package com.cydero.treevent;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.interactor.TreeventInteractor;
import com.cydero.treevent.transport.NotyfikacjaTransfer;
import com.cydero.treevent.widok.adapter.AdapterPowiadomienia;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class StreamActivity extends MainActivity {

    @ViewById
    WebView wvSocialStream;

    @ViewById
    ListView lvNotyfikacje;

    AdapterPowiadomienia adapter;

    /**
     * Calls in this class read this field, which hides MainActivity's field of the same name.
     */
    @Bean(TreeventInteractor.class)
    IInteractor interactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests notifications. The list is filled later by pobranoNotyfikacje.
        pobierzNotyfikacje();
        ustawWebView(wvSocialStream, R.id.frameLayoutOverlaySocialStream, "/social-stream.qbpage");
        dodajZakladke(R.id.tvPowiadomienia, R.id.rlPowiadomienia);
        dodajZakladke(R.id.tvSocialStream, R.id.rlSocialStream);
    }

    @Override
    public void onBackPressed() {
        // Steps back in the page history when there is one; otherwise nothing happens, since super
        // is not called.
        if(wvSocialStream.canGoBack())
            wvSocialStream.goBack();
    }

    public void pobierzNotyfikacje() {
        interactor.pobierzNotyfikacje(this, new IInteractor.KomunikacjaZServeremCallback<List<NotyfikacjaTransfer>>() {
            @Override
            public void operacjaZakonczonaPomyslnie(List<NotyfikacjaTransfer> lista) {
                pobranoNotyfikacje(lista);
            }

            @Override
            public void wystapilBladPodczasPrzetwarzania(String informacjaZBledem) {
                pokazInformacjeOBledzie(informacjaZBledem);
            }
        });
    }

    @UiThread
    public void pobranoNotyfikacje(List<NotyfikacjaTransfer> notyfikacje) {
        // A new adapter is built for each result, using the element_notyfikacja row layout.
        adapter = new AdapterPowiadomienia(this, R.layout.element_notyfikacja, notyfikacje);
        lvNotyfikacje.setAdapter(adapter);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.aktywnosc_stream;
    }

    @Override
    protected int getSelectedMenuItemResId() {
        return R.id.navigation_stream;
    }
}
