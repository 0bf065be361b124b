package com.talmeria.minimal;

/**
 * Resource ids that library-style views read under their own names.
 */
public final class AppResources {

    public static final class Styleable {
        public static final int[] HeaderView = R.styleable.HeaderView;
    }
}
