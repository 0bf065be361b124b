/*
 * Immutable holder of a pager page's icon resource, fragment and title; only the fragment is
 * exposed through a getter.
 */
package com.talmeria.minimal.wallpaper.board.models;

import android.support.v4.app.Fragment;

/**
 * One page of the collection pager: its icon, the fragment it shows and its title.
 */
public class WallpaperTab {

    private final int icon;
    private final Fragment fragment;
    private final String title;

    public WallpaperTab(int icon, Fragment fragment, String title) {
        this.icon = icon;
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
