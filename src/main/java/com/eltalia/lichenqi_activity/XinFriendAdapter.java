/*
 * RecyclerView adapter whose holders wrap row views inflated from the xinfriendadapter layout with
 * the context given to the constructor.
 */
package com.eltalia.lichenqi_activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;

public class XinFriendAdapter extends RecyclerView.Adapter<XinFriendAdapter.XinFriendHolder> {
    private Context context;

    public XinFriendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public XinFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.xinfriendadapter, parent,false);
        return new XinFriendHolder(view);
    }

    @Override
    public void onBindViewHolder(XinFriendHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class XinFriendHolder extends RecyclerView.ViewHolder {

        public XinFriendHolder(View itemView) {
            super(itemView);
        }
    }
}
