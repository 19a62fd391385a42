/*
 * Shows a default avatar drawable when url is null or empty. Otherwise Glide loads a fixed
 * media-server prefix followed by url into the view.
 */
package com.eltalia.lichenqi_activity.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;

public class HeadPhotoUtil {

    public static void loadPhoto(String url, Context context, CircleImageView circleImageView) {
        if (TextUtils.isEmpty(url)) {
            circleImageView.setImageResource(R.drawable.sys1);
        } else {
            Glide.with(context).load("http://media.example:8888/" + url).into(circleImageView);
        }

    }
}
