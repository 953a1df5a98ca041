/*
 * Robolectric tests for the conference list KonferencjeActivity_. They cover loading the two
 * conferences from the server, the 'Uwaga!' dialog for a reply that is not JSON, and how that
 * dialog is suppressed on a finished screen. They also cover the error from FCM registration when
 * no conference is chosen, and how picking a row stores the conference, registers the FCM token
 * and opens the conference screen.
 */
package com.cydero.treevent;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.interactor.TreeventInteractor_;
import com.cydero.treevent.widok.aktywnosc.KonferencjeActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cms.SerwerCms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KonferencjeTest extends TestAplikacji {

    private KonferencjeActivity_ aktywnosc;

    private ListView otworzListe() throws Exception {
        aktywnosc = Robolectric.buildActivity(KonferencjeActivity_.class).setup().get();
        ListView lista = aktywnosc.findViewById(R.id.lvKonferencje);
        // Rows arrive asynchronously; waiting for both child views makes getChildAt usable.
        czekaj(() -> lista.getChildCount() == 2);
        return lista;
    }

    /** Clicks the row and waits until the stand-in got the FCM registration it sends. */
    private void wybierz(ListView lista, int wiersz) throws Exception {
        // Counting from przed means only requests caused by this click are searched.
        int przed = SerwerCms.zapytania().size();
        lista.getChildAt(wiersz).performClick();
        czekaj(() -> SerwerCms.zapytania().subList(przed, SerwerCms.zapytania().size()).stream()
                .anyMatch(z -> z.contains("ZAREJESTRUJ_FCM")));
    }

    @Test
    public void startPokazujeKonferencjeZSerwera() throws Exception {
        ListView lista = otworzListe();
        assertEquals(2, lista.getAdapter().getCount());
        TextView nazwa = (TextView) lista.getChildAt(1);
        assertEquals("Gdańskie Dni Kultury 2025", nazwa.getText().toString());
    }

    @Test
    public void odpowiedzNieJsonPokazujeOknoUwaga() throws Exception {
        // The interactor's CMS client, pointed at an action the stand-in answers with plain text
        cmsPod(CMS + "/cms?action=NIEZNANA&x=");
        // Building the list screen fetches the conferences, and that fetch now receives the
        // plain-text reply.
        Robolectric.buildActivity(KonferencjeActivity_.class).setup();
        czekaj(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog okno = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uwaga!", okno.getTitleView().getText().toString());
        assertEquals("Nieznana akcja: NIEZNANA", okno.getContentView().getText().toString());

        // The same answer reaching a screen that was left meanwhile shows no dialog on it
        ShadowDialog.reset();
        // The activity is only built and finished, never set up, so the error reaches a screen
        // that is already finishing.
        KonferencjeActivity_ opuszczona = Robolectric.buildActivity(KonferencjeActivity_.class).get();
        opuszczona.finish();
        opuszczona.pokazInformacjeOBledzie("Nieznana akcja: NIEZNANA");
        // Idling the main looper runs anything pokazInformacjeOBledzie posted, so a dialog it had
        // queued would be visible here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rejestracjaFcmBezKonferencjiZglaszaBlad() throws Exception {
        // A one-element array lets the anonymous callback, which cannot assign a local variable,
        // pass the message back.
        String[] blad = new String[1];
        TreeventInteractor_.getInstance_(app).zarejestrujFcm(app, new IInteractor.ICallbackObslugaPolaczenia() {
            public void przetwarzanieDanych() {}
            public void zakonczonoPrzetwarzanieDanych() {}
            public void wystapilBlad(String komunikat) { blad[0] = komunikat; }
        });
        czekaj(() -> blad[0] != null);
        // With no conference chosen, the registration fails with the general connection message.
        assertEquals("Brak internetu lub błąd połączenia z serwerem", blad[0]);
    }

    @Test
    public void wyborKonferencjiZapisujeRejestrujeFcmIOtwieraEkran() throws Exception {
        // The stored FCM token must appear as fcmId in the registration request.
        DataMgr.getInstance().setSetting(app, DataMgr.FCM_ID, "tokenFcm1");
        ListView lista = otworzListe();
        int przed = SerwerCms.zapytania().size();
        wybierz(lista, 1);
        assertEquals(2L, (long) DataMgr.getInstance().getKonferencja(app).getId());
        // Row 1 is the conference with id 2; the hash is empty because nobody is logged in.
        assertTrue(SerwerCms.zapytania().subList(przed, SerwerCms.zapytania().size())
                .contains("/cms?action=ZAREJESTRUJ_FCM&systemType=ANDROID&fcmId=tokenFcm1&idKonferencji=2&hash=&v=0"));
        assertEquals(KonferencjaActivity_.class.getName(),
                shadowOf(aktywnosc).getNextStartedActivity().getComponent().getClassName());
    }
}
