/*
 * Binds forum post maps to rows of a refreshable list. Each map holds the post fields, a
 * "regUsers" map for the author, a "postCount" map of counts, labels and image names, and an
 * optional "topicPL" map for a featured reply. onBindViewHolder reads these maps to fill the text,
 * author badges, medals, label chips and image grid. It also wires taps on the grid and the avatar
 * to start other activities. The static helpers ToDBC and StringFilter normalise text, and ToDBC
 * is used on the reply line.
 */
package com.eltalia.Ui.community.bbm;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Ui.community.ddd.GridViewAdapter;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BBMAdapter_gp extends BaseRecyclerAdapter {


    private Context context;
    /**
     * Only the reference is stored. getAdapterItemCount reads its size, and click handlers read it
     * again when the tap happens.
     */
    private ArrayList<HashMap<String, Object>> BBMList;
    /**
     * Set through setOnItemClickListener and passed into each holder when it is created, so
     * setting it after holders exist does not reach them.
     */
    private MyRCVItemClickListener mItemClickListener;

    //点击事件定义完成  (接口回调内部实现外部接口)
    public void setOnItemClickListener(MyRCVItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }
    public BBMAdapter_gp(Context context, ArrayList<HashMap<String, Object>> BBMList) {
        this.context = context;
        this.BBMList = BBMList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // No parent is passed, so the item root's layout_ attributes are not applied; RecyclerView
        // gives the view default layout params when it attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bbm_fragment, null);
        return new BBMVH(view, mItemClickListener);
    }

    private class BBMVH extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {

        private final TextView tvUserName;
        private final RecyclerView rcvMedal;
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
        private final LinearLayout llDetail;
        private MyRCVItemClickListener listener;
        private CircleImageView cricleImageView;

        public BBMVH(View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            cricleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_bbm_username);
            rcvMedal = (RecyclerView) itemView.findViewById(R.id.rcv_bbm_medal);
            // The nested list and the grid are made non-focusable so they do not take focus away
            // from the row.
            rcvMedal.setFocusable(false);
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
            gv.setFocusable(false);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_light_logo);
            llDetail = (LinearLayout) itemView.findViewById(R.id.ll_bbm_detail);
            this.listener = listener;
            // Only the detail area reports row clicks to the listener.
            llDetail.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // Reports the holder's position minus three, so a row at position 5 is reported as
                // 2.
                listener.onItemClick(v, getPosition() - 3);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (listener != null) {
                listener.onItemClick(view, getPosition() - 3);
            }
        }
    }

    //  全角转半角
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * @param str 待转字符串
     * @return 转换后字符串
     * @throws PatternSyntaxException
     * @Title: StringFilter
     * @Description: 将【】替换为[]，！替换为!，并去掉『』
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // Example: "【新】！『x』 " becomes "[新]!x", because the brackets and exclamation mark are
        // swapped first, the corner quotes are removed by the pattern, and trim drops outer
        // whitespace.
        String temp = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(temp);
        return m.replaceAll("").trim();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // Requires regUsers and postCount to be present, along with rzclsl, userType, ztbt, the
        // three count values and a non-null nrtp; unboxing, switching on, or calling methods on a
        // missing one throws.
        BBMVH vh = (BBMVH) holder;
        HashMap<String, Object> map = BBMList.get(position);
        HashMap<String, Object> regUsers = (HashMap<String, Object>) map.get("regUsers");
        HashMap<String, Object> postCount = (HashMap<String, Object>) map.get("postCount");

        Integer rzclsl = (Integer) regUsers.get("rzclsl");
        // Any positive rzclsl shows the logo, and zero or a negative value hides it. Both branches
        // are set because holders are reused.
        if (rzclsl>0){
            vh.ivLogo.setVisibility(View.VISIBLE);
        }else {
            vh.ivLogo.setVisibility(View.GONE);
        }
        String hdpurl = (String) regUsers.get("hdpurl");
        HeadPhotoUtil.loadPhoto(hdpurl, context, vh.cricleImageView);

        HashMap<String, Object> topicPL = (HashMap<String, Object>) map.get("topicPL");

        String nickName = (String) regUsers.get("nickName");
        vh.tvUserName.setText(nickName);
        // The badge is made visible first so a holder hidden by an earlier row shows it again.
        // Types "1", "3" and "5" each load their own drawable, and any other type hides it.
        vh.ivDengji.setVisibility(View.VISIBLE);
        switch ((String) regUsers.get("userType")) {
            case "1":
                Glide.with(context).load(R.drawable.sj_tab).into(vh.ivDengji);
                break;
            case "3":
                Glide.with(context).load(R.drawable.bz_tab).into(vh.ivDengji);
                break;
            case "5":
                Glide.with(context).load(R.drawable.gf_tab).into(vh.ivDengji);
                break;
            default:
                vh.ivDengji.setVisibility(View.GONE);
                break;
        }

        Integer xsje = (Integer) map.get("xsje");
        vh.tvJifen.setText(xsje + "");
        String str = map.get("ztbt").toString();
        // Only titles containing '[' go through SmileyParser; other titles are set as plain text.
        if (str.contains("[")) {
            SmileyParser smileyParser = new SmileyParser(context);
            CharSequence text01 = smileyParser.replace(str);
            vh.tvTitle.setText(text01);
        } else {
            vh.tvTitle.setText(str);
        }

        // The icon appears whenever topicPL exists, even when it is empty; the reply line below
        // also needs entries, text and a nickname.
        if (topicPL != null) {
            vh.ivAdpot.setVisibility(View.VISIBLE);
        } else {
            vh.ivAdpot.setVisibility(View.GONE);
        }

        if (topicPL != null && topicPL.size() != 0) {
            String text = (String) topicPL.get("text");
            String plNickName = (String) ((HashMap<String, Object>) topicPL.get("regUsers")).get("nickName");
            if (text == null || plNickName == null) {
                vh.llReply.setVisibility(View.GONE);
            } else {
                vh.llReply.setVisibility(View.VISIBLE);
                // For nickname "Ann" and text "hi" this gives "Ann :  hi". The orange span runs
                // from 0 to 3 + 2 = 5 and covers "Ann :".
                String resultRely = plNickName + " :  " + text;
                SpannableStringBuilder builder = new SpannableStringBuilder(ToDBC(resultRely));
                ForegroundColorSpan orangeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
                builder.setSpan(orangeSpan, 0, plNickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SmileyParser smileyParser = new SmileyParser(context);
                CharSequence text01 = smileyParser.replace(builder);
                vh.tvReply.setText(text01);
            }
        } else {
            vh.llReply.setVisibility(View.GONE);
        }

        String tzbqm = (String) postCount.get("tzbqm");

        // Labels come from a comma-separated string, and at most the first three are shown. For
        // example, "a,,b" puts "a" in the first chip, hides the second and puts "b" in the third.
        // String.split drops trailing empty parts, so "a,b," fills only two chips.
        if (tzbqm != null && tzbqm.length() > 0) {
            vh.llPostLabel.setVisibility(View.VISIBLE);
            String[] strings = tzbqm.split(",");
            TextView[] view = new TextView[3];
            view[0] = vh.tvBq1;
            view[1] = vh.tvBq2;
            view[2] = vh.tvBq3;
            // All three chips are hidden first, so labels left from a reused row never show.
            for (int i = 0; i < 3; i++) {
                view[i].setVisibility(View.GONE);
            }
            if (strings.length <= 3) {
                for (int i = 0; i < strings.length; i++) {
                    if (!"".equals(strings[i])) {
                        view[i].setVisibility(View.VISIBLE);
                        view[i].setText(strings[i]);
                    } else {
                        view[i].setVisibility(View.GONE);
                    }
                }
            } else if (strings.length == 0) {
                for (int i = 0; i < 3; i++) {
                    view[i].setVisibility(View.GONE);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    if (!"".equals(strings[i])) {
                        view[i].setVisibility(View.VISIBLE);
                        view[i].setText(strings[i]);
                    } else {
                        view[i].setVisibility(View.GONE);
                    }
                }
            }
        } else {
            vh.llPostLabel.setVisibility(View.GONE);
        }

        String resultTime = DateParserUtil.parser((String) map.get("cjsj"));
        vh.tvDate.setText(resultTime);
        // Counts are cast to Integer, so these values must be stored as Integer; a missing one is
        // shown as the text "null".
        vh.tvKan.setText((Integer) postCount.get("llsl") + "");
        vh.tvZan.setText((Integer) postCount.get("dzsl") + "");
        vh.tvPing.setText((Integer) postCount.get("plsl") + "");

        ArrayList<Object> xzObject = (ArrayList<Object>) regUsers.get("medalUsers");
        // Each non-empty medal list gets a new horizontal LayoutManager and MedalAdapter on every
        // bind, built from the "xztp" URL of each medal map.
        if (xzObject != null && xzObject.size() != 0) {
            vh.rcvMedal.setVisibility(View.VISIBLE);
            List<String> xztpUrls = new ArrayList<>();
            for (int i = 0; i < xzObject.size(); i++) {
                String xztpUrl = (String) ((HashMap<String, Object>) xzObject.get(i)).get("xztp");
                xztpUrls.add(xztpUrl);
            }
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            vh.rcvMedal.setLayoutManager(manager);
            MedalAdapter medalAdapter = new MedalAdapter(context, xztpUrls);

            vh.rcvMedal.setAdapter(medalAdapter);
        } else {
            vh.rcvMedal.setVisibility(View.GONE);
        }
        String nrtp = (String) ((HashMap<String, Object>) (map.get("postCount"))).get("nrtp");


        // Only an exactly empty string hides the grid; any other value is split on commas into one
        // image name per cell.
        if ("".equals(nrtp)) {
            vh.gv.setVisibility(View.GONE);
        } else {
            vh.gv.setVisibility(View.VISIBLE);
            String[] strings = nrtp.split(",");
            GridViewAdapter adapter = new GridViewAdapter(context, strings);
            vh.gv.setAdapter(adapter);
        }
        // At tap time the map is read again from BBMList at the bound position. Each extra is
        // built by concatenation, so a missing key arrives as the string "null".
        vh.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, XXDetailActivity.class);
                HashMap<String, Object> map = BBMList.get(position);
                HashMap map1 = (HashMap) map.get("regUsers");
                HashMap<String, Object> postCount = (HashMap<String, Object>) map.get("postCount");
                intent.putExtra("bk", "bbm");
                intent.putExtra("url", postCount.get("fwlj") + "");
                intent.putExtra("fxlj", postCount.get("fxlj") + "");
                intent.putExtra("ztid", map.get("ztid") + "");
                intent.putExtra("fxtp", postCount.get("fxtp") + "");
                intent.putExtra("fxbt", postCount.get("fxbt") + "");
                intent.putExtra("fxfbt", postCount.get("fxfbt") + "");
                context.startActivity(intent);
            }
        });
        vh.cricleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored LoginType of "4" sends the user to the login screen with the tourists
                // extra; any other value opens the author's user center. That path needs userId,
                // nickName and hdpurl in regUsers.
                if ("4".equals(ShareUtil.getString(context,"LoginType"))){
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    context.startActivity(mIntent);
                }else {
                    HashMap<String,Object> regUsers = (HashMap<String, Object>) BBMList.get(position).get("regUsers");
                    String djuserid = (String) regUsers.get("userId");
                    Intent intent = new Intent(context, AudioUserCenterActivity.class);
                    intent.putExtra("djuserid", djuserid);
                    intent.putExtra("nickname", regUsers.get("nickName").toString());
                    intent.putExtra("hdurl", regUsers.get("hdpurl").toString());
                    context.startActivity(intent);
                }

            }
        });
    }


    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero items instead of throwing.
        return BBMList==null?0:BBMList.size();
    }
}
