/* Stand-in for Play Core's AssetPackStatus (Play Asset Delivery): the states of a pack, with Play Core's values. */
package com.google.android.play.core.assetpacks.model;

public final class AssetPackStatus {
    public static final int TRANSFERRING = 3, COMPLETED = 4, FAILED = 5;

    private AssetPackStatus() {}
}
