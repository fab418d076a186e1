/* Stand-in for Play Asset Delivery (a store service not rebuilt here): the packs are folders already on the device. */
package fr.elnobex.edl.stub.playcore;

import android.app.Activity;

import com.google.android.play.core.assetpacks.AssetLocation;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pack {@code name} is the folder {@code root/name}, its assets in {@code root/name/assets}. A pack whose folder exists is
 * installed: fetching it reports COMPLETED to the listeners at once; any other pack reports FAILED (PACK_UNAVAILABLE).
 */
public class FolderAssetPackManager implements AssetPackManager {
    private final File root;
    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public FolderAssetPackManager(File root) {
        this.root = root;
    }

    @Override public void registerListener(AssetPackStateUpdateListener listener) { listeners.add(listener); }

    @Override public void unregisterListener(AssetPackStateUpdateListener listener) { listeners.remove(listener); }

    @Override public void clearListeners() { listeners.clear(); }

    @Override public Task<AssetPackStates> getPackStates(List<String> packNames) { return Tasks.a(states(packNames)); }

    @Override public Task<AssetPackStates> fetch(List<String> packNames) {
        AssetPackStates states = states(packNames);
        for (AssetPackState state : states.packStates().values())
            for (AssetPackStateUpdateListener listener : listeners) listener.onStateUpdate(state);
        return Tasks.a(states);
    }

    @Override public AssetPackLocation getPackLocation(String packName) {
        File pack = new File(root, packName);
        if (!pack.isDirectory()) return null;
        return new AssetPackLocation() {
            @Override public int packStorageMethod() { return AssetPackStorageMethod.STORAGE_FILES; }
            @Override public String path() { return pack.getPath(); }
            @Override public String assetsPath() { return new File(pack, "assets").getPath(); }
        };
    }

    @Override public AssetLocation getAssetLocation(String packName, String assetPath) {
        AssetPackLocation location = getPackLocation(packName);
        if (location == null) return null;
        File file = new File(location.assetsPath(), assetPath);
        return new AssetLocation() {
            @Override public String path() { return file.getPath(); }
            @Override public long offset() { return 0; }
            @Override public long size() { return file.length(); }
        };
    }

    @Override public Map<String, AssetPackLocation> getPackLocations() {
        Map<String, AssetPackLocation> locations = new HashMap<>();
        File[] packs = root.listFiles(File::isDirectory);
        if (packs != null) for (File pack : packs) locations.put(pack.getName(), getPackLocation(pack.getName()));
        return locations;
    }

    @Override public AssetPackStates cancel(List<String> packNames) { return states(packNames); }

    @Override public Task<Void> removePack(String packName) { return Tasks.a(null); }

    @Override public Task<Integer> showCellularDataConfirmation(Activity activity) { return Tasks.a(Activity.RESULT_OK); }

    private AssetPackStates states(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        long total = 0;
        for (String name : packNames) {
            AssetPackState state = new State(name, new File(root, name).isDirectory());
            states.put(name, state);
            total += state.totalBytesToDownload();
        }
        long totalBytes = total;
        return new AssetPackStates() {
            @Override public long totalBytes() { return totalBytes; }
            @Override public Map<String, AssetPackState> packStates() { return states; }
        };
    }

    private static final class State extends AssetPackState {
        private final String name;
        private final boolean present;

        State(String name, boolean present) {
            this.name = name;
            this.present = present;
        }

        @Override public String name() { return name; }
        @Override public int status() { return present ? AssetPackStatus.COMPLETED : AssetPackStatus.FAILED; }
        @Override public int errorCode() { return present ? AssetPackErrorCode.NO_ERROR : AssetPackErrorCode.PACK_UNAVAILABLE; }
        @Override public long bytesDownloaded() { return 0; }
        @Override public long totalBytesToDownload() { return 0; }
        @Override public int transferProgressPercentage() { return present ? 100 : 0; }
        @Override public int a() { return 0; }
    }
}
