/*
 * Shows a list of notifications, each row with title, text and date, and opens a notification's
 * URL with ACTION_VIEW when its row is tapped. A URL counts only if it is non-null, non-empty and
 * not equal, ignoring case, to "javascript:void(0)". The same test decides whether the link icon
 * is visible and whether a tap does anything.
 */
package com.cydero.treevent.widok.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydero.treevent.R;
import com.cydero.treevent.transport.NotyfikacjaTransfer;

import java.util.List;

public class AdapterPowiadomienia extends ArrayAdapter<NotyfikacjaTransfer> {

  private final Activity aktywnosc;
  private final List<NotyfikacjaTransfer> powiadomienia;

  public AdapterPowiadomienia(Activity aktywnosc, int listaPowiadomien,
      List<NotyfikacjaTransfer> powiadomienia) {
    super(aktywnosc, listaPowiadomien, powiadomienia);
    this.aktywnosc = aktywnosc;
    this.powiadomienia = powiadomienia;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // convertView is ignored, so every row is inflated fresh from element_notyfikacja.
    final NotyfikacjaTransfer powiadomienie = powiadomienia.get(position);
    LayoutInflater inflater =
        (LayoutInflater) aktywnosc.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = inflater.inflate(R.layout.element_notyfikacja, parent, false);
    TextView tvNazwaPowiadomienia = rowView.findViewById(R.id.tvNazwaPowiadomienia);
    TextView tvTrescProwiadomienia = rowView.findViewById(R.id.tvTrescPowiadomienia);
    TextView tvData = rowView.findViewById(R.id.tvData);
    ImageView ivLink = rowView.findViewById(R.id.ivLink);

    tvNazwaPowiadomienia.setText(powiadomienie.getTytul());
    tvTrescProwiadomienia.setText(powiadomienie.getOpis());
    tvData.setText(powiadomienie.getData());

    // For example, an empty URL or "JavaScript:Void(0)" hides the icon, while any other text shows
    // it.
    if (powiadomienie.getUrl() != null && !powiadomienie.getUrl().isEmpty()
            && !powiadomienie.getUrl().equalsIgnoreCase("javascript:void(0)")) {
      ivLink.setVisibility(View.VISIBLE);
    } else {
      // GONE rather than INVISIBLE, so the row gives up the icon's space.
      ivLink.setVisibility(View.GONE);
    }

    rowView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        final String url = powiadomienie.getUrl();

        // Repeats the display test, so rows without the icon ignore taps; if no app handles the
        // parsed URI, startActivity throws ActivityNotFoundException.
        if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("javascript:void(0)")) {
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          aktywnosc.startActivity(browserIntent);
        }
      }
    });


    return rowView;
  }

  @Override
  public int getCount() {
    // The count is the size of the list shared with the superclass.
    return powiadomienia.size();
  }
}
