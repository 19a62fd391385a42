// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk): the IM device. There is no IM
// cloud here: initialising and logging in report success on the main thread, sends report
// completion (see ECChatManager), and no message ever arrives by itself.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ECDevice {

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public enum ECConnectState { CONNECT_FAILED, CONNECT_SUCCESS }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static volatile boolean initialized;
    private static ECChatManager chatManager;
    private static OnChatReceiveListener chatReceiveListener;
    private static ECNotifyOptions notifyOptions;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, final InitListener listener) {
        initialized = true;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized();
                }
            });
        }
    }

    public static void unInitial() {
        initialized = false;
        chatManager = null;
        chatReceiveListener = null;
    }

    /**
     * The user id, app key and token are never checked here, not even through validate(), so login
     * always succeeds; the real SDK checks them against its cloud and can report a failed
     * connection.
     */
    public static void login(ECInitParams params) {
        final OnECDeviceConnectListener listener = params.getOnDeviceConnectListener();
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnect();
                listener.onConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(ECError.SUCCESS));
            }
        });
    }

    public static void logout(final OnLogoutListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    public static synchronized ECChatManager getECChatManager() {
        if (!initialized) {
            return null;
        }
        if (chatManager == null) {
            chatManager = new ECChatManager();
        }
        return chatManager;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }

    public static void setNotifyOptions(ECNotifyOptions options) {
        notifyOptions = options;
    }
}
