/*
 * Marks itself changed first, so each notifyChanged reaches observers with the id.
 */
package com.yahoo.uda.yi13n;

import java.util.Observable;

/**
 * Simple String Observable
 * @hide
 */
public class StringObservable extends Observable {
  
  public void notifyChanged(String id) {
    setChanged();
    notifyObservers(id);
  }
}
