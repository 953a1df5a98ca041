/*
 * Binds a list of speakers to a RecyclerView, showing a name, subtitle and round photo in each
 * row. A tap fills a detail panel elsewhere on the screen and hides the list. Each view holder
 * keeps its row views plus the detail panel and the speaker list, found from the parent's root
 * view, so the click handler can reach views outside the row. A signed-in user can rate the
 * speaker in the panel; the rating is sent through the interactor and also saved in DataMgr, which
 * the panel reads each time it opens.
 */
package com.cydero.treevent.widok.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cydero.treevent.R;
import com.cydero.treevent.helper.DataMgr;
import com.cydero.treevent.interactor.IInteractor;
import com.cydero.treevent.transport.PrelegentTransfer;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class AdapterPrelegentow extends RecyclerView.Adapter<AdapterPrelegentow.MyViewHolder> {

  private final Activity aktywnosc;
  private final List<PrelegentTransfer> prelegenci;
  private IInteractor interactor;

  public AdapterPrelegentow(Activity aktywnosc, List<PrelegentTransfer> prelegenci, IInteractor interactor) {
    this.aktywnosc = aktywnosc;
    this.prelegenci = prelegenci;
    this.interactor = interactor;
  }

  /**
   * Besides the row's own views, every holder points at the same screen-level panel and list.
   */
  public static class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView tvPrelegentNazwa;
    public TextView tvPrelegentPodtytul;
    public ImageView ivPrelegentZdjecie;
    public LinearLayout llSzczegolyPrelegenta;
    RecyclerView lvPrelegenci;

    public MyViewHolder(TextView tvPrelegentNazwa
            , ImageView ivPrelegentZdjecie
            , TextView tvPrelegentPodtytul
            , LinearLayout llSzczegolyPrelegenta
            , RecyclerView lvPrelegenci
            , View itemView) {
      super(itemView);
      this.llSzczegolyPrelegenta = llSzczegolyPrelegenta;
      this.tvPrelegentNazwa = tvPrelegentNazwa;
      this.tvPrelegentPodtytul = tvPrelegentPodtytul;
      this.ivPrelegentZdjecie = ivPrelegentZdjecie;
      this.lvPrelegenci = lvPrelegenci;
    }
  }

  @NonNull
  @Override
  public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Create a new view, which defines the UI of the list item
    LayoutInflater inflater =
            (LayoutInflater) aktywnosc.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = inflater.inflate(R.layout.element_prelegent, parent, false);
    TextView tvPrelegentNazwa = rowView.findViewById(R.id.tvPrelegentNazwa);
    TextView tvPrelegentPodtytul = rowView.findViewById(R.id.tvPrelegentPodtytul);
    ImageView ivPrelegentZdjecie = rowView.findViewById(R.id.ivPrelegentZdjecie);
    // Searched from the root view, not the row, because the panel and list lie outside the item
    // layout; findViewById returns null if the root has no such id.
    LinearLayout llSzczegolyPrelegenta = parent.getRootView().findViewById(R.id.llSzczegolyPrelegenta);
    RecyclerView lvPrelegenci = parent.getRootView().findViewById(R.id.lvPrelegenci);

    return new MyViewHolder(tvPrelegentNazwa, ivPrelegentZdjecie, tvPrelegentPodtytul, llSzczegolyPrelegenta, lvPrelegenci, rowView);
  }

  /**
   * Shared by every rating request; only errors are acted on, by printing them.
   */
  final IInteractor.ICallbackOcenienie callback = new IInteractor.ICallbackOcenienie() {
    @Override
    public void przetwarzanieDanych() {

    }

    @Override
    public void zakonczonoPrzetwarzanieDanych() {

    }

    @Override
    public void wystapilBlad(String s) {
      System.out.println(s);
    }

    @Override
    public void poprawneOcenienie(String ocenaOkej) {

    }
  };

  @Override
  public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    final PrelegentTransfer prelegent = prelegenci.get(position);
    // First and last name joined with one space, the same text the detail panel shows.
    holder.tvPrelegentNazwa.setText(prelegent.getImie() + " " + prelegent.getNazwisko());
    // The subtitle is HTML, rendered into styled text by Html.fromHtml.
    holder.tvPrelegentPodtytul.setText(Html.fromHtml(prelegent.getPodTytul()));

    final LinearLayout llSzczegolyPrelegenta = holder.llSzczegolyPrelegenta;
    final RecyclerView lvPrelegenci = holder.lvPrelegenci;

    // The photo URL is the R.string.URL base, a slash, the speaker's photo path, then
    // "?size=100,100". The grey circle shows while the photo loads, the placeholder drawable shows
    // if loading fails, and the photo is cropped to a circle.
    Picasso.get()
            .load(Uri
                    .parse(aktywnosc.getString(R.string.URL) + "/" + prelegent.getUrlZdjecia() + "?size=100,100"))
            .placeholder(R.drawable.kolko_szare)
            .error(R.drawable.prelegent_placeholder)
            .transform(new CropCircleTransformation())
            .into(holder.ivPrelegentZdjecie);

    // The panel's views are looked up again on every tap, so the handler works with whichever
    // speaker was tapped last.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        llSzczegolyPrelegenta.setVisibility(View.VISIBLE);

        TextView tvPrelegentNazwa = llSzczegolyPrelegenta
                .findViewById(R.id.tvPrelegentNazwaSzczegoly);
        tvPrelegentNazwa.setText(prelegent.getImie() + " " + prelegent.getNazwisko());
        TextView tvPrelegentPodtytul = llSzczegolyPrelegenta.findViewById(R.id.tvPrelegentOpis);
        tvPrelegentPodtytul.setText(Html.fromHtml(prelegent.getPodTytul()));
        TextView biografia = llSzczegolyPrelegenta.findViewById(R.id.tvPrelegentBiografia);
        biografia.setText(Html.fromHtml(prelegent.getBiografia()));

        final RatingBar ratingBar = llSzczegolyPrelegenta.findViewById(R.id.ratingBar);
        // Sign-in is checked on each tap, so signing in after the list was built takes effect on
        // the next tap.
        final boolean zalogowany = DataMgr.getInstance().isUserSet(aktywnosc);
        if (zalogowany) {

          ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
              // setRating calls arrive with fromUser false, so the setRating calls in this click
              // handler do not send the rating again or loop.
              if (fromUser) {
                // Ratings under 1 are raised to 1: a user who drags to 0.5 sends and stores 1, and
                // the bar shows 1.
                if (rating < 1) {
                  rating = 1;
                }
                String userHash = DataMgr.getInstance().getSetting(aktywnosc, DataMgr.USER_HASH);

                // wysyłanie oceny
                interactor.ocenPrelegenta(aktywnosc, rating, prelegent.getId(), userHash, callback);
                // The local copy under "ocenaPrelegentaId_<id>" is what getSettingFloat below reads
                // when the panel reopens.
                DataMgr.getInstance().setSettingFloat(aktywnosc.getApplication(), DataMgr.PRZEDROSTEK_OCENA + prelegent.getId(), rating);
                ratingBar.setRating(rating);
              }
            }
          });
          ratingBar.setVisibility(View.VISIBLE);
          ((TextView) llSzczegolyPrelegenta.findViewById(R.id.tvOcen)).setText("oceń prelegenta");

        } else {
          // When not signed in, the bar is hidden and the label asks the user to sign in under
          // Profil.
          ratingBar.setVisibility(View.GONE);
          ((TextView) llSzczegolyPrelegenta.findViewById(R.id.tvOcen)).setText("aby ocenić prelegenta zaloguj się w zakładce Profil");
        }

        // The key is the prefix plus the speaker id, so each speaker keeps a separate rating; it
        // is read on every tap, signed in or not.
        float ocenaPrelegenta = DataMgr.getInstance()
                .getSettingFloat(aktywnosc.getApplication(), DataMgr.PRZEDROSTEK_OCENA + prelegent.getId());
        ratingBar.setRating(ocenaPrelegenta);


        // Loads the same URL, placeholder, error image and circle crop as the row photo.
        ImageView ivPrelegentZdjecie = llSzczegolyPrelegenta
                .findViewById(R.id.ivPrelegentZdjecieSzczegoly);
        {
          Picasso.get()
                  .load(
                          Uri.parse(
                                  aktywnosc.getString(R.string.URL) + "/" +
                                          prelegent.getUrlZdjecia() + "?size=100,100"))
                  .placeholder(R.drawable.kolko_szare)
                  .error(R.drawable.prelegent_placeholder)
                  .transform(new CropCircleTransformation())
                  .into(ivPrelegentZdjecie);
        }

        // Hides the speaker list so the panel takes its place; nothing in this adapter shows the
        // list again.
        lvPrelegenci.setVisibility(View.GONE);
      }
    });
  }


  @Override
  public int getItemCount() {

    // The count is the size of the list given to the constructor.
    return prelegenci.size();
  }
}
