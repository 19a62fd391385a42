/*
 * Single page of a full-screen image viewer. newInstance stores the image address in the arguments
 * and onCreate reads it back. onCreateView inflates the image and progress views.
 * onActivityCreated runs after them and starts the Picasso load. Tapping the image closes the host
 * activity.
 */
package com.eltalia.Ui.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eltalia.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * 大图浏览的单页：加载newInstance传入的图片地址，加载时显示进度条，点图片关闭浏览界面
 */
public class ImageDetailFragment extends Fragment {
    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // The fragment's arguments are restored when it is recreated, so the address survives
        // that.
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the address null, which is later shown as a failed image.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment may already be detached when the click arrives, leaving no activity
                // to finish.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty address shows the failure image at once, with no request.
        if (mImageUrl == null || mImageUrl.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            mImageView.setImageResource(R.drawable.img_load_faile);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The error drawable replaces the image on failure; both callbacks only hide the spinner,
        // so it disappears whichever way the load ends.
        Picasso.with(getActivity()).load(mImageUrl).error(R.drawable.img_load_faile).into(mImageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
