// Stand-in for the Facebook SDK's callback for the outcome of a dialog.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
