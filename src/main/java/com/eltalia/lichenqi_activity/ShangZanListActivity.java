/*
 * Shows a paged list of users returned by the like-list request for the item in the "ztid" intent
 * extra, and opens a user's page when a row is tapped. onCreate reads the id, starts the first
 * request and sets up the XRecyclerView. Pull-to-refresh resets pageno to 1 and load-more
 * increments it, and both then call getData. getData posts pageno and ztid, and Response parses
 * the reply into ShangListBean, replacing the shared list on page 1 or appending to it on later
 * pages. The adapter holds that same list instance, so each change is followed by
 * notifyDataSetChanged.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 奖励点赞用户列表
 */

public class ShangZanListActivity extends JsonActivity {
    private XRecyclerView recyclerView;
    /**
     * Page currently requested. It starts at 1, is reset to 1 by refresh and raised by load-more,
     * and Response steps it back when a later page fails, so the next load-more asks for the same
     * page again.
     */
    private int pageno = 1;
    /**
     * Passed to MyAdapter by reference, so Response changes the adapter's data directly, and
     * positions in it are the adapter positions used by the click handler.
     */
    private List<ShangZanListData> list = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Item id from the launching intent, sent with every request; it is null if the extra is
     * absent.
     */
    private  String ztid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shang_zan_list_activity);
        setTitleText("点赞列表");
        ztid=getIntent().getStringExtra("ztid");
        getData();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        adapter = new MyAdapter(list);
        recyclerView.setAdapter(adapter);
        // Both callbacks change pageno before calling getData, because getData reads it to build
        // the request and Response reads it to choose between replacing and appending.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageno = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageno++;
                getData();
            }
        });
        //点击跳转到用户页面
        adapter.setOnItemClick(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ShareUtil.getString(getApplicationContext(), "LoginType").equals("4")) {
                    //游客
                    Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    // The "tourists" extra passes the same "4" login type on to the login screen.
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {
                    Intent intent = new Intent(ShangZanListActivity.this, AudioUserCenterActivity.class);
                    // position comes from onBindViewHolder, so it indexes the same list the row
                    // was drawn from.
                    intent.putExtra("djuserid", list.get(position).getUserId());
                    intent.putExtra("nickname", list.get(position).getNickName());
                    intent.putExtra("hdurl", list.get(position).getHdpurl());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    public void getData() {
        // The request carries the stored user id, the page number as a decimal string (page 3 is
        // sent as "3") and ztid.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("pageno", pageno + "");
        map.put("ztid", ztid);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/dzUserList.shtml", map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only replies to the like-list path are handled; replies for other paths are ignored.
        if (url.equals("/movement/app/dzUserList.shtml")) {
            // Code "1" is treated as success; any other code goes to the else branch, which shows
            // msg as a toast.
            if (code.equals("1")) {
                String result = GsonUtil.GsonString(obj);
                Alog.i("列表数据", result);
                ShangListBean bean = GsonUtil.GsonToBean(result, ShangListBean.class);
                List<ShangZanListData> dzUserList = bean.getDzUserList();
                // An empty page clears the list only on page 1, so an empty refresh shows no rows
                // while an empty load-more keeps the rows already shown. Both loading indicators
                // are stopped because either one may be running.
                if (dzUserList.size() == 0) {
                    if (pageno == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    // Example: with 20 rows shown, a refresh (pageno 1) returning 10 rows leaves
                    // 10, while a load-more (pageno 2) returning 10 rows leaves 30.
                    if (pageno == 1) {
                        list.clear();
                        list.addAll(dzUserList);
                        adapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                    } else {
                        list.addAll(dzUserList);
                        adapter.notifyDataSetChanged();
                        recyclerView.loadMoreComplete();

                    }
                }
            } else {
                // On failure a later page number is rolled back, so pageno 3 goes back to 2 and
                // the next load-more asks for page 3 again; pageno 1 stays at 1.
                if (pageno > 1) {
                    pageno--;
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                UiUtils.getSingleToast(getApplicationContext(), msg);
            }
        }

    }

    /**
     * Recycler adapter over the activity's list. Rows are bound from that list, and taps are
     * forwarded to the listener set through setOnItemClick.
     */
    public class MyAdapter extends BaseRecyclerAdapter<MyHolder> {
        private List<ShangZanListData> list;

        public MyAdapter(List<ShangZanListData> list) {
            this.list = list;
        }

        RecommendViewItemClickListener listener;

        public void setOnItemClick(RecommendViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public MyHolder getViewHolder(View view) {
            return null;
        }


        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            // The row is inflated with the parent passed and attachToRoot false, so the parent's
            // layout params apply while the RecyclerView adds the row itself.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.zan_list_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position, boolean isItem) {
            HeadPhotoUtil.loadPhoto(list.get(position).getHdpurl(), getApplicationContext(), holder.circle_image);
            holder.name.setText(list.get(position).getNickName());
            holder.zan_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be set before any row is tapped; onCreate sets it right after
                    // creating the adapter.
                    listener.onItemClick(v, position);
                }
            });

        }

        @Override
        public int getAdapterItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }


    /**
     * Holds a row's views, looked up once per inflated row so that binding does not search the
     * view tree again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        CircleImageView circle_image;
        TextView name;
        RelativeLayout zan_item;
        ImageView iv_xunzhang;

        public MyHolder(View itemView) {
            super(itemView);
            circle_image = itemView.findViewById(R.id.circle_image);
            iv = itemView.findViewById(R.id.iv);
            name = itemView.findViewById(R.id.name);
            iv_xunzhang = itemView.findViewById(R.id.iv_xunzhang);
            zan_item = itemView.findViewById(R.id.zan_item);


        }
    }


    /**
     * Shape of the success payload, which Gson parses from the reply object in Response;
     * dzUserList is one page of users.
     */
    public class ShangListBean {
        private List<ShangZanListData> dzUserList;

        public List<ShangZanListData> getDzUserList() {
            return dzUserList;
        }

        public void setDzUserList(List<ShangZanListData> dzUserList) {
            this.dzUserList = dzUserList;
        }

    }

    /**
     * One user in a page; the row binding and the click handler read hdpurl, nickName and userId
     * from it.
     */
    public class ShangZanListData {
        /**
         * 奖励数量
         */
        private String rzclsl;
        /**
         * 头像
         */
        private String hdpurl;
        /**
         * 佩戴的勋章数组
         */
        private List<ZanmedalUsers> medalUsers;
        /**
         * 昵称
         */
        private String nickName;
        /**
         * 用户ID
         */
        private String userId;
        private String dj;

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

        public List<ZanmedalUsers> getMedalUsers() {
            return medalUsers;
        }

        public void setMedalUsers(List<ZanmedalUsers> medalUsers) {
            this.medalUsers = medalUsers;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRzclsl() {
            return rzclsl;
        }

        public void setRzclsl(String rzclsl) {
            this.rzclsl = rzclsl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * One medal in ShangZanListData.medalUsers, filled by Gson from the reply.
     */
    public class ZanmedalUsers {
        /**
         * 勋章图片
         */
        private String xztp;

        public String getXzid() {
            return xzid;
        }

        public void setXzid(String xzid) {
            this.xzid = xzid;
        }

        /**
         * 勋章ID
         */
        private String xzid;

        public String getXztp() {
            return xztp;
        }

        public void setXztp(String xztp) {
            this.xztp = xztp;
        }
    }

}
