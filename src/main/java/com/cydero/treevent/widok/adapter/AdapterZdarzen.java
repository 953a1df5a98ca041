/*
 * Turns an array of ZdarzenieTransfer objects into list rows, one element_zdarzenie layout per
 * position. getView fills the row's text views from the item's getters and hides the ivLinia image
 * on the final row. It also sets the ivKolko icon from the item's TypZdarzenia. getCount returns
 * the length of the array passed to the constructor.
 */
package com.cydero.treevent.widok.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydero.treevent.R;
import com.cydero.treevent.app.TypZdarzenia;
import com.cydero.treevent.transport.ZdarzenieTransfer;

public class AdapterZdarzen extends ArrayAdapter<ZdarzenieTransfer> {
    private final Activity aktywnosc;
    /**
     * This is the same array given to the superclass, and getView and getCount index it directly,
     * so each position maps one to one onto an element.
     */
    private final ZdarzenieTransfer[] zdarzenia;

    public AdapterZdarzen(Activity aktywnosc, int resource, ZdarzenieTransfer[] zdarzenia) {
        super(aktywnosc, resource, zdarzenia);
        this.aktywnosc = aktywnosc;
        this.zdarzenia = zdarzenia;
    }

    @Override
    public View getView(int pozycja, View convertView, ViewGroup parent) {
        ZdarzenieTransfer zdarzenie = zdarzenia[pozycja];
        // A new row is inflated on every call, and attachToRoot false leaves adding it to parent
        // to the list.
        View rowView = ((LayoutInflater) aktywnosc.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.element_zdarzenie, parent, false);
        TextView tvNazwaZdarzenia = rowView.findViewById(R.id.tvNazwaZdarzenia);
        TextView tvDataMiejsce = rowView.findViewById(R.id.tvDataMiejsce);
        TextView tvMiejsce = rowView.findViewById(R.id.tvMiejsce);
        TextView tvTyp = rowView.findViewById(R.id.tvTyp);
        TextView tvPrelegent = rowView.findViewById(R.id.tvPrelegent);
        TextView tvOpisZdarzenia = rowView.findViewById(R.id.tvOpisZdarzenia);

        String nazwaMiejsca = zdarzenie.getNazwaMiejsca();
        // String.replace swaps every space, so a value like "10.05.2019 10:00" is shown as
        // "10.05.2019 godz. 10:00".
        tvDataMiejsce.setText(zdarzenie.getRozpoczecie().replace(" ", " godz. "));
        tvMiejsce.setText(nazwaMiejsca);
        tvTyp.setText(zdarzenie.getTyp().getNazwa() + ":");
        tvPrelegent.setText(zdarzenie.getPrelegent());
        tvNazwaZdarzenia.setText(zdarzenie.getNazwa());
        // The description is parsed as HTML so its markup renders as styled text; a null
        // description gives an empty field instead.
        tvOpisZdarzenia.setText(zdarzenie.getOpis() != null ? Html.fromHtml(zdarzenie.getOpis()): "");

        // Only the row at index length-1 loses ivLinia: with three items, position 2 hides it and
        // positions 0 and 1 keep it.
        if (pozycja == zdarzenia.length-1) {
            ImageView ivLinia = rowView.findViewById(R.id.ivLinia);
            ivLinia.setVisibility(View.GONE);
        }

        ImageView ivKolko = rowView.findViewById(R.id.ivKolko);
        TypZdarzenia typ = zdarzenie.getTyp();
        // The background is the same drawable for every row; only the foreground icon changes with
        // the type.
        ivKolko.setBackgroundResource(R.drawable.kolko_czerwone);
        ivKolko.setImageResource(typ.getIkonkaZdarzenia());

        return rowView;
    }

    @Override
    public int getCount() {
        return zdarzenia.length;
    }
}
