// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api): the image part of a Weibo share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    /** No Weibo client takes the share, so the image is not kept. */
    public void setImageObject(Bitmap bitmap) {
    }
}
