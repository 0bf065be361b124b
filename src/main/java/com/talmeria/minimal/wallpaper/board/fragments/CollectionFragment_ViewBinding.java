/*
 * Injects the four views of CollectionFragment's layout into its fields and sets them back to null
 * in unbind. Three lookups cast the view to the field's type. mSettingBtn is a plain View, so it
 * needs no cast. Calling unbind a second time throws an exception.
 */
package com.talmeria.minimal.wallpaper.board.fragments;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.talmeria.minimal.R;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  @UiThread
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.mPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mFakeTitleBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fake_title_bar, "field 'mFakeTitleBar'", RelativeLayout.class);
    target.mPagerContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'mPagerContainer'", FrameLayout.class);
    // findRequiredView is used here because the field is declared as View, so no type check is
    // needed.
    target.mSettingBtn = butterknife.internal.Utils.findRequiredView(source, R.id.parallax_setting_btn, "field 'mSettingBtn'");
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind call fail at the null
    // check.
    this.target = null;

    target.mPager = null;
    target.mFakeTitleBar = null;
    target.mPagerContainer = null;
    target.mSettingBtn = null;
  }
}
