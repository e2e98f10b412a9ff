// Stand-in for Play Games' sign-in helper. Sign-in is a Google service that is not rebuilt:
// here it always succeeds, and the listener hears of it later on the main looper.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;

    public GameHelper(Activity activity, int clientFlags) {
        Log.i("GameHelper", "new GameHelper clientFlags=" + clientFlags);
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void enableDebugLog(boolean enabled) {
        Log.i("GameHelper", "enableDebugLog " + enabled);
    }

    /**
     * Only logs. BaseGameUtils' GameHelper connects the client here and may sign in without
     * asking.
     */
    public void onStart(Activity activity) {
        Log.i("GameHelper", "onStart " + activity.getClass().getName());
    }

    public void onStop() {
        Log.i("GameHelper", "onStop");
    }

    public void beginUserInitiatedSignIn() {
        Log.i("GameHelper", "signed in");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSignInSucceeded();
            }
        });
    }

    public void signOut() {
        Log.i("GameHelper", "signed out");
    }
}
