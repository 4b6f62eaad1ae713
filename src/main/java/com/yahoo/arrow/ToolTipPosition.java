package com.yahoo.arrow;

/**
 * There are eight placements, each a side plus an alignment. TOP and BOTTOM exist only centred.
 */
public enum ToolTipPosition {
  LEFT_TOP,
  LEFT_BOTTOM,
  TOP_CENTER,
  BOTTOM_CENTER,
  RIGHT_TOP,
  RIGHT_BOTTOM,
  LEFT_CENTER,
  RIGHT_CENTER;
}
