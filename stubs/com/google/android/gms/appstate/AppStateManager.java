// Stand-in for Play services' cloud save: per key, it keeps the device's copy and the server's.
// A load reports the local data, or a conflict where the copies differ.
package com.google.android.gms.appstate;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class AppStateManager {

    private static final Map<Integer, byte[]> localCopies = new HashMap<>();
    private static final Map<Integer, byte[]> serverCopies = new HashMap<>();
    private static int version = 0;

    /**
     * Writes the device's copy and the server's copy at once, so a save from this device never
     * causes a conflict. The real service saves locally and syncs later.
     */
    public static void update(GoogleApiClient client, int stateKey, byte[] data) {
        localCopies.put(stateKey, data);
        serverCopies.put(stateKey, data);
        version++;
        Log.i("AppStateManager", "update " + stateKey + " " + new String(data));
    }

    /** As another device's save would: only the server's copy changes. */
    public static void updateServerCopy(int stateKey, byte[] data) {
        serverCopies.put(stateKey, data);
        version++;
    }

    public static void resolve(GoogleApiClient client, int stateKey, String resolvedVersion, byte[] data) {
        Log.i("AppStateManager", "resolve " + stateKey + " version " + resolvedVersion);
        update(client, stateKey, data);
    }

    public static PendingResult<StateResult> load(GoogleApiClient client, int stateKey) {
        byte[] local = localCopies.get(stateKey);
        byte[] server = serverCopies.get(stateKey);
        Log.i("AppStateManager", "load " + stateKey);
        if (Arrays.equals(local, server)) {
            return new PendingResult<>(new StateResult(new StateLoadedResult(local), null));
        }
        return new PendingResult<>(new StateResult(null,
                new StateConflictResult(stateKey, String.valueOf(version), local, server)));
    }

    public static class StateResult {
        private final StateLoadedResult loadedResult;
        private final StateConflictResult conflictResult;

        StateResult(StateLoadedResult loadedResult, StateConflictResult conflictResult) {
            this.loadedResult = loadedResult;
            this.conflictResult = conflictResult;
        }

        public StateLoadedResult getLoadedResult() {
            return loadedResult;
        }

        public StateConflictResult getConflictResult() {
            return conflictResult;
        }
    }

    public static class StateLoadedResult {
        private final byte[] localData;

        StateLoadedResult(byte[] localData) {
            this.localData = localData;
        }

        public byte[] getLocalData() {
            return localData;
        }
    }

    public static class StateConflictResult {
        private final int stateKey;
        private final String resolvedVersion;
        private final byte[] localData;
        private final byte[] serverData;

        StateConflictResult(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData) {
            this.stateKey = stateKey;
            this.resolvedVersion = resolvedVersion;
            this.localData = localData;
            this.serverData = serverData;
        }

        public int getStateKey() {
            return stateKey;
        }

        public String getResolvedVersion() {
            return resolvedVersion;
        }

        public byte[] getLocalData() {
            return localData;
        }

        public byte[] getServerData() {
            return serverData;
        }
    }
}
