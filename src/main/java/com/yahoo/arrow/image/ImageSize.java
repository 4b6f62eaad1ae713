package com.yahoo.arrow.image;

/**
 * SMALL is 73 pixels with inset 3, so its contentSize is 70; TO_SERVER is 640.
 */
public enum ImageSize {

  /**
   * Thumbnail avatars
   */
  SMALL(72 + 1, 3),

  /**
   * Medium avatars
   */
  MEDIUM(128, 4),

  /**
   * Large avatars
   */
  LARGE(256, 5),

  /**
   * Avatar request size
   */
  TO_SERVER(320 * 2, 6);
  
  /**
   * Height and width of the square drawable
   */
  public final int pixels;

  /**
   * Avatar inset in pixels
   */
  public final int inset;

  /**
   * Constructs the ImageSize
   *
   * @param pixels
   */
  ImageSize(int pixels, int inset) {
    this.pixels = pixels;
    this.inset = inset;
  }

  /**
   * Width and height of the avatar content part
   */
  public int contentSize() {
    // The inset is subtracted once in total, not once per side.
    return pixels - inset;
  }
}
