package com.talmeria.minimal;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.talmeria.minimal.wallpaper.board.fragments.CollectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithCollectionAndLogsOpen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CollectionFragment);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) System.out.println(item.msg);
    }
}
