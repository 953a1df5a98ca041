package com.cydero.treevent.transport;

import java.util.List;

/**
 * A conference as the CMS sends it: its events and its speakers.
 */
public class KonferencjaTransfer {

  private Long id;
  private String nazwa;
  private List<ZdarzenieTransfer> zdarzenia;
  private List<PrelegentTransfer> prelegenci;

  public Long getId() {
    return id;
  }

  public String getNazwa() {
    return nazwa;
  }

  public List<ZdarzenieTransfer> getZdarzenia() {
    return zdarzenia;
  }

  public List<PrelegentTransfer> getPrelegenci() {
    return prelegenci;
  }
}
