package com.yahoo.arrow.image;

/**
 * Origin of an image; NONE marks that no source is set yet.
 */
public enum ImageSource {

  /**
   * The camera
   */
  CAMERA,

  /**
   * A bitmap from the local device
   */
  GALLERY,


  /**
   * A feed update
   */
  SERVER,

  /**
   * The state is uninitialized
   */
  NONE;
}
