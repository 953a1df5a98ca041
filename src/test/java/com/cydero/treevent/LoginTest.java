/*
 * Robolectric tests for the login screen AktywnoscLogin_. Correct credentials store the user and
 * open MojaKonferencjaActivity_. Wrong credentials show an error and allow a retry from the
 * password keyboard action. A connection failure on API 19 shows the no-internet message. Each
 * test picks conference 0 before filling in the login and password.
 */
package com.cydero.treevent;

import android.os.Build;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.widok.aktywnosc.AktywnoscLogin_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TestAplikacji {

    private AktywnoscLogin_ wpisz(String login, String haslo) throws Exception {
        wybierzKonferencje(0);
        AktywnoscLogin_ a = Robolectric.buildActivity(AktywnoscLogin_.class).setup().get();
        ((EditText) a.findViewById(R.id.etLogin)).setText(login);
        ((EditText) a.findViewById(R.id.etPassword)).setText(haslo);
        return a;
    }

    private static void czekajNaMojaKonferencje(AktywnoscLogin_ a) throws Exception {
        // A successful login both finishes the login screen and starts MojaKonferencjaActivity_,
        // so both are checked.
        czekaj(a::isFinishing);
        assertEquals(MojaKonferencjaActivity_.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void poprawneDaneZapisujaUzytkownikaIOtwierajaMojaKonferencje() throws Exception {
        AktywnoscLogin_ a = wpisz("jan.nowak", "Stocznia1980");
        a.findViewById(R.id.ivLogin).performClick();
        czekajNaMojaKonferencje(a);
        DataMgr d = DataMgr.getInstance();
        assertEquals("jan.nowak", d.getSetting(app, DataMgr.USER_NAME));
        assertEquals("6690b34a5935d639ef82b903e4980590", d.getSetting(app, DataMgr.USER_HASH));
        // The last login date is stored as today's date in dd-MM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                d.getSetting(app, DataMgr.USER_LAST_DATE));
    }

    @Test
    public void bledneDanePokazujaKomunikatAGotoweWHasleLoguje() throws Exception {
        AktywnoscLogin_ a = wpisz("jan.nowak", "Stocznia1981");
        a.findViewById(R.id.ivLogin).performClick();
        TextView blad = a.findViewById(R.id.tvBlad);
        czekaj(() -> blad.getText().toString().equals("Błędne dane do logowania"));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A failed login leaves the stored user name empty.
        assertEquals("", DataMgr.getInstance().getUserName(app));

        // The second attempt waits until the login button is enabled again after the failed
        // request.
        czekaj(() -> a.findViewById(R.id.ivLogin).isEnabled());
        EditText haslo = a.findViewById(R.id.etPassword);
        haslo.setText("Stocznia1980");
        // The keyboard's done action on the password field submits the login in the same way as
        // the button.
        haslo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        czekajNaMojaKonferencje(a);
    }

    @Test
    public void bladPolaczeniaNaApi19PokazujeBrakInternetu() throws Exception {
        // API 17-19 go through OkHttp; nothing listens on port 1
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 19 through reflection and restored in finally, so later tests in
        // the same JVM see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            cmsPod("http://127.0.0.1:1/cms");
            AktywnoscLogin_ a = wpisz("jan.nowak", "Stocznia1980");
            a.findViewById(R.id.ivLogin).performClick();
            TextView blad = a.findViewById(R.id.tvBlad);
            czekaj(() -> blad.getText().length() > 0);
            assertEquals("Brak internetu lub błąd połączenia z serwerem", blad.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
