package com.cydero.treevent.transport;

/**
 * A notification, from the CMS list or from a push message. The url may be empty.
 */
public class NotyfikacjaTransfer {

  private long id;
  private String tytul;
  private String opis;
  private String data;
  private String url;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getTytul() {
    return tytul;
  }

  public void setTytul(String tytul) {
    this.tytul = tytul;
  }

  public String getOpis() {
    return opis;
  }

  public void setOpis(String opis) {
    this.opis = opis;
  }

  public String getData() {
    return data;
  }

  public String getUrl() {
    return url;
  }
}
