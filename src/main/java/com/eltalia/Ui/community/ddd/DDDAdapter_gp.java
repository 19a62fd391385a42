/*
 * Binds a list of post maps into feed cards. Each entry carries a "regUsers" map for the author
 * and a "postCount" map for post details, next to top-level fields such as the title, creation
 * time and counts. onBindViewHolder fills the author's avatar (scaled by a Picasso
 * transformation), nickname, level badge, medal strip and light icon. It then fills the title
 * (passed through SmileyParser when needed), tag, time, count, recommend marker and image grid. A
 * grid tap opens XXDetailActivity with the post's ids and share fields, an avatar tap opens the
 * author's page through UiUtils, and a detail-area tap goes to the listener with a shifted
 * position.
 */
package com.eltalia.Ui.community.ddd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;

public class DDDAdapter_gp extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private DDDOnclickListener listener;//声明接口
    /**
     * Holds the grid adapter built for the most recently bound row that had images; each such bind
     * replaces it.
     */
    private GridViewAdapter gridViewAdapter;

    public DDDAdapter_gp(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnDDDShaiOnclickListener(DDDOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own params apply. The
        // listener passed here is fixed for the holder, so setOnDDDShaiOnclickListener must be
        // called before holders are created.
        DDDVH viewholder = new DDDVH(LayoutInflater.from(context).inflate(R.layout.item_ddd, parent, false), listener);
        //实例化ViewHold
        return viewholder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //赋值
        HashMap<String, Object> outmaps = list.get(position);
        // Both nested maps are assumed present; a missing "regUsers" or "postCount" throws a
        // NullPointerException further down when it is read.
        HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("regUsers");
        HashMap<String, Object> inmaps2 = (HashMap<String, Object>) outmaps.get("postCount");

        final DDDVH vh = (DDDVH) holder;
        // 为灯泡赋值
        Integer integer = (Integer) inmaps1.get("rzclsl");
        // "rzclsl" must be an Integer, since the unboxing fails on null and the cast fails on
        // other number types. A positive count shows the light icon; zero or less hides it.
        if (integer > 0) {
            vh.ivLightLogo.setVisibility(View.VISIBLE);
        } else {
            vh.ivLightLogo.setVisibility(View.GONE);
        }

        // 为勋章赋值
        ArrayList<HashMap<String, Object>> xzObject = (ArrayList<HashMap<String, Object>>) inmaps1.get("medalUsers");
        // A null or empty medal list hides the strip. Otherwise every bind attaches a new
        // MedalAdapter and horizontal layout manager, with one entry per medal's "xztp" URL.
        if (xzObject != null && xzObject.size() != 0) {
            vh.rcvMedal.setVisibility(View.VISIBLE);
            ArrayList<String> xztpUrls = new ArrayList<>();
            for (int i = 0; i < xzObject.size(); i++) {
                String xztpUrl = (String) xzObject.get(i).get("xztp");
                xztpUrls.add(xztpUrl);
            }
            MedalAdapter medalAdapter = new MedalAdapter(context, xztpUrls);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            vh.rcvMedal.setLayoutManager(manager);
            vh.rcvMedal.setAdapter(medalAdapter);
        } else {
            vh.rcvMedal.setVisibility(View.GONE);
        }

        //为头像赋值，设置最大宽
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Reads the avatar view's width at the moment Picasso runs the transform; before
                // the view is laid out this is 0.
                int targetWidth = vh.circleImageView.getWidth();
                Log.i("source.getHeight()=" + source.getHeight() + ",source.getWidth()=" + source.getWidth() + ",targetWidth=" + targetWidth, " ");
                // Example: a 400x300 source with a 120-pixel target gives aspect 0.75 and a 120x90
                // result. A 100-pixel-wide source comes back unchanged. When the view width is 0,
                // the scaled height is also 0, so the check below returns the source unscaled.
                if (source.getWidth() == 0 || source.getWidth() < targetWidth) {
                    //如果图片小于设置的宽度，则返回原图
                    return source;
                } else {
                    //如果图片大于设置的宽度，则按照设置的宽度比例来缩放
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);

                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        // Picasso's Transformation contract requires the input bitmap to be
                        // recycled whenever a different bitmap is returned.
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } else {
                        return source;
                    }
                }
            }

            @Override
            public String key() {
                // Picasso folds this key into the cache key of the transformed image; it is the
                // same string for every row.
                return "transformation" + " desiredWidth";
            }
        };

        String url_tx = "http://media.example:8888/" + inmaps1.get("hdpurl");
        Picasso.with(context)
                .load(url_tx).transform(transformation)
                .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile)
                .into(vh.circleImageView);
        vh.username.setText(inmaps1.get("nickName") + "");
        //为等级赋值
        switch (inmaps1.get("dj") + "") {
            case "A_XSSL":
                Picasso.with(context).load(R.drawable.lv0).into(vh.dengji);
                break;
            case "B_SXXF":
                Picasso.with(context).load(R.drawable.lv1).into(vh.dengji);
                break;
            case "C_YXXF":
                Picasso.with(context).load(R.drawable.lv2).into(vh.dengji);
                break;
            case "D_EXXF":
                Picasso.with(context).load(R.drawable.lv3).into(vh.dengji);
                break;
            case "E_SXXF":
                Picasso.with(context).load(R.drawable.lv4).into(vh.dengji);
                break;
            case "F_SXXF":
                Picasso.with(context).load(R.drawable.lv5).into(vh.dengji);
                break;
            case "G_WXXF":
                Picasso.with(context).load(R.drawable.lv6).into(vh.dengji);
                break;
            case "H_TXF":
                Picasso.with(context).load(R.drawable.lv7).into(vh.dengji);
                break;
            case "I_CJXF":
                Picasso.with(context).load(R.drawable.lv8).into(vh.dengji);
                break;
            default:
                break;
        }
        // toString() throws if "ztbt" is missing. A title that contains "[" is passed through
        // SmileyParser.replace and the returned CharSequence is shown; any other title is set as
        // plain text.
        String str = outmaps.get("ztbt").toString();
        if (str.contains("[")) {
            SmileyParser parser = new SmileyParser(context);
            CharSequence text01 = parser.replace(str);
            vh.title.setText(text01);
        } else {
            vh.title.setText(str);
        }
        vh.tv_biao.setText("" + inmaps2.get("tzbqm"));
        // "cjsj" is turned into a string before DateParserUtil formats it, so a missing value
        // reaches the parser as "null".
        String resultTime = DateParserUtil.parser("" + outmaps.get("cjsj"));
        vh.tv_time.setText(resultTime);
        vh.tv_ren.setText("" + outmaps.get("tjrs"));
        // There are three outcomes. "sftj" equal to "2" shows one marker image, and this check
        // wins even if "dqsfcz" is also "1". Otherwise "dqsfcz" equal to "1" hides the marker, and
        // anything else shows the other marker image.
        if (("" + outmaps.get("sftj")).equals("2")) {
            vh.tv_tuijian.setVisibility(View.VISIBLE);
            vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_tjt);

        } else if (("" + outmaps.get("dqsfcz")).equals("1")) {
            vh.tv_tuijian.setVisibility(View.GONE);
        } else {
            vh.tv_tuijian.setVisibility(View.VISIBLE);
            vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_ytj);
        }

        // 为图片赋值
        String[] strings = ((String) inmaps2.get("nrtp")).split(",");
        if (("").equals((String) inmaps2.get("nrtp"))) {
            vh.gv.setVisibility(View.GONE);
        } else {
            vh.gv.setVisibility(View.VISIBLE);
            gridViewAdapter = new GridViewAdapter(context, strings);
            vh.gv.setAdapter(gridViewAdapter);
        }
        // Every bound row gets the same content description, "1".
        holder.itemView.setContentDescription("1");
        // Any grid cell opens the detail page for this row, and the tapped cell index is not
        // passed on. The row map is read from list at the bound position when the tap happens, not
        // when the row was bound.
        vh.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    /* 为Intent指定要启动的Activity */
                Intent intent = new Intent(context, XXDetailActivity.class);
                HashMap<String, Object> map = list.get(position);
                HashMap inmaps1 = (HashMap<String, Object>) map.get("regUsers");

                HashMap<String, Object> inmaps2 = (HashMap<String, Object>) map.get("postCount");
                // Extras sent to XXDetailActivity: the board tag "ddd", the page url from "fwlj",
                // the post id "ztid", and the share image, title and subtitle. Each is turned into
                // a string, so a missing value arrives as "null".
                intent.putExtra("bk", "ddd");
                intent.putExtra("url", "" + inmaps2.get("fwlj"));
                //ztid
                intent.putExtra("ztid", "" + map.get("ztid"));
                //分享内容
                intent.putExtra("fxtp", "" + inmaps2.get("fxtp"));
                intent.putExtra("fxbt", "" + inmaps2.get("fxbt"));
                intent.putExtra("fxfbt", "" + inmaps2.get("fxfbt"));
                context.startActivity(intent);
            }
        });
        // Opens the author's page for the bound position; "userId" must be a String or the cast
        // throws.
        vh.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, Object> outmaps = list.get(position);
                HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("regUsers");
                String djuserid = (String) inmaps1.get("userId");
                new UiUtils().SetTheJumpPage(context, djuserid);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up every card view once, at creation. Only the detail area routes through this
     * holder's onClick; the grid and the avatar get new listeners on each bind.
     */
    class DDDVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnlineGridView gv;
        CircleImageView circleImageView;
        TextView username;
        ImageView dengji;
        TextView tv_biao;
        TextView tv_time;
        TextView title;
        ImageView tv_tuijian;
        TextView tv_ren;
        private final RecyclerView rcvMedal;
        private final ImageView ivLightLogo;
        private final LinearLayout llDetail;
        private DDDOnclickListener listener;

        public DDDVH(View itemView, DDDOnclickListener listener) {
            super(itemView);
            gv = (OnlineGridView) itemView.findViewById(R.id.gv);
            // The grid and, below, the medal list are set non-focusable so that they do not take
            // focus inside the scrolling list.
            gv.setFocusable(false);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
            username = (TextView) itemView.findViewById(R.id.username);
            dengji = (ImageView) itemView.findViewById(R.id.dengji);
            tv_biao = (TextView) itemView.findViewById(R.id.tv_biao);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_tuijian = (ImageView) itemView.findViewById(R.id.tv_tuijian);
            tv_ren = (TextView) itemView.findViewById(R.id.tv_ren);
            rcvMedal = (RecyclerView) itemView.findViewById(R.id.rcv_ddd_medal);
            rcvMedal.setFocusable(false);
            ivLightLogo = (ImageView) itemView.findViewById(R.id.iv_light_logo);
            llDetail = (LinearLayout) itemView.findViewById(R.id.ll_ddd_detail);
            this.listener = listener;
            llDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Example: holder position 5 is reported as 2, and holder positions below 3 come out
            // negative.
            if (listener != null) {
                // 传出的位置扣除 3 个偏移
                listener.onClick(v, getPosition() - 3);
            }
        }
    }
}
