/*
 * Holds the size constraints of one LoadOptions: target width and height, exact-size and scale-up
 * flags, max and min size, and a scale type. In this class only width and height have setters; the
 * other fields keep their constructor values. equals and hashCode compare configs by these values.
 */
package com.yahoo.mobile.client.share.cache;

import com.yahoo.mobile.client.share.bitmap2.BitmapRecycler;

public class SizeConfig {
    //required by interface size constraints
    private int width;
    private int height;
    private boolean exactSize;
    private boolean scaleUp;
    //other size constraints, usually used together
    private int maxSize;
    private int minSize;
    private BitmapRecycler scaleType;
    /**
     * The load options these size constraints belong to.
     */
    final LoadOptions owner;

    public SizeConfig(LoadOptions owner) {
        this.owner = owner;
        // -1 leaves a dimension unset; it fails the positive check in LoadOptions.isSizeValid and
        // is ignored by BitmapHelper's sample-size calculation.
        this.width = -1;
        this.height = -1;
        this.exactSize = true;
        this.scaleUp = false;
        this.maxSize = 0;
        this.minSize = 0;
        this.scaleType = null;
    }

    private LoadOptions getOwner() {
        return owner;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isExactSize() {
        return exactSize;
    }

    public boolean isScaleUp() {
        return scaleUp;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public BitmapRecycler getScaleType() {
        return scaleType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof SizeConfig)) {
            return false;
        }
        SizeConfig aSize = (SizeConfig) obj;

        //compare owners
        if (!this.getOwner().equals(aSize.getOwner())) {
            return false;
        }

        if (this.scaleUp != aSize.scaleUp) {
            return false;
        }

        if (this.exactSize != aSize.exactSize) {
            return false;
        }

        if (this.height != aSize.height) {
            return false;
        }

        if (this.width != aSize.width) {
            return false;
        }

        if (this.maxSize != aSize.maxSize) {
            return false;
        }

        //TODO: add comparison of scale thingie.

        return true;
    }

    @Override
    public int hashCode() {
        // Prime number constant
        final int prime = 31;

        // base hash code.
        int hash = 1;

        //include interface contraints
        hash = prime * hash + (scaleUp ? 1231 : 1237);
        // Each flag adds 1231 for true or 1237 for false, the values Boolean.hashCode uses, after
        // the usual multiply by 31; with scaleUp false the hash goes from 1 to 31 + 1237 = 1268.
        hash = prime * hash + (exactSize ? 1231 : 1237);
        hash = prime * hash + height;
        hash = prime * hash + width;
        hash = prime * hash + maxSize;
        hash = prime * hash + minSize;

        // A null scaleType skips this step entirely rather than adding a zero term after another
        // multiply by 31.
        hash = scaleType != null ? (prime * hash + scaleType.hashCode()) : hash;

        return hash;
    }
}
