package com.talmeria.minimal.wallpaper.board.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View.MeasureSpec;

import com.talmeria.minimal.R;
import com.talmeria.minimal.TestSupport;
import com.talmeria.minimal.wallpaper.board.utils.views.HeaderView;
import com.talmeria.minimal.wallpaper.parallax.EventTracker;
import com.talmeria.minimal.wallpaper.parallax.GetProDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * JUnit creates a new test instance for each method, so every test gets its own Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eventsReachTheAnalyticsLogWithParameters() {
        EventTracker.logOpenSettings();
        EventTracker.logBuyResult("succ: wp_nebula");
        // Events with parameters appear as "name {key=value}"; events without parameters appear as
        // the bare name.
        assertEquals(Arrays.asList("open_set", "buy_result {result=succ: wp_nebula}"), TestSupport.events());
    }

    @Test
    public void headerViewKeepsItsAspectRatio() {
        HeaderView header = new HeaderView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widthRatio, "16").addAttribute(R.attr.heightRatio, "9").build());
        // Example: 1080 × 9 / 16 = 607.5, kept as 607. After switching to 16:10 the height is 1080
        // × 10 / 16 = 675, and the test expects that height without a second measure call.
        header.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(1080, header.getMeasuredWidth());
        assertEquals(607, header.getMeasuredHeight());
        header.setAspectRatio(16, 10);
        assertEquals(675, header.getMeasuredHeight());
    }

    @Test
    public void getProButtonTellsItsListenerAndCloses() {
        boolean[] told = {false};
        GetProDialog dialog = new GetProDialog(activity, () -> told[0] = true);
        dialog.show();
        // The button must both call the listener and close the dialog.
        dialog.findViewById(R.id.dialog_parallax_tip_btn).performClick();
        assertTrue(told[0]);
        assertFalse(dialog.isShowing());

        // With a null listener, the button must still close the dialog without throwing.
        GetProDialog alone = new GetProDialog(activity, null);
        alone.show();
        alone.findViewById(R.id.dialog_parallax_tip_btn).performClick();
        assertFalse(alone.isShowing());
    }

    @Test
    public void fileResultOpensTheFileForViewing() {
        // The file need not exist; only its uri goes into the intent.
        File file = new File("stubs/wallpapers/aurora.png");
        FileResultListener.create(new FileResultHandler(activity), file).a(new com.c.b.a_2());
        // Robolectric records the started intent instead of launching it, so its action, data and
        // type can be read back.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("image/*", view.getType());
    }
}
