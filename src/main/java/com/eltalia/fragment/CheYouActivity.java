/*
 * Shows the users and merchants the current user follows, and lets the user unfollow one from a
 * row's swipe action. Every onResume posts followUsers. The reply is sorted with ChineseSortUtil
 * and copied into friendList, the list the adapter shows. When a row's unfollow action is tapped,
 * the row is queued on the pending list for its endpoint. The matching success reply in Response
 * takes the oldest queued row out of friendList. MyAdapter shows a letter header on a row only
 * when its pinyin initial differs from the row above it. The loading animation started in initView
 * is stopped by the list reply, whether it succeeds or fails.
 */
package com.eltalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.promeg.pinyinhelper.Pinyin;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ChineseSortUtil;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.bean.DataNameBean;
import com.eltalia.lichenqi_activity.BusinessDetailActivity;
import com.eltalia.lichenqi_activity.slideswaphelper.Extension;
import com.eltalia.lichenqi_activity.slideswaphelper.PlusItemSlideCallback;
import com.eltalia.lichenqi_activity.slideswaphelper.WItemTouchHelperPlus;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheYouActivity extends JsonActivity {
    FrameLayout fl_gif;
    ImageView iv_gif;
    ImageView nocheyou;
    private AnimationDrawable animationDrawable;
    RecyclerView recyclerView;

    /**
     * The adapter holds this same list instance, so it is changed in place with clear, addAll and
     * remove and never reassigned; a new list would not be seen by the adapter.
     */
    List<DataNameBean.NameBeanList> friendList = new ArrayList<>();
    MyAdapter friendListAdapter;
    /**
     * Rows whose unfollow request was sent, queued per endpoint in send order. Each unfollow reply
     * takes the oldest entry of its queue.
     */
    private final List<DataNameBean.NameBeanList> pendingUserRemovals = new ArrayList<>();
    private final List<DataNameBean.NameBeanList> pendingSjRemovals = new ArrayList<>();

    /**
     * Holds the last list reply, which ChineseSortUtil.sortList sorts in place before it is
     * copied.
     */
    List<DataNameBean.NameBeanList> listName;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheyou);
        setTitleText("车友");
        initView();


    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Replies are routed by exact URL string. A reply for any other URL is ignored.
        switch (url) {
            case "/chat/app/followUsers.shtml":  //获取关注用户列表

                if (code.equals("1")) {
                    // Stops the loading animation started in initView. A failed list reply hides
                    // it too.
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);
                    // obj is turned back into a JSON string and parsed again as DataNameBean, so
                    // its fields are read with the bean's Gson mapping.
                    DataNameBean bean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), DataNameBean.class);
                    listName = bean.getListFriends();

                    //  排序
                    ChineseSortUtil.sortList(listName);

                    if (listName.size() == 0) {
                        nocheyou.setVisibility(View.VISIBLE);
                    } else {
                        nocheyou.setVisibility(View.GONE);
                    }

                    // The contents are replaced rather than the list itself, so the adapter keeps
                    // its reference; notifyDataSetChanged then rebinds every row.
                    friendList.clear();
                    friendList.addAll(listName);
                    friendListAdapter.notifyDataSetChanged();

                } else {
                    UiUtils.getSingleToast(CheYouActivity.this, msg);
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);
                }
                break;

            case "/topicuser/app/follow.shtml":   //圈子关注
                if (code.equals("1")) {
                    Alog.i("取消关注结果", obj.toString());
                    // A successful user unfollow also broadcasts the "quanzirefresh" action.
                    Intent intent1 = new Intent("quanzirefresh");
                    sendBroadcast(intent1);


                    // Removes the row queued first for this endpoint when its swipe action was
                    // tapped, then updates the empty-state image.
                    if (!pendingUserRemovals.isEmpty()) {
                        // The queued entry is the row object taken from the adapter's list, so the
                        // row is found even if rows above it moved. For example, if rows A then B
                        // are tapped, the first reply removes A and the second removes B.
                        friendList.remove(pendingUserRemovals.remove(0));
                    }
                    friendListAdapter.notifyDataSetChanged();

                    if (friendList.size() == 0) {
                        nocheyou.setVisibility(View.VISIBLE);
                    } else {
                        nocheyou.setVisibility(View.GONE);
                    }

                } else {
                    // A failed reply still takes the oldest entry off the queue. Each request gets
                    // one reply, and this keeps the next reply paired with the next queued row.
                    if (!pendingUserRemovals.isEmpty()) {
                        pendingUserRemovals.remove(0);
                    }
                    UiUtils.getSingleToast(UiUtils.getContext(), msg);
                }
                break;
            // Same queue handling as the user unfollow case, for merchant rows queued on
            // pendingSjRemovals.
            case "/movement/app/unFollowSj.shtml":  //移除关注商家
                if (code.equals("1")) {


                    if (!pendingSjRemovals.isEmpty()) {
                        friendList.remove(pendingSjRemovals.remove(0));
                    }
                    friendListAdapter.notifyDataSetChanged();

                    if (friendList.size() == 0) {
                        nocheyou.setVisibility(View.VISIBLE);
                    } else {
                        nocheyou.setVisibility(View.GONE);
                    }

                } else {
                    if (!pendingSjRemovals.isEmpty()) {
                        pendingSjRemovals.remove(0);
                    }
                    UiUtils.getSingleToast(UiUtils.getContext(), msg);
                }
                break;


        }
    }

    private void initView() {
        fl_gif = (FrameLayout) findViewById(R.id.fl_gif);
        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        nocheyou = (ImageView) findViewById(R.id.nocheyou);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // relayout of itself on updates.
        recyclerView.setHasFixedSize(true);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_inset));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter gets friendList itself, which Response later fills.
        friendListAdapter = new MyAdapter(getApplicationContext(), friendList);
        recyclerView.setAdapter(friendListAdapter);

        // Attaches swipe handling to the list. MyHolder supplies its action width through
        // Extension.
        PlusItemSlideCallback callback = new PlusItemSlideCallback("slideContainer");
        WItemTouchHelperPlus extension = new WItemTouchHelperPlus(callback);
        extension.attachToRecyclerView(recyclerView);

        // Set after setAdapter while friendList is still empty, so every row bound later gets the
        // click. Type "1" opens the merchant detail screen with "sjid"; any other type opens the
        // user center with "djuserid".
        friendListAdapter.setonclicklistener(new OnItem() {
            @Override
            public void OnItem(View itemView, int position) {
                if (friendList.get(position).getUserType().equals("1")) {
                    intent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
                    //商家id
                    intent.putExtra("sjid", friendList.get(position).getUserId());
                    //昵称
                    intent.putExtra("nickname", friendList.get(position).getNickName());
                    //头像地址
                    intent.putExtra("hdurl", friendList.get(position).getHdpUrl());
                } else {
                    intent = new Intent(getApplicationContext(), AudioUserCenterActivity.class);
                    intent.putExtra("djuserid", friendList.get(position).getUserId());
                    intent.putExtra("nickname", friendList.get(position).getNickName());
                    intent.putExtra("hdurl", friendList.get(position).getHdpUrl());

                }
                startActivity(intent);
            }
        });
        //开启动画
        fl_gif.setVisibility(View.VISIBLE);
        // The animation stays visible until the first followUsers reply.
        iv_gif.setImageResource(R.drawable.xxanima_car);
        // The cast needs xxanima_car to be an animation drawable; any other drawable type throws
        // ClassCastException here.
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        animationDrawable.start();
    }

    /**
     * Runs on first show and again after returning from the detail screens, so unfollows made
     * elsewhere show up after a reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(CheYouActivity.this, "userid"));
        getJsonUtil().PostJson(CheYouActivity.this, "/chat/app/followUsers.shtml", map);
    }


    /**
     * Binds followed entries to rows. It also holds the unfollow click that queues the row.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private Context context;
        private List<DataNameBean.NameBeanList> list;

        private OnItem onItem;

        /**
         * onBindViewHolder attaches the row click only when this is non-null, so rows bound before
         * it is set have no click.
         */
        public void setonclicklistener(OnItem onItem) {
            this.onItem = onItem;
        }

        //定义构造方法对数据进行初始化
        public MyAdapter(Context context, List<DataNameBean.NameBeanList> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params; RecyclerView attaches the row itself.
            View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_item_text, parent,false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
            //赋值
            HeadPhotoUtil.loadPhoto(list.get(position).getHdpUrl(), getApplicationContext(), holder.circleimageview);
            String nickName = list.get(position).getNickName();
            // Names longer than 12 characters are cut. For example, a 15-character name shows its
            // first 12 characters followed by "...".
            if (nickName.length() > 12) {
                holder.tv_name.setText(nickName.substring(0, 12) + "...");
            } else {
                holder.tv_name.setText(nickName);
            }
            // Types "1", "3" and "5" each get their own badge. Other types hide the badge, which
            // also clears a badge left on a recycled holder.
            switch (list.get(position).getUserType()) {
                case "1":
                    holder.level.setImageResource(R.drawable.sj_tab);
                    holder.level.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.level.setImageResource(R.drawable.bz_tab);
                    holder.level.setVisibility(View.VISIBLE);

                    break;
                case "5":
                    holder.level.setImageResource(R.drawable.gf_tab);
                    holder.level.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.level.setVisibility(View.GONE);
                    break;
            }
            // Pinyin.toPinyin joins syllables with no separator, so the first character is the
            // initial of the first syllable, uppercased.
            String pinyin = Pinyin.toPinyin(nickName, "").toUpperCase();
            Log.i("打印拼音看看", pinyin);
            String substring = pinyin.substring(0, 1);
            holder.tv_word.setText(substring);
            // The header letter shows on the first row and wherever the initial changes. For
            // example, rows with initials L, L, W show L, nothing, W. This relies on the list
            // being sorted so that equal initials sit next to each other.
            if (position == 0) {
                //如果是0的话
                holder.tv_word.setVisibility(View.VISIBLE);
            } else {
                String name_one = Pinyin.toPinyin(list.get(position - 1).getNickName(), "").substring(0, 1).toUpperCase();
                if (substring.equals(name_one)) {
                    holder.tv_word.setVisibility(View.GONE);

                } else {
                    holder.tv_word.setVisibility(View.VISIBLE);
                }
            }
            // The listener keeps the position from bind time. notifyDataSetChanged after each
            // removal rebinds the rows, so the positions stay current.
            holder.item_slide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Queues the row itself. Response removes the oldest queued row of the
                    // endpoint on success.
                    HashMap<String, String> map = new HashMap<>();
                    // Merchants use the unFollowSj endpoint with keys "userId" and "sjId". All
                    // other types use the follow endpoint with lowercase "userid" and "buserid".
                    if (list.get(position).getUserType().equals("1")) {   //商家
                        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
                        map.put("sjId", list.get(position).getUserId());
                        // The row is queued before the request is posted, so it is already waiting
                        // when its reply reaches Response.
                        pendingSjRemovals.add(list.get(position));
                        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/unFollowSj.shtml", map);

                    } else {   //车友
                        map.put("userid", ShareUtil.getString(getApplicationContext(), "userid"));
                        map.put("buserid", list.get(position).getUserId());
                        pendingUserRemovals.add(list.get(position));
                        //取消关注车友
                        getJsonUtil().PostJson(getApplicationContext(), "/topicuser/app/follow.shtml", map);
                    }

                }
            });

            //给条目设置点击事件

            if (onItem != null) {
                // Reads the position when the row is clicked rather than when it is bound, so the
                // index matches the current list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItem.OnItem(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Row click callback. It receives the row view and its adapter position at click time.
     */
    public interface OnItem {
        void OnItem(View itemView, int position);
    }

    //ViewHolder:对Item子View进行初始化
    public class MyHolder extends RecyclerView.ViewHolder implements Extension {
        @BindView(R.id.slide_itemView)
        public RelativeLayout slide_itemView;
        @BindView(R.id.circleimageview)
        public CircleImageView circleimageview;
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.level)
        public ImageView level;
        @BindView(R.id.item_slide)
        public TextView item_slide;
        @BindView(R.id.tv_word)
        public TextView tv_word;

        public MyHolder(View itemView) {
            super(itemView);
            //使用ButterKnife绑定控件
            ButterKnife.bind(this, itemView);

        }

        @Override
        public float getActionWidth() {
            // The swipe action is 80dp wide, given in pixels for the current screen.
            return dip2px(getApplicationContext(), 80);
        }

        /**
         * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 15dp at density
         * 1.5 gives 22.5 + 0.5 = 23.
         */
        public int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

    }


}
