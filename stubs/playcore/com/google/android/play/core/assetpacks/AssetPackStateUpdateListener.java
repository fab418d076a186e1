/* Stand-in for Play Core's AssetPackStateUpdateListener (Play Asset Delivery): told of each state a fetched pack goes through. */
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
