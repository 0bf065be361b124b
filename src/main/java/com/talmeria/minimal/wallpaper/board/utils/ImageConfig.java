/*
 * Each call returns a new builder with memory and disk caching on, so one caller's changes never
 * reach another's options.
 */
package com.talmeria.minimal.wallpaper.board.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The app's default image loading options; callers adjust the builder before building it.
 */
public class ImageConfig {

    public static DisplayImageOptions.Builder getDefaultOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }
}
