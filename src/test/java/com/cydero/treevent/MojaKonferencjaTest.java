/*
 * Robolectric tests for MojaKonferencjaActivity_. They cover the bought variants shown for the
 * currently chosen conference, with package rows ahead of single events, and the QR code request
 * that carries the user's hash. They also cover the ordering of packages by name with a nameless
 * one last, logout clearing the stored user, and the warning dialog for an unknown user hash.
 */
package com.cydero.treevent;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.TreeventInteractor_;
import com.cydero.treevent.transport.WariantTransfer;
import com.cydero.treevent.widok.aktywnosc.AktywnoscLogin_;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cms.SerwerCms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MojaKonferencjaTest extends TestAplikacji {

    private static MojaKonferencjaActivity_ otworz() {
        return Robolectric.buildActivity(MojaKonferencjaActivity_.class).setup().get();
    }

    @Test
    public void kupioneWariantyBiezacejKonferencjiPosortowaneIKodQr() throws Exception {
        wybierzKonferencje(1);
        String hash = zaloguj("jan.nowak", "Stocznia1980");
        TreeventInteractor_.getInstance_(app).checkInit(app); // interaktor zna już konferencję 2
        // Switching back to conference 0 after the interactor was initialised for the other
        // conference shows that the list follows the current choice.
        wybierzKonferencje(0);
        int n = SerwerCms.zapytania().size();
        ListView lv = otworz().findViewById(R.id.lvWarianty);
        czekaj(() -> lv.getAdapter() != null);

        Adapter w = lv.getAdapter();
        String[] nazwy = {"Akademia obywatelska", "Złoty karnet",
                "Autorskie spotkanie w Czytelni", "Zwiedzanie Stoczni Gdańskiej"};
        // There are four rows: the two packages, sorted by name and each with a nested event list,
        // then two single events without one.
        assertEquals(4, w.getCount());
        for (int i = 0; i < 4; i++) {
            View wiersz = w.getView(i, null, lv);
            assertEquals(nazwy[i], tekst(wiersz, R.id.tvNazwa));
            assertEquals(i < 2, wiersz.findViewById(R.id.lvZdarzeniaWWariantach) != null);
        }
        // Package row 0 lists its two events, each prefixed with a dash.
        ListView lz = w.getView(0, null, lv).findViewById(R.id.lvZdarzeniaWWariantach);
        assertEquals(2, lz.getAdapter().getCount());
        assertEquals("- Samorząd bliżej ludzi", ((TextView) lz.getAdapter().getView(0, null, lz)).getText().toString());
        assertEquals("- Warsztat budżetu obywatelskiego", ((TextView) lz.getAdapter().getView(1, null, lz)).getText().toString());
        assertEquals("2025-06-05 16:00", tekst(w.getView(3, null, lv), R.id.tvDataGodzina));
        assertEquals("Rozmowa o książce „Miasto wspólne”.", tekst(w.getView(2, null, lv), R.id.tvOpis).trim());

        // The QR image is requested with TREE: followed by the login hash, searched only among
        // requests made after n.
        czekaj(() -> SerwerCms.zapytania().subList(n, SerwerCms.zapytania().size())
                .contains("/qr.qbpage?tresc=TREE:" + hash));
    }

    @Test
    public void pakietBezNazwyNaKoncuListy() throws Exception {
        wybierzKonferencje(0);
        MojaKonferencjaActivity_ a = otworz();
        List<WariantTransfer> w = new Gson().fromJson("[{\"pakiet\":{\"nazwa\":\"Złoty karnet\",\"zdarzenia\":[]}},{\"pakiet\":"
                + "{\"zdarzenia\":[]}},{\"pakiet\":{\"nazwa\":\"Akademia obywatelska\",\"zdarzenia\":[]}}]",
                new TypeToken<List<WariantTransfer>>(){}.getType());
        // pobranoWarianty reorders the passed list in place: named packages alphabetically, and
        // the package with no name last.
        a.pobranoWarianty(w);
        // Idling the main looper runs work posted by pobranoWarianty before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Akademia obywatelska", w.get(0).getPakiet().getNazwa());
        assertEquals("Złoty karnet", w.get(1).getPakiet().getNazwa());
        assertNull(w.get(2).getPakiet().getNazwa());
    }

    @Test
    public void wylogowanieCzysciDaneIOtwieraLogowanie() throws Exception {
        wybierzKonferencje(0);
        zaloguj("jan.nowak", "Stocznia1980");
        DataMgr d = DataMgr.getInstance();
        // A non-empty last date makes its clearing visible.
        d.setSetting(app, DataMgr.USER_LAST_DATE, "04-06-2025");
        MojaKonferencjaActivity_ a = otworz();
        a.findViewById(R.id.tvWyloguj).performClick();
        assertTrue(a.isFinishing());
        assertEquals(AktywnoscLogin_.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logout resets each of the three user settings to an empty string.
        for (String klucz : new String[]{DataMgr.USER_NAME, DataMgr.USER_HASH, DataMgr.USER_LAST_DATE}) {
            assertEquals("", d.getSetting(app, klucz));
        }
    }

    @Test
    public void nieznanyUzytkownikPokazujeOstrzezenie() throws Exception {
        wybierzKonferencje(0);
        // A hash the server does not recognise makes the screen warn with 'Nieznany użytkownik' in
        // an 'Uwaga!' dialog.
        DataMgr.getInstance().setSetting(app, DataMgr.USER_HASH, "nieznany");
        otworz();
        czekaj(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uwaga!", dialog.getTitleView().getText().toString());
        assertEquals("Nieznany użytkownik", dialog.getContentView().getText().toString());
    }
}
