/* Stand-in for Play Core's AssetPackManagerFactory (Play Asset Delivery): hands the app its AssetPackManager. */
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private AssetPackManagerFactory() {}

    public static AssetPackManager getInstance(Context context) { return new AssetPackManager(context.getApplicationContext()); }
}
