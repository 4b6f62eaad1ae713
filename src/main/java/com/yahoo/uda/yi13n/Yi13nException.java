/*
 * A checked exception of the tracker that carries only a message.
 */
package com.yahoo.uda.yi13n;

public class Yi13nException extends Exception {
  public Yi13nException(String message) {
    super(message);
  }
}
