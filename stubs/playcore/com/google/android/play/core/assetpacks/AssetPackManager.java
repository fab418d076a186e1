/*
 * Stand-in for Play Core's AssetPackManager (Play Asset Delivery, a store service not rebuilt here). The packs ship in the
 * build as the app's assets, each under a folder of its name (the project's asset pack folders, e.g.
 * asset_avatar_pack/src/main/assets); fetching one copies it into the app's storage, as the store would download it.
 */
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pack {@code name} is installed in {@code filesDir/assetpacks/name}, its assets in {@code assets/} there. Fetching it
 * reports TRANSFERRING then COMPLETED to the listeners on the main thread, as the store does; a pack the build does not
 * hold reports FAILED (PACK_UNAVAILABLE).
 */
public class AssetPackManager {
    private static final int NO_ERROR = 0, PACK_UNAVAILABLE = -2; // Play Core's AssetPackErrorCode values
    private final Context context;
    private final File root;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();

    AssetPackManager(Context context) {
        this.context = context;
        this.root = new File(context.getFilesDir(), "assetpacks");
    }

    public void registerListener(AssetPackStateUpdateListener listener) { listeners.add(listener); }

    public void clearListeners() { listeners.clear(); }

    public synchronized void fetch(List<String> packNames) {
        for (String name : packNames) {
            File pack = new File(root, name);
            boolean installed;
            try {
                if (!pack.isDirectory() && context.getAssets().list(name).length > 0) {
                    report(new AssetPackState(AssetPackStatus.TRANSFERRING, NO_ERROR));
                    copy(context.getAssets(), name, new File(pack, "assets"));
                }
                installed = pack.isDirectory();
            } catch (IOException e) {
                installed = false;
            }
            report(installed ? new AssetPackState(AssetPackStatus.COMPLETED, NO_ERROR)
                    : new AssetPackState(AssetPackStatus.FAILED, PACK_UNAVAILABLE));
        }
    }

    public synchronized AssetPackLocation getPackLocation(String packName) {
        File pack = new File(root, packName);
        return pack.isDirectory() ? new AssetPackLocation(new File(pack, "assets").getPath()) : null;
    }

    private void report(AssetPackState state) {
        main.post(() -> { for (AssetPackStateUpdateListener listener : listeners) listener.onStateUpdate(state); });
    }

    private static void copy(AssetManager assets, String path, File to) throws IOException {
        String[] children = assets.list(path); // a folder's entries, or none for a file
        for (String child : children) copy(assets, path + "/" + child, new File(to, child));
        if (children.length > 0) return;
        to.getParentFile().mkdirs();
        try (InputStream in = assets.open(path)) { Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING); }
    }
}
