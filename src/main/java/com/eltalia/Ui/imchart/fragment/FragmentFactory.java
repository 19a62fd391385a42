/*
 * Lazily created singleton that makes one emotion page per call, passing the type under
 * EMOTION_MAP_TYPE.
 */
package com.eltalia.Ui.imchart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 表情页工厂：按表情类型生成表情面板页。
 */
public class FragmentFactory {
    public static final String EMOTION_MAP_TYPE = "EMOTION_MAP_TYPE";
    private static FragmentFactory factory;

    private FragmentFactory() {
    }

    public static FragmentFactory getSingleFactoryInstance() {
        // The second null check inside the lock keeps two racing threads from both creating a
        // factory.
        if (factory == null) {
            synchronized (FragmentFactory.class) {
                if (factory == null) {
                    factory = new FragmentFactory();
                }
            }
        }
        return factory;
    }

    /**
     * emotionType 为 EmotionUtils 中的表情类型，如 EMOTION_CLASSIC_TYPE。
     */
    public Fragment getFragment(int emotionType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EMOTION_MAP_TYPE, emotionType);
        // Each call returns a new page. The key written here is the one EmotiomComplateFragment
        // reads back.
        return EmotiomComplateFragment.newInstance(EmotiomComplateFragment.class, bundle);
    }
}
