// Stand-in for iFlytek MSC text-to-speech (com.iflytek.cloud): there is no speech engine here
// (neither the cloud nor the local one), so set-up reports ENGINE_UNAVAILABLE, startSpeaking answers
// that code and speaks nothing, and the synthesizer is never speaking. Parameters are kept.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** Error code: no speech engine on this device. */
    public static final int ENGINE_UNAVAILABLE = 21001;

    private final Map<String, String> params = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ENGINE_UNAVAILABLE);
                }
            });
        }
        return new SpeechSynthesizer();
    }

    /** Sets one parameter; key "params" with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return ENGINE_UNAVAILABLE;
    }

    public boolean isSpeaking() {
        return false;
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public void stopSpeaking() {
    }

    public boolean destroy() {
        params.clear();
        return true;
    }
}
