/*
 * Re-exports the HeaderView styleable array and its two attribute indexes from R under a nested
 * Styleable class, so views can read them without naming R directly.
 */
package com.talmeria.minimal;

/**
 * Resource ids that library-style views read under their own names.
 */
public final class AppResources {

    public static final class Styleable {
        public static final int[] HeaderView = R.styleable.HeaderView;
        public static final int HeaderView_heightRatio = R.styleable.HeaderView_heightRatio;
        public static final int HeaderView_widthRatio = R.styleable.HeaderView_widthRatio;
    }
}
