/*
 * One test follows MainActivity's settings button into ParallaxSettingActivity and checks each
 * control. The seek bar and both toggles write ParallaxConfig's preferences and swap the toggle
 * images. The rate, more and terms buttons start view intents, and feedback opens FeedbackDialog.
 * The test ends by making unresolved intents fail, so that the More button's fallback can be seen.
 */
package com.talmeria.minimal.wallpaper.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.talmeria.minimal.MainActivity;
import com.talmeria.minimal.R;
import com.talmeria.minimal.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ParallaxSettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshState();
    }

    /**
     * Gives the resource id the drawable was created from, which is how the on and off images are
     * told apart.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsButtonOpensSettingsWhoseControlsSaveAndLaunch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.parallax_setting_btn).performClick();
        assertTrue(TestSupport.events().contains("open_set"));
        // getNextStartedActivity removes the intent it returns, so each later call sees only what
        // was started after it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ParallaxSettingActivity.class.getName(), open.getComponent().getClassName());

        // Built from the intent the button sent, as the system would start it.
        ParallaxSettingActivity settings = Robolectric.buildActivity(ParallaxSettingActivity.class, open).setup().get();
        SharedPreferences prefs = ParallaxConfig.getInstance().getPrefs();
        ((SeekBar) settings.findViewById(R.id.setting_trans_level_bar)).setProgress(60);
        assertEquals(60, prefs.getInt("effect_strength", 0));
        ImageView autoZoom = settings.findViewById(R.id.setting_auto_zoom_btn);
        ImageView scrolling = settings.findViewById(R.id.setting_scrolling_btn);
        // Auto zoom starts on, so one click turns it off, while scrolling starts off and one click
        // turns it on.
        assertEquals(R.drawable.btn_on, imageOf(autoZoom));
        autoZoom.performClick();
        scrolling.performClick();
        assertFalse(prefs.getBoolean("auto_zoom", true));
        assertTrue(prefs.getBoolean("scrolling", false));
        assertEquals(R.drawable.btn_off, imageOf(autoZoom));
        assertEquals(R.drawable.btn_on, imageOf(scrolling));

        ShadowActivity shadow = shadowOf(settings);
        settings.findViewById(R.id.setting_rate_us_btn).performClick();
        assertEquals("market://details?id=com.talmeria.minimal", shadow.getNextStartedActivity().getDataString());
        settings.findViewById(R.id.setting_more_btn).performClick();
        Intent more = shadow.getNextStartedActivity();
        assertEquals("com.android.vending", more.getPackage());
        assertEquals("market://search?q=pub:Talmeria", more.getDataString());
        settings.findViewById(R.id.setting_terms_btn).performClick();
        Intent terms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://terms.example/minimal", terms.getDataString());
        settings.findViewById(R.id.setting_feedback_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);

        // Nothing handles the store link here: More falls back to the web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A made-up browser entry resolves only the web link, so the fallback intent can start.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/talmeria")), browser);
        settings.findViewById(R.id.setting_more_btn).performClick();
        assertEquals("https://store.example/talmeria", shadow.getNextStartedActivity().getDataString());
    }
}
