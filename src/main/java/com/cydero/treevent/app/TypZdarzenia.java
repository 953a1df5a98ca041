/*
 * Fixed set of event types, each pairing a display name with a drawable resource id for its icon.
 * Implementing ZNazwa lets generic code read the name and list every value without knowing this
 * enum.
 */
package com.cydero.treevent.app;

import com.cydero.treevent.R;

public enum TypZdarzenia implements ZNazwa {
    LUNCH("Obiad", R.drawable.lunch),
    WYKLAD("Wykład", R.drawable.wyklad),
    WARSZTAT("Warsztat", R.drawable.warsztat),
    SZKOLENIE("Szkolenie", R.drawable.szkolenie),
    KONCERT("Koncert", R.drawable.koncert),
    WYDARZENIE_PLENEROWE("Wydarzenie plenerowe", R.drawable.wydarzenie_plenerowe),
    DEBATA("Debata", R.drawable.debata),
    PREZENTACJA("Prezentacja", R.drawable.prezentacja),
    UROCZYSTOSC("Uroczystość", R.drawable.uroczystosc),
    WYSTAWA("Wystawa", R.drawable.wystawa),
    INNE("Inne", R.drawable.inne);

    String nazwa;
    int ikonkaZdarzenia;

    TypZdarzenia(String nazwa, int ikonkaZdarzenia) {
        this.nazwa = nazwa;
        this.ikonkaZdarzenia = ikonkaZdarzenia;
    }

    @Override
    public String getNazwa() {
        return nazwa;
    }
    @Override
    public ZNazwa[] wartosci() {
        // values() returns a fresh array on each call, in declaration order from LUNCH to INNE.
        return values();
    }

    public int getIkonkaZdarzenia() {
        return ikonkaZdarzenia;
    }
}
