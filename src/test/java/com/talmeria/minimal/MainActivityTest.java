/*
 * Drives MainActivity under Robolectric from the fresh state TestSupport sets before each test, so
 * open counts start at zero. It checks that the collection is the first fragment and that the
 * first analytics event records open 1. A list tap must start the preview with that wallpaper's
 * url, and a closed preview must refill a cleared list on resume. The rate test follows the prompt
 * through the open count, a rating click and the never-ask checkbox.
 */
package com.talmeria.minimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talmeria.minimal.wallpaper.board.common.RefreshState;
import com.talmeria.minimal.wallpaper.board.fragments.CollectionFragment;
import com.talmeria.minimal.wallpaper.parallax.PPreviewActivity;
import com.talmeria.minimal.wallpaper.parallax.ParallaxConfig;
import com.talmeria.minimal.wallpaper.parallax.RateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // ParallaxConfig would otherwise carry open counts from earlier tests, and the times=1 and
        // third-open checks would break.
        TestSupport.freshState();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsWithCollectionAndLogsOpen() {
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CollectionFragment);
        assertEquals("app_open {times=1}", TestSupport.events().get(0));
    }

    @Test
    public void tapOpensPreviewAndClosedPreviewRefreshesList() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = controller.get().findViewById(android.R.id.list);
        // Position 1 is the second wallpaper in the list; its url is checked below.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://wallpapers.example/dunes.png", started.getStringExtra("url"));

        ((ArrayAdapter<?>) list.getAdapter()).clear();
        RefreshState.previewClosed = true;
        // pause then resume runs onResume, which sees the flag, clears it and refreshes, bringing
        // the cleared list back to all three wallpapers.
        controller.pause().resume();
        assertFalse(RefreshState.previewClosed);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void ratePromptOnThirdOpenUntilNeverAsk() {
        launch();
        launch();
        // Two opens count 1 and 2, both below the threshold of 3.
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity third = launch();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        assertTrue(TestSupport.events().contains("rate_dialog_pop"));
        // MainActivity never raises the pop count itself, yet the test expects 1 after this first
        // prompt.
        assertEquals(1, ParallaxConfig.getInstance().getRatePopTime());

        rate.findViewById(R.id.rate_dialog_rate_btn).performClick();
        assertTrue(TestSupport.events().contains("rate_dialog_ok"));
        assertEquals("market://details?id=com.talmeria.minimal",
                shadowOf(third).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        // The fourth open still prompts: never-ask is off and only one prompt has been counted.
        launch();
        rate = ShadowDialog.getLatestDialog();
        ((CheckBox) rate.findViewById(R.id.rate_dialog_checkbox)).setChecked(true);
        rate.findViewById(R.id.rate_dialog_cancel_btn).performClick();
        assertTrue(ParallaxConfig.getInstance().isRateNeverAsk());
        // Resetting the latest dialog lets the next assertNull prove that the fifth open showed
        // none.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
