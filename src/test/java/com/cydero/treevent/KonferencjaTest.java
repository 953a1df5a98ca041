/*
 * Robolectric tests for KonferencjaActivity_: the speaker grid, the info and speakers tabs with
 * the conference web page, the speaker detail panel with its rating bar before and after login,
 * and the exit control that drops the chosen conference and user. Each test opens the screen
 * through otworz, which waits until the RecyclerView has laid out rows. ocen reads rating requests
 * back from SerwerCms.zapytania().
 */
package com.cydero.treevent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.widok.aktywnosc.KonferencjeActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import cms.SerwerCms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KonferencjaTest extends TestAplikacji {

    private KonferencjaActivity_ a;
    private RecyclerView siatka;

    /**
     * Selects the conference before building the activity; the wait is needed because getChildAt
     * returns null until the grid has laid out at least one row.
     */
    private void otworz(int konferencja) throws Exception {
        wybierzKonferencje(konferencja);
        a = Robolectric.buildActivity(KonferencjaActivity_.class).setup().get();
        siatka = a.findViewById(R.id.lvPrelegenci);
        czekaj(() -> siatka.getChildCount() > 0);
    }

    private String tekst(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int widocznosc(int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Sends a rating as a user's touch does and returns the request the stand-in got. */
    private String ocen(RatingBar gwiazdki, float ocena) throws Exception {
        int przed = SerwerCms.zapytania().size();
        // Calling the listener with fromUser set to true mirrors a touch; the request count is
        // taken beforehand so that the first new request is the one returned.
        gwiazdki.getOnRatingBarChangeListener().onRatingChanged(gwiazdki, ocena, true);
        czekaj(() -> SerwerCms.zapytania().size() > przed);
        return SerwerCms.zapytania().get(przed);
    }

    @Test
    public void ekranKonferencjiPokazujePrelegentowZakladkiIStroneInformacji() throws Exception {
        otworz(1);
        assertEquals(3, siatka.getAdapter().getItemCount());
        assertEquals("Tomasz Wójcik", ((TextView) siatka.getChildAt(0).findViewById(R.id.tvPrelegentNazwa)).getText().toString());
        a.findViewById(R.id.tvInformacje).performClick();
        assertEquals(View.VISIBLE, widocznosc(R.id.rlInformacje));
        assertEquals(View.INVISIBLE, widocznosc(R.id.rlPrelegenci));
        a.findViewById(R.id.tvPrelegenci).performClick();
        assertEquals(View.VISIBLE, widocznosc(R.id.rlPrelegenci));
        assertEquals(View.INVISIBLE, widocznosc(R.id.rlInformacje));
        WebView strona = a.findViewById(R.id.wvKonferencja);
        // The info page for conference 1 is the o-konferencji-2 page under the CMS address.
        assertEquals(CMS + "/o-konferencji-2.qbpage", shadowOf(strona).getLastLoadedUrl());
    }

    @Test
    public void prelegentSzczegolyIOcena() throws Exception {
        otworz(0);
        RatingBar gwiazdki = a.findViewById(R.id.ratingBar);
        siatka.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, widocznosc(R.id.llSzczegolyPrelegenta));
        assertEquals(View.GONE, widocznosc(R.id.lvPrelegenci));
        assertEquals("Anna Kowalska", tekst(R.id.tvPrelegentNazwaSzczegoly));
        // While logged out, the stars are hidden and the prompt tells the user to log in under
        // Profil.
        assertEquals(View.GONE, gwiazdki.getVisibility());
        assertEquals("aby ocenić prelegenta zaloguj się w zakładce Profil", tekst(R.id.tvOcen));
        a.findViewById(R.id.tvZamknijSzczegolyPrelegenta).performClick();
        assertEquals(View.GONE, widocznosc(R.id.llSzczegolyPrelegenta));
        assertEquals(View.VISIBLE, widocznosc(R.id.lvPrelegenci));

        String hash = zaloguj("jan.nowak", "Stocznia1980");
        siatka.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, gwiazdki.getVisibility());
        // Rating speaker 1 with 4 sends its id, the rating as 4.0, the login hash and v=0, and the
        // value is also kept under PRZEDROSTEK_OCENA followed by the speaker id.
        assertEquals("/cms?action=OCENA_PRELEGENTA&prelegentId=1&ocena=4.0&hash=" + hash + "&v=0", ocen(gwiazdki, 4));
        assertEquals(4f, DataMgr.getInstance().getSettingFloat(app, DataMgr.PRZEDROSTEK_OCENA + 1), 0);
        a.findViewById(R.id.tvZamknijSzczegolyPrelegenta).performClick();
        gwiazdki.setRating(0); // reopening must show the kept rating
        siatka.getChildAt(0).performClick();
        assertEquals(4f, gwiazdki.getRating(), 0);
        // below 1 goes out as 1
        assertTrue(ocen(gwiazdki, 0).contains("&ocena=1.0&"));
        // Besides the request going out as 1.0, the bar itself is moved up to 1.
        assertEquals(1f, gwiazdki.getRating(), 0);
    }

    @Test
    public void wyjscieZKonferencjiWracaDoListy() throws Exception {
        zaloguj("jan.nowak", "Stocznia1980");
        otworz(0);
        ViewGroup ekran = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the screen's root layout is the exit control; tapping it clears the
        // stored conference and user, finishes this screen and starts the conference list.
        ekran.getChildAt(0).performClick();
        assertNull(DataMgr.getInstance().getKonferencja(app));
        assertFalse(DataMgr.getInstance().isUserSet(app));
        assertTrue(a.isFinishing());
        assertEquals(KonferencjeActivity_.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
