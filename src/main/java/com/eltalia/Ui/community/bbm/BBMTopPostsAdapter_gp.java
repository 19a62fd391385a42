/*
 * Turns each map in a list of post records into one feed row: avatar, nickname, a level badge
 * picked from the dj code, the title (run through SmileyParser when it holds smiley codes), an
 * optional reply line with the nickname highlighted, up to three labels, view, like and comment
 * counts, a horizontal medal strip and an image grid. BBMVH looks up its child views once. It
 * sends taps on the detail area or on a grid cell to the MyRCVItemClickListener it was handed at
 * creation. Because onCreateViewHolder passes the listener current at that moment,
 * setOnItemClickListener must be called before rows are created. Tapping the avatar starts
 * UserDataInXXActivity with that record's user id.
 */
package com.eltalia.Ui.community.bbm;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Ui.community.ddd.GridViewAdapter;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBMTopPostsAdapter_gp extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Each entry is one post: the nested maps sit under regUsers, postCount and topicPL, and xsje,
     * ztbt and cjsj are read straight from the entry.
     */
    private ArrayList<HashMap<String, Object>> BBMList;
    private MyRCVItemClickListener mItemClickListener;

    public BBMTopPostsAdapter_gp(Context context, ArrayList<HashMap<String, Object>> BBMList) {
        this.context = context;
        this.BBMList = BBMList;
    }

    /**
     * Holders copy this listener when they are built, so a listener set later reaches only holders
     * created after the call.
     */
    public void setOnItemClickListener(MyRCVItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean mIsItem) {
        // Inflated with no parent, so the layout root's own layout parameters are not resolved
        // against the RecyclerView.
        return new BBMVH(View.inflate(context, R.layout.item_bbm_fragment, null), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        BBMVH bbmvh = (BBMVH) holder;
        HashMap<String, Object> map = BBMList.get(position);
        // regUsers and postCount are used below without null checks, so every record needs both
        // maps.
        final HashMap<String, Object> regUsers = (HashMap<String, Object>) map.get("regUsers");
        HashMap<String, Object> postCount = (HashMap<String, Object>) map.get("postCount");
        String hdpurl = (String) regUsers.get("hdpurl");
        // The avatar path is appended to a fixed server base address.
        Glide.with(context).load("http://server.example:8888/" + hdpurl).into(bbmvh.cricleImageView);
        HashMap<String, Object> topicPL = (HashMap<String, Object>) map.get("topicPL");
        String nickName = (String) regUsers.get("nickName");
        bbmvh.tvUserName.setText(nickName);
        String dj = (String) regUsers.get("dj");
        // Each listed level code selects one of the nine drawables lv0 to lv8; a code not listed
        // leaves the badge view untouched.
        switch (dj) {
            case "A_XSSL":
                Glide.with(context).load(R.drawable.lv0).into(bbmvh.ivDengji);
                break;
            case "B_SXXF":
                Glide.with(context).load(R.drawable.lv1).into(bbmvh.ivDengji);
                break;
            case "C_YXXF":
                Glide.with(context).load(R.drawable.lv2).into(bbmvh.ivDengji);
                break;
            case "D_EXXF":
                Glide.with(context).load(R.drawable.lv3).into(bbmvh.ivDengji);
                break;
            case "E_SXXF":
                Glide.with(context).load(R.drawable.lv4).into(bbmvh.ivDengji);
                break;
            case "F_SXXF":
                Glide.with(context).load(R.drawable.lv5).into(bbmvh.ivDengji);
                break;
            case "G_WXXF":
                Glide.with(context).load(R.drawable.lv6).into(bbmvh.ivDengji);
                break;
            case "H_TXF":
                Glide.with(context).load(R.drawable.lv7).into(bbmvh.ivDengji);
                break;
            case "I_CJXF":
                Glide.with(context).load(R.drawable.lv8).into(bbmvh.ivDengji);
                break;
        }
        Integer xsje = (Integer) map.get("xsje");
        bbmvh.tvJifen.setText(xsje + "");
        String ztbt = (String) map.get("ztbt");
        // A [ in the title is taken as a sign of smiley codes, so only then is SmileyParser
        // applied, with extra line spacing 1 instead of 10.
        if (ztbt.contains("[")) {
            bbmvh.tvTitle.setLineSpacing(1, 1);
            SmileyParser smileyParser = new SmileyParser(context);
            CharSequence text01 = smileyParser.replace(ztbt);
            bbmvh.tvTitle.setText(text01);
        } else {
            bbmvh.tvTitle.setLineSpacing(10, 1);
            bbmvh.tvTitle.setText(ztbt);
        }
        // ivAdpot shows whenever a topicPL map exists, even an empty one, while the reply row also
        // needs a nonempty map with both text and a reply nickname.
        if (topicPL != null) {
            bbmvh.ivAdpot.setVisibility(View.VISIBLE);
        } else {
            bbmvh.ivAdpot.setVisibility(View.GONE);
        }
        if ((topicPL != null) && topicPL.size() > 0) {
            String text = (String) topicPL.get("text");
            HashMap<String, Object> regUsers1 = (HashMap<String, Object>) topicPL.get("regUsers");
            String plNickName = (String) regUsers1.get("nickName");
            if(text != null && plNickName != null) {

            bbmvh.llReply.setVisibility(View.VISIBLE);
            String resultRely = plNickName + ":" + text;
            SpannableStringBuilder builder = new SpannableStringBuilder(resultRely);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
            // Colours the nickname plus its colon: for nickname ab and text hi the string is ab:hi
            // and the span covers indices 0 to 3, that is ab:.
            builder.setSpan(span, 0, plNickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SmileyParser smileyParser = new SmileyParser(context);
            // The builder, already carrying the colour span, is what SmileyParser.replace
            // receives.
            CharSequence text01 = smileyParser.replace(builder);
            bbmvh.tvReply.setText(text01);
        }else{
                bbmvh.llReply.setVisibility(View.GONE);
            }} else {
            bbmvh.llReply.setVisibility(View.GONE);
        }
        Integer rzclsl = (Integer) regUsers.get("rzclsl");
        // Auto-unboxing needs rzclsl to be present; any count above zero shows ivLogo.
        if (rzclsl > 0) {
            bbmvh.ivLogo.setVisibility(View.VISIBLE);
        } else {
            bbmvh.ivLogo.setVisibility(View.GONE);
        }
        String tzbqm = (String) postCount.get("tzbqm");
        if (tzbqm == null || tzbqm.length() <= 0) {
            bbmvh.llPostLabel.setVisibility(View.GONE);
        } else {
            bbmvh.llPostLabel.setVisibility(View.VISIBLE);
            String[] strings = tzbqm.split(",");
            // All three label views are hidden first, so labels from an earlier record shown in
            // this recycled row do not linger.
            TextView[] imageViews = {bbmvh.tvBq1, bbmvh.tvBq2, bbmvh.tvBq3};
            for (int i = 0; i < 3; i++) {
                imageViews[i].setVisibility(View.GONE);
            }
            // Up to three parts fill the views in order, and empty parts stay hidden: a,,b splits
            // into a, empty, b, so tvBq1 and tvBq3 show; a,b, splits into just a and b because
            // split drops trailing empty parts.
            if (strings.length <= 3) {
                for (int i = 0; i < strings.length; i++) {
                    if (!"".equals(strings[i])) {
                        imageViews[i].setVisibility(View.VISIBLE);
                        imageViews[i].setText(strings[i]);
                    } else {
                        imageViews[i].setVisibility(View.GONE);
                    }
                }
            } else if (strings.length == 0) {
                for (int i = 0; i < 3; i++) {
                    imageViews[i].setVisibility(View.GONE);
                }
            } else {
                // More than three parts: only the first three are shown, so a,b,c,d shows a, b and
                // c.
                for (int i = 0; i < 3; i++) {
                    if (!"".equals(strings[i])) {
                        imageViews[i].setVisibility(View.VISIBLE);
                        imageViews[i].setText(strings[i]);
                    } else {
                        imageViews[i].setVisibility(View.GONE);
                    }
                }
            }
        }
        String cjsj = (String) map.get("cjsj");
        String resultTime = DateParserUtil.parser(cjsj);
        bbmvh.tvDate.setText(resultTime);
        bbmvh.tvKan.setText(postCount.get("llsl") + "");
        bbmvh.tvZan.setText(postCount.get("dzsl") + "");
        bbmvh.tvPing.setText(postCount.get("plsl") + "");
        // Each medal entry is a map whose xztp value is an image address, collected in order for
        // MedalAdapter.
        ArrayList<Object> xzObject = (ArrayList<Object>) regUsers.get("medalUsers");

        if (xzObject == null || xzObject.size() == 0) {
            bbmvh.rcvMedal.setVisibility(View.GONE);
        } else {
            bbmvh.rcvMedal.setVisibility(View.VISIBLE);
            List<String> xztpUrls = new ArrayList<>();
            for (int i = 0; i < xzObject.size(); i++) {
                String xztpUrl = (String) ((HashMap<String, Object>) xzObject.get(i)).get("xztp");
                xztpUrls.add(xztpUrl);
            }
            // A new horizontal layout manager and a new MedalAdapter are created on every bind.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bbmvh.rcvMedal.setLayoutManager(manager);
            MedalAdapter medalAdapter = new MedalAdapter(context, xztpUrls);
            bbmvh.rcvMedal.setAdapter(medalAdapter);
        }
        // nrtp is split on commas into the grid's images; only an exactly empty string hides the
        // grid, so the value must not be null.
        String nrtp = (String) ((HashMap<String, Object>) map.get("postCount")).get("nrtp");

        if ("".equals(nrtp)) {
            bbmvh.gv.setVisibility(View.GONE);
        } else {
            bbmvh.gv.setVisibility(View.VISIBLE);
            bbmvh.gv.setAdapter(new GridViewAdapter(context, nrtp.split(",")));
        }
        // At click time the listener reads the record at the bound position in BBMList as the list
        // stands then.
        bbmvh.cricleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String djuserid = (String) ((HashMap<String, Object>) BBMList.get(position).get("regUsers")).get("userId");
                Intent intent = new Intent(context, UserDataInXXActivity.class);
                intent.putExtra("djuserid", djuserid);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return BBMList == null ? 0 : BBMList.size();
    }

    /**
     * Holds the looked-up child views of one row. It also serves as the click listener for the
     * detail area and the grid.
     */
    private class BBMVH extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
        private final TextView tvUserName;
        private final ImageView ivDengji;
        private final TextView tvJifen;
        private final TextView tvTitle;
        private final TextView tvReply;
        private final ImageView ivAdpot;
        private final TextView tvDate;
        private final TextView tvKan;
        private final TextView tvZan;
        private final TextView tvPing;
        private final TextView tvBq1;
        private final TextView tvBq2;
        private final TextView tvBq3;
        private final LinearLayout llReply;
        private final LinearLayout llPostLabel;
        private final OnlineGridView gv;
        private final ImageView ivLogo;
        private final RecyclerView rcvMedal;
        private final LinearLayout llDetail;
        private MyRCVItemClickListener listener;
        private CircleImageView cricleImageView;

        public BBMVH(View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            cricleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_bbm_username);
            ivDengji = (ImageView) itemView.findViewById(R.id.iv_bbm_dengji);
            tvJifen = (TextView) itemView.findViewById(R.id.tv_bbm_jifen);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_bbm_title);
            tvReply = (TextView) itemView.findViewById(R.id.tv_bbm_reply);
            ivAdpot = (ImageView) itemView.findViewById(R.id.iv_bbm_adpot);
            tvDate = (TextView) itemView.findViewById(R.id.tv_bbm_date);
            tvKan = (TextView) itemView.findViewById(R.id.tv_kan);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
            tvPing = (TextView) itemView.findViewById(R.id.tv_ping);
            tvBq1 = (TextView) itemView.findViewById(R.id.tv_bq1);
            tvBq2 = (TextView) itemView.findViewById(R.id.tv_bq2);
            tvBq3 = (TextView) itemView.findViewById(R.id.tv_bq3);
            llReply = (LinearLayout) itemView.findViewById(R.id.ll_bbm_reply);
            llPostLabel = (LinearLayout) itemView.findViewById(R.id.ll_bbm_postLabel);
            gv = (OnlineGridView) itemView.findViewById(R.id.gv);
            // Made non-focusable so the grid does not take focus from the row.
            gv.setFocusable(false);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_light_logo);
            rcvMedal = (RecyclerView) itemView.findViewById(R.id.rcv_bbm_medal);
            // Same reason as the grid: the medal list should not take focus from the row.
            rcvMedal.setFocusable(false);
            llDetail = (LinearLayout) itemView.findViewById(R.id.ll_bbm_detail);
            this.listener = listener;
            // Taps on llDetail and on any grid cell go to the same listener with the same row
            // position.
            llDetail.setOnClickListener(this);
            gv.setOnItemClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                Log.i("getPosition", "   getPosition    " + getPosition());
                // Reports the holder's position minus 3, so a holder at adapter position 5 reports
                // 2.
                listener.onItemClick(v, getPosition() - 3);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                // The tapped cell's own index is ignored; the tapped cell view is reported with
                // the row position, offset by 3 in the same way.
                listener.onItemClick(view, getPosition() - 3);
            }
        }
    }
}
