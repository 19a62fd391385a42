// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk): sends messages. There is no IM
// cloud here: a send is reported complete (error code 200) on the main thread and goes no further.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    ECChatManager() {
    }

    public ECMessage sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSendMessageComplete(new ECError(ECError.SUCCESS), message);
                }
            });
        }
        return message;
    }
}
