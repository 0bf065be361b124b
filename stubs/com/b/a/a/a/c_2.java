// Stand-in for the in-app billing processor. There is no store here: nothing is bought, purchases
// cannot start, and billing is reported as unavailable. It reports itself initialised to its
// handler, as the real processor does once it is connected.
package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class c_2 {

    /** The billing handler: purchase made, purchases restored, billing error, initialised. */
    public interface b_2 {
        void a(String productId, i details);

        void a();

        void a(int error, Throwable throwable);

        void b();
    }

    public c_2(Context context, String licenseKey, b_2 handler) {
        handler.b();
    }

    /** Billing service available on this device: never, without a store. */
    public static boolean a(Context context) {
        return false;
    }

    /** Whether the product is owned: nothing is, unpaid. */
    public boolean a(String productId) {
        return false;
    }

    /** Starts a purchase flow; without a store none starts. */
    public boolean a(Activity activity, String productId) {
        return false;
    }

    /** Handles a purchase activity result; none comes from a store that isn't here. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Releases the store connection; there is none. */
    public void c() {
    }
}
