/*
 * Lists the users who liked the item named by the mid extra. getData posts userId, mId and pageno
 * to the favourite-users endpoint through the JsonActivity helper. Response parses the reply into
 * ZanListBean and, on page 1, replaces the shared list; on later pages it appends, then notifies
 * the adapter. pageno drives both paths: refresh resets it to 1 and load-more increments it before
 * calling getData. Each row shows the avatar and a shortened nickname, and a tap opens the user's
 * center, or the login screen when LoginType is "4".
 */
package com.eltalia.lichenqi_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZanListActivity extends JsonActivity{

    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    ZanListAdapter adapter;
    /**
     * Page sent by the next getData call; 1 makes Response replace the list, any higher value
     * makes it append.
     */
    int pageno=1;
    /**
     * The adapter holds this same list object, so Response edits it in place and then notifies.
     */
    List<ListData> list=new ArrayList<>();
    String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zan_list);
        ButterKnife.bind(this);

        setTitleText("点赞列表");
        mid=getIntent().getStringExtra("mid");
        getData();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Pull refresh and load-more are both disabled here, so the listener below matters only if
        // they are switched on.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        adapter=new ZanListAdapter(list);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 so Response replaces the list rather than
                // appending.
                pageno=1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // pageno is raised before the request, so Response treats the reply as a further
                // page and appends it.
                pageno++;
                getData();
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only the favourite-users reply is handled; replies for any other url are ignored here.
        if (url.equals("/movement/app/listMovementFavoriteUsers.shtml")){
            if(code.equals("1")){
                // obj is turned back into a JSON string and parsed into ZanListBean; the bean's
                // field name must match the reply's listAppMovementFavoriteUsers key.
                ZanListBean bean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), ZanListBean.class);
                if(bean!=null){
                    List<ListData> zanStr=bean.getListAppMovementFavoriteUsers();
                    // An empty page stops both spinners and leaves the current list unchanged.
                    if(zanStr.size()==0){
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }else{
                        // Page 1 replaces the whole list; later pages are appended after the rows
                        // already shown.
                        if(pageno==1){
                            list.clear();
                            list.addAll(zanStr);
                            adapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        }else{
                            list.addAll(zanStr);
                            adapter.notifyDataSetChanged();
                            recyclerView.loadMoreComplete();
                        }
                    }
                }
            }else{
                // Any code other than "1" stops both spinners and shows the server's msg as a
                // toast.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                UiUtils.getSingleToast(getApplicationContext(),msg);
            }
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * userId comes from ShareUtil storage and pageno is sent as a decimal string; after two
     * load-mores it sends "3".
     */
    public void getData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("mId",mid);
        map.put("pageno",pageno+"");
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listMovementFavoriteUsers.shtml", map);
    }

    public class ZanListAdapter extends RecyclerView.Adapter<ZanListHolder>{

        private List<ListData> list;

        public ZanListAdapter(List<ListData> list) {
            this.list = list;
        }

        @Override
        public ZanListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.zan_list_item,parent,false);
            return new ZanListHolder(view);
        }

        @Override
        public void onBindViewHolder(ZanListHolder holder, int position) {
            HeadPhotoUtil.loadPhoto(list.get(position).getHdpurl(),getApplicationContext(),holder.circle_image);
            String mnickname=list.get(position).getNickName();
            // Names longer than 12 characters are cut to 12 plus "..."; a 15-character name shows
            // its first 12 characters and then the dots.
            if(mnickname.length()>12){
                holder.name.setText(mnickname.substring(0,12)+"...");
            }else{
                holder.name.setText(mnickname);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a stored LoginType of "4" the tap opens LoginActivity with the tourists
                    // extra set to "4"; any other value opens AudioUserCenterActivity for this
                    // row's user.
                    if(ShareUtil.getString(getApplicationContext(),"LoginType").equals("4")){
                        Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        mIntent.putExtra("tourists","4");
                        startActivity(mIntent);
                    }else{
                        Intent intent=new Intent(getApplicationContext(), AudioUserCenterActivity.class);
                        // The position captured at bind time picks the user; the extras carry that
                        // user's id, nickname and avatar url.
                        intent.putExtra("djuserid",list.get(position).getUserId());
                        intent.putExtra("nickname",list.get(position).getNickName());
                        intent.putExtra("hdurl",list.get(position).getHdpurl());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list==null?0:list.size();
        }
    }

    public class ZanListHolder extends RecyclerView.ViewHolder{
        CircleImageView circle_image;
        ImageView iv;
        TextView name;

        public ZanListHolder(View itemView) {
            super(itemView);
            circle_image=(CircleImageView)itemView.findViewById(R.id.circle_image);
            iv=(ImageView) itemView.findViewById(R.id.iv);
            name=(TextView)itemView.findViewById(R.id.name);
        }
    }

    /**
     * Gson target for the reply; its field name is the JSON key that holds the page of users.
     */
    public class ZanListBean{

        private List<ListData> listAppMovementFavoriteUsers;

        public List<ListData> getListAppMovementFavoriteUsers() {
            return listAppMovementFavoriteUsers;
        }

        public void setListAppMovementFavoriteUsers(List<ListData> listAppMovementFavoriteUsers) {
            this.listAppMovementFavoriteUsers = listAppMovementFavoriteUsers;
        }
    }

    /**
     * One liking user, filled by Gson from JSON keys with the same names as the fields;
     * onBindViewHolder and the row click use hdpurl, nickName and userId.
     */
    public class ListData{

        private String rzclsl;

        private String dj;

        private String hdpurl;

        private String nickName;

        private String userId;

        public String getRzclsl() {
            return rzclsl;
        }

        public void setRzclsl(String rzclsl) {
            this.rzclsl = rzclsl;
        }

        public String getDj() {
            return dj;
        }

        public void setDj(String dj) {
            this.dj = dj;
        }

        public String getHdpurl() {
            return hdpurl;
        }

        public void setHdpurl(String hdpurl) {
            this.hdpurl = hdpurl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
