/*
 * Keeps one view callback between add and remove; subclasses supply getData and read
 * mViewCallBack.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

public abstract class BasePresenter {
    protected ViewCallBack mViewCallBack;

    void add(ViewCallBack view) {
        this.mViewCallBack = view;
    }

    void remove() {
        this.mViewCallBack = null;
    }

    protected abstract void getData();
}
