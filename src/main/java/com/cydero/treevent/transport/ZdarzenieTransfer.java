/*
 * Carries one event's name, place name, type, start text, description, speaker and tags, as read
 * by the variant list.
 */
package com.cydero.treevent.transport;

import com.cydero.treevent.app.TypZdarzenia;

import java.util.ArrayList;
import java.util.List;

public class ZdarzenieTransfer {

  private String nazwa;
  private String nazwaMiejsca;
  private TypZdarzenia typ;

  /**
   * The start is kept as a plain string and shown as-is; AdapterWariantow hides it when it is null
   * or empty.
   */
  String rozpoczecie;

  private String opis;
  private String prelegent;
  /**
   * Starts as an empty list, so getTagi returns a non-null list unless setTagi is given null.
   */
  List<String> tagi = new ArrayList<>();

  public String getNazwa() {
    return nazwa;
  }

  public void setNazwa(String nazwa) {
    this.nazwa = nazwa;
  }

  public String getNazwaMiejsca() {
    return nazwaMiejsca;
  }

  public void setNazwaMiejsca(String nazwaMiejsca) {
    this.nazwaMiejsca = nazwaMiejsca;
  }

  public TypZdarzenia getTyp() {
    return typ;
  }

  public void setTyp(TypZdarzenia typ) {
    this.typ = typ;
  }

  public String getRozpoczecie() {
    return rozpoczecie;
  }

  public void setRozpoczecie(String rozpoczecie) {
    this.rozpoczecie = rozpoczecie;
  }

  public String getOpis() {
    return opis;
  }

  public void setOpis(String opis) {
    this.opis = opis;
  }

  public String getPrelegent() {
    return prelegent;
  }

  public void setPrelegent(String prelegent) {
    this.prelegent = prelegent;
  }

  public List<String> getTagi() {
    return tagi;
  }

  public void setTagi(List<String> tagi) {
    this.tagi = tagi;
  }
}
