/*
 * Shows a List of ZdarzenieTransfer as simple rows from element_zdarzenie_pakietu, each holding
 * only the item's name after a dash. getCount reads the stored list's size on each call, and
 * getView takes the item by index from that same list.
 */
package com.cydero.treevent.widok.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydero.treevent.R;
import com.cydero.treevent.transport.ZdarzenieTransfer;

import java.util.List;

public class AdapterZdarzenPodWariantem extends ArrayAdapter<ZdarzenieTransfer> {
    private final Activity aktywnosc;
    private final List<ZdarzenieTransfer> zdarzenia;

    public AdapterZdarzenPodWariantem(Activity aktywnosc, int resource, List<ZdarzenieTransfer> zdarzenia) {
        super(aktywnosc, resource, zdarzenia);
        this.aktywnosc = aktywnosc;
        this.zdarzenia = zdarzenia;
    }

    @Override
    public View getView(int pozycja, View convertView, ViewGroup parent) {
        ZdarzenieTransfer zdarzenie = zdarzenia.get(pozycja);
        View rowView = ((LayoutInflater) aktywnosc.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.element_zdarzenie_pakietu, parent, false);
        TextView tvNazwaZdarzenia = rowView.findViewById(R.id.tvNazwa);

        // The prefix means a name "Wykład" is displayed as "- Wykład".
        tvNazwaZdarzenia.setText("- "+zdarzenie.getNazwa());

        return rowView;
    }

    @Override
    public int getCount() {
        return zdarzenia.size();
    }
}
