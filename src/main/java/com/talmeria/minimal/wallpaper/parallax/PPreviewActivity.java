/*
 * Previews one wallpaper, looked up by the "url" extra, on a parallax GL surface and lets the user
 * apply it as this app's live wallpaper. The first onResume calls loadWallpaper, which shows a
 * file already in the image loader's disk cache, reports a missing network, or downloads to disk
 * while a fake counter and real progress share the progress bar. Once a file exists, showImage
 * hands its path to PSurfaceView and the apply button is wired to handleApplyClick, which calls
 * either billingProcessor.a(activity, sku) or applyWallpaper. Loader callbacks and the b_2 methods
 * post view work through handler.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talmeria.minimal.R;
import com.talmeria.minimal.config.BillingConfig;
import com.talmeria.minimal.wallpaper.board.common.RefreshState;
import com.talmeria.minimal.wallpaper.board.database.Database;
import com.talmeria.minimal.wallpaper.board.models.Wallpaper;
import com.talmeria.minimal.wallpaper.board.utils.BoardUtils;
import com.talmeria.minimal.wallpaper.board.utils.ImageConfig;

import java.io.File;
import java.util.List;

public class PPreviewActivity extends AppCompatActivity implements com.b.a.a.a.c_2.b_2, ParallaxRenderer.OnTextureReadyListener {

    public static final String TAG = PPreviewActivity.class.getName();
    /**
     * Stays null when the intent has no extras; loadWallpaper and applyWallpaper then look up the
     * disk cache with null.
     */
    private String url = null;
    /**
     * Read by the apply, label and purchase paths without a check, so it has to be non-null before
     * any of them runs.
     */
    Wallpaper wallpaper;

    private PSurfaceView surfaceView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView applyButton;
    private RelativeLayout bottomLayout;
    private View noNetworkView;
    /**
     * Makes loadWallpaper run on the first onResume only, so resuming after a pause doesn't start
     * the download again.
     */
    private boolean initialized;
    /**
     * Built in onCreate with this activity as its third argument, the b_2 implementation whose
     * methods are at the end of the class.
     */
    com.b.a.a.a.c_2 billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parallax_preview);
        com.c.a.a.b.j.a(this, com.c.a.a.b.j.a_2.PORTRAIT_ONLY);

        billingProcessor = new com.b.a.a.a.c_2(this, BillingConfig.getBillingKey(), this);

        surfaceView = findViewById(R.id.preview_surface);
        progressBar = findViewById(R.id.preview_progress);
        progressText = findViewById(R.id.preview_progress_str);
        applyButton = findViewById(R.id.preview_apply_btn);
        noNetworkView = findViewById(R.id.preview_no_network);
        bottomLayout = findViewById(R.id.preview_bottom);
        // Without extras, url and wallpaper stay null and only a log is written; the first
        // onResume still calls loadWallpaper with that null url.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            wallpaper = Database.getInstance(this).getWallpaper(url);
            Log.d(TAG, "wallpaper: " + wallpaper.toString());
        } else {
            EventTracker.logBug("PPreviewActivity104");
            Log.e(TAG, "image url null!");
        }
        // Both run once here, before the first layout; the title margin is added to the current
        // one, so a second call would push it down again.
        setupTitleBar(findViewById(R.id.preview_title));
        updateBottomPadding();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Through PSurfaceView this also calls the renderer's unregisterSensors; it does nothing
        // once the surface has been released.
        surfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
        if (!initialized) {
            initialized = true;
            loadWallpaper(url);
        }
        // The tip shows once: the flag is cleared inside the delayed runnable, so if the activity
        // is destroyed within 800 ms the removed callback leaves the flag set and the tip comes
        // back next time.
        if (ParallaxConfig.getInstance().isFirstTime()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ParallaxConfig.getInstance().setFirstTime(false);
                    new ParallaxTipDialog(PPreviewActivity.this).show();
                }
            }, 800);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to billingProcessor.a first; only when that returns false does the
        // activity's own handling run.
        if (!billingProcessor.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.c();
        }
        // Drops the pending tip, fake progress and download callbacks with the activity.
        handler.removeCallbacksAndMessages(null);
        // PSurfaceView nulls its renderer here, so later pause, resume or image calls on the view
        // do nothing.
        surfaceView.release();
        // Static flag that is only ever set here, never cleared in this class.
        RefreshState.previewClosed = true;
        super.onDestroy();
    }

    /**
     * Example: opening a preview of a url already downloaded finds the cached file and skips both
     * the network check and the fake progress.
     */
    private void loadWallpaper(final String url) {
        final File file = ImageLoader.getInstance().getDiskCache().get(url);
        if (file.exists()) {
            Log.e(TAG, "file exist: " + url);
            // Posted through handler, so showImage is cancelled along with everything else if
            // onDestroy runs within the 200 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showImage(file.getAbsolutePath());
                }
            }, 200);
            // Indeterminate mode covers the wait for the texture; onTextureReady hides the bar
            // afterwards.
            progressBar.setIndeterminate(true);
            progressText.setText(R.string.wallpaper_loading);
            setupApplyButton();
        } else if (!BoardUtils.isNetworkAvailable(this)){
            EventTracker.logDownloadWallpaper("no_net");
            Toast.makeText(this, R.string.network_failed, Toast.LENGTH_LONG).show();
            // The apply button gets no listener on this path, so tapping it does nothing.
            noNetworkView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "start download...");
            // Resetting both fields before posting means the 100 ms ticks climb from 1 again and a
            // stop flag left from an earlier load can't block them.
            fakeProgress = 0;
            fakeProgressStopped = false;
            handler.post(fakeProgressRunnable);
            DisplayImageOptions.Builder options = ImageConfig.getDefaultOptionsBuilder();
            // Disk only: the bitmap isn't kept in the memory cache, and the success path reads the
            // saved file back by url.
            options.cacheInMemory(false);
            options.cacheOnDisk(true);
            // The null target size and trailing progress listener fill loadImage's five-argument
            // form; PreviewLoadingListener.create(this) occupies the progress-listener slot.
            ImageLoader.getInstance().loadImage(url, null, options.build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.e(TAG, "complete");
                    EventTracker.logDownloadWallpaper("succ");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Looks the file up again instead of using loadedImage, because
                            // showImage takes a path; if the lookup is null, only a log is written
                            // and the progress views stay up.
                            File file = ImageLoader.getInstance().getDiskCache().get(url);
                            if (file != null) {
                                String path = file.getAbsolutePath();
                                showImage(path);
                                progressBar.setIndeterminate(true);
                                progressText.setText(R.string.wallpaper_loading);
                                setupApplyButton();
                            } else {
                                Log.e(TAG, "file null");
                            }
                        }
                    });

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    Log.e(TAG, "start");
                    handler.post(new Runnable() {
                        @Override public void run() {
                            // Switching to determinate lets the setProgress values from the fake
                            // counter and from real progress be drawn.
                            progressBar.setIndeterminate(false);
                        }
                    });
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.e(TAG, "fail: " + failReason.toString());
                    EventTracker.logDownloadWallpaper("failed");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Failure hides the progress views but never wires the apply button,
                            // so it stays without a listener.
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            Toast.makeText(PPreviewActivity.this, R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    // Cancellation only logs; the progress views are left as they are.
                    EventTracker.logDownloadWallpaper("cancel");
                    Log.e(TAG, "cancel");
                }
            }, PreviewLoadingListener.create(this));
        }
    }

    // Real download progress; stops the fake progress once it overtakes it
    static void updateDownloadProgress(final PPreviewActivity activity, String imageUri, View view, int current, int total) {
        // total must be positive. Example: 512 of 2048 gives 51200/2048 = 25. The product is taken
        // in long, so files past 21,474,836 bytes don't overflow it.
        final int progress = (int) (current * 100L / total);
        Log.e(TAG, "progress: " + progress);
        // Real values at or below the fake counter are ignored. Example: with the fake counter at
        // 30, a real 25 shows nothing; a real 31 sets the stop flag, which ends the fake loop at
        // its next tick, and 31 is shown. fakeProgress stops changing after that, so every later
        // higher value is shown.
        if (progress > activity.fakeProgress) {
            activity.fakeProgressStopped = true;
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.progressBar.setProgress(progress);
                    activity.progressText.setText(activity.formatProgress(progress));
                }
            });
        }
    }

    /**
     * The listener is set before the path, so it is already in place when the renderer receives
     * the image.
     */
    private void showImage(String imagePath) {
        surfaceView.setThemeLoadedListener(this);
        surfaceView.setImageResReady(imagePath);
    }

    /**
     * Called only after a cached file has been found, so applyWallpaper's disk-cache lookup has a
     * file to read when the button is tapped.
     */
    private void setupApplyButton() {
        applyButton.setOnClickListener(PreviewClickListener.create(this));
        applyButton.setAlpha(1f);
    }

    /**
     * A premium wallpaper is applied only if billingProcessor.a returns true for its sku or for
     * "premium"; otherwise the click is logged, billingProcessor.a(activity, sku) is called, and
     * no_billing is shown when the static c_2.a(activity) returns false. Non-premium wallpapers
     * are applied straight away.
     */
    static void handleApplyClick(PPreviewActivity activity, View view) {
        if (activity.wallpaper.isPremium()) {
            if (!activity.billingProcessor.a(activity.wallpaper.getSku()) && !activity.billingProcessor.a("premium")) {
                Log.e(TAG, "sku: " + activity.wallpaper.getSku());
                EventTracker.logBuyClick(activity.wallpaper.getName());
                activity.billingProcessor.a(activity, activity.wallpaper.getSku());
                if (!com.b.a.a.a.c_2.a(activity)) {
                    Toast.makeText(activity, R.string.no_billing, Toast.LENGTH_LONG).show();
                }
            } else {
                activity.applyWallpaper();
            }
        } else {
            activity.applyWallpaper();
        }
    }

    /**
     * Shows the buy label under the same test that sends handleApplyClick to billingProcessor, and
     * the apply label otherwise; the two tests must stay in step or the label and the action will
     * disagree.
     */
    private void updateApplyButton() {
        if (wallpaper.isPremium()) {
            if (!billingProcessor.a(wallpaper.getSku()) && !billingProcessor.a("premium")) {
                applyButton.setText(R.string.buy_btn_desc);
            } else {
                applyButton.setText(R.string.wallpaper_apply);
            }
        } else {
            applyButton.setText(R.string.wallpaper_apply);
        }
    }

    /**
     * The cached path is saved into ParallaxConfig first, so it is stored whether the wallpaper is
     * already running or a picker is opened.
     */
    final void applyWallpaper() {
        EventTracker.logApplyClick(wallpaper.getName());
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        String path = file.getAbsolutePath();
        ParallaxConfig.getInstance().setImagePath(path);
        // When this package's wallpaper is already live, no picker opens; dismissing the dialog
        // closes the preview.
        if (isWallpaperRunning()) {
            AlreadyRunningDialog dialog = new AlreadyRunningDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.show();
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Prefers opening MyWallpaperService directly through ACTION_CHANGE_LIVE_WALLPAPER;
            // where no activity resolves that action, falls back to the general live wallpaper
            // chooser.
            if (hasActivityFor(this, WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)) {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                String pkgName = getPackageName();
                String className = MyWallpaperService.class.getCanonicalName();
                intent.putExtra(
                        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(pkgName, className)
                );
            } else {
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            // finish runs only if startActivity returns; if it throws, the exception is passed to
            // a_2.a, a toast is shown and the preview stays open.
            try {
                startActivity(intent);
                finish();
            } catch (Exception e) {
                com.crashlytics.android.a_2.a(e);
                Toast.makeText(getApplicationContext(), getString(R.string.set_live_wp_err), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so runnables posted from
     * loader and b_2 callbacks touch the views there.
     */
    Handler handler = new Handler();
    private Runnable fakeProgressRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "fakeProgress: " + fakeProgress + " stop: " + fakeProgressStopped);
            // One step per 100 ms, stopping at 50, so the fake value needs 50 ticks, about 5 s, to
            // peak; it ends sooner once real progress sets the flag.
            if (fakeProgress < 50 && !fakeProgressStopped) {
                fakeProgress++;
                progressBar.setProgress(fakeProgress);
                progressText.setText(formatProgress(fakeProgress));
                handler.postDelayed(this, 100);
            }
        }
    };
    /**
     * Shared between the runnable above and updateDownloadProgress, which compares against the
     * counter and sets the flag.
     */
    int fakeProgress;
    boolean fakeProgressStopped;

    /**
     * Example: 25 gives "25%", a newline, then the wallpaper_downloading string.
     */
    private String formatProgress(int progress) {
        return progress + "%\n" + getString(R.string.wallpaper_downloading);
    }

    /**
     * Starts from the value of j.c and zeroes it below Lollipop, when the device is neither in
     * tablet mode nor in portrait, and in multi-window mode. Example: a phone on API 23 keeps the
     * padding in portrait and gets 0 in landscape.
     */
    private void updateBottomPadding() {
        int bottomPadding = com.c.a.a.b.j.c(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bottomPadding = 0;
        } else if (getResources().getBoolean(R.bool.android_helpers_tablet_mode) ||
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // keep the navigation bar padding
        } else {
            bottomPadding = 0;
        }
        // isInMultiWindowMode exists only from API 24, which is why the N check comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            bottomPadding = 0;
        }
        bottomLayout.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void onTextureReady() {
        // Posted through handler, so the views are hidden on the handler's thread 100 ms later,
        // whichever thread calls this method.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }
        }, 100);
    }

    public boolean hasActivityFor(Context context, String action) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach; an empty list gives false.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public void setupTitleBar(View titleBar) {
        // Below Lollipop the title bar margin is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        int statusBarHeight = com.c.a.a.b.j.b(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // The params are changed in place by adding statusBarHeight to the existing top margin, so
        // each call adds it once more.
        lp.setMargins(lp.leftMargin, lp.topMargin + statusBarHeight, lp.rightMargin, lp.bottomMargin);
    }

    /**
     * Only package names are compared, so any live wallpaper from this package counts as running;
     * getWallpaperInfo returns null when a static wallpaper is set, which gives false.
     */
    private boolean isWallpaperRunning() {
        WallpaperManager wpm = WallpaperManager.getInstance(this);
        WallpaperInfo info = wpm.getWallpaperInfo();
        if (info != null) {
            if (info.getPackageName().equals(this.getPackageName())) {
                // We're already running
                Log.d(TAG, "We're already running");
                return true;
            }
        }
        Log.d(TAG, "We're not running, this should be a preview");
        return false;
    }

    /**
     * Refreshes the apply button label through handler.
     */
    @Override
    public void b() {
        Log.i(TAG, "billing inited");
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateApplyButton();
            }
        });
    }

    /**
     * Acts only when productId equals this wallpaper's sku; any other id, "premium" included, is
     * only logged. On a match, the label updates and applyWallpaper runs without another tap.
     */
    @Override
    public void a(String productId, com.b.a.a.a.i details) {
        Log.e(TAG, "purchase succ: " + productId);
        if (wallpaper.getSku().equals(productId)) {
            EventTracker.logBuyResult("succ: " + productId);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateApplyButton();
                    applyWallpaper();
                }
            });
        }
    }

    @Override
    public void a(int error, Throwable throwable) {
        // Code 1 is only logged; every other code is also passed to EventTracker.logBuyResult, and
        // the throwable to a_2.a.
        if (error != 1) {
            EventTracker.logBuyResult(String.valueOf(error));
            com.crashlytics.android.a_2.a(throwable);
        }
        Log.e(TAG, "billing error: " + error);
    }

    /**
     * Re-checks the label through handler, using the same test as handleApplyClick.
     */
    @Override
    public void a() {
        Log.e(TAG, "purchase restored");
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateApplyButton();
            }
        });
    }
}
