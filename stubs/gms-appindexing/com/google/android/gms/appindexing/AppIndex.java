// Stand-in for Google Play services App Indexing (com.google.android.gms.appindexing): there are no
// Play services here, so start/end record nothing and hand back no pending result.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    /** The API token passed to GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static class AppIndexApi {
        public Object start(GoogleApiClient client, Action action) {
            Log.v("AppIndex", "start " + (action == null ? null : action.type));
            return null;
        }

        public Object end(GoogleApiClient client, Action action) {
            Log.v("AppIndex", "end " + (action == null ? null : action.type));
            return null;
        }
    }
}
