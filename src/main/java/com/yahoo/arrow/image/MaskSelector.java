package com.yahoo.arrow.image;

import com.yahoo.arrow.R;
import com.yahoo.arrow.friendui.StringUtils;

public class MaskSelector {

  private static final int[] maskResIds = {
      R.drawable.mask_01,
      R.drawable.mask_02,
      R.drawable.mask_03,
      R.drawable.mask_04,
      R.drawable.mask_05,
      R.drawable.mask_06
  };

  /**
   * Pick a mask for the resource key
   */
  public static int pickMask(String resourceKey) {
    int maskResId;

    // avoid blank source strings
    if (StringUtils.isNullOrBlank(resourceKey)) {
      // default mask
      maskResId = maskResIds[0];
    } else {
      // convert a string of any length to a positive index
      int maskResIndex = maskResIds.length;
      // The remainder takes the sign of the hash, so it lies in -5..5, and abs maps it to 0..5.
      // Example: a hash of -7 gives -1, so index 1.
      long hash = StringUtils.hashString(resourceKey) % maskResIndex;
      // convert the possibly negative remainder to a positive int for list indexing
      maskResIndex = (int) Math.abs(hash);
      maskResId = maskResIds[maskResIndex];
    }

    return maskResId;
  }
}
