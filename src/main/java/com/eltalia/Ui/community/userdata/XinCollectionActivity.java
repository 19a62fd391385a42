/*
 * Shows a user's saved posts in a paged list and lets the owner delete several at once. PostList
 * posts a page request, and Response routes each reply by its url. List replies replace or extend
 * dataList according to the isRefresh and isLoadMore flags, and delete replies reload page 1. The
 * inner adapter shares dataList, selectid and isMulChoice with the activity and reads per-position
 * entries from its isCheck and visiblecheck maps, so it is rebuilt or re-initialised when the row
 * count or the mode changes. In multi-choice mode row taps fill selectid, and the delete button
 * removes those rows locally before posting their czid values.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XinCollectionActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Response picks its list branch by comparing the reply's url with this constant, so the path
     * sent in PostList and the case label are the same value.
     */
    private final String XINURL = "/topicuser/app/yhSc.shtml";
    /**
     * Set by the pull-to-refresh and load-more callbacks and cleared in Response once the matching
     * reply arrives; with both false, a successful non-empty reply replaces dataList.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * One-based page counter: raised before each load-more request, lowered again when a load-more
     * fails, and reset to 1 on refresh, on resume and after a delete reply.
     */
    private int pageno = 1;
    /**
     * Owner of the collection being shown, read from the intent; when it equals the logged-in
     * userid the title shows the collection as the user's own and the manage button stays visible.
     */
    private String djuserid;
    private String userid;
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    private RelativeLayout rlZhanWei;
    private TextView tvGotoLook;
    private TextView txtcount;
    private ImageView ivDefault;
    private XRecyclerView xRecyclerView;
    private XinCollectionAdapter xinCollectionAdapter;
    /**
     * Every adapter built here receives this same list object, so additions and removals made here
     * show after notifyDataSetChanged or a new setAdapter.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * Read by the inner adapter in initCheckBox and in the row click handler, so a change reaches
     * the checkboxes only once the adapter is rebuilt or reinitialised.
     */
    private boolean isMulChoice = false;
    private TextView cancel;
    private TextView delete;
    private RelativeLayout layout;
    /**
     * Holds the selected row maps themselves rather than positions; delete finds them again in
     * dataList with HashMap equals, which compares contents.
     */
    private List<HashMap<String, Object>> selectid = new ArrayList<>();
    private final String DELETEURL = "/topicuser/app/yhDel.shtml";
    private HashMap<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinconllection);
        ExitUtil.getInstance().addActivity(this);
        flGif = findViewById(R.id.fl_gif);
        ivGif = findViewById(R.id.iv_gif);
        // The looping animation covers the screen until the first list reply, where Response stops
        // it and hides flGif.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast needs the drawable resource to inflate to an animation list.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        djuserid = getIntent().getStringExtra("djuserid");
        userid = ShareUtil.getString(this, "userid");
        // djuserid must be read first, since PostList sends it.
        PostList();
        initView();
    }

    private void initView() {
        // Disabled until Response receives a non-empty page, so multi-choice cannot start on an
        // empty list.
        getTvBaseRight().setClickable(false);
        getTvBaseRight().setText("管理");
        // Requires the djuserid extra: a missing extra leaves it null and this call throws.
        if (djuserid.equals(userid)) {
            setTitleText("我的收藏");
        } else {
            setTitleText("他的收藏");
            // For another user's collection the manage button is hidden, so multi-choice and
            // delete cannot be reached.
            getTvBaseRight().setVisibility(View.GONE);
        }
        ivDefault = findViewById(R.id.iv_default);
        cancel = findViewById(R.id.cancle);
        cancel.setOnClickListener(this);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        rlZhanWei = findViewById(R.id.rl_zhanwei);
        txtcount = findViewById(R.id.txtcount);
        layout = findViewById(R.id.relative);
        tvGotoLook = findViewById(R.id.tv_goto_look);
        tvGotoLook.setOnClickListener(this);
        xRecyclerView = findViewById(R.id.xRecyclerView);
        // txtcount is passed so row taps can write the running selection count.
        xinCollectionAdapter = new XinCollectionAdapter(this, dataList, txtcount);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(xinCollectionAdapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // A refresh restarts at page 1 and drops stale selections; Response then replaces
                // dataList instead of appending.
                pageno = 1;
                isRefresh = true;
                selectid.clear();
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request; if the reply fails, Response
                // lowers it again so the next load-more asks for the same page.
                pageno++;
                isLoadMore = true;
                PostList();
            }
        });
        getTvBaseRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMulChoice = true;
                selectid.clear();
                layout.setVisibility(View.VISIBLE);
                for (int i = 0; i < dataList.size(); i++) {
                    xinCollectionAdapter.visiblecheck.put(i, 0);
                }
                // A new adapter is built because its constructor runs initCheckBox, which reads
                // isMulChoice: now true, it gives every position an unchecked box with visibility
                // 0, which is View.VISIBLE.
                xinCollectionAdapter = new XinCollectionAdapter(XinCollectionActivity.this, dataList, txtcount);
                xRecyclerView.setAdapter(xinCollectionAdapter);
            }
        });
    }

    private void PostList() {
        // A local map that shadows the field of the same name; userid is read from ShareUtil on
        // every call, and pageno is sent as a decimal string, for example "2" for the second page.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("djuserid", djuserid);
        map.put("pageno", pageno + "");
        getJsonUtil().PostJson(this, XINURL, map);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Response serves every request this screen posts, so replies are told apart by the url
        // they were posted to.
        switch (url) {
            case XINURL:
                // Only the code "1" counts as success for the list request; any other code shows
                // the server message.
                if ("1".equals(code)) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String, Object>> scList = (ArrayList<HashMap<String, Object>>) map.get("scList");
                    if (scList != null && scList.size() > 0) {
                        getTvBaseRight().setClickable(true);
                        xRecyclerView.setVisibility(View.VISIBLE);
                        rlZhanWei.setVisibility(View.GONE);
                        // Refresh replaces the rows. The checkbox maps are rebuilt for the new
                        // size because onBindViewHolder unboxes isCheck.get(position), which is
                        // null for a position the maps lack; after a first page of 10 rows and a
                        // load-more of 10 more, the maps must hold keys 0 to 19.
                        if (isRefresh) {
                            dataList.clear();
                            dataList.addAll(scList);
                            xinCollectionAdapter.initCheckBox();
                            xinCollectionAdapter.notifyDataSetChanged();
                            xRecyclerView.refreshComplete();
                            isRefresh = false;
                        } else {
                            // Load-more appends the page below the rows already shown.
                            if (isLoadMore) {
                                dataList.addAll(scList);
                                xinCollectionAdapter.initCheckBox();
                                xinCollectionAdapter.notifyDataSetChanged();
                                xRecyclerView.loadMoreComplete();
                                isLoadMore = false;
                            } else {
                                dataList.clear();
                                dataList.addAll(scList);
                                xinCollectionAdapter.initCheckBox();
                                xinCollectionAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // An empty page swaps the list for the placeholder and disables the manage
                        // button, unless it is a load-more after rows are already shown.
                        if (!(isLoadMore && dataList.size() > 0)) {
                            getTvBaseRight().setClickable(false);
                            xRecyclerView.setVisibility(View.GONE);
                            rlZhanWei.setVisibility(View.VISIBLE);
                        }
                        // The refresh spinner is closed even when the page is empty.
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                        } else {
                            if (isLoadMore) {
                                if (dataList != null && dataList.size() > 0) {
                                    isLoadMore = false;
                                    xRecyclerView.loadMoreComplete();
                                }
                            } else {
                                //没有数据
                                xRecyclerView.setPullRefreshEnabled(false);//禁止刷新
                            }
                        }
                    }
                    // The loading animation ends on every list reply, successful or not.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    UiUtils.getSingleToast(this, msg);
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        // Undoes the increment made in onLoadMore so the failed page is requested
                        // again on the next load-more.
                        pageno--;
                        xRecyclerView.loadMoreComplete();
                    }
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
            case DELETEURL:
                if ("1".equals(code)) {
                    UiUtils.getSingleToast(this, "删除成功");
                    // The broadcast lets screens listening for "cn.refresh.userData" update.
                    xinCollectionAdapter.initCheckBox();
                    xinCollectionAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setAction("cn.refresh.userData");
                    sendBroadcast(intent);
                } else if ("10000".equals(code)) {
                    UiUtils.getSingleToast(this, msg);
                } else {
                    UiUtils.getSingleToast(this, "删除失败");
                }
                // Every delete reply reloads from page 1, and with neither flag set the reply
                // replaces dataList.
                pageno = 1;
                PostList();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                // Leaving multi-choice: the rebuilt adapter's initCheckBox now sets every box to
                // visibility 8 (View.GONE), and the count label returns to its default text.
                isMulChoice = false;
                selectid.clear();
                xinCollectionAdapter = new XinCollectionAdapter(this, dataList, txtcount);
                xRecyclerView.setAdapter(xinCollectionAdapter);
                layout.setVisibility(View.GONE);
                txtcount.setText("共计");
                break;
            case R.id.delete:
                HashMap<String, String> map = new HashMap<String, String>();
                StringBuffer sb = new StringBuffer();
                // An empty selection only shows a prompt; nothing is removed or posted.
                if (selectid.size() == 0) {
                    UiUtils.getSingleToast(this, "请选择要删除的收藏");
                } else {
                    // Cleared before the adapter is rebuilt below, so the remaining rows come back
                    // without checkboxes.
                    isMulChoice = false;
                    // Each selected map is matched against dataList by content, removed from the
                    // list, and its czid appended with a trailing comma; selecting rows with czid
                    // 5 and 9 gives "5,9,".
                    for (int i = 0; i < selectid.size(); i++) {
                        for (int j = 0; j < dataList.size(); j++) {
                            if (selectid.get(i).equals(dataList.get(j))) {
                                dataList.remove(j);
                                sb.append(selectid.get(i).get("czid") + ",");
                            }
                        }
                    }
                    // All ids travel in one czid parameter as a comma-joined string.
                    map.put("czid", sb.toString());
                    Log.i("selectid", "      " + sb.toString());
                    if (map != null && map.size() > 0) {
                        getJsonUtil().PostJson(this, DELETEURL, map);
                    }
                    selectid.clear();
                    txtcount.setText("共计");
                    // The rows are already gone locally, so the empty placeholder appears at once;
                    // the delete reply then reloads page 1 from the server.
                    if (dataList.size() == 0) {
                        Log.i("selectid", "    数据清空啦");
                        getTvBaseRight().setClickable(false);
                        rlZhanWei.setVisibility(View.VISIBLE);
                        xRecyclerView.setVisibility(View.GONE);
                    } else {
                        Log.i("selectid", "    还有数据");
                        xinCollectionAdapter = new XinCollectionAdapter(this, dataList, txtcount);
                        xRecyclerView.setAdapter(xinCollectionAdapter);
                    }
                    layout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_goto_look:
                // Closes this screen and the two screens reached through their static instance
                // fields, which must both be set or finish is called on null, then starts a new
                // MainActivity carrying the xinColllection extra.
                finish();
                MainActivity.instance.finish();
                AudioUserCenterActivity.instance.finish();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("xinColllection", "芯收藏跳转过来，要显示社区内");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 and forgets any selection; with neither flag
        // set the reply replaces dataList.
        pageno = 1;
        selectid.clear();
        PostList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * As an inner class it reads and writes the activity's selectid and isMulChoice directly;
     * inside this activity its simple name refers to it, not to the top-level class of the same
     * name.
     */
    public class XinCollectionAdapter extends RecyclerView.Adapter {
        private HashMap<Integer, View> mView;
        /**
         * Keys are row positions, values are View visibility constants: 0 is VISIBLE, 8 is GONE.
         */
        public HashMap<Integer, Integer> visiblecheck;
        /**
         * Per-position checked state; together with visiblecheck it must hold an entry for every
         * bound position.
         */
        public HashMap<Integer, Boolean> isCheck;
        private Context context;
        private List<HashMap<String, Object>> dataList;
        private TextView txtcount;

        public XinCollectionAdapter(Context context, List<HashMap<String, Object>> dataList, TextView txtcount) {
            this.context = context;
            this.dataList = dataList;
            this.txtcount = txtcount;
            this.mView = new HashMap<Integer, View>();
            visiblecheck = new HashMap<Integer, Integer>();
            isCheck = new HashMap<Integer, Boolean>();
            initCheckBox();
        }

        /**
         * Clears and refills both maps for the current dataList size with every box unchecked; an
         * empty list leaves them empty.
         */
        private void initCheckBox() {
            isCheck.clear();
            visiblecheck.clear();
            // In multi-choice mode boxes are visible (0), otherwise gone (8).
            if (isMulChoice) {
                if (dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        isCheck.put(i, false);
                        visiblecheck.put(i, 0);
                    }
                }

            } else {
                if (dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        isCheck.put(i, false);
                        visiblecheck.put(i, 8);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout_ attributes on the item layout's root get no parent
            // to build layout params from.
            return new XINVH(LayoutInflater.from(context).inflate(R.layout.item_xin_collection, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final XINVH vh = (XINVH) holder;
            final HashMap<String, Object> map = dataList.get(position);
            if (map.get("yhm") != null && map.get("yhm").toString().length() > 0) {
                vh.tvUserName.setText("" + map.get("yhm"));
            } else {
                vh.tvUserName.setText("");
            }
            if (map.get("yhtx") != null && map.get("yhtx").toString().length() > 0) {
                // The server gives a relative path, which is appended to a fixed image host.
                Glide.with(context).load("http://img.example:8888/" + map.get("yhtx")).into(vh.circleImageView);
            } else {
                // Loading null clears the target, so a recycled row does not keep the previous
                // row's avatar.
                Glide.with(context).load((String) null).into(vh.circleImageView);
            }
            // An sfsc of "2" marks the saved post as deleted: the app logo replaces its picture
            // here and a fixed notice replaces its title below. A missing key becomes "null"
            // through String.valueOf and counts as not deleted.
            if (!TextUtils.isEmpty(String.valueOf(map.get("sfsc"))) && String.valueOf(map.get("sfsc")).equals("2")) {
                Picasso.with(context).load(R.drawable.about_logo).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.ivPicture);
            } else {
                if (map.get("xct") != null && map.get("xct").toString().length() > 0) {
                    Glide.with(context).load("http://img.example:8888/" + map.get("xct")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.ivPicture);
                } else {
                    Glide.with(context).load((String) null).into(vh.ivPicture);
                }
            }
            if (map.get("cjsj") != null && map.get("cjsj").toString().length() > 0) {
                // The cast assumes cjsj arrives as a String.
                String cjsj = (String) map.get("cjsj");
                String resultTime = DateParserUtil.parser(cjsj);
                vh.tvTime.setText(resultTime);
            } else {
                vh.tvTime.setText("");
            }
            if (!TextUtils.isEmpty(String.valueOf(map.get("sfsc"))) && String.valueOf(map.get("sfsc")).equals("2")) {
                vh.tvContent.setText("抱歉，该帖已经被删除");
            } else {
                if (map.get("ztbt") != null && map.get("ztbt").toString().length() > 0) {
                    vh.tvContent.setText("" + map.get("ztbt"));
                } else {
                    vh.tvContent.setText("");
                }
            }
            // The size checks skip an empty map, but once a map is filled it must contain this
            // position or the unboxing throws.
            if (isCheck.size() > 0) {
                vh.cb.setChecked(isCheck.get(position));
            }
            if (visiblecheck.size() > 0) {
                vh.cb.setVisibility(visiblecheck.get(position));
            }
            // The position is captured at bind time. In multi-choice a tap flips the box, its
            // isCheck entry and its membership in selectid, then shows the new count, for example
            // "共选择了3项" after taps on three different rows.
            vh.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMulChoice) {
                        if (vh.cb.isChecked()) {
                            vh.cb.setChecked(false);
                            isCheck.put(position, false);
                            // List.remove(Object) drops the first map equal in content to this
                            // row.
                            selectid.remove(dataList.get(position));
                        } else {
                            vh.cb.setChecked(true);
                            isCheck.put(position, true);
                            selectid.add(dataList.get(position));
                        }
                        txtcount.setText("共选择了" + selectid.size() + "项");
                    } else {
                        // Outside multi-choice a tap opens the post detail; a missing key is sent
                        // as the text "null" because of the "" + concatenation.
                        if (dataList != null && dataList.size() > 0) {
                            Intent intent = new Intent(XinCollectionActivity.this, XXDetailActivity.class);
                            HashMap<String, Object> hashMap = dataList.get(position);
                            intent.putExtra("bk", "" + hashMap.get("ssbk"));
                            intent.putExtra("url", "" + hashMap.get("fxlj"));
                            intent.putExtra("ztid", "" + hashMap.get("ztid"));
                            intent.putExtra("fxtp", "" + hashMap.get("fxtp"));
                            intent.putExtra("fxbt", "" + hashMap.get("fxbt"));
                            intent.putExtra("fxfbt", "" + hashMap.get("fxfbt"));
                            intent.putExtra("fxlj", "" + hashMap.get("fxlj"));
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        public class XINVH extends RecyclerView.ViewHolder {
            private final CircleImageView circleImageView;
            private final TextView tvUserName;
            private final ImageView ivPicture;
            private final TextView tvTime;
            private final TextView tvContent;
            private final LinearLayout llItem;
            private final CheckBox cb;

            public XINVH(View itemView) {
                super(itemView);
                cb = itemView.findViewById(R.id.check);
                circleImageView = itemView.findViewById(R.id.circleImageView);
                tvUserName = itemView.findViewById(R.id.tv_username);
                ivPicture = itemView.findViewById(R.id.iv_picture);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvContent = itemView.findViewById(R.id.tv_content);
                llItem = itemView.findViewById(R.id.ll_item);
            }
        }
    }

}
