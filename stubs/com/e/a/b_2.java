// Stand-in for the analytics service: each event is recorded in the log with its parameters.
package com.e.a;

import android.util.Log;

import java.util.Map;

public class b_2 {

    public static final String TAG = "Analytics";

    public static void a(String event) {
        Log.i(TAG, event);
    }

    public static void a(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}
