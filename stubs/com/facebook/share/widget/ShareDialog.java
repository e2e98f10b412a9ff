// Stand-in for the Facebook SDK's share dialog: it starts the share for result with its own
// request code, whose result the CallbackManager hands to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final int REQUEST_CODE = 0x5AE;
    public static final String ACTION_SHARE = "com.facebook.share.SHARE_LINK";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    /**
     * Starts one intent for result that carries the content, unlike the SDK, which opens
     * Facebook's share dialog.
     */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE, content.getContentUrl())
                .putExtra("title", content.getContentTitle())
                .putExtra("description", content.getContentDescription());
        Log.i("ShareDialog", "show " + content.getContentUrl());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
