/* Stand-in for Play Core's AssetPackState (Play Asset Delivery): a pack's status and error code. */
package com.google.android.play.core.assetpacks;

public final class AssetPackState {
    private final int status, errorCode;

    AssetPackState(int status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    public int status() { return status; }

    public int errorCode() { return errorCode; }
}
