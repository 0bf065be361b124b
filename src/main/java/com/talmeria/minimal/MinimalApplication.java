/*
 * Runs once per process, before any activity or the wallpaper service is created.
 * ParallaxConfig.init has to come before any ParallaxConfig.getInstance call, such as the one in
 * MainActivity.onCreate. After that the image loader gets its default configuration and Remote
 * Config its defaults.
 */
package com.talmeria.minimal;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talmeria.minimal.wallpaper.parallax.ParallaxConfig;

/**
 * Sets up what every screen and the live wallpaper need: the parallax prefs, the image loader and
 * the remote config defaults.
 */
public class MinimalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ParallaxConfig.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // FirebaseApp must be initialised before FirebaseRemoteConfig.getInstance is used on the
        // next line.
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }
}
