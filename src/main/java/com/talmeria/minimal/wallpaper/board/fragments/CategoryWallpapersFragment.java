/*
 * Inflates fragment_category_wallpapers and lets ButterKnife fill the six annotated fields from
 * that layout's view ids. Nothing else in this class reads or fills those views.
 */
package com.talmeria.minimal.wallpaper.board.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmeria.minimal.R;

/**
 * The wallpapers of one category, with its name, count and search result line.
 */
public class CategoryWallpapersFragment extends Fragment {

    /**
     * ButterKnife can't write private fields, so these stay package-visible. Each field is null
     * until onCreateView binds it.
     */
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.category)
    TextView mCategory;

    @BindView(R.id.count)
    TextView mCount;

    @BindView(R.id.search_result)
    TextView mSearchResult;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_category_wallpapers, container, false);
        // Binding must happen before any field is read; ButterKnife throws if a required id is
        // missing from the layout.
        ButterKnife.bind(this, view);
        return view;
    }
}
