/*
 * Robolectric tests for AgendaActivity_. One checks the event list, its row formatting, and how
 * the path, type and date spinners narrow the list alone and together. The other checks that
 * opening and then resuming the screen asks the server for the conference at most once within a
 * minute. Both start from conference 0 and read the list through freshly built row views;
 * SerwerCms.zapytania() supplies the request paths counted in the second test.
 */
package com.cydero.treevent;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.transport.KonferencjaTransfer;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cms.SerwerCms;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class AgendaTest extends TestAplikacji {

    private static final String CZAS = "czasPobraniaKonferencji";

    @Test
    public void agendaPokazujeIFiltrujeZdarzenia() throws Exception {
        wybierzKonferencje(0);
        // Stores the current time under the same key the second test waits on, so this screen
        // starts with a fresh download time.
        DataMgr.getInstance().setSettingLong(app, CZAS, System.currentTimeMillis());
        AgendaActivity_ a = Robolectric.buildActivity(AgendaActivity_.class).setup().get();
        ListView lista = a.findViewById(R.id.lvZdarzenia);
        assertEquals(9, nazwy(lista).size());
        // The type spinner lists '-' first as the no-filter entry, then the event types in
        // alphabetical order.
        assertEquals("[-, Debata, Koncert, Obiad, Prezentacja, Szkolenie, Uroczystość, Warsztat, "
                + "Wydarzenie plenerowe, Wykład]", Arrays.toString(a.tablicaTypowZdarzen));
        View wiersz = lista.getAdapter().getView(2, null, lista);
        assertEquals("2025-06-04 godz. 11:30", tekst(wiersz, R.id.tvDataMiejsce));
        assertEquals("Wykład:", tekst(wiersz, R.id.tvTyp));
        // Row 2 of the 9 shows its divider, while the last row, index 8, hides it.
        assertEquals(View.VISIBLE, wiersz.findViewById(R.id.ivLinia).getVisibility());
        assertEquals(View.GONE, lista.getAdapter().getView(8, null, lista)
                .findViewById(R.id.ivLinia).getVisibility());

        // The path alone leaves 2 events, adding type Debata leaves 1, and setting the type back
        // to '-' restores the 2, showing that the filters combine rather than replace each other.
        wybierz(a.sSciezka, "Międzynarodowe Forum Obywatelskie");
        assertEquals(asList("Samorząd bliżej ludzi", "Debata o przyszłości miast"), nazwy(lista));
        wybierz(a.sTypZdarzenia, "Debata");
        assertEquals(asList("Debata o przyszłości miast"), nazwy(lista));
        wybierz(a.sTypZdarzenia, "-");
        assertEquals(2, nazwy(lista).size());
        // The path is reset before the date is chosen, so the 4 rows come from the date filter
        // alone.
        wybierz(a.sSciezka, "-");
        wybierz(a.sData, "2025-06-05");
        assertEquals(asList("Warsztat budżetu obywatelskiego", "Autorskie spotkanie w Czytelni",
                "Zwiedzanie Stoczni Gdańskiej", "Koncert na Placu Solidarności"), nazwy(lista));
        wybierz(a.sData, "-");
        assertEquals(9, nazwy(lista).size());
    }

    @Test
    public void agendaPobieraKonferencjeNajwyzejRazNaMinute() throws Exception {
        KonferencjaTransfer k = wybierzKonferencje(0);
        // Removing indexes 1 to 8 leaves a single event in the stored copy, so seeing 9 rows later
        // proves the screen fetched and saved the server version.
        k.getZdarzenia().subList(1, 9).clear();
        DataMgr.getInstance().setKonferencja(app, k);
        int przed = SerwerCms.zapytania().size();
        ActivityController<AgendaActivity_> c = Robolectric.buildActivity(AgendaActivity_.class).setup();
        ListView lista = c.get().findViewById(R.id.lvZdarzenia);
        czekaj(() -> lista.getAdapter().getCount() == 9
                && DataMgr.getInstance().getSettingLong(app, CZAS) > 0);
        assertEquals(9, DataMgr.getInstance().getKonferencja(app).getZdarzenia().size());
        // Pausing and resuming within the minute must not trigger another fetch; the half-second
        // sleep gives any such request time to reach SerwerCms before counting.
        c.pause().resume();
        Thread.sleep(500);
        // Only requests after przed count, so fetches made by earlier steps of the test are
        // ignored.
        long pobran = SerwerCms.zapytania().subList(przed, SerwerCms.zapytania().size()).stream()
                .filter(z -> z.contains("action=POBIERZ_KONFERENCJE")).count();
        assertEquals(1, pobran);
    }

    /** Taps the spinner and picks the item with that text from its drop-down list. */
    private static void wybierz(NiceSpinner spinner, String pozycja) {
        // performClick opens the drop-down, and the latest ListPopupWindow is taken to be that
        // spinner's list.
        spinner.performClick();
        ListPopupWindow lista = ShadowListPopupWindow.getLatestListPopupWindow();
        ListAdapter adapter = lista.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(pozycja)) {
                lista.performItemClick(i);
                return;
            }
        }
        // When no item matches, the test fails with the wanted text as the message.
        fail(pozycja);
    }

    private static List<String> nazwy(ListView lista) {
        List<String> nazwy = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Rows are built with a null convertView, so every adapter item is read, not only
            // those laid out on screen.
            nazwy.add(tekst(lista.getAdapter().getView(i, null, lista), R.id.tvNazwaZdarzenia));
        }
        return nazwy;
    }
}
