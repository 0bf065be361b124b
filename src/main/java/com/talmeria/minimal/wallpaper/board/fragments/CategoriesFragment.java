/*
 * An empty Fragment whose refresh method does nothing, so callers may invoke it at any time.
 */
package com.talmeria.minimal.wallpaper.board.fragments;

import android.support.v4.app.Fragment;

/**
 * The categories page. The collection builds no categories tab, so nothing shows it yet.
 */
public class CategoriesFragment extends Fragment {

    public void refresh() {
    }
}
