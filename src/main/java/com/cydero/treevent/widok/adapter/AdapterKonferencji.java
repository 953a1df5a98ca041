/*
 * Shows an array of conferences as a list, one row with the conference name each, and on a tap
 * selects that conference and opens KonferencjaActivity_. A tap saves the conference in DataMgr
 * and asks the interactor to register for push messages. It then starts the activity without
 * waiting for the registration result.
 */
package com.cydero.treevent.widok.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydero.treevent.KonferencjaActivity_;
import com.cydero.treevent.R;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.transport.KonferencjaTransfer;

public class AdapterKonferencji extends ArrayAdapter<KonferencjaTransfer> {

  private final Activity aktywnosc;
  private final KonferencjaTransfer[] konferencje;
  private IInteractor interactor;

  public AdapterKonferencji(Activity aktywnosc, int listaKonferencji,
      KonferencjaTransfer[] konferencje, IInteractor interactor) {
    super(aktywnosc, listaKonferencji, konferencje);
    this.aktywnosc = aktywnosc;
    this.konferencje = konferencje;
    this.interactor = interactor;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // convertView is ignored, so every call inflates a new row; position indexes the same array
    // that getCount measures.
    final KonferencjaTransfer konferencja = konferencje[position];
    LayoutInflater inflater =
        (LayoutInflater) aktywnosc.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = inflater.inflate(R.layout.element_konferencja, parent, false);
    TextView tvNazwaKonferencji = rowView.findViewById(R.id.tvNazwaKonferencji);

    tvNazwaKonferencji.setText(konferencja.getNazwa());

    // Every method is empty, so the registration outcome, errors included, has no effect on this
    // screen.
    IInteractor.ICallbackLogowanie callback = new IInteractor.ICallbackLogowanie() {
      @Override
      public void przetwarzanieDanych() {

      }

      @Override
      public void zakonczonoPrzetwarzanieDanych() {

      }

      @Override
      public void poprawneDaneDoLogowania(String userName, String userHash) {

      }

      @Override
      public void wystapilBlad(String opis) {

      }
    };

    rowView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // The conference is stored before registration is requested and before the new
            // activity starts.
            DataMgr.getInstance().setKonferencja(getContext(), konferencja);
            interactor.zarejestrujFcm(aktywnosc.getBaseContext(), callback);

            final Intent intent = new Intent(aktywnosc, KonferencjaActivity_.class);
            aktywnosc.startActivity(intent);
          }
        });

    return rowView;
  }

  @Override
  public int getCount() {
    // The count comes from the array passed to the constructor, the same one given to the
    // superclass.
    return konferencje.length;
  }
}
