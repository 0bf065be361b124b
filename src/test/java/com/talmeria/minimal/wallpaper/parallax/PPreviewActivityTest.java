/*
 * Exercises PPreviewActivity, which is launched with the wallpaper's address in the "url" extra.
 * The image comes either from ImageLoader's disk cache, which cache fills ahead of time from a
 * local file, or from queued responses on the rule's MockWebServer. The tests follow download
 * progress, failure and offline paths, the first-preview tip, and the apply button for a free and
 * a premium wallpaper. The setUp method clears the first-time flag, and only the tip test sets it
 * again.
 */
package com.talmeria.minimal.wallpaper.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmeria.minimal.R;
import com.talmeria.minimal.TestSupport;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PPreviewActivityTest {

    private static final String AURORA = "http://wallpapers.example/aurora.png";
    private static final String NEBULA = "http://wallpapers.example/nebula.png";

    @Rule
    public final TestSupport.ProxyServer proxy = new TestSupport.ProxyServer();
    /**
     * Must stay below the rule: field initializers run in order.
     */
    private final MockWebServer server = proxy.server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        // Cleared so the delayed first-preview tip does not open in tests that don't expect it.
        ParallaxConfig.getInstance().setFirstTime(false);
    }

    private static PPreviewActivity launch(String url) {
        return build(url).setup().get();
    }

    /**
     * Kept apart from launch so a test can step the lifecycle itself, as the early-exit case in
     * the tip test does.
     */
    private static ActivityController<PPreviewActivity> build(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPreviewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(PPreviewActivity.class, intent);
    }

    /**
     * Stores the local aurora.png under the given address as key, so the activity finds the image
     * without a download; NEBULA gets the same bytes. The null listener means no copy progress is
     * reported.
     */
    private static void cache(String url) throws Exception {
        try (FileInputStream in = new FileInputStream("stubs/wallpapers/aurora.png")) {
            ImageLoader.getInstance().getDiskCache().save(url, in, null);
        }
    }

    /**
     * Gives the cache's File for the address; failedDownloadShowsToast calls exists on it, so a
     * File must come back even when nothing was stored.
     */
    private static File cached(String url) {
        return ImageLoader.getInstance().getDiskCache().get(url);
    }

    @Test
    public void downloadsThenShows() throws Exception {
        byte[] image = Files.readAllBytes(new File("stubs/wallpapers/aurora.png").toPath());
        // Throttling sends the body 4096 bytes every 50 ms, so the download spans several progress
        // updates instead of arriving at once.
        server.enqueue(new MockResponse().setBody(new Buffer().write(image)).throttleBody(4096, 50, TimeUnit.MILLISECONDS));
        PPreviewActivity activity = launch(AURORA);
        ProgressBar progress = activity.findViewById(R.id.preview_progress);
        TestSupport.waitFor(() -> progress.getProgress() > 1);
        View apply = activity.findViewById(R.id.preview_apply_btn);
        // Full alpha on the apply button marks the image as ready;
        // applyFreeSavesPathAndOpensPicker expects it at once when the image is already cached.
        TestSupport.waitFor(() -> apply.getAlpha() == 1f);
        assertEquals("GET " + AURORA + " HTTP/1.1", server.takeRequest().getRequestLine());
        // The same length as the served bytes shows the whole body was written to the disk cache.
        assertEquals(image.length, cached(AURORA).length());
        // The event string matches the log line b_2.a(event, params) writes: the name, a space,
        // then the map's toString.
        assertTrue(TestSupport.events().contains("down_wp {result=succ}"));
    }

    @Test
    public void progressOfLargeFilesDoesNotOverflow() throws Exception {
        cache(AURORA);
        PPreviewActivity activity = launch(AURORA);
        // The numbers are chosen so that 30,000,000 × 100 = 3,000,000,000 exceeds
        // Integer.MAX_VALUE (2,147,483,647); a percentage computed that way in int would wrap
        // negative, while 50% is expected.
        PPreviewActivity.updateDownloadProgress(activity, AURORA, null, 30_000_000, 60_000_000);
        // Runs the UI update that the call posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50%\nDownloading", ((TextView) activity.findViewById(R.id.preview_progress_str)).getText().toString());
    }

    @Test
    public void failedDownloadShowsToast() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        PPreviewActivity activity = launch(AURORA);
        TestSupport.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.preview_progress).getVisibility());
        assertFalse(cached(AURORA).exists());
    }

    @Test
    public void offlineShowsNoNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        PPreviewActivity activity = launch(AURORA);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_no_network).getVisibility());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void firstPreviewShowsTipOnce() throws Exception {
        cache(AURORA);
        ParallaxConfig.getInstance().setFirstTime(true);
        launch(AURORA);
        // One second outlasts the tip's 800 ms delay noted below, so a due tip has been posted by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ParallaxTipDialog && tip.isShowing());
        // Clears the latest dialog so the next null check sees only dialogs from the second
        // launch.
        ShadowDialog.reset();
        launch(AURORA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first tip cleared the first-time flag, so the second preview shows none.
        assertNull(ShadowDialog.getLatestDialog());

        // Left within 800 ms: no tip shows on the closed preview, and the next preview shows it.
        ParallaxConfig.getInstance().setFirstTime(true);
        build(AURORA).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ParallaxConfig.getInstance().isFirstTime());
    }

    @Test
    public void applyFreeSavesPathAndOpensPicker() throws Exception {
        cache(AURORA);
        PPreviewActivity activity = launch(AURORA);
        View apply = activity.findViewById(R.id.preview_apply_btn);
        assertEquals(1f, apply.getAlpha(), 0f);
        apply.performClick();
        assertEquals(cached(AURORA).getAbsolutePath(), ParallaxConfig.getInstance().getImagePath());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // This app's wallpaper already runs: a dialog says so, and the preview closes with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // Granted first because WallpaperManager needs that permission to set a wallpaper
        // component; MyWallpaperService then counts as the running wallpaper.
        WallpaperManager.getInstance(activity).setWallpaperComponent(new ComponentName(activity, MyWallpaperService.class));
        PPreviewActivity again = launch(AURORA);
        again.findViewById(R.id.preview_apply_btn).performClick();
        Dialog running = ShadowDialog.getLatestDialog();
        assertTrue(running instanceof AlreadyRunningDialog);
        assertNull(shadowOf(again).getNextStartedActivity());
        running.findViewById(R.id.dialog_already_running_btn).performClick();
        // Runs what the button click posted before checking that the preview finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void premiumUnpaidAsksToBuy() throws Exception {
        // NEBULA is handled as a premium wallpaper; its cache entry reuses aurora.png's bytes.
        cache(NEBULA);
        PPreviewActivity activity = launch(NEBULA);
        shadowOf(Looper.getMainLooper()).idle();
        TextView apply = activity.findViewById(R.id.preview_apply_btn);
        assertEquals("Buy", apply.getText().toString());
        apply.performClick();
        // In c_2, a(Context) returns false, so billing is unavailable and this toast shows.
        assertEquals("Purchases are not available on this device", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.events().contains("buy_cli {name=Nebula}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The image path is still empty, so the failed purchase applied nothing.
        assertEquals("", ParallaxConfig.getInstance().getImagePath());

        // a is called with the product id and null details; once the looper runs, the cached path
        // is saved and the preview finishes.
        activity.a("wp_nebula", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cached(NEBULA).getAbsolutePath(), ParallaxConfig.getInstance().getImagePath());
        assertTrue(activity.isFinishing());
    }
}
