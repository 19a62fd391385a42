// Stand-in for xUtils 2 (com.lidroid.xutils): shows an image in a view, handing the loading on to
// Picasso (com.squareup.picasso). The uri may be an http(s) URL, a file path, a file:/content: URI
// or "assets/<path>" for a file in the app's assets. An ImageView gets the image as its picture,
// any other view as its background. With the disk cache turned off, images are neither read from
// nor stored in the HTTP cache. The thread pool size is kept only: Picasso's shared pool is used.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    private static final String ASSETS_PREFIX = "assets/";
    /** Picasso keeps targets weakly: each background target lives as long as its view. */
    private static final Map<View, Target> BACKGROUND_TARGETS = new WeakHashMap<>();

    private final Context context;
    private int threadPoolSize = 3;
    private boolean diskCacheEnabled = true;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        if (container == null || TextUtils.isEmpty(uri)) {
            return;
        }
        RequestCreator request = request(uri);
        if (!diskCacheEnabled) {
            request = request.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        }
        if (container instanceof ImageView) {
            request.into((ImageView) container);
            return;
        }
        final View view = container;
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        synchronized (BACKGROUND_TARGETS) {
            BACKGROUND_TARGETS.put(view, target);
        }
        request.into(target);
    }

    private RequestCreator request(String uri) {
        Picasso picasso = Picasso.with(context);
        if (uri.startsWith(ASSETS_PREFIX)) {
            return picasso.load("file:///android_asset/" + uri.substring(ASSETS_PREFIX.length()));
        }
        if (uri.startsWith("/")) {
            return picasso.load(new File(uri));
        }
        return picasso.load(Uri.parse(uri));
    }
}
