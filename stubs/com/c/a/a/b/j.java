// Stand-in for a window helper library: locks an activity's orientation and reads the system bar
// heights from the platform's own dimensions.
package com.c.a.a.b;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;

public class j {

    public enum a_2 {
        PORTRAIT_ONLY
    }

    public static void a(Activity activity, a_2 orientation) {
        if (orientation == a_2.PORTRAIT_ONLY) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Status bar height in pixels. */
    public static int b(Context context) {
        return dimension(context, "status_bar_height");
    }

    /** Navigation bar height in pixels. */
    public static int c(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    private static int dimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
