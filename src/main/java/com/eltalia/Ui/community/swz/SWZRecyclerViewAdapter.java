/*
 * Binds a list of post maps into SWZViewHolder rows. Each map supplies a regUsers map for the
 * author, a postCount map for images and share data, and top-level fields for title, time, comfort
 * points and address. onBindViewHolder reads these by key and casts them, then wires three taps:
 * the avatar opens the author's user centre (or the login screen for a guest), the row opens
 * SWZDetailActivity with share extras, and the address area opens IllegalAddressActivity.
 * setDataChanged swaps in a new list; setGiftList fills two parallel lists from gift maps.
 */
package com.eltalia.Ui.community.swz;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Ui.community.ddd.GridViewAdapter;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SWZRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<Map<String, Object>> mDataList;
    private String LOG = "SWZRecyclerViewAdapter";
    private ArrayList<Map<String, Object>> mGiftList;
    /**
     * jifenList and idList are filled together by setGiftList, entry i of each from gift i; each
     * call appends, so calling it twice grows both lists.
     */
    private List jifenList = new ArrayList<>();
    private List idList = new ArrayList<>();

    public SWZRecyclerViewAdapter(Context context, ArrayList<Map<String, Object>> recylerViewDataList) {
        this.mContext = context;
        this.mDataList = recylerViewDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SWZViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lv_swz_content_item, parent, false));
    }

    public void setGiftList(ArrayList<Map<String, Object>> giftList) {
        mGiftList = giftList;
        for (int i = 0; i < mGiftList.size(); i++) {
            HashMap<String, Object> giftMap = (HashMap<String, Object>) mGiftList.get(i);
            // String.valueOf turns a missing key into the text "null" rather than null.
            String jifen = String.valueOf(giftMap.get("zpmc"));
            String id = String.valueOf(giftMap.get("zpid"));
            jifenList.add(jifen);
            idList.add(id);
        }
    }


    public void setDataChanged(ArrayList<Map<String, Object>> dataList) {
        // A null list is ignored, and the rows already shown stay as they are.
        if (dataList != null) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row map is cast to HashMap and must carry nested regUsers and postCount maps.
        final HashMap<String, Object> contentMap = (HashMap<String, Object>) mDataList.get(position);
        final HashMap<String, Object> regUsers = (HashMap<String, Object>) contentMap.get("regUsers");
        final HashMap<String, Object> postCount = (HashMap<String, Object>) contentMap.get("postCount");
        final SWZViewHolder viewHolder = (SWZViewHolder) holder;

        //头像
        Alog.e("图片地址", "http://images.example:8888/" + regUsers.get("hdpurl"));
        HeadPhotoUtil.loadPhoto(regUsers.get("hdpurl").toString(), mContext, viewHolder.civ_head_portrait);

        //加了车辆认证，修改标识为黄色
        if (regUsers.get("rzclsl").toString().equals("0")) {
            viewHolder.tianjiacheliang.setVisibility(View.GONE);
        } else {
            viewHolder.tianjiacheliang.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(R.drawable.v_huang_tianjiachelaing).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(viewHolder.tianjiacheliang);
        }


        //昵称
        viewHolder.tv_nickname.setText(regUsers.get("nickName").toString());
        //昵称2
        viewHolder.tv_nicknames.setText(regUsers.get("nickName").toString());
        //头像点击
        viewHolder.civ_head_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LoginType "4" marks a guest, who is sent to LoginActivity with tourists "4"
                // instead of the user centre.
                if ("4".equals(ShareUtil.getString(mContext, "LoginType"))) {
                    Intent mIntent = new Intent(mContext, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");//游客身份
                    mContext.startActivity(mIntent);
                } else {
                    Intent intent = new Intent(mContext, AudioUserCenterActivity.class);
                    intent.putExtra("djuserid", regUsers.get("userId").toString());
                    intent.putExtra("nickname", regUsers.get("nickName").toString());
                    intent.putExtra("hdurl", regUsers.get("hdpurl").toString());
                    mContext.startActivity(intent);
                }
            }
        });
        //发帖时间
        if (contentMap.get("cjsj") != null) {
            // Set only when cjsj is present.
            viewHolder.tv_time.setText(DateFormatUtil.format("" + contentMap.get("cjsj")));
        }
        //是否安慰
        Alog.e("", "判断是否安慰" + contentMap.get("dqsfaw").toString());
        // A dqsfaw of "1" hides the comfort button; any other value shows it with the comforted
        // background.
        if (contentMap.get("dqsfaw").toString().equals("1")) {
            viewHolder.tv_awyx.setVisibility(View.GONE);
        } else {
            viewHolder.tv_awyx.setVisibility(View.VISIBLE);
            viewHolder.tv_awyx.setBackgroundResource(R.drawable.tzzk_swz_yianwei);
        }
        //安慰积分
        viewHolder.tv_comfort_jf.setText(contentMap.get("awjf").toString());
        //发帖标题
        String str = contentMap.get("ztbt").toString();
        // Only titles containing "[" go through SmileyParser.replace; other titles are set as
        // plain text.
        if (str.contains("[")) {
            SmileyParser smileyParser = new SmileyParser(mContext);
            CharSequence text01 = smileyParser.replace(str);
            viewHolder.tv_content.setText(text01);
        } else {
            Alog.e(LOG, "进入没有表情的文本");
            viewHolder.tv_content.setText(str);
        }
        //发帖图片
        String nrtpUrl = (String) postCount.get("nrtp");
        // nrtp holds comma-separated image paths: "a.jpg,b.jpg" gives two cells, and an empty
        // string still gives one empty entry.
        String[] strings = nrtpUrl.split(",");
        viewHolder.ogv_content.setAdapter(new GridViewAdapter(mContext, strings));
        //用户类型标识
        viewHolder.iv_grade.setVisibility(View.VISIBLE);
        String userType = (String) regUsers.get("userType");
        // userTypes "1", "3" and "5" each load their own badge image; any other value hides the
        // badge view.
        switch (userType) {
            case "1":
                Glide.with(mContext).load(R.drawable.sj_tab).into(viewHolder.iv_grade);
                break;
            case "3":
                Glide.with(mContext).load(R.drawable.bz_tab).into(viewHolder.iv_grade);
                break;
            case "5":
                Glide.with(mContext).load(R.drawable.gf_tab).into(viewHolder.iv_grade);
                break;
            default:
                viewHolder.iv_grade.setVisibility(View.GONE);
                break;
        }
        //用户勋章
        ArrayList<Map<String, Object>> xzLists = (ArrayList<Map<String, Object>>) regUsers.get("medalUsers");

        Alog.e(LOG, "宣章集合数为:" + xzLists.size() + xzLists.isEmpty());

        // With no medals the second nickname layout is shown and the medal views are hidden.
        // Otherwise the first nickname layout shows, with a medal grid and a horizontal medal row
        // built from each medal's xztp.
        if (xzLists.isEmpty()) {
            viewHolder.ll_yonghunicheng.setVisibility(View.GONE);
            viewHolder.ll_yonghunichengs.setVisibility(View.VISIBLE);
            viewHolder.ll_CircleImageView.setVisibility(View.GONE);
        } else if (xzLists != null && xzLists.size() > 0) {
            viewHolder.ll_yonghunicheng.setVisibility(View.VISIBLE);
            viewHolder.ll_yonghunichengs.setVisibility(View.GONE);
            viewHolder.ll_CircleImageView.setVisibility(View.VISIBLE);

            MyAdapter myAdapter = new MyAdapter(mContext, xzLists);
            viewHolder.gv_touxiang.setAdapter(myAdapter);

            ArrayList<String> xztpUrls = new ArrayList<>();
            for (int i = 0; i < xzLists.size(); i++) {
                Map<String, Object> stringObjectMap = xzLists.get(i);
                String xztpUrl = (String) stringObjectMap.get("xztp");
                xztpUrls.add(xztpUrl);
            }
            MedalAdapter medalAdapter = new MedalAdapter(mContext, xztpUrls);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.rcv_swz_medal.setLayoutManager(manager);
            viewHolder.rcv_swz_medal.setAdapter(medalAdapter);
        }

        //地址
        viewHolder.tv_dizhi.setText(contentMap.get("wzdd").toString());
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SWZDetailActivity.class);
                String s = contentMap.get("ztid").toString();
                //访问地址
                String share_address = "" + postCount.get("fwlj");
                // bk "swz" marks the board the detail screen was opened from.
                intent.putExtra("bk", "swz");
                intent.putExtra("fxtp", "" + postCount.get("fxtp"));
                intent.putExtra("fxlj", "" + postCount.get("fxlj"));
                intent.putExtra("fxbt", "" + postCount.get("fxbt"));
                intent.putExtra("fxfbt", "" + postCount.get("fxfbt"));

                intent.putExtra("ztid", s);
                intent.putExtra("url", share_address);
                mContext.startActivity(intent);
            }
        });

        viewHolder.ll_fujinweizhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IllegalAddressActivity.class);
                // The post's address text is handed to the address screen as wzdd.
                intent.putExtra("wzdd", contentMap.get("wzdd").toString());
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList != null ? mDataList.size() : 0;
    }


}
