/*
 * Shows the user's saved shipping addresses in a RecyclerView, one row per map in the list, and
 * passes taps on a row's default icon, delete area and address area to the three listeners the
 * caller sets. Each holder gets the listeners when it is created, so they must be set before the
 * list first creates its rows. The edit area is handled inside the adapter: it opens
 * UpdateAddressActivity with that row's map. After a save, that activity broadcasts an address
 * refresh so the caller can reload the list.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectAddressAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Overwritten on every bind, so it only holds the default flag of the row bound most recently,
     * not of any chosen row.
     */
    public boolean isChecked;
    private ArrayList<HashMap<String,String>>list;
    /**
     * Keyed by adapter position and filled in onBindViewHolder; a recycled holder may be stored
     * under several positions until they are bound again.
     */
    private HashMap<Integer,AddressVH> viewHolderMap=new HashMap<>();
    //默认点击  删除  点击的监听器
    private MyDefaultAddressListener defaultListener;
    /**
     * These are copied into each AddressVH in onCreateViewHolder, so setting a new listener later
     * does not reach holders that already exist.
     */
    private MyDeleteAddressListener deleteListener;
    private MySelectAddressListener selectListener;
    public SelectAddressAdapter(Context context, ArrayList<HashMap<String,String>> list) {
        this.context = context;
        this.list = list;
    }


    public HashMap<Integer,AddressVH> getViewHolderMap() {
        return viewHolderMap;
    }

    public void setDefaultClickListener(MyDefaultAddressListener listener){
        this.defaultListener=listener;
    }

    public void setDeleteClickListener(MyDeleteAddressListener listener){
        this.deleteListener=listener;
    }

    public void setSelectAddressListener(MySelectAddressListener listener){
        this.selectListener=listener;
    }


    /**
     * Inflates without a parent view and builds a holder around the three current listener fields.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddressVH holder;
        View view=LayoutInflater.from(context).inflate(R.layout.item_select_address,null);
        holder=new AddressVH(view,defaultListener,deleteListener,selectListener);
        return holder;
    }
    /**
     * Fills the row from its map: name, phone, and city and address joined with no separator (for
     * example "CityA" + "Road 5" shows "CityARoad 5"). A useFlag of "1" shows the checked icon and
     * the default label, and "0" shows the unchecked icon and the set-as-default label. Any other
     * value leaves the icon and label as the recycled holder last had them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressVH vh= (AddressVH) holder;
        viewHolderMap.put(position,vh);
        final HashMap<String,String> map =list.get(position);
        vh.tvName.setText(map.get("name"));
        vh.tvNum.setText(map.get("phone"));
        vh.tvAddress.setText(map.get("city")+map.get("address"));
        String useFlag = map.get("useFlag");
        if ("0".equals(useFlag)){
            isChecked=false;
            vh.ivIsChecked.setImageResource(R.drawable.no_checked_small);
            vh.textView7.setText("设为默认");
        }else if ("1".equals(useFlag)){
            isChecked=true;
            vh.ivIsChecked.setImageResource(R.drawable.checked_small);
            vh.textView7.setText("默认地址");
        }
        vh. llEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,UpdateAddressActivity.class);
                Bundle bundle=new Bundle();
                // The edit screen reads this same map back under the key "map" to prefill its
                // fields and to take the address id for its update request.
                bundle.putSerializable("map",map);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
    /**
     * Holds the views of one address row and sends clicks on three of them to the listener it was
     * given for each.
     */
    public class AddressVH extends RecyclerView.ViewHolder implements View.OnClickListener{

        public  final LinearLayout llAddress;
        public  final ImageView ivIsChecked;
        public  final LinearLayout llDelete;
        public final LinearLayout llEditor;
        public final TextView tvName;
        public final TextView tvNum;
        public final TextView tvAddress;
        public final TextView textView7;
        public View mItemView;
        //默认点击  删除  点击的监听器
        public MyDefaultAddressListener listener;
        public MyDeleteAddressListener listener2;
        public MySelectAddressListener listener3;
        public AddressVH(View itemView, MyDefaultAddressListener defaultListener, MyDeleteAddressListener deleteListener, MySelectAddressListener selectListener) {
            super(itemView);
            mItemView=itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_phone_num);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            ivIsChecked = (ImageView) itemView.findViewById(R.id.iv_isCkecked);
            llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            llEditor = (LinearLayout) itemView.findViewById(R.id.ll_eidtor);
            llAddress = (LinearLayout) itemView.findViewById(R.id.ll_address);
            textView7 = (TextView) itemView.findViewById(R.id.textView7);
            //接收监听器对象
            this.listener=defaultListener;
            this.listener2=deleteListener;
            this.listener3=selectListener;
            //设置监听器
            ivIsChecked.setOnClickListener(this);
            llDelete.setOnClickListener(this);
            llAddress.setOnClickListener(this);
        }

        /**
         * Picks the listener by the id of the clicked view and passes the holder's current adapter
         * position; a listener left null means that tap does nothing.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                //默认地址点击
                case R.id.iv_isCkecked:
                    if (listener!=null){
                        listener.onDefaultClick(view,getPosition());
                    }
                    break;
                //删除点击
                case R.id.ll_delete:
                    if (listener2!=null){
                        listener2.onDeleteClick(view,getPosition());
                    }
                    break;
                //地址点击
                case R.id.ll_address:
                    if (listener3!=null){
                        listener3.onSelectCilick(view,getPosition());
                    }
                    break;
            }
        }
    }

}
