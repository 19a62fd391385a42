/*
 * Declares a RecyclerView adapter that reports zero items, so RecyclerView never calls
 * onCreateViewHolder or onBindViewHolder on it. Its inner holder does nothing beyond handing the
 * item view to RecyclerView.ViewHolder.
 */
package com.eltalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MyBuninessFriendAdapter extends RecyclerView.Adapter<MyBuninessFriendAdapter.MyBuninessFriendHolder> {


    @Override
    public MyBuninessFriendAdapter.MyBuninessFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(MyBuninessFriendAdapter.MyBuninessFriendHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    public class MyBuninessFriendHolder extends  RecyclerView.ViewHolder{


        public MyBuninessFriendHolder(View itemView) {
            super(itemView);
        }
    }
}
