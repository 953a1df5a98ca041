/*
 * Lists conferences in lvKonferencje. Each time the screen resumes it asks the interactor for
 * them. The callback then either builds a fresh AdapterKonferencji from the returned array or
 * shows an error dialog that only its OK button closes. Both result handlers are @UiThread, so the
 * interactor may call back from any thread.
 */
package com.cydero.treevent.widok.aktywnosc;

import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydero.treevent.R;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.interactor.TreeventInteractor;
import com.cydero.treevent.transport.KonferencjaTransfer;
import com.cydero.treevent.widok.adapter.AdapterKonferencji;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature({Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS})
@EActivity(R.layout.aktywnosc_konferencje)
public class KonferencjeActivity extends AppCompatActivity {

    @Bean(TreeventInteractor.class)
    IInteractor interactor;

    @ViewById
    ListView lvKonferencje;

    private AdapterKonferencji listAdapter;

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only the first, so coming back to the screen reloads the
        // list.
        pobierzKonferencje();
    }

    public void pobierzKonferencje(){
        interactor.pobierzKonferencje(this, new IInteractor.KomunikacjaZServeremCallback<KonferencjaTransfer[]>() {
            @Override
            public void operacjaZakonczonaPomyslnie(KonferencjaTransfer[] info) {
                pobranoKonferencje(info);
            }

            @Override
            public void wystapilBladPodczasPrzetwarzania(String blad) {
                pokazInformacjeOBledzie(blad);
            }
        });
    }

    @UiThread
    public void pobranoKonferencje(KonferencjaTransfer[] dane){
        // Each load replaces the previous adapter with a new one, and the interactor is handed to
        // it as well.
        this.listAdapter = new AdapterKonferencji(this,
                R.layout.element_konferencja, dane, interactor);
        lvKonferencje.setAdapter(listAdapter);
    }

    @UiThread
    public void pokazInformacjeOBledzie(String blad){
        // A screen that was left meanwhile has no window for the dialog.
        if (isFinishing() || isDestroyed()) return;
        // The dialog can only be closed with OK, because back presses and outside touches are both
        // disabled.
        new MaterialDialog.Builder(this)
                .title("Uwaga!")
                .content(blad)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveText("OK")
                .show();
    }
}
