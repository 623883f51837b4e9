/*
 * Subclasses the picasso-transformations rounded-corner transformation without changes, so
 * commonlib callers can use it under this package's name.
 */
package com.synelix.commonlib;

/**
 * The commonlib name of picasso-transformations' RoundedCornersTransformation; CornerType is
 * inherited from it.
 */
public class RoundedCornersTransformation extends jp.wasabeef.picasso.transformations.RoundedCornersTransformation {

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }
}
