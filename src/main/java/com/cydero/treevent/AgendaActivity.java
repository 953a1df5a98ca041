/*
 * Shows the current conference's events in a list that three spinners filter by event type, day
 * and zone. zaladujDane builds the spinner choices from the stored conference and attaches one
 * shared listener that rebuilds the list from the current selections. On each resume
 * pobierzKonferencje fetches conferences in the background at most once a minute. A successful
 * fetch goes to pobranoKonferencje on the UI thread, which swaps in the matching conference and
 * runs zaladujDane again.
 */
package com.cydero.treevent;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.transport.KonferencjaTransfer;
import com.cydero.treevent.transport.ZdarzenieTransfer;
import com.cydero.treevent.widok.adapter.AdapterZdarzen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.angmarch.views.NiceSpinner;

@EActivity
public class AgendaActivity extends MainActivity {

    AdapterZdarzen listAdapter;
    NiceSpinner sData;
    NiceSpinner sSciezka;
    NiceSpinner sTypZdarzenia;

    /**
     * Each array backs one spinner by position, so the listener turns a selected index straight
     * into its value; the "-" entry stands for no filter.
     */
    String[] tablicaTypowZdarzen;
    String[] tablicaDat;
    String[] tablicaStref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zaladujDane();
    }

    /**
     * Can run more than once: after a refresh it rebuilds every adapter and listener, and the
     * listener reads the array fields at selection time, so it sees the latest ones.
     */
    private void zaladujDane() {
        final ListView lvZdarzenia = findViewById(R.id.lvZdarzenia);
        final List<ZdarzenieTransfer> zdarzenia = DataMgr.getInstance().getKonferencja(this).getZdarzenia();
        Set<String> setTypow = new HashSet<>();
        Set<String> setDat = new HashSet<>();
        List<String> lstStref = new ArrayList<>();

        // Types are gathered from every event. A day is added only when the start string is
        // present, and its first ten characters serve as the day key, so a non-empty start must
        // hold at least ten characters.
        for (ZdarzenieTransfer zdarzenie : zdarzenia) {
            setTypow.add(zdarzenie.getTyp().getNazwa());
            if (zdarzenie.getRozpoczecie() != null && !zdarzenie.getRozpoczecie().isEmpty()) {
                setDat.add(zdarzenie.getRozpoczecie().substring(0, 10));
            }
        }

        // Zone choices come from the enum's display names in declaration order, not from the
        // events, so a zone with no events still appears and filters to an empty list.
        lstStref.add("-");
        for (Strefa strefa : Strefa.values()) {
            lstStref.add(strefa.nazwa);
        }

        // Days are sorted as strings and "-" is inserted at index 0 after sorting, so it is always
        // first.
        ArrayList<String> lstDat = new ArrayList<>(setDat);
        Collections.sort(lstDat);
        lstDat.add(0, "-");
        tablicaDat = lstDat.toArray(new String[0]);
        tablicaStref = lstStref.toArray(new String[0]);

        final ZdarzenieTransfer[] values = zdarzenia.toArray(new ZdarzenieTransfer[zdarzenia.size()]);
        listAdapter = new AdapterZdarzen(this, R.layout.element_konferencja, values);
        lvZdarzenia.setAdapter(listAdapter);
        sTypZdarzenia = findViewById(R.id.sTypZdarzenia);
        sData = findViewById(R.id.sData);
        sSciezka = findViewById(R.id.sSciezka);
        tablicaTypowZdarzen = getTablicaNazw(setTypow);
        final ArrayAdapter<String> adapterTypowZdarzen = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, tablicaTypowZdarzen);
        sTypZdarzenia.setAdapter(adapterTypowZdarzen);

        final ArrayAdapter<String> adapterDat = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, tablicaDat);
        sData.setAdapter(adapterDat);

        final ArrayAdapter<String> adapterStref = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, tablicaStref);
        sSciezka.setAdapter(adapterStref);

        sTypZdarzenia.setPadding(5, 5, 5, 5);
        sSciezka.setPadding(5, 5, 5, 5);
        sData.setPadding(5, 5, 5, 5);

        // One listener serves all three spinners and ignores which one fired; it reads the
        // selected index of each, so changing any filter re-applies all three.
        final AdapterView.OnItemSelectedListener sluchaczWyboru = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View widok, int pozycja, long id) {
                String typ = tablicaTypowZdarzen[sTypZdarzenia.getSelectedIndex()];
                String dzien = tablicaDat[sData.getSelectedIndex()];
                String strefa = tablicaStref[sSciezka.getSelectedIndex()];
                System.out.println("Data: " + dzien + ", strefa: " + strefa + ", typ: " + typ);
                List<ZdarzenieTransfer> lstZdarzen = new LinkedList<>();
                // "-" oznacza brak filtra dla danego kryterium
                for (ZdarzenieTransfer zdarzenie : DataMgr.getInstance().getKonferencja(AgendaActivity.this).getZdarzenia()) {
                    // An event passes when each criterion is "-" or matches. Type matches by name,
                    // zone by the event having the tag "strefa:" plus that zone's tag, and day by
                    // the start beginning with the chosen key. With zone "Strefa ECS" only events
                    // tagged "strefa:StrefaECS" remain; events without a start drop out once a day
                    // is chosen.
                    if ((typ.equals("-") || typ.equals(zdarzenie.getTyp().getNazwa()))
                            && (strefa.equals("-") || zdarzenie.getTagi().contains(Strefa.getTagPoNazwie(strefa)))
                            && (dzien.equals("-") || (zdarzenie.getRozpoczecie() != null && zdarzenie.getRozpoczecie().startsWith(dzien)))) {
                        lstZdarzen.add(zdarzenie);
                    }
                }

                final ZdarzenieTransfer[] nowaTablica = lstZdarzen.toArray(new ZdarzenieTransfer[lstZdarzen.size()]);
                listAdapter = new AdapterZdarzen(AgendaActivity.this, R.layout.element_konferencja, nowaTablica);
                lvZdarzenia.setAdapter(listAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        // Each spinner gets the listener before being set to index 0, which is "-" for days and
        // zones.
        sTypZdarzenia.setOnItemSelectedListener(sluchaczWyboru);
        sTypZdarzenia.setSelectedIndex(0);

        sData.setOnItemSelectedListener(sluchaczWyboru);
        sData.setSelectedIndex(0);

        sSciezka.setOnItemSelectedListener(sluchaczWyboru);
        sSciezka.setSelectedIndex(0);
    }

    /**
     * "-" is added before sorting, so it lands wherever natural String order puts it: first when
     * every name starts with a character above '-', as letters and digits do.
     */
    public static String[] getTablicaNazw(final Set<String> setTypow) {
        List<String> lstTypow = new LinkedList<>(setTypow);
        lstTypow.add("-");
        Collections.sort(lstTypow);
        return lstTypow.toArray(new String[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();

        pobierzKonferencje();
    }

    @Background
    public void pobierzKonferencje() {
        // The last successful fetch time is kept in settings; a fetch at time t makes a resume at
        // t+45000 ms skip and one at t+61000 ms fetch again.
        long czasPobrania = DataMgr.getInstance().getSettingLong(this, "czasPobraniaKonferencji");
        // Pobiera konferencję ponownie dopiero po upływie minuty od ostatniego pobrania
        if (interactor != null && System.currentTimeMillis() - czasPobrania > 60000l) {
            Log.d("AgendaActivity: ", "Pobieram konferencję, poniewaz minął czas " + (System.currentTimeMillis() - czasPobrania));
            interactor.pobierzKonferencje(this, new IInteractor.KomunikacjaZServeremCallback<KonferencjaTransfer[]>() {
                @Override
                public void operacjaZakonczonaPomyslnie(KonferencjaTransfer[] dane) {
                    pobranoKonferencje(dane);
                    // The time is saved only on success, so after an error the next resume tries
                    // again at once.
                    DataMgr.getInstance().setSettingLong(AgendaActivity.this, "czasPobraniaKonferencji", System.currentTimeMillis());
                }

                @Override
                public void wystapilBladPodczasPrzetwarzania(String informacje) {
                    pokazInformacjeOBledzie(informacje);
                }
            });
        }
    }

    @UiThread
    public void pobranoKonferencje(KonferencjaTransfer[] dane) {
        for (KonferencjaTransfer konferencja : dane) {
            // Only the conference whose id matches the stored one is kept and the screen reloaded;
            // if none match, the stored conference and the list stay as they are.
            if (konferencja.getId().equals(DataMgr.getInstance().getKonferencja(this).getId())) {
                DataMgr.getInstance().setKonferencja(this, konferencja);
                zaladujDane();
                break;
            }
        }

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.aktywnosc_agenda;
    }

    @Override
    protected int getSelectedMenuItemResId() {
        return R.id.navigation_agenda;
    }

    @Override
    public void onBackPressed() {
        // Do nothing.
    }

    public enum Strefa {
        MUZYCZNA("muzyczna", "Strefa Muzyczna"),
        SKWER("StrefaSKWER", "Skwer Świętopełka"),
        FORUM("Forum", "Międzynarodowe Forum Obywatelskie"),
        CZYTELNIA("czytelniaWOLNOSCI", "Czytelnia Wolności"),
        KULTURA("KULTURA", "Strefa Kultura"),
        OKRAGLY_STOL("okraglySTOL", "Okrągły Stół"),
        DELEGATOW("StrefaDELEGATOW", "Strefa Delegatów"),
        ECS("StrefaECS", "Strefa ECS"),
        SPOLECZNA("SPOŁECZNA", "Strefa Społeczna");

        private final String tag;
        private final String nazwa;

        Strefa(final String tag, final String nazwa) {

            this.tag = tag;
            this.nazwa = nazwa;
        }

        /**
         * Looks a zone up by display name and returns its tag prefixed with "strefa:", or null for
         * an unknown name such as "-"; the listener calls it only for names other than "-".
         */
        public static String getTagPoNazwie(final String nazwa) {
            for (Strefa strefa : Strefa.values()) {
                if (strefa.nazwa.equals(nazwa)) {
                    return "strefa:" + strefa.tag;
                }
            }
            return null;
        }
    }
}
