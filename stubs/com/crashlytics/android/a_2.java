// Stand-in for crash reporting: a reported throwable is written to the log.
package com.crashlytics.android;

import android.util.Log;

public class a_2 {

    public static void a(Throwable throwable) {
        Log.e("CrashReport", "caught exception", throwable);
    }
}
