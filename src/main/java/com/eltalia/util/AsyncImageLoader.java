/*
 * Declares only the callback that delivers a loaded drawable with its URL.
 */
package com.eltalia.util;

import android.graphics.drawable.Drawable;

public class AsyncImageLoader {
	
	    public static interface ImageCallback {
             public void imageLoaded(Drawable imageDrawable, String imageUrl);
         }
 }
