// Stand-in for Play services' callback for a pending result.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
