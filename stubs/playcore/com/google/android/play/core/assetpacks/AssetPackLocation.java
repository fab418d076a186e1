/* Stand-in for Play Core's AssetPackLocation (Play Asset Delivery): where an installed pack's assets are on the device. */
package com.google.android.play.core.assetpacks;

public final class AssetPackLocation {
    private final String assetsPath;

    AssetPackLocation(String assetsPath) { this.assetsPath = assetsPath; }

    public String assetsPath() { return assetsPath; }
}
