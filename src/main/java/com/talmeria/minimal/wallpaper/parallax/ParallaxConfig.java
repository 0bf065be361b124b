/*
 * Wraps the private "parallax_conf" SharedPreferences in a process-wide singleton holding the
 * preview first-run flag, chosen image path, open count and rate-prompt state. init must run
 * before getInstance, which otherwise logs an error and returns null, and ParallaxRenderer and
 * RateDialog dereference getInstance directly. Every setter writes with commit, so the value is
 * stored when it returns.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ParallaxConfig {

    public static final String TAG = "ParallaxConfig";

    public static ParallaxConfig instance;

    private SharedPreferences prefs;

    public static ParallaxConfig getInstance() {
        if (instance == null) {
            Log.e(TAG, "init first!");
            return null;
        } else {
            return instance;
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, and later calls to init
            // are ignored.
            instance = new ParallaxConfig(context.getApplicationContext());
        }
    }

    private ParallaxConfig(Context context) {
        prefs = context.getSharedPreferences("parallax_conf", Context.MODE_PRIVATE);
    }

    /**
     * Exposed so ParallaxRenderer can read its own keys and register as a change listener on the
     * same file.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    public boolean isFirstTime() {
        return prefs.getBoolean("first_time_preview", true);
    }

    public void setFirstTime(boolean first) {
        prefs.edit().putBoolean("first_time_preview", first).commit();
    }

    public void setImagePath(String imagePath) {
        prefs.edit().putString("p_img_path", imagePath).commit();
    }

    public String getImagePath() {
        return prefs.getString("p_img_path", "");
    }

    public int getOpenTimes() {
        return prefs.getInt("open_times", 0);
    }

    public void setOpenTimes(int openTimes) {
        prefs.edit().putInt("open_times", openTimes).commit();
    }

    public boolean isRateNeverAsk() {
        return prefs.getBoolean("never_ask_rate", false);
    }

    public void setNeverAskRate(boolean neverAsk) {
        prefs.edit().putBoolean("never_ask_rate", neverAsk).commit();
    }

    public int getRatePopTime() {
        return prefs.getInt("rate_pop_time", 0);
    }

    public void setRatePopTime(int times) {
        prefs.edit().putInt("rate_pop_time", times).commit();
    }
}
