// Stand-in for Huawei HMS (com.huawei.hms.api): there are no Huawei mobile services here, so
// connect() reports onConnectionFailed(SERVICE_MISSING) on the main thread and the client never
// becomes connected.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class HuaweiApiClient {

    public abstract void connect();

    public abstract boolean isConnected();

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        /**
         * These callbacks are dropped, so onConnected is never called here; the HMS client calls
         * it once a connection succeeds.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            final List<OnConnectionFailedListener> listeners = new ArrayList<>(failedListeners);
            return new HuaweiApiClient() {
                @Override
                public void connect() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnConnectionFailedListener l : listeners) {
                                l.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                            }
                        }
                    });
                }

                @Override
                public boolean isConnected() {
                    // This is a fixed false, while the HMS client answers true once connected.
                    return false;
                }
            };
        }
    }
}
