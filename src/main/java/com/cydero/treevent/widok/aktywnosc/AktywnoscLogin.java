/*
 * Login screen: a click on ivLogin, or an editor action on the password field, sends the typed
 * credentials to the interactor, which answers through a callback. On success the user name, hash
 * and today's date are saved through DataMgr, the screen finishes and opens
 * MojaKonferencjaActivity_, and FCM registration is requested. On failure an error banner fades in
 * and out, and the login control is re-enabled only once that fade has ended. The animujeBlad flag
 * stops a second error animation from overlapping a running one, and back presses are ignored.
 */
package com.cydero.treevent.widok.aktywnosc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydero.treevent.MainActivity;
import com.cydero.treevent.MojaKonferencjaActivity_;
import com.cydero.treevent.R;
import com.cydero.treevent.app.MyApplication;
import com.cydero.treevent.commons.NawigacjaPaskaDolnego;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.helper.DateUtils;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.interactor.TreeventInteractor;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature({Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS})
@EActivity
public class AktywnoscLogin extends MainActivity {

    @App
    MyApplication app;

    @Bean(TreeventInteractor.class)
    IInteractor interactor;

    @ViewById
    EditText etLogin, etPassword;
    @ViewById
    LinearLayout llBledneLogowanie;
    @ViewById
    TextView ivLogin, tvBlad;

    // Set while the error banner animates. A pokazBlad call made during those roughly three
    // seconds (500 ms in, 2000 ms hold, 500 ms out) is dropped.
    boolean animujeBlad = false;

    @Click
    public void ivLogin(){
        // The control stays disabled and dimmed until pokazBlad's fade-out ends, so repeated taps
        // cannot start parallel login requests; the editor action checks this same enabled state.
        ivLogin.setEnabled(false);
        ivLogin.setAlpha(0.3f);

        IInteractor.ICallbackLogowanie callback = new IInteractor.ICallbackLogowanie(){
            @Override
            public void poprawneDaneDoLogowania(String userName, String userHash) {
                daneDoLogowaniaPoprawne(userName, userHash);
            }

            @Override
            public void wystapilBlad(String blad) {
                // Jeśli w postaci takiej komendy to mamy taki konkretny komunikat
                if (blad.equals("BRAK_KLIENTA")) {
                    blad = "Błędne dane do logowania";
                }

                // Any other error text is shown unchanged.
                pokazBlad(blad);
            }

            @Override
            public void przetwarzanieDanych() {
                // Marks the application as busy for the length of the request;
                // zakonczonoPrzetwarzanieDanych clears the mark again.
                app.setOperacjaWTrakcie(true);
            }

            @Override
            public void zakonczonoPrzetwarzanieDanych() {
                app.setOperacjaWTrakcie(false);
            }
        };
        // Both fields are read at the moment of the click, and empty text is passed on as an empty
        // string.
        interactor.zaloguj(this, etLogin.getText().toString(), etPassword.getText().toString(), callback);
    }

    // Assigned in initDolnyPasek to a NawigacjaPaskaDolnego bound to this activity.
    protected BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = null;
    @AfterViews
    void initDolnyPasek(){
        mOnNavigationItemSelectedListener = new NawigacjaPaskaDolnego(this);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // No listener here: this runs inside setContentView, before MainActivity.onCreate selects
        // the item again and then attaches its own listener, so no selection reaches
        // NawigacjaPaskaDolnego (which would start this screen once more).
        navigation.setSelectedItemId(R.id.navigation_moja_konferencja);
    }

    @AfterViews
    void initAkcjeKlawiatury(){
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Next and Search on the password field all submit the login, as the
                // button does while it is enabled, and then close the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
                    if (ivLogin.isEnabled()) ivLogin();

                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The field's own window token is used, so the keyboard also closes when no
                    // login started because the control was disabled.
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    return true; // consume.
                }
                return false; // pass on to other listeners.
            }
        });
    }

    @UiThread
    public void logowaniePoprawne(){
        Intent intent = new Intent(this, MojaKonferencjaActivity_.class);
        // Calling finish before startActivity takes this screen off the back stack, so back from
        // the next screen does not return here.
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.mainnoanim, R.anim.mainnoanim);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @UiThread
    public void daneDoLogowaniaPoprawne(String userName, String userHash){
        // The credentials are written before logowaniePoprawne is called, so they are stored
        // before the next screen starts.
        DataMgr.getInstance().setSetting(this, DataMgr.USER_NAME, userName);
        DataMgr.getInstance().setSetting(this, DataMgr.USER_HASH, userHash);

        Calendar c = Calendar.getInstance();
        // The current calendar date is turned into text by the DateUtils helpers, with "-" as the
        // separator argument.
        DataMgr.getInstance().setSetting(this, DataMgr.USER_LAST_DATE, DateUtils.changeYYYYMMDDtoDDMMYYYY(DateUtils.calendarToYYYYMMDD(c), "-"));

        logowaniePoprawne();

        // Registration is requested after navigation has been queued. Its callback ignores
        // progress and errors, so a failed registration leaves the completed login untouched.
        interactor.zarejestrujFcm(this, new IInteractor.ICallbackObslugaPolaczenia() {
            @Override
            public void przetwarzanieDanych() {

            }

            @Override
            public void wystapilBlad(String blad) {

            }

            @Override
            public void zakonczonoPrzetwarzanieDanych() {

            }
        });
    }

    @UiThread
    void pokazBlad(String blad){
        // A message arriving during a running animation is discarded, not queued.
        if (animujeBlad ) return;
        animujeBlad =true;

        tvBlad.setText(blad);

        // Cancelling stops any animator still running on the banner before the fade-in is set up.
        llBledneLogowanie.animate().cancel();
        llBledneLogowanie.animate().setStartDelay(0).alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The hold and fade-out are chained from the fade-in's end: 2000 ms at full
                // opacity, then 500 ms to transparent. setListener replaces the earlier listener
                // on the view's single ViewPropertyAnimator, so the fade-in handler does not fire
                // again.
                llBledneLogowanie.animate().setStartDelay(2000).alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The login control becomes usable again only here, after the banner has
                        // vanished.
                        ivLogin.setEnabled(true);
                        ivLogin.setAlpha(1f);

                        animujeBlad =false;
                    }
                });
                llBledneLogowanie.animate().start();
            }
        });
        llBledneLogowanie.animate().start();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.aktywnosc_login;
    }

    @Override
    protected int getSelectedMenuItemResId() {
        // This is the same item that initDolnyPasek selects.
        return R.id.navigation_moja_konferencja;
    }

    @Override
    public void onBackPressed() {
        // Nic, nie wychodzimy stąd
    }
}
