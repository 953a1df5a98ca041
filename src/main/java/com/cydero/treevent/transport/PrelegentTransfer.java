package com.cydero.treevent.transport;

/**
 * A speaker. The subtitle and biography hold HTML; the photo path is relative to R.string.URL.
 */
public class PrelegentTransfer {

  private Long id;
  private String imie;
  private String nazwisko;
  private String podTytul;
  private String biografia;
  private String urlZdjecia;

  public Long getId() {
    return id;
  }

  public String getImie() {
    return imie;
  }

  public String getNazwisko() {
    return nazwisko;
  }

  public String getPodTytul() {
    return podTytul;
  }

  public String getBiografia() {
    return biografia;
  }

  public String getUrlZdjecia() {
    return urlZdjecia;
  }
}
