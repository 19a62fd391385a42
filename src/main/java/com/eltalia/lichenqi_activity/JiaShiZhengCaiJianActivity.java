/*
 * Reuses the photo clip screen, overriding only the crop aspect ratio, 88/60, about 1.467.
 */
package com.eltalia.lichenqi_activity;

import com.eltalia.lichenqi_activity.photo_caijian.PhotoClipActivity;

/**
 * 证件照裁剪（车辆认证拍的行驶证、身份证），裁剪框按证件的宽高比
 */
public class JiaShiZhengCaiJianActivity extends PhotoClipActivity {

    @Override
    protected float getAspectRatio() {
        return 88f / 60f;
    }
}
