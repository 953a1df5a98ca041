/*
 * Shows a list of variants, where each row is either a package or a single event. A package row
 * has a name, description, icon and a nested list of its events; an event row has a type icon,
 * start time, name and description. getView picks the layout by which field of the WariantTransfer
 * is set.
 */
package com.cydero.treevent.widok.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydero.treevent.R;
import com.cydero.treevent.transport.PakietTransfer;
import com.cydero.treevent.transport.WariantTransfer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterWariantow extends ArrayAdapter<WariantTransfer> {

  private final Activity aktywnosc;
  private final List<WariantTransfer> warianty;

  public AdapterWariantow(Activity aktywnosc, int listaWariantow
      , List<WariantTransfer> warianty) {
    super(aktywnosc, listaWariantow, warianty);
    this.aktywnosc = aktywnosc;
    this.warianty = warianty;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final WariantTransfer wariant = warianty.get(position);
    // If both the package and the event are set, the event branch runs second, and its row
    // replaces the package row.
    View rowView = null;

    LayoutInflater inflater =
        (LayoutInflater) aktywnosc.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    PakietTransfer pakiet = wariant.getPakiet();
    if (pakiet != null) {
      rowView = inflater.inflate(R.layout.element_wariant_pakietu, parent, false);
      TextView tvNazwa = rowView.findViewById(R.id.tvNazwa);
      TextView tvOpis = rowView.findViewById(R.id.tvOpis);
      ImageView ivIkona = rowView.findViewById(R.id.ivKonferencjaIkona);
      ListView lvZdarzenia = rowView.findViewById(R.id.lvZdarzeniaWWariantach);

      tvNazwa.setText(pakiet.getNazwa());
      tvOpis.setText(pakiet.getOpis());

      // The nested list shows the package's events through AdapterZdarzenPodWariantem, with one
      // element_wariant_zdarzenia row per event.
      AdapterZdarzenPodWariantem adapterZdarzenPodWariantem =
          new AdapterZdarzenPodWariantem(aktywnosc, R.layout.element_wariant_zdarzenia,
              pakiet.getZdarzenia());

      lvZdarzenia.setAdapter(adapterZdarzenPodWariantem);

      // The icon URL is the R.string.URL base, a slash and the icon path; no placeholder or error
      // drawable is set.
      Picasso.get()
          .load(Uri.parse(aktywnosc.getString(R.string.URL) + "/" + pakiet.getUrlIkony()))
          .into(ivIkona);
    }

    if (wariant.getZdarzenie() != null) {
      rowView = inflater.inflate(R.layout.element_wariant_zdarzenia, parent, false);
      TextView tvDataGodzina = rowView.findViewById(R.id.tvDataGodzina);
      TextView tvNazwa = rowView.findViewById(R.id.tvNazwa);
      TextView tvOpis = rowView.findViewById(R.id.tvOpis);
      ImageView ivIkonka = rowView.findViewById(R.id.ivIkonka);

      // The icon's drawable resource id comes from the event's type.
      ivIkonka.setImageResource(wariant.getZdarzenie().getTyp().getIkonkaZdarzenia());
      // TextUtils.isEmpty is true for both null and "", and either one hides the date line;
      // otherwise the raw start string is shown.
      if(TextUtils.isEmpty(wariant.getZdarzenie().getRozpoczecie())){
        tvDataGodzina.setVisibility(View.GONE);
      }else{
        tvDataGodzina.setVisibility(View.VISIBLE);
        tvDataGodzina.setText(wariant.getZdarzenie().getRozpoczecie());
      }
      tvNazwa.setText(wariant.getZdarzenie().getNazwa());
      // The description is HTML; a null description becomes empty text rather than being passed to
      // Html.fromHtml.
      tvOpis.setText(wariant.getZdarzenie().getOpis() != null
          ? Html.fromHtml(wariant.getZdarzenie().getOpis()) : "");
    }

    return rowView;
  }

  @Override
  public int getCount() {
    // The count is the size of the list shared with the superclass.
    return warianty.size();
  }
}
