/*
 * Shows the signed-in user's followed merchants as a list sorted by name, with a letter header
 * above each new initial, and opens a merchant's detail screen on tap. Each resume posts the
 * stored user id to the follow-list endpoint. Response parses the reply, sorts it and installs a
 * fresh MyShangYouAdapter together with its click handler. The adapter decides whether to show
 * each row's initial by comparing it with the row above, so the sorted order and the header
 * display depend on each other.
 */
package com.eltalia.lichenqi_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShangYouChinessSortUtil;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import java.util.List;

public class MyBusinessFriendActivity extends JsonActivity {
    XRecyclerView recyclerView;

    MyShangYouAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybusinessfriendactivity);
        setTitleText("我的商友列表");

        // Pull-to-refresh and load-more are both turned off, so the list changes only when a new
        // response replaces the adapter.
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);


    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, not just on create, so coming back from a detail screen
        // downloads the list again and rebuilds the adapter.
        getData();
        super.onResume();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from shared preferences under "userid". The reply arrives
        // asynchronously in Response, keyed by the same path.
        map.put("userId", ShareUtil.getString(APP.getContext(), "userid"));
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listUserFollowSj.shtml", map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Replies are routed by request path. Code "1" means success; any other code only shows
        // the server message as a toast.
        if (url.equals("/movement/app/listUserFollowSj.shtml")) {
            if (code.equals("1")) {
                // The already-parsed response object is serialized back to JSON so that Gson can
                // map it onto MyShangList.
                String gsonString = GsonUtil.GsonString(obj);
                Alog.i("我的商友", gsonString);
                final MyShangList myShangList = GsonUtil.GsonToBean(gsonString, MyShangList.class);
                final List<ShangListData> listData = myShangList.getListUserFollowSj();
                // The list is sorted in place before it is bound. The header logic in
                // onBindViewHolder needs entries with the same initial to sit next to each other.
                ShangYouChinessSortUtil.sortList(listData);
                adapter = new MyShangYouAdapter(listData);
                recyclerView.setAdapter(adapter);
                adapter.setonclicklistener(new OnClick() {
                    @Override
                    public void OnItemClick(View view, int position) {
                        Intent intent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
                        // One is subtracted from the reported position before indexing listData,
                        // so the handler expects positions that are one ahead of list indices.
                        intent.putExtra("sjid",listData.get(position-1).getSjId());
                        startActivity(intent);
                    }
                });
            } else {
                UiUtils.getSingleToast(getApplicationContext(), msg);
            }
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    /**
     * Binds each ShangListData to a row with a name, an avatar and an initial-letter header, and
     * forwards taps to the OnClick set through setonclicklistener.
     */
    public class MyShangYouAdapter extends BaseRecyclerAdapter<MyShangYouAdapter.MyShangYouHolder> {
        private List<ShangListData> list;
        private OnClick onClick;

        public MyShangYouAdapter(List<ShangListData> list) {
            this.list = list;
        }

        @Override
        public MyShangYouHolder getViewHolder(View view) {
            return null;
        }

        @Override
        public MyShangYouHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.friend_list_name, parent, false);
            return new MyShangYouHolder(view);
        }

        @Override
        public void onBindViewHolder(MyShangYouHolder holder, int position, boolean isItem) {
            String nickName = list.get(position).getSjMc();
            holder.tv_name.setText(nickName);
            // The avatar URL is the fixed server base followed by the item's sjTxtp path.
            Glide.with(getApplicationContext()).load("http://server.example:8888/" + list.get(position).getSjTxtp()).into(holder.circleimageview);
            // Pinyin joins the syllables with no separator, and the result is upper-cased, so a
            // name reading "zhang san" becomes "ZHANGSAN" and the header letter is "Z".
            String headerWord = Pinyin.toPinyin(nickName, "").toUpperCase();
            Log.i("打印拼音看看", headerWord);
            headerWord = headerWord.substring(0, 1);
            holder.tv_word.setText(headerWord);


            // Example: for sorted names Anna, Alex, Bob, row 0 shows "A", row 1 hides its "A"
            // because it matches Anna's, and row 2 shows "B".
            if (position == 0) {
                //第一位字母一定要展示，因为它上面没有
                holder.tv_word.setVisibility(View.VISIBLE);
            } else {
                //先拿到上一个人名
                String lastName = list.get(position - 1).getSjMc();
                //取到第一个字符的name
                String s = Pinyin.toPinyin(lastName, "");
                String s1 = s.substring(0, 1).toUpperCase();
                if (headerWord.equals(s1)) {
                    //说明和上一个首字母相同，那么就不显示
                    holder.tv_word.setVisibility(View.GONE);
                } else {
                    holder.tv_word.setVisibility(View.VISIBLE);
                }
            }

            // A listener is attached only if one was set when the row is bound. getAdapterPosition
            // is read at click time, so the position reflects where the row is now.
            if (onClick != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick.OnItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getAdapterItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        public void setonclicklistener(OnClick onClick) {
            this.onClick = onClick;
        }


        public class MyShangYouHolder extends RecyclerView.ViewHolder {

            TextView tv_word;
            TextView tv_name;
            CircleImageView circleimageview;

            public MyShangYouHolder(View itemView) {
                super(itemView);
                tv_word = (TextView) itemView.findViewById(R.id.tv_word);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                circleimageview = (CircleImageView) itemView.findViewById(R.id.circleimageview);
            }
        }
    }

    public interface OnClick {
        void OnItemClick(View view, int position);
    }

    public class MyShangList {

        /**
         * Gson fills this from the "listUserFollowSj" key of the response.
         */
        private List<ShangListData> listUserFollowSj;

        public List<ShangListData> getListUserFollowSj() {
            return listUserFollowSj;
        }

        public void setListUserFollowSj(List<ShangListData> listUserFollowSj) {
            this.listUserFollowSj = listUserFollowSj;
        }
    }

    /**
     * One followed merchant: sjId is passed on as the "sjid" extra, sjMc is the displayed name and
     * the source of the header letter, and sjTxtp is the avatar path.
     */
    public class ShangListData {
        private String sjId;
        private String sjMc;
        private String sjTxtp;

        public String getSjId() {
            return sjId;
        }

        public void setSjId(String sjId) {
            this.sjId = sjId;
        }

        public String getSjMc() {
            return sjMc;
        }

        public void setSjMc(String sjMc) {
            this.sjMc = sjMc;
        }

        public String getSjTxtp() {
            return sjTxtp;
        }

        public void setSjTxtp(String sjTxtp) {
            this.sjTxtp = sjTxtp;
        }
    }
}
