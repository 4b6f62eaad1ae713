package com.yahoo.arrow;

/**
 * How a video fills its region: SCALE_ASPECT_FILL crops to fill it, keeping the aspect ratio.
 */
public enum ScalingType {
    SCALE_ASPECT_FILL
}
