/*
 * Injects six views from a fragment's inflated layout into the fields of a
 * CategoryWallpapersFragment and releases them again in unbind. The constructor looks up each view
 * by id in the given source view and casts it to the field's type. If a view is missing, the
 * lookup throws an exception that names the field. The bindings can be cleared only once.
 */
package com.talmeria.minimal.wallpaper.board.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talmeria.minimal.R;

public class CategoryWallpapersFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is set to null in unbind, and that null marks the bindings as cleared.
   */
  private CategoryWallpapersFragment target;

  @UiThread
  public CategoryWallpapersFragment_ViewBinding(CategoryWallpapersFragment target, View source) {
    this.target = target;

    target.mAppBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCategory = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mSearchResult = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_result, "field 'mSearchResult'", TextView.class);
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryWallpapersFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
    target.mToolbar = null;
    target.mCategory = null;
    target.mCount = null;
    target.mSearchResult = null;
    target.mRecyclerView = null;
  }
}
