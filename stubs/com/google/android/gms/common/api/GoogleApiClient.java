// Stand-in for Play services' client: the handle that the Games and AppStateManager calls take.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
