/*
 * Adds a CategoryWallpapersFragment over MainActivity's content and checks that ButterKnife bound
 * all six views. commitNow runs the transaction at once, so onCreateView has run before the fields
 * are read.
 */
package com.talmeria.minimal.wallpaper.board.fragments;

import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;

import com.talmeria.minimal.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryWallpapersFragmentTest {

    @Test
    public void bindingFillsAllViews() {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryWallpapersFragment fragment = new CategoryWallpapersFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (Object view : new Object[]{fragment.mAppBar, fragment.mToolbar, fragment.mCategory,
                fragment.mCount, fragment.mSearchResult, fragment.mRecyclerView}) {
            assertNotNull(view);
        }
    }
}
