/* Stand-in for Google Play Instant's client (com.google.android.instantapps:instantapps, not served here), which the
 * Stripe SDK asks whether the app runs as an instant app: installed from the store, it never does. */
package com.google.android.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return false;
    }
}
