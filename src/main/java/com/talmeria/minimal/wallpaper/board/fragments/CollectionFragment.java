/*
 * Shows a paged collection screen with one tab that holds a WallpapersFragment, and a button that
 * opens ParallaxSettingActivity. onCreateView inflates the layout, binds the view fields, and
 * builds the pager adapter from a list of WallpaperTab entries. The refresh methods reach page
 * fragments through that adapter, so they do nothing until onCreateView has run and set
 * pagerAdapter. Each click on the settings button logs an event before it starts the activity.
 */
package com.talmeria.minimal.wallpaper.board.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmeria.minimal.R;
import com.talmeria.minimal.wallpaper.board.models.WallpaperTab;
import com.talmeria.minimal.wallpaper.parallax.EventTracker;
import com.talmeria.minimal.wallpaper.parallax.ParallaxSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends Fragment {

    @BindView(R.id.pager_container)
    FrameLayout mPagerContainer;

    @BindView(R.id.fake_title_bar)
    RelativeLayout mFakeTitleBar;

    @BindView(R.id.parallax_setting_btn)
    View mSettingBtn;

    @BindView(R.id.pager)
    ViewPager mPager; //此为viewpageer

    private CollectionPagerAdapter pagerAdapter;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,  //导入布局文件
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collection, container, false);
        // Binding must happen before setupPager and the listener setup, because both read the
        // injected fields mPager and mSettingBtn.
        ButterKnife.bind(this, rootView);
        setupPager();
        mSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logOpenSettings();
                Intent intent = new Intent(getActivity(), ParallaxSettingActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    private void setupPager() {
        // Each WallpaperTab pairs an icon, a page fragment and a label; the list order gives the
        // page index that the refresh methods use.
        List<WallpaperTab> tabs = new ArrayList<>();
        tabs.add(new WallpaperTab(R.drawable.ic_collection_wallpapers,
                new WallpapersFragment(), "wallpapers"));

        // Keeps one page on each side of the current page alive instead of destroying it.
        mPager.setOffscreenPageLimit(1);
        // The child fragment manager makes the pages children of this fragment, so they follow its
        // lifecycle.
        pagerAdapter = new CollectionPagerAdapter(getChildFragmentManager(), tabs);
        mPager.setAdapter(pagerAdapter);

    }

    public void refreshWallpapers() {
        if (pagerAdapter == null) return;
        if (pagerAdapter.getCount() < 0) return;
        // Asks the adapter for the fragment at index 0, which is the WallpapersFragment tab built
        // in setupPager, and refreshes it only if the type matches.
        Fragment f = pagerAdapter.getItem(0);
        if (f instanceof WallpapersFragment) {
            ((WallpapersFragment) f).refresh();
        }
    }

    public void refreshCategories() {
        if (pagerAdapter == null) return;
        // With the single tab built in setupPager, getCount is 1, so 2 > 1 holds and the method
        // returns before asking for index 2.
        if (2 > pagerAdapter.getCount()) return;
        Fragment f = pagerAdapter.getItem(2);
        if (f instanceof CategoriesFragment) {
            ((CategoriesFragment) f).refresh();
        }
    }

    /**
     * Serves pages from a fixed list of tabs; the page count is the list size.
     */
    private class CollectionPagerAdapter extends FragmentStatePagerAdapter {

        private final List<WallpaperTab> items;

        /**
         * The adapter stores the list it is given as-is, so changes made to that list later change
         * what the adapter returns.
         */
        CollectionPagerAdapter(FragmentManager fm, @NonNull List<WallpaperTab> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position).getFragment();
        }

        /**
         * Tells the pager to destroy any previous item and create a new one.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page through getItem.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return items.size();
        }

    }
}
