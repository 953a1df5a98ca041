/*
 * Robolectric tests for three screens and the bottom navigation bar: the Gdańsk screen's two web
 * pages and its tab switching, the stream screen's notification rows and their link handling, and
 * which activity each navigation item starts before and after logging in. Started activities are
 * read through getNextStartedActivity, which consumes each intent, so a null afterwards means
 * nothing new was started.
 */
package com.cydero.treevent;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListAdapter;

import com.cydero.treevent.transport.NotyfikacjaTransfer;
import com.cydero.treevent.widok.adapter.AdapterPowiadomienia;
import com.cydero.treevent.widok.aktywnosc.AktywnoscLogin_;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EkranyTest extends TestAplikacji {

    @Test
    public void gdanskLadujeStronyIPrzelaczaZakladki() {
        GdanskActivity_ a = Robolectric.buildActivity(GdanskActivity_.class).setup().get();
        assertEquals(CMS + "/o-gdansku.qbpage", shadowOf(a.wvGdansk).getLastLoadedUrl());
        assertEquals(CMS + "/warto-zobaczyc.qbpage", shadowOf(a.wvWartoZobaczyc).getLastLoadedUrl());
        View oGdansku = a.findViewById(R.id.rlOGdansku);
        View warto = a.findViewById(R.id.rlWartoZobaczyc);
        // Tabs switch with INVISIBLE rather than GONE, so the hidden panel keeps its layout space.
        a.findViewById(R.id.tvWartoZobaczyc).performClick();
        assertEquals(View.INVISIBLE, oGdansku.getVisibility());
        assertEquals(View.VISIBLE, warto.getVisibility());
        a.findViewById(R.id.tvOGdansku).performClick();
        assertEquals(View.VISIBLE, oGdansku.getVisibility());
        assertEquals(View.INVISIBLE, warto.getVisibility());
    }

    @Test
    public void streamPokazujePowiadomieniaIOtwieraLinki() throws Exception {
        wybierzKonferencje(0);
        StreamActivity_ a = Robolectric.buildActivity(StreamActivity_.class).setup().get();
        assertEquals(CMS + "/social-stream.qbpage", shadowOf(a.wvSocialStream).getLastLoadedUrl());
        // The adapter is set only after the notifications arrive from the server, so the test
        // waits for it before reading rows.
        czekaj(() -> a.lvNotyfikacje.getAdapter() != null);
        ListAdapter adapter = a.lvNotyfikacje.getAdapter();
        // Conference 0 has three notifications; row 0 carries a url and row 1 does not.
        assertEquals(3, adapter.getCount());
        View zLinkiem = adapter.getView(0, null, a.lvNotyfikacje);
        View bezLinku = adapter.getView(1, null, a.lvNotyfikacje);
        assertEquals("Witamy na Forum", tekst(zLinkiem, R.id.tvNazwaPowiadomienia));
        assertEquals("Odbierz identyfikator w holu ECS.", tekst(zLinkiem, R.id.tvTrescPowiadomienia));
        assertEquals("2025-06-03 18:00", tekst(zLinkiem, R.id.tvData));
        // The link icon shows only on a row with a url, and clicking that row is what opens the
        // url.
        assertEquals(View.VISIBLE, zLinkiem.findViewById(R.id.ivLink).getVisibility());
        assertEquals(View.GONE, bezLinku.findViewById(R.id.ivLink).getVisibility());
        zLinkiem.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(CMS + "/o-gdansku.qbpage", intent.getDataString());
        bezLinku.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // A url in the javascript scheme, written here in mixed case, must count as no link: the
        // icon stays hidden and a click starts nothing.
        NotyfikacjaTransfer[] js = new Gson().fromJson("[{\"url\":\"JavaScript:void(0)\"}]",
                NotyfikacjaTransfer[].class);
        View wiersz = new AdapterPowiadomienia(a, R.layout.element_notyfikacja, Arrays.asList(js))
                .getView(0, null, a.lvNotyfikacje);
        assertEquals(View.GONE, wiersz.findViewById(R.id.ivLink).getVisibility());
        wiersz.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pasekDolnyOtwieraEkrany() throws Exception {
        GdanskActivity_ a = Robolectric.buildActivity(GdanskActivity_.class).setup().get();
        BottomNavigationView pasek = a.findViewById(R.id.navigation);
        // The two arrays are parallel, so selecting pozycje[i] must start ekrany[i]; while logged
        // out, the last item leads to the login screen.
        int[] pozycje = {R.id.navigation_konferencja, R.id.navigation_agenda, R.id.navigation_gdansk,
                R.id.navigation_stream, R.id.navigation_moja_konferencja};
        Class<?>[] ekrany = {KonferencjaActivity_.class, AgendaActivity_.class, GdanskActivity_.class,
                StreamActivity_.class, AktywnoscLogin_.class};
        for (int i = 0; i < pozycje.length; i++) {
            pasek.setSelectedItemId(pozycje[i]);
            assertEquals(ekrany[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        zaloguj("jan.nowak", "Stocznia1980");
        // After logging in, the same item opens MojaKonferencjaActivity_ instead.
        pasek.setSelectedItemId(R.id.navigation_moja_konferencja);
        assertEquals(MojaKonferencjaActivity_.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
