// Stand-in for the Facebook SDK's CallbackManager: it hands an activity result to the share
// callback registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, FacebookCallback<Sharer.Result>> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
        callbacks.put(requestCode, callback);
    }

    /** An error in the data gives onError, RESULT_OK onSuccess with the data's post id, and RESULT_CANCELED onCancel. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Sharer.Result> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        }
        return true;
    }
}
