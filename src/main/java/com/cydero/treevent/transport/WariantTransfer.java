/*
 * Holds either a package or an event for one variant row; AdapterWariantow picks the row layout by
 * which one is non-null.
 */
package com.cydero.treevent.transport;

public class WariantTransfer {

  PakietTransfer pakiet;
  ZdarzenieTransfer zdarzenie;

  public PakietTransfer getPakiet() {
    return pakiet;
  }

  public void setPakiet(PakietTransfer pakiet) {
    this.pakiet = pakiet;
  }

  public ZdarzenieTransfer getZdarzenie() {
    return zdarzenie;
  }

  public void setZdarzenie(ZdarzenieTransfer zdarzenie) {
    this.zdarzenie = zdarzenie;
  }
}
