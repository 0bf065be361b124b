/*
 * Lets the user adjust effect strength, auto zoom and scrolling, writing each change straight into
 * the SharedPreferences supplied by ParallaxConfig. onCreate reads the stored values (defaults
 * 180, true and false) into fields and sets the views from them. It then wires listeners that keep
 * each field, its preference and its view in step. Remote Config decides whether the rate and more
 * buttons appear and supplies the terms and store links. Other buttons open the app store, a
 * feedback dialog or a link.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talmeria.minimal.R;
import com.talmeria.minimal.wallpaper.board.utils.BoardUtils;

public class ParallaxSettingActivity extends Activity {

    public static final String TAG = "ParallaxSettingActivity";

    private SharedPreferences prefs;
    private int effectStrength;
    private boolean autoZoom;
    private boolean scrolling;
    private FirebaseRemoteConfig remoteConfig;

    private SeekBar strengthBar;
    private ImageView autoZoomButton;
    private ImageView scrollingButton;
    private View moreButton;
    private View rateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parallax_setting);

        prefs = ParallaxConfig.getInstance().getPrefs();
        remoteConfig = FirebaseRemoteConfig.getInstance();

        effectStrength = prefs.getInt("effect_strength", 180);
        autoZoom = prefs.getBoolean("auto_zoom", true);
        scrolling = prefs.getBoolean("scrolling", false);

        strengthBar = findViewById(R.id.setting_trans_level_bar);
        // The progress is set before the listener is attached, so restoring the stored value does
        // not trigger a write.
        strengthBar.setProgress(effectStrength);
        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is committed synchronously, including each step of a drag and any
                // change made in code, because fromUser is ignored.
                prefs.edit().putInt("effect_strength", progress).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        autoZoomButton = findViewById(R.id.setting_auto_zoom_btn);
        updateAutoZoomButton();
        autoZoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is flipped first, then persisted, then the icon is refreshed from it,
                // so all three agree after each click.
                autoZoom = !autoZoom;
                prefs.edit().putBoolean("auto_zoom", autoZoom).commit();
                updateAutoZoomButton();
            }
        });

        scrollingButton = findViewById(R.id.setting_scrolling_btn);
        updateScrollingButton();
        scrollingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrolling = !scrolling;
                prefs.edit().putBoolean("scrolling", scrolling).commit();
                updateScrollingButton();
            }
        });

        rateButton = findViewById(R.id.setting_rate_us_btn);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = ParallaxSettingActivity.this.getApplication().getPackageName();
                BoardUtils.openAppStore(ParallaxSettingActivity.this, packageName);
            }
        });

        moreButton = findViewById(R.id.setting_more_btn);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreStore();
            }
        });

        // This call runs after both moreButton and rateButton are looked up, because it
        // dereferences both of them.
        updateButtonVisibility();

        findViewById(R.id.setting_terms_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read at click time, so a newer Remote Config activation
                        // applies without reopening the screen.
                        String link = remoteConfig.getString("terms_link");
                        BoardUtils.launchIntent(ParallaxSettingActivity.this,
                                Intent.ACTION_VIEW, link, null);
                    }
                }
        );

        findViewById(R.id.setting_feedback_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh dialog, so text typed into an earlier one is not kept.
                FeedbackDialog feedbackDialog = new FeedbackDialog(ParallaxSettingActivity.this);
                feedbackDialog.show();
            }
        });

    }

    /**
     * autoZoomButton must already be assigned, and this method is called only after findViewById
     * in onCreate and from its click handler.
     */
    private void updateAutoZoomButton() {
        if (autoZoom) {
            autoZoomButton.setImageResource(R.drawable.btn_on);
        } else {
            autoZoomButton.setImageResource(R.drawable.btn_off);
        }
    }

    private void updateScrollingButton() {
        if (scrolling) {
            scrollingButton.setImageResource(R.drawable.btn_on);
        } else {
            scrollingButton.setImageResource(R.drawable.btn_off);
        }
    }

    private void updateButtonVisibility() {
        // A key missing from Remote Config with no in-app default reads as false, which hides the
        // button.
        if (remoteConfig.getBoolean("show_more_btn")) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }

        if (remoteConfig.getBoolean("show_rate_btn")) {
            rateButton.setVisibility(View.VISIBLE);
        } else {
            rateButton.setVisibility(View.GONE);
        }
    }

    private void openMoreStore() {
        try {
            String link = remoteConfig.getString("more_btn_store_link");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // Pinning the package to the Play Store app means startActivity throws when that app
            // is missing or cannot handle the link, and that triggers the web fallback below.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the web link when the store app cannot handle it
            try {
                String link = remoteConfig.getString("more_btn_http_link");
                // A failure here is only logged, so the click then does nothing visible.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

}
