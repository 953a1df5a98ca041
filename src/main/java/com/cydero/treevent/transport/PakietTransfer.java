package com.cydero.treevent.transport;

import java.util.List;

/**
 * A bought package with the events it holds. The icon path is relative to R.string.URL.
 */
public class PakietTransfer {

  private String nazwa;
  private String opis;
  private List<ZdarzenieTransfer> zdarzenia;
  private String urlIkony;

  public String getNazwa() {
    return nazwa;
  }

  public String getOpis() {
    return opis;
  }

  public List<ZdarzenieTransfer> getZdarzenia() {
    return zdarzenia;
  }

  public String getUrlIkony() {
    return urlIkony;
  }
}
