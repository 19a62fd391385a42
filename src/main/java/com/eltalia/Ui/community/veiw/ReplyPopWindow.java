/*
 * A popup tied to an anchor view that inflates the reply layout and exposes its send text, smile
 * icon and input field as public fields for callers to wire up. These fields stay null until
 * onCreate has run.
 */
package com.eltalia.Ui.community.veiw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.BasePopWindow;

public class ReplyPopWindow extends BasePopWindow {
    public TextView tvSend;
    public ImageView ivSmile;
    public EditText etReply;

    public ReplyPopWindow(View anchor) {
        super(anchor);
    }

    @Override
    protected void onCreate() {

        // The layout is inflated with the anchor's context and no parent, so its root layout
        // params are ignored.
        ViewGroup rootView = (ViewGroup) ((LayoutInflater) anchor.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_reply, null);


        tvSend = (TextView) rootView.findViewById(R.id.tv_send);
        ivSmile = (ImageView) rootView.findViewById(R.id.iv_smile);
        etReply = (EditText) rootView.findViewById(R.id.et_reply);


        setContentView(rootView);
    }
}
