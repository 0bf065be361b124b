/*
 * Stateless static helpers: store navigation that falls back from the market: scheme to the web
 * page, a generic intent launcher, a connectivity check and a screen-size test.
 */
package com.talmeria.minimal.wallpaper.board.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Small helpers shared by the screens: store links, plain intents, network and screen checks.
 */
public class BoardUtils {

    /**
     * Opens the app's page in the store app, or the store's web page when nothing handles market:.
     */
    public static void openAppStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Starts an intent with the action on the link; the type is set only when it is not null.
     */
    public static void launchIntent(Context context, String action, String link, String type) {
        // setData and setType each clear the other, so both are set in a single setDataAndType
        // call when a type is given.
        Intent intent = new Intent(action);
        if (type != null) {
            intent.setDataAndType(Uri.parse(link), type);
        } else {
            intent.setData(Uri.parse(link));
        }
        // A missing handler throws ActivityNotFoundException to the caller; unlike openAppStore,
        // nothing here catches it.
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, which counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the screen's longer side is over 1920 px, enough for full-size layer tiles.
     */
    public static boolean supportsHighRes(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080x1920 screen gives 1920, which is not over the limit, so false; 1440x2560
        // gives 2560, so true.
        return Math.max(metrics.widthPixels, metrics.heightPixels) > 1920;
    }
}
