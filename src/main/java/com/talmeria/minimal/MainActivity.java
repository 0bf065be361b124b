/*
 * Hosts the collection in main_container, counts app opens in ParallaxConfig and may show the rate
 * prompt. The prompt needs at least three opens, no never-ask choice, and fewer than three earlier
 * prompts. The fragment is added only on a fresh start; after recreation the fragment manager
 * restores it and the field is looked up again. onResume reloads the list once after a preview has
 * raised RefreshState.previewClosed.
 */
package com.talmeria.minimal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talmeria.minimal.wallpaper.board.common.RefreshState;
import com.talmeria.minimal.wallpaper.board.fragments.CollectionFragment;
import com.talmeria.minimal.wallpaper.parallax.EventTracker;
import com.talmeria.minimal.wallpaper.parallax.ParallaxConfig;
import com.talmeria.minimal.wallpaper.parallax.RateDialog;

/**
 * Launcher screen: shows the collection, counts each open and asks for a rating when it is due.
 */
public class MainActivity extends AppCompatActivity {

    private CollectionFragment collectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            collectionFragment = new CollectionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, collectionFragment).commit();
        } else {
            // Without this lookup the field would stay null after recreation, and a pending
            // refresh in onResume would throw.
            collectionFragment = (CollectionFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
        }

        ParallaxConfig config = ParallaxConfig.getInstance();
        // The count is raised before the check, so the first open stores and logs 1.
        int times = config.getOpenTimes() + 1;
        config.setOpenTimes(times);
        EventTracker.logAppOpen(times);
        // Example: the third open stores 3; with never-ask off and no prompts counted yet, the
        // dialog appears.
        if (times >= 3 && !config.isRateNeverAsk() && config.getRatePopTime() < 3) {
            new RateDialog(this).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RefreshState.previewClosed) {
            // Clearing the flag first means one closed preview causes exactly one reload.
            RefreshState.previewClosed = false;
            collectionFragment.refreshWallpapers();
        }
    }
}
