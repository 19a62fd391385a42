// Stand-in for Google Play services (com.google.android.gms.common.api): a client that never
// connects, since there are no Play services here.
package com.google.android.gms.common.api;

import android.content.Context;

public abstract class GoogleApiClient {

    public abstract void connect();

    public abstract void disconnect();

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                @Override
                public void connect() {
                }

                @Override
                public void disconnect() {
                }
            };
        }
    }
}
