/*
 * Turns a list of post maps into RecyclerView rows of ten kinds. Each entry's ssbk picks a kind,
 * and cyh entries are split further by postCount.tzbq, sfrz and the number of comma-separated nrtp
 * paths. getItemCount reruns initData to refill dataList, getItemViewType reads the kind from it,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills that holder from the
 * same entry. Some cyh rows run a countdown and put a TimerTask on the shared refreshTimer, which
 * rebinds the list when a deadline is reached. Avatar taps call UiUtils.SetTheJumpPage with
 * another poster's userId, and row taps start a detail activity.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.UiThreadUtil;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Ui.community.ddd.GridViewAdapter;
import com.eltalia.Ui.community.swz.IllegalAddressActivity;
import com.eltalia.Ui.community.swz.MyAdapter;
import com.eltalia.Ui.community.swz.SWZOnlineGridView;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.TimeCount;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends the raw RecyclerView.Adapter, so every holder arrives typed as RecyclerView.ViewHolder.
 * onBindViewHolder therefore chooses its branch with instanceof checks on the holder class, not by
 * comparing view types. Adding a row kind means changing three places in step: initData,
 * onCreateViewHolder and a new instanceof branch.
 */
public class MyPublishAdapterNew extends RecyclerView.Adapter {
    private String LOG = "MyPublishAdapterNew";
    /**
     * Each element is cast to HashMap<String, Object> wherever it is read. The constructor
     * replaces this initial empty list with the caller's list reference. The adapter therefore
     * reads the caller's list directly, and changes to it take effect on the next getItemCount
     * call, which rebuilds the view types.
     */
    private ArrayList<Object> postList = new ArrayList<>();
    /**
     * Holds one ITEM_TYPE ordinal per classified entry of postList, in list order. initData
     * rebuilds it and getItemViewType indexes it with the adapter position. For example,
     * ITEM_TYPE_BBM is stored as 1 and ITEM_TYPE_SWZ as 9.
     */
    List<Integer> dataList = new ArrayList<>();
    List<Integer> resultList = new ArrayList<>();
    /**
     * Passed to every holder constructor. Of the holders that onCreateViewHolder builds, only the
     * DDD and BBM holders keep it and call it back.
     */
    private MyRCVItemClickListener mItemClickListener;

    /**
     * Scratch field that initData overwrites for each entry in turn. After the loop it holds the
     * last entry's newTopic map, or null. onBindViewHolder uses its own local copy instead of this
     * field.
     */
    private HashMap<String, Object> newTopic;
    /**
     * Used for image loading, SmileyParser, color lookup, and the startActivity calls in the click
     * handlers. The CYH01 branch of onCreateViewHolder also inflates its layout from this context.
     */
    private Context context;
    /**
     * One daemon Timer serves every bind. The owning fragment calls cancelRefreshTimer when it is
     * destroyed.
     */
    private final Timer refreshTimer = new Timer(true);// 以守护线程方式运行

    /**
     * Stores the list and the viewer id by reference and does no other work. View types are
     * computed later by initData, which getItemCount calls.
     */
    public MyPublishAdapterNew(Context context, ArrayList<Object> postList,String djuserid) {
        this.context = context;
        this.postList = postList;
        this.djuserid=djuserid;

    }

    /**
     * Id of the viewing user. Bind code and click code call equals() on it against each poster's
     * userId, so it must be non-null before any row is bound.
     */
    String djuserid;
    /**
     * Tag values written on itemView during bind: -1 on the row at adapter position 0 and -2 on
     * every other row. They are set in the DDD branch and in all five cyh branches; BBM and SWZ
     * rows are never tagged here.
     */
    public static final int FIRST_STICKY_VIEW = -1;
    public static final int NONE_STICKY_VIEW = -2;
    /**
     * Row kinds. The adapter uses only their ordinal() values as RecyclerView view types, with DDD
     * as 0 through SWZ as 9. Both initData and onCreateViewHolder go through ordinal(), so
     * reordering the constants renumbers the types in both places together.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_DDD,
        ITEM_TYPE_BBM,
        ITEM_TYPE_CYH01,
        ITEM_TYPE_CYH02,
        ITEM_TYPE_CYH03,
        ITEM_TYPE_CYH04,
        ITEM_TYPE_CYH05,
        ITEM_TYPE_CYH06,
        ITEM_TYPE_CYH07,
        ITEM_TYPE_SWZ
    }
    /**
     * Cancels the shared Timer and drops every refresh task still scheduled on it. Timer.schedule
     * on a cancelled Timer throws IllegalStateException. Call this only when no further bind will
     * reach a scheduling branch.
     */
    public void cancelRefreshTimer() {
        refreshTimer.cancel();
    }

    /**
     * Stores the listener for holders created after this call. Holders already built keep the
     * listener they were given, so set it before the list creates its first rows.
     */
    public void setOnItemClickListener(MyRCVItemClickListener listener){

        this.mItemClickListener=listener;
    }

    /**
     * Rebuilds dataList from postList in order, adding at most one ordinal per entry. An entry's
     * ssbk is read from its newTopic map when that map exists, and from the entry itself
     * otherwise. The cyh details always come from the entry's own cyh map. Entries whose ssbk is
     * not bbm, ddd, cyh or swz add nothing. A null postList returns and leaves dataList as it was.
     */
    private void initData() {
        if (postList == null) {
            return;
        }
        // Cleared first because getItemCount runs this method on every call. Without the clear,
        // dataList would grow on each call, and positions past the first pass would read stale
        // types.
        dataList.clear();
        for (Object list : postList) {
            HashMap<String, Object> itemList = (HashMap<String, Object>) list;
            // Entries that carry newTopic take their ssbk from inside it. The else branch below
            // applies the same classification to entries whose ssbk sits at the top level.
            newTopic = (HashMap<String, Object>) itemList.get("newTopic");
            if (newTopic != null) {
                String ssbk = (String) newTopic.get("ssbk");
                if ("bbm".equals(ssbk)) {
                    dataList.add(ITEM_TYPE.ITEM_TYPE_BBM.ordinal());
                } else if ("ddd".equals(ssbk)) {
                    dataList.add(ITEM_TYPE.ITEM_TYPE_DDD.ordinal());
                } else if ("cyh".equals(ssbk)) {
                    // For cyh entries, the kind comes from cyh.postCount and cyh.sfrz. A tzbq of
                    // "zjy" gives CYH02 when sfrz is "1" and CYH01 otherwise. Any other tzbq is
                    // decided by sfrz together with the nrtp image count. cyh, its postCount,
                    // tzbq, nrtp and sfrz must all be present, because each is dereferenced.
                    HashMap<String, Object> cyh = ((HashMap<String, Object>)itemList.get("cyh"));
                    //添加车友会中的子项
                    String[] strs=(((HashMap<String, String>) cyh.get("postCount")).get("nrtp")).split(",");
                    if ((((HashMap<String, String>) cyh.get("postCount")).get("tzbq")).equals("zjy")) {
                        if (cyh.get("sfrz").equals("1")) {
                            dataList.add(ITEM_TYPE.ITEM_TYPE_CYH02.ordinal());
                        } else {
                            dataList.add(ITEM_TYPE.ITEM_TYPE_CYH01.ordinal());
                        }
                    } else {
                        if (cyh.get("sfrz").equals("1")) {
                            // With sfrz "1", an empty nrtp gives CYH07, one or two parts give
                            // CYH05, and three or more give CYH06. For example, nrtp "p1,p2,p3"
                            // splits to length 3 and selects CYH06.
                            if (!((HashMap<String, String>) cyh.get("postCount")).get("nrtp").equals("")) {
                                if (   strs.length<=2) {
                                    dataList.add(ITEM_TYPE.ITEM_TYPE_CYH05.ordinal());
                                } else if (strs.length>= 3) {
                                    dataList.add(ITEM_TYPE.ITEM_TYPE_CYH06.ordinal());
                                }
                            }else {
                                dataList.add(ITEM_TYPE.ITEM_TYPE_CYH07.ordinal());
                            }
                        } else {
                            // With any other sfrz, the empty check is skipped. Fewer than two
                            // parts gives CYH03, including an empty nrtp, which splits to one
                            // part. Two or more parts give CYH04. For example, "p1,p2" selects
                            // CYH04.
                            if (strs.length<2){
                                dataList.add(ITEM_TYPE.ITEM_TYPE_CYH03.ordinal());
                            }else{
                                dataList.add(ITEM_TYPE.ITEM_TYPE_CYH04.ordinal());
                            }

                        }
                    }
                } else if ("swz".equals(ssbk)) {
                    dataList.add(ITEM_TYPE.ITEM_TYPE_SWZ.ordinal());
                }
            } else {
                // Top-level ssbk path for entries without newTopic. Its cyh rules are the same as
                // in the branch above, so a change to one branch must be copied to the other to
                // keep both kinds of entry classified alike.
                String ssbk = (String) itemList.get("ssbk");
                if ("bbm".equals(ssbk)) {
                    dataList.add(ITEM_TYPE.ITEM_TYPE_BBM.ordinal());
                } else if ("ddd".equals(ssbk)) {
                    dataList.add(ITEM_TYPE.ITEM_TYPE_DDD.ordinal());
                } else if ("cyh".equals(ssbk)) {
                    HashMap<String, Object> cyh = ((HashMap<String, Object>)itemList.get("cyh"));
                    //添加车友会中的子项
                    String[] strs=(((HashMap<String, String>) cyh.get("postCount")).get("nrtp")).split(",");
                    if ((((HashMap<String, String>) cyh.get("postCount")).get("tzbq")).equals("zjy")) {
                        if (cyh.get("sfrz").equals("1")) {
                            dataList.add(ITEM_TYPE.ITEM_TYPE_CYH02.ordinal());
                        } else {
                            dataList.add(ITEM_TYPE.ITEM_TYPE_CYH01.ordinal());
                        }
                    } else {
                        if (cyh.get("sfrz").equals("1")) {
                            if (!((HashMap<String, String>) cyh.get("postCount")).get("nrtp").equals("")) {

                                if (   strs.length<=2) {
                                    dataList.add(ITEM_TYPE.ITEM_TYPE_CYH05.ordinal());
                                } else if (strs.length>= 3) {
                                    dataList.add(ITEM_TYPE.ITEM_TYPE_CYH06.ordinal());
                                }
                            }else {
                                dataList.add(ITEM_TYPE.ITEM_TYPE_CYH07.ordinal());
                            }
                        } else {
                            if (strs.length<2){
                                dataList.add(ITEM_TYPE.ITEM_TYPE_CYH03.ordinal());
                            }else{
                                dataList.add(ITEM_TYPE.ITEM_TYPE_CYH04.ordinal());
                            }

                        }
                    }

                } else if ("swz".equals(ssbk)) {
                    dataList.add(ITEM_TYPE.ITEM_TYPE_SWZ.ordinal());
                }
            }


        }

    }

    /**
     * Returns the ordinal that initData stored at this position. The position must therefore index
     * dataList as it stood after the last getItemCount call.
     */
    @Override
    public int getItemViewType(int position) {

            return dataList.size()==0?null:dataList.get(position);

    }

    /**
     * Maps each ordinal to a layout and a holder class. CYH03 and CYH05 share the fzjy_sh01 layout
     * and the FZJY_SH_TZ holder, and CYH04 and CYH06 share the fzjy_sh02 layout and FZJY_SH_TZS.
     * Rows of different view types can therefore use the same holder class, and onBindViewHolder
     * tells them apart by sfrz. A view type outside the enum returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.ITEM_TYPE_DDD.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ddd_user_data, parent, false);
            holder = new DDDViewHolder(view,mItemClickListener);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_BBM.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbm_user_data, parent, false);
            holder = new BBMViewHolder(view,mItemClickListener);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_CYH01.ordinal()) {
            // This branch inflates from the adapter's context rather than from parent.getContext()
            // as the other branches do, so its theme comes from the context given to the
            // constructor.
            view = LayoutInflater.from(context).inflate( R.layout.item_carfriend_shop_zjy_sh, parent, false);
            holder = new ZJY_SH_TZ(view,mItemClickListener);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_CYH02.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carfriend_shop_zjy_fsh,  parent, false);
            holder = new ZJY_FSH_TZ(view,mItemClickListener);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_CYH03.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carfriend_shop_fzjy_sh01,  parent, false);
            holder = new FZJY_SH_TZ(view,mItemClickListener);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_CYH04.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carfriend_shop_fzjy_sh02, parent, false);
            holder = new FZJY_SH_TZS(view,mItemClickListener);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_CYH05.ordinal()) {
            // Same layout and holder as CYH03. The bind code shows different content for the two
            // through the sfrz checks, not through the view type.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carfriend_shop_fzjy_sh01, parent, false);
            holder = new FZJY_SH_TZ(view,mItemClickListener);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_CYH06.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carfriend_shop_fzjy_sh02,  parent, false);
            holder = new FZJY_SH_TZS(view,mItemClickListener);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_CYH07.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carfriend_shop_fzjy_fsh_ftp, parent, false);
            holder = new FZJY_FSH_TZ_FTP(view,mItemClickListener);
        }else if (viewType == ITEM_TYPE.ITEM_TYPE_SWZ.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swz_user_data,parent, false);
            holder = new SWZViewHolder(view,mItemClickListener);
        }
        return holder;
    }

    /**
     * Chooses the branch by holder class and reads postList.get(position) afresh in each branch.
     * DDD takes its body from newTopic.ddd when newTopic exists and from the entry's ddd map
     * otherwise. BBM, the cyh kinds and SWZ read the entry's own bbm, cyh or swz map. A null or
     * empty list returns before any view is touched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // 1.获取帖子数据
        if (postList == null || postList.size() <= 0) {
            return;
        }
        if (holder instanceof DDDViewHolder) {
            final DDDViewHolder vh = (DDDViewHolder) holder;
            HashMap<String, Object> hashMap = (HashMap<String, Object>) postList.get(position);
            HashMap<String, Object> newTopicMap = (HashMap<String, Object>) hashMap.get("newTopic");

            HashMap<String, Object> map;
            // newTopic takes precedence here, mirroring initData, which also read ssbk from
            // newTopic first when deciding that this row is DDD.
            if (newTopicMap != null) {
                map = (HashMap<String, Object>) newTopicMap.get("ddd");
            } else {
                HashMap<String, Object> list = (HashMap<String, Object>) postList.get(position);
                map = (HashMap<String, Object>) list.get("ddd");
            }
            HashMap<String, Object> regUsers = (HashMap<String, Object>) map.get("regUsers");
            HashMap<String, Object> postCount = (HashMap<String, Object>) map.get("postCount");
            Integer rzclsl = (Integer) regUsers.get("rzclsl");
            if (rzclsl > 0) {
                vh.ivLightLogo.setVisibility(View.GONE);
            } else {
                vh.ivLightLogo.setVisibility(View.GONE);
            }
            // The tag is written on every bind, not only at position 0, because holders are
            // recycled. A view that was first and is reused further down must lose the
            // FIRST_STICKY_VIEW tag.
            if (position == 0) {
                vh.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                vh.itemView.setTag(NONE_STICKY_VIEW);
            }
            // The avatar path hdpurl is appended to the fixed image host prefix. Picasso shows
            // img_load_loading while loading and img_load_faile on failure.
            Picasso.with(context).load("http://img.example:8888/" + regUsers.get("hdpurl")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.circleImageView);
            vh.username.setText("" + regUsers.get("nickName"));
            // userType is concatenated into a string, so Integer and String values match alike.
            // Each case label such as 1 + "" is a compile-time constant "1". The values "1", "3"
            // and "5" each pick a badge drawable. Any other value, including a missing one (which
            // becomes "null"), hides the badge.
            switch ("" + regUsers.get("userType")) {
                case 1 + "":
                    vh.dengji.setVisibility(View.VISIBLE);
                    vh.dengji.setImageResource(R.drawable.sj_tab);
                    break;
                case 3 + "":
                    vh.dengji.setVisibility(View.VISIBLE);
                    vh.dengji.setImageResource(R.drawable.bz_tab);
                    break;
                case 5 + "":
                    vh.dengji.setVisibility(View.VISIBLE);
                    vh.dengji.setImageResource(R.drawable.gf_tab);
                    break;
                default:
                    vh.dengji.setVisibility(View.GONE);
                    break;
            }

            // ztbt must be present, since toString() is called on it. A SmileyParser is built and
            // its replace() result shown only when the title contains '['. Other titles are set as
            // they are.
            String str = (map.get("ztbt")).toString();
            if (str.contains("[")) {
                SmileyParser smileyParser = new SmileyParser(context);
                CharSequence text01 = smileyParser.replace(str);

                vh.title.setText(text01);
            } else {
                Alog.e(LOG, "进入没有表情的文本");
                vh.title.setText(str);
            }
            vh.tv_biao.setText("" + postCount.get("tzbqm"));
            // cjsj is passed as "" + value, so a missing creation time reaches
            // DateParserUtil.parser as the string "null".
            String res = DateParserUtil.parser("" + map.get("cjsj"));
            vh.tv_time.setText(res);

            vh.tv_ren.setText("" + map.get("tjrs"));
            // The badge is chosen in order. sftj "2" shows tzzk_ddd_tjt; otherwise dqsfcz "1"
            // hides the badge; otherwise tzzk_ddd_ytj is shown. Both fields are compared as
            // strings, so numeric and string values behave the same.
            if (("" + map.get("sftj")).equals("2")) {
                vh.tv_tuijian.setVisibility(View.VISIBLE);
                vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_tjt);
            } else if (("" + map.get("dqsfcz")).equals("1")) {
                vh.tv_tuijian.setVisibility(View.GONE);
            } else {
                vh.tv_tuijian.setVisibility(View.VISIBLE);
                vh.tv_tuijian.setImageResource(R.drawable.tzzk_ddd_ytj);
            }
            // The split runs before the empty check, so nrtp must be present. An empty nrtp hides
            // the grid. Otherwise a new GridViewAdapter over the split paths replaces the previous
            // row's adapter on each bind. For example, "a.jpg,b.jpg" gives two cells.
            String[] strings = ((String) postCount.get("nrtp")).split(",");
            if ("".equals((String) postCount.get("nrtp"))) {
                vh.gv.setVisibility(View.GONE);
            } else {
                vh.gv.setVisibility(View.VISIBLE);
                vh.gv.setAdapter(new GridViewAdapter(context, strings));

            }
            holder.itemView.setContentDescription("1");
            final HashMap<String, Object> finalMap1 = map;
            final String zcdjuserid = (String) regUsers.get("userId");
            // The listener is attached for other users' posts and cleared for the viewer's own.
            // Without the clear, a recycled holder would keep the previous row's listener and open
            // that row's poster.
            if (!djuserid.equals(zcdjuserid)) {
                vh.circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> map1 = (HashMap<String, Object>) finalMap1.get("regUsers");

                        if (!djuserid.equals(zcdjuserid)) {
                            new UiUtils().SetTheJumpPage(context, zcdjuserid);

                        }
                    }
                });
            } else {
                vh.circleImageView.setOnClickListener(null);
            }

            //添加动动点勋章
            ArrayList<HashMap<String, Object>> xzObject = (ArrayList<HashMap<String, Object>>) regUsers.get("medalUsers");
            // xzObject is read from the regUsers of the map chosen above, so it works whether the
            // body came from the top-level "ddd" or from "newTopic".
            if (xzObject == null || xzObject.size() == 0) {

                // Hiding the medal strip on an empty list matters for recycled holders, which may
                // still hold a MedalAdapter from an earlier row.
                vh.recyclerView.setVisibility(View.GONE);
            } else {
                // Collects each medal's xztp path in list order. A new horizontal
                // LinearLayoutManager and MedalAdapter are set on every bind, replacing the ones
                // from the row the holder showed before.
                ArrayList<String> xztpUrls = new ArrayList<>();
                vh.recyclerView.setVisibility(View.VISIBLE);
                for (int i = 0; i < xzObject.size(); i++) {
                    String xztpUrl = (String) xzObject.get(i).get("xztp");
                    xztpUrls.add(xztpUrl);
                }
                MedalAdapter medalAdapter = new MedalAdapter(context,xztpUrls);
                LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                vh.recyclerView.setLayoutManager(manager);
                vh.recyclerView.setAdapter(medalAdapter);
            }
        } else if (holder instanceof BBMViewHolder) {
            BBMViewHolder vh = (BBMViewHolder) holder;
            // BBM rows always read the entry's own bbm map, with no newTopic fallback. An entry
            // classified as BBM through newTopic.ssbk must therefore also carry a top-level bbm
            // map, along with its regUsers and postCount.
            HashMap<String, Object> outMap = (HashMap<String, Object>) postList.get(position);
            //获取帖子的bbm集合
            HashMap<String, Object> map = (HashMap<String, Object>) outMap.get("bbm");
            HashMap<String, Object> regUsers = (HashMap<String, Object>) map.get("regUsers");
            //获取post相关的数据的集合
             HashMap<String, Object> postCount = (HashMap<String, Object>) map.get("postCount");

            // 5.设置数据
            // 5.1发帖人头像
            Integer rzclsl = (Integer) regUsers.get("rzclsl");
            if (rzclsl > 0) {
                vh.ivLightLogo.setVisibility(View.GONE);
            } else {
                vh.ivLightLogo.setVisibility(View.GONE);
            }
            String hdpurl = (String) regUsers.get("hdpurl");

            Picasso.with(context).load("http://img.example:8888/" + hdpurl).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.cricleImageView);
            // 5.2是否有回复
            HashMap<String, Object> topicPL = (HashMap<String, Object>) map.get("topicPL");
            // The presence of topicPL alone toggles ivAdpot. The reply line further down also
            // needs a non-empty map holding both a text and a commenter nickName.
            if (topicPL != null) {
                vh.ivAdpot.setVisibility(View.VISIBLE);
            } else {
                vh.ivAdpot.setVisibility(View.GONE);
            }
            // 5.3用户名称
            String nickName = (String) regUsers.get("nickName");
            vh.tvUserName.setText(nickName);
            switch ((regUsers.get("userType")) + "") {
                case 1 + "":
                    vh.ivDengji.setVisibility(View.VISIBLE);
                    vh.ivDengji.setImageResource(R.drawable.sj_tab);
                    break;
                case 3 + "":
                    vh.ivDengji.setVisibility(View.VISIBLE);
                    vh.ivDengji.setImageResource(R.drawable.bz_tab);
                    break;
                case 5 + "":
                    vh.ivDengji.setVisibility(View.VISIBLE);
                    vh.ivDengji.setImageResource(R.drawable.gf_tab);
                    break;
                default:
                    vh.ivDengji.setVisibility(View.GONE);
                    break;
            }
            // xsje is cast to Integer and printed through + "". A missing value prints as "null",
            // while a String value fails the cast.
            Integer xsje = (Integer) map.get("xsje");
            vh.tvJifen.setText(xsje + "");

            String str = (map.get("ztbt")).toString();
            if (str.contains("[")) {
                SmileyParser smileyParser = new SmileyParser(context);
                CharSequence text01 = smileyParser.replace(str);
                vh.tvTitle.setText(text01);
            } else {
                vh.tvTitle.setText(str);
            }
            // 5.5回复信息
            if (topicPL != null && topicPL.size() > 0) {
                vh.llReply.setVisibility(View.VISIBLE);
                String text = (String) topicPL.get("text");
                // When topicPL has entries, its regUsers map must exist. The nickname is read from
                // it without a null check on the map.
                String plNickName = (String) ((HashMap<String, Object>) topicPL.get("regUsers")).get("nickName");
                if (text != null && plNickName != null) {
                    String resultRely = plNickName + ":" + text;
                    SpannableStringBuilder builder = new SpannableStringBuilder(resultRely);
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
                    // The colored span covers the nickname plus the colon. For nickname "ab" and
                    // text "ok", the string is "ab:ok" and the span runs from 0 to 3 exclusive,
                    // coloring "ab:". SmileyParser then runs on the spanned builder rather than on
                    // a plain string.
                    builder.setSpan(span, 0, plNickName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SmileyParser smileyParser = new SmileyParser(context);
                    CharSequence text01 = smileyParser.replace(builder);
                    vh.tvReply.setText(text01);
                } else {
                    vh.llReply.setVisibility(View.GONE);
                }
            } else {
                vh.llReply.setVisibility(View.GONE);
            }

            // 5.6帖子标签
            String tzbqm = (String) postCount.get("tzbqm");
            // tzbqm holds comma-separated labels for the three slots tvBq1 to tvBq3. All three
            // slots are hidden first, so labels from a previously bound row never linger. Each
            // non-empty part then fills the slot with the same index. With "a,,c", slots 0 and 2
            // show "a" and "c" and slot 1 stays hidden. With more than three parts, only the first
            // three are used.
            if (tzbqm != null && tzbqm.length() > 0) {
                vh.llPostLabel.setVisibility(View.VISIBLE);
                String[] strings = tzbqm.split(",");
                TextView[] view = {vh.tvBq1, vh.tvBq2, vh.tvBq3};
                for (int i = 0; i < 3; i++) {
                    view[i].setVisibility(View.GONE);
                }
                if (strings.length <= 3) {
                    for (int i = 0; i < strings.length; i++) {
                        if (!"".equals(strings[i]))
                        {
                            view[i].setVisibility(View.VISIBLE);
                            view[i].setText(strings[i]);
                        }else{
                            view[i].setVisibility(View.GONE);
                        }
                    }
                } else if (strings.length == 0) {
                    for (int i = 0; i < 3; i++) {
                        view[i].setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (!"".equals(strings[i]))
                        {
                            view[i].setVisibility(View.VISIBLE);
                            view[i].setText(strings[i]);
                        }else{
                            view[i].setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                vh.llPostLabel.setVisibility(View.GONE);
            }
            // 5.7发帖时间
            String resultTime = DateParserUtil.parser((String) map.get("cjsj"));
            // cjsj is cast to String here, unlike the DDD row, which concatenates it. A non-String
            // value would fail the cast.
            vh.tvDate.setText(resultTime);

            // 5.8阅读数
            vh.tvKan.setText((Integer) postCount.get("llsl") + "");
            //点赞数
            vh.tvZan.setText((Integer) postCount.get("dzsl") + "");
            //评论数
            vh.tvPing.setText((Integer) postCount.get("plsl") + "");
            //添加勋章

            ArrayList<HashMap<String, Object>> xzObject = (ArrayList<HashMap<String, Object>>) regUsers.get("medalUsers");
            // Same medal handling as the DDD row. The strip is hidden when the list is missing or
            // empty, and otherwise rebuilt with a fresh horizontal adapter on every bind.
            if (xzObject == null || xzObject.size() == 0) {
                vh.recyclerView.setVisibility(View.GONE);
            } else {
                vh.recyclerView.setVisibility(View.VISIBLE);
                ArrayList<String> xztpUrls = new ArrayList<>();
                for (int i = 0; i < xzObject.size(); i++) {
                    String xztpUrl = (String) xzObject.get(i).get("xztp");
                    xztpUrls.add(xztpUrl);
                }
                MedalAdapter medalAdapter = new MedalAdapter(context,xztpUrls);
                LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                vh.recyclerView.setLayoutManager(manager);
                vh.recyclerView.setAdapter(medalAdapter);
            }
            //添加图片的九宫格
            String nrtp = (String) ((HashMap<String, Object>) map.get("postCount")).get("nrtp");

            // The "".equals check hides the grid only for an empty string. A missing nrtp would
            // reach split, so the key must be present. Otherwise the grid gets a new
            // GridViewAdapter over the comma-split paths.
            if ("".equals(nrtp)) {
                vh.gv.setVisibility(View.GONE);
            } else {
                vh.gv.setVisibility(View.VISIBLE);

                vh.gv.setAdapter(new GridViewAdapter(context, nrtp.split(",")));
            }
            final String zcdjuserid = (String) regUsers.get("userId");
            // The click handler is only attached for posts by a user other than djuserid, and
            // removed otherwise.
            if (!djuserid.equals(zcdjuserid)) {
                vh.cricleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (!djuserid.equals(zcdjuserid)) {
                            new UiUtils().SetTheJumpPage(context, zcdjuserid);
                        }
                    }
                });
            } else {
                vh.cricleImageView.setOnClickListener(null);
            }

        } else if (holder instanceof ZJY_SH_TZ ) {

            // This holder is created only for CYH01 entries, which have tzbq "zjy" and sfrz other
            // than "1". The trip fields sit at the top of the cyh map, the poster in regUsers, and
            // the counters and share fields in postCount.
            ZJY_SH_TZ zjy_sh_tz = (ZJY_SH_TZ) holder;



            HashMap<String, Object> outMap = (HashMap<String, Object>) postList.get(position);

            //获取帖子的cyh集合
            HashMap<String, Object> outmaps = (HashMap<String, Object>) outMap.get("cyh");
            HashMap<String, Object> inmaps = (HashMap<String, Object>) outmaps.get("regUsers");
            HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("postCount");

            Alog.e(LOG,"车友会bkcyhztid"+outmaps.get("ztid").toString()+"fwlj"+inmaps.get("fwlj")+"fxtp"+inmaps.get("fxtp")+"fxlj"+inmaps.get("fxlj")+"fxbt"+inmaps.get("fxbt")+"fxfbt"+inmaps.get("fxfbt"));


            // The head view is hidden at every position. Only the sticky tag depends on the
            // position.
            if (position == 0) {
                zjy_sh_tz.head.setVisibility(View.GONE);
                zjy_sh_tz.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                zjy_sh_tz.head.setVisibility(View.GONE);
                zjy_sh_tz.itemView.setTag(NONE_STICKY_VIEW);
            }

            // lygl is compared with equals(""), so it must be non-null. An empty lygl shows
            // more_rl1 and hides rl_gong, and any other value does the reverse.
            if (outmaps.get("lygl").equals("")){
                zjy_sh_tz.more_rl1.setVisibility(View.VISIBLE);
                zjy_sh_tz.rl_gong.setVisibility(View.GONE);
            }else{
                zjy_sh_tz.more_rl1.setVisibility(View.GONE);
                zjy_sh_tz.rl_gong.setVisibility(View.VISIBLE);
            }


            Picasso.with(context)
                    .load("http://img.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai)
                    .into(zjy_sh_tz.CircleImageView);

            if (((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                zjy_sh_tz.tianjiacheliang.setVisibility(View.GONE);
            }else{
                zjy_sh_tz.tianjiacheliang.setVisibility(View.GONE);
            }




            // The listener is replaced on every bind, and it reads userId from this row's regUsers
            // when tapped. A tap on the viewer's own avatar does nothing.
            zjy_sh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String zcdjuserid=(String) inmaps.get("userId");
                    if (!djuserid.equals(zcdjuserid)){
                        new UiUtils().SetTheJumpPage(context, zcdjuserid);
                    }
                }
            });


            zjy_sh_tz.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
            zjy_sh_tz.time.setText(DateFormatUtil.format(outmaps.get("cjsj") + ""));
            // This row kind always shows renzheng_sh, filled from the renzheng_sh drawable through
            // Picasso, and hides renzheng.
            zjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
            zjy_sh_tz.renzheng.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.renzheng_sh);

            zjy_sh_tz.title.setText(outmaps.get("ztbt") + "");

            //旅游行程
            zjy_sh_tz.tv_to.setText(outmaps.get("lycfd").toString());
            // lycfd and lymdd are read with toString(), so both must be present, unlike the fields
            // shown through + "".
            zjy_sh_tz.tv_to_daodadi.setText(outmaps.get("lymdd").toString());
            Alog.e(LOG, "旅游出发地:" +  outmaps.get("lycfd").toString()+     "旅游目的地:" + outmaps.get("lymdd"));
            // ywts is shown as days and ywts - 1 as nights, so ywts 3 gives "3天2晚". The (int) cast
            // unboxes, so ywts must be an Integer.
            zjy_sh_tz.tv_day.setText((outmaps.get("ywts")) + "天" + ((int) outmaps.get("ywts") - 1) + "晚");
            zjy_sh_tz.tv_date.setText("" + DateFormatUtil.strToDate(outmaps.get("lycfsj") + ""));
            // Shows zdrs minus cyrs, both unboxed from Integer. For example, zdrs 10 and cyrs 4
            // give "6人".
            zjy_sh_tz.tv_ren.setText(((int) outmaps.get("zdrs") - (int) outmaps.get("cyrs")) + "人");


            //帖子里面的图片
            Glide.with(context).load("http://img.example:8888/" + inmaps1.get("xct")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.iv_tu);
            //标签
            zjy_sh_tz.xs_tv_biao1.setText(inmaps1.get("tzbqm") + "");
            zjy_sh_tz.tv_renshu.setText(outmaps.get("cyrs") + "");

            // jssj and lyjssj are converted to epoch milliseconds by DateFormatUtil.strhaomiao and
            // compared with the current clock.
            long datetimes = System.currentTimeMillis();
            long jssj=DateFormatUtil.strhaomiao((outmaps.get("jssj")).toString());
            long jssjs=DateFormatUtil.strhaomiao((outmaps.get("lyjssj")).toString());
            // x and xx are the current time minus jssj and minus lyjssj. A value of zero or below
            // means that moment has not yet passed. For example, a current time of 1,000,000 with
            // jssj at 1,060,000 gives x = -60,000, one minute before jssj.
            long x = datetimes-jssj;
            long xx= datetimes-jssjs;

            String name = (((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim();



            // The TimeCount gets its end value from strTohour2(current date string, jssj) and is
            // started only while jssj is still ahead. Once jssj has passed, the countdown is not
            // set up again on later binds.
            if (x<=0) {
                zjy_sh_tz.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                zjy_sh_tz.tv_time.start();


            }


            // 创建定时器，到时间后刷新列表
            if (zjy_sh_tz.task != null) {
                // Each bind first cancels the task the holder's previous bind left behind and
                // clears the field. A recycled holder therefore cannot fire a refresh meant for
                // the row it used to show. TimerTask.cancel does no harm when the task has already
                // run.
                zjy_sh_tz.task.cancel();
                zjy_sh_tz.task = null;
            }
            // A task is created only while at least one deadline lies ahead. It is scheduled for
            // jssj if jssj is ahead, or else for lyjssj if only lyjssj is ahead. The two
            // conditions exclude each other, so the task is scheduled at most once; a second
            // schedule of the same TimerTask would throw IllegalStateException.
            if (x <= 0 || xx <= 0){
                // The task goes on the adapter's shared refreshTimer, to rebind the list once a
                // deadline is reached. The holder keeps it so the next bind can cancel it.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask.run executes on the Timer's background thread, so the rebind
                        // is posted to the main thread through the React Native bridge's
                        // UiThreadUtil. Adapter notifications must run on the main thread.
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rebinds every row, so each row recomputes x and xx from the
                                // current time. This switches the status image and countdown at
                                // the deadline and schedules the next deadline if one remains.
                                notifyDataSetChanged();
                            }
                        });
                    }
                };
                zjy_sh_tz.task = task;

                // Timer.schedule(TimerTask, Date) runs the task at the time parsed by
                // DateFormatUtil.strToDateLong.
                if (x <= 0) {
                    java.util.Date rightTime=   DateFormatUtil.strToDateLong(outmaps.get("jssj").toString());
                    refreshTimer.schedule(task,  rightTime);
                }

                if (xx <= 0&&x>0) {
                    java.util.Date rightTimex=  DateFormatUtil.strToDateLong(outmaps.get("lyjssj").toString());
                    refreshTimer.schedule(task,  rightTimex);
                }
            }



            //添加车友会的状态标签

            if (((HashMap<String, Object>) outmaps.get("postCount")).get("tzbq").equals("zjy")) {


                // For zjy posts there are three states. If jssj is ahead, the countdown and the
                // jinxingzhong image are shown. If jssj has passed but lyjssj is ahead, the
                // countdown is hidden and yijiezhi is shown. If lyjssj has passed, the countdown
                // is hidden and yijieshu is shown.
                if ( x <= 0) {
                    zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                    zjy_sh_tz.times.setVisibility(View.VISIBLE);
                    zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                }

                 if ( x > 0 && xx <= 0) {
                    zjy_sh_tz.times.setVisibility(View.GONE);
                    zjy_sh_tz.tv_time.setVisibility(View.GONE);
                    zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.yijiezhi).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                }

                 if (xx > 0) {
                    zjy_sh_tz.times.setVisibility(View.GONE);
                    zjy_sh_tz.tv_time.setVisibility(View.GONE);
                    zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                }

                 }else{
                // Other tzbq values decide only on jssj. If jssj is ahead, the countdown and
                // jinxingzhong are shown; once it has passed, the countdown is hidden and yijieshu
                // is shown.
                if (x <= 0){
                    zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                    zjy_sh_tz.times.setVisibility(View.VISIBLE);
                    zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                }


                if ( x > 0 ) {
                    zjy_sh_tz.times.setVisibility(View.GONE);
                    zjy_sh_tz.tv_time.setVisibility(View.GONE);
                    zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                }

            }

            // tzbqm is written to both xs_tv_biao1 and tv_biao1, and lyglbt fills tv_gong. Each is
            // converted with + "", so a missing value shows "null".
            zjy_sh_tz.tv_biao1.setText(inmaps1.get("tzbqm")+"");
            zjy_sh_tz.tv_gong.setText(outmaps.get("lyglbt") + "");
            //点击每个item跳转到详情界面
            zjy_sh_tz.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row opens XXDetailActivity with bk "cyh", the post's ztid, and the share
                    // fields fwlj, fxtp, fxlj, fxbt and fxfbt from postCount. Each value is
                    // converted with "" + value, so a missing one arrives as the string "null".
                    // The values are read at tap time from the maps captured by this bind.
                    final Intent intent = new Intent(context,XXDetailActivity.class);
                    intent.putExtra("bk","cyh");
                    intent.putExtra("ztid",""+outmaps.get("ztid"));
                    intent.putExtra("fwlj",""+inmaps1.get("fwlj"));
                    intent.putExtra("fxtp",""+inmaps1.get("fxtp"));
                    intent.putExtra("fxlj",""+inmaps1.get("fxlj"));
                    intent.putExtra("fxbt",""+inmaps1.get("fxbt"));
                    intent.putExtra("fxfbt",""+inmaps1.get("fxfbt"));
                    context.startActivity(intent);

                }
            });
        }
         else if (holder instanceof ZJY_FSH_TZ) {
            // This holder is created only for CYH02 entries, which have tzbq "zjy" and sfrz "1".
            // It shows the trip and counters with no countdown, timer or status image, so its
            // holder has no task field.
            ZJY_FSH_TZ zjy_fsh_tz = (ZJY_FSH_TZ) holder;


            HashMap<String, Object> outMap = (HashMap<String, Object>) postList.get(position);

            //获取帖子的cyh集合
            HashMap<String, Object> outmaps = (HashMap<String, Object>) outMap.get("cyh");
            HashMap<String, Object> inmaps = (HashMap<String, Object>) outmaps.get("regUsers");
            HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("postCount");

            Alog.e(LOG,"车友会bkcyhztid"+outmaps.get("ztid").toString()+"fwlj"+inmaps1.get("fwlj")+"fxtp"+inmaps1.get("fxtp")+"fxlj"+inmaps1.get("fxlj")+"fxbt"+inmaps1.get("fxbt")+"fxfbt"+inmaps1.get("fxfbt"));

            if (position == 0) {
                zjy_fsh_tz.head.setVisibility(View.GONE);
                zjy_fsh_tz.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                zjy_fsh_tz.head.setVisibility(View.GONE);
                zjy_fsh_tz.itemView.setTag(NONE_STICKY_VIEW);

            }

            Glide.with(context)
                    .load("http://img.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai)
                    .into(zjy_fsh_tz.CircleImageView);
            if (((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                zjy_fsh_tz.tianjiacheliang.setVisibility(View.GONE);
            }else{
                zjy_fsh_tz.tianjiacheliang.setVisibility(View.GONE);
            }

            zjy_fsh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String zcdjuserid=(String) inmaps.get("userId");
                    if (!djuserid.equals(zcdjuserid)){
                        new UiUtils().SetTheJumpPage(context, zcdjuserid);
                    }
                }
            });



            zjy_fsh_tz.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
            zjy_fsh_tz.time.setText(DateFormatUtil.format(outmaps.get("cjsj") + ""));
            // renzheng is made visible first, and the userType switch below then picks its badge
            // or hides it. The last setVisibility call decides the visibility.
            zjy_fsh_tz.renzheng_sh.setVisibility(View.GONE);
            zjy_fsh_tz.renzheng.setVisibility(View.VISIBLE);
            // In the cyh rows, userType is read from postCount, whereas the DDD, BBM and SWZ rows
            // read it from regUsers. A "1", "3" or "5" there picks the badge, and anything else
            // hides it.
            switch ((inmaps1.get("userType")) + "") {
                case 1 + "":
                    zjy_fsh_tz.renzheng.setVisibility(View.VISIBLE);
                    zjy_fsh_tz.renzheng.setImageResource(R.drawable.sj_tab);
                    break;
                case 3 + "":
                    zjy_fsh_tz.renzheng.setVisibility(View.VISIBLE);
                    zjy_fsh_tz.renzheng.setImageResource(R.drawable.bz_tab);
                    break;
                case 5 + "":
                    zjy_fsh_tz.renzheng.setVisibility(View.VISIBLE);
                    zjy_fsh_tz.renzheng.setImageResource(R.drawable.gf_tab);
                    break;

                default:
                    zjy_fsh_tz.renzheng.setVisibility(View.GONE);
                    break;
            }
            zjy_fsh_tz.title.setText(outmaps.get("ztbt") + "");

            //旅游行程
            zjy_fsh_tz.tv_to.setText(outmaps.get("lycfd").toString());
            zjy_fsh_tz.tv_to_daodadi.setText(outmaps.get("lymdd").toString());
            zjy_fsh_tz.tv_day.setText((outmaps.get("ywts")) + "天" + ((int) outmaps.get("ywts") - 1) + "晚");
            zjy_fsh_tz.tv_date.setText("" + DateFormatUtil.strToDate(outmaps.get("lycfsj")+""));
            zjy_fsh_tz.tv_ren.setText(((int) outmaps.get("zdrs") - (int) outmaps.get("cyrs")) + "人");



            //帖子里面的图片
            Glide.with(context).load("http://img.example:8888/" + inmaps1.get("xct")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_fsh_tz.iv_tu);

            //下部分的四个小按钮
            zjy_fsh_tz.tv_biao2.setText(inmaps1.get("tzbqm") + "");
            // The counters llsl, dzsl and plsl are shown through + "", so Integer and String
            // values display alike and a missing one shows "null".
            zjy_fsh_tz.tv_kan.setText(inmaps1.get("llsl") + "");
            zjy_fsh_tz.tv_zan.setText(inmaps1.get("dzsl") + "");
            zjy_fsh_tz.tv_ping.setText(inmaps1.get("plsl") + "");


            //点击每个item跳转到详情界面
            zjy_fsh_tz.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context,XXDetailActivity.class);
                    intent.putExtra("bk","cyh");
                    intent.putExtra("ztid",""+outmaps.get("ztid"));
                    intent.putExtra("fwlj",""+inmaps1.get("fwlj"));
                    intent.putExtra("fxtp",""+inmaps1.get("fxtp"));
                    intent.putExtra("fxlj",""+inmaps1.get("fxlj"));
                    intent.putExtra("fxbt",""+inmaps1.get("fxbt"));
                    intent.putExtra("fxfbt",""+inmaps1.get("fxfbt"));
                    context.startActivity(intent);

                }
            });
        }  else if (holder instanceof FZJY_SH_TZ ) {

            // Holder shared by CYH03 (sfrz other than "1", fewer than two nrtp parts) and CYH05
            // (sfrz "1", one or two parts). Every sfrz-dependent step below relies on that split,
            // and only rows with sfrz other than "1" get the countdown and timer.
            FZJY_SH_TZ fzjy_sh_tz = (FZJY_SH_TZ) holder;

            HashMap<String, Object> outMap = (HashMap<String, Object>) postList.get(position);

            //获取帖子的cyh集合
            HashMap<String, Object> outmaps = (HashMap<String, Object>) outMap.get("cyh");
            HashMap<String, Object> inmaps = (HashMap<String, Object>) outmaps.get("regUsers");
            HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("postCount");


            Alog.e(LOG,"车友会bkcyhztid"+outmaps.get("ztid").toString()+"fwlj"+inmaps1.get("fwlj")+"fxtp"+inmaps1.get("fxtp")+"fxlj"+inmaps1.get("fxlj")+"fxbt"+inmaps1.get("fxbt")+"fxfbt"+inmaps1.get("fxfbt"));

            if (position == 0) {
                fzjy_sh_tz.head.setVisibility(View.GONE);
                fzjy_sh_tz.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                fzjy_sh_tz.head.setVisibility(View.GONE);
                fzjy_sh_tz.itemView.setTag(NONE_STICKY_VIEW);


            }






            Glide.with(context)
                    .load("http://img.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai)
                    .into(fzjy_sh_tz.CircleImageView);

            if (((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                fzjy_sh_tz.tianjiacheliang.setVisibility(View.GONE);
            }else{
                fzjy_sh_tz.tianjiacheliang.setVisibility(View.GONE);
            }
            fzjy_sh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String zcdjuserid=(String) inmaps.get("userId");
                    if (!djuserid.equals(zcdjuserid)){
                        new UiUtils().SetTheJumpPage(context, zcdjuserid);
                    }
                }
            });
            fzjy_sh_tz.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
            fzjy_sh_tz.time.setText(DateFormatUtil.format(outmaps.get("cjsj") + ""));
            fzjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
            fzjy_sh_tz.renzheng.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.renzheng_sh);
            fzjy_sh_tz.title.setText(outmaps.get("ztbt") + "");


            // strs[0] is the first nrtp path. For CYH05 rows, nrtp is non-empty, so it names an
            // image. For CYH03 rows, this path is unused, because the xct image is shown instead.
            String src =  (String) ((HashMap<String, Object>) outmaps.get("postCount")).get("nrtp");
            String[] strs = src.split(",");
            String xct =  (String) ((HashMap<String, Object>) outmaps.get("postCount")).get("xct");
            if (outmaps.get("sfrz").equals("1")) {
                //通过后显示帖子中的图片
                Glide.with(context).load("http://img.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.iv_tu);

            } else {
                //未审核的时候显示封面图
                Glide.with(context).load("http://img.example:8888/" + xct).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.iv_tu);
            }

            // All optional blocks are reset to GONE before the sfrz branch turns on the ones it
            // needs. A recycled holder therefore keeps no block from the row it showed before.
            fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
            fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
            fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
            fzjy_sh_tz.renzheng.setVisibility(View.GONE);
            fzjy_sh_tz.renzheng_sh.setVisibility(View.GONE);
            // With sfrz "1", one_rl2 and renzheng are shown. With any other value, renzheng_sh is
            // shown, more_rl1 or rl_gong is chosen by lygl, and the jssj countdown and status
            // below are applied.
            if ( outmaps.get("sfrz").equals("1")) {
                //通过后不显示提示部分
                fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                fzjy_sh_tz.one_rl2.setVisibility(View.VISIBLE);
                fzjy_sh_tz.renzheng.setVisibility(View.VISIBLE);
                fzjy_sh_tz.renzheng_sh.setVisibility(View.GONE);

            } else {
                fzjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
                fzjy_sh_tz.renzheng.setVisibility(View.GONE);
                //未审核的时候显示提示标签更多部分
                if (outmaps.get("lygl").equals("")){
                    fzjy_sh_tz.more_rl1.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                    fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
                }else {
                    fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                    fzjy_sh_tz.rl_gong.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
                }
                //获取当前时间
                long datetimes = System.currentTimeMillis();
                //获取约车报名时间结束时间转化为毫秒
                long jssj=DateFormatUtil.strhaomiao((outmaps.get("jssj")).toString());
                //获取行程时间结束时间转化为毫秒
                long jssjs=DateFormatUtil.strhaomiao((outmaps.get("lyjssj")).toString());
                // x is the current time minus the jssj instant in milliseconds. This branch
                // decides on x alone, so the trip end in lyjssj does not change what this row
                // shows.
                long x = datetimes-jssj;
                long xx= datetimes-jssjs;
                String name = (((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim();
                // The countdown is configured and started only while jssj is ahead, in the same
                // way as in the CYH01 row.
                if (x<=0) {
                    fzjy_sh_tz.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                    fzjy_sh_tz.tv_time.start();


                }



                if (x<=0){

                    // 创建定时器，到时间后刷新列表
                    if (fzjy_sh_tz.task != null) fzjy_sh_tz.task.cancel();
                    // The chained assignment stores the new task on the holder, so the next bind
                    // of this holder can cancel it before making another.
                    TimerTask task = fzjy_sh_tz.task = new TimerTask() {

                        @Override
                        public void run() {
                            UiThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }

                    };

                    if (x <= 0) {
                        java.util.Date rightTime=  DateFormatUtil.strToDateLong(outmaps.get("jssj").toString());
                        refreshTimer.schedule(task, rightTime);
                    }
                }
                 // If jssj is ahead, the countdown and jinxingzhong are shown; once it has passed,
                 // they give way to yijieshu. This runs only for rows with sfrz other than "1",
                 // whose time views were reset above.
                 if (x<=0) {
                    fzjy_sh_tz.times.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.imageView_hongdong);
                }else if ( x>0) {
                    fzjy_sh_tz.times.setVisibility(View.GONE);
                    fzjy_sh_tz.tv_time.setVisibility(View.GONE);
                    fzjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.imageView_hongdong);
                }


            }


            //中间部分填写的中文
            fzjy_sh_tz.xs_tv_biao1.setText(inmaps1.get("tzbqm")+"");
            // cyrs is shown through + "", so a missing value shows "null". For sfrz "1" rows these
            // views sit in blocks that were hidden above.
            fzjy_sh_tz.tv_renshu.setText(outmaps.get("cyrs") + "");


            fzjy_sh_tz.tv_biao1.setText(inmaps1.get("tzbqm")+"");
            fzjy_sh_tz.tv_gong.setText(outmaps.get("lyglbt") + "");


            //点击每个item跳转到详情界面
            fzjy_sh_tz.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context,XXDetailActivity.class);
                    intent.putExtra("bk","cyh");
                    intent.putExtra("ztid",""+outmaps.get("ztid"));
                    intent.putExtra("fwlj",""+inmaps1.get("fwlj"));
                    intent.putExtra("fxtp",""+inmaps1.get("fxtp"));
                    intent.putExtra("fxlj",""+inmaps1.get("fxlj"));
                    intent.putExtra("fxbt",""+inmaps1.get("fxbt"));
                    intent.putExtra("fxfbt",""+inmaps1.get("fxfbt"));
                    context.startActivity(intent);

                }
            });

            fzjy_sh_tz.tv_biao2.setText(inmaps1.get("tzbqm")+"");
            fzjy_sh_tz.tv_kan.setText(inmaps1.get("llsl")+"");
            fzjy_sh_tz.tv_zan.setText(inmaps1.get("dzsl")+"");
            fzjy_sh_tz.tv_ping.setText(inmaps1.get("plsl")+"");

            // This switch runs after the sfrz branch, so it has the last word on renzheng. For
            // sfrz "1" rows, a userType other than 1, 3 or 5 hides renzheng again. For other rows,
            // a matching userType makes renzheng visible next to renzheng_sh.
            switch ((inmaps1.get("userType")) + "") {
                case 1 + "":
                    fzjy_sh_tz.renzheng.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.renzheng.setImageResource(R.drawable.sj_tab);
                    break;
                case 3 + "":
                    fzjy_sh_tz.renzheng.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.renzheng.setImageResource(R.drawable.bz_tab);
                    break;
                case 5 + "":
                    fzjy_sh_tz.renzheng.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.renzheng.setImageResource(R.drawable.gf_tab);
                    break;
                default:
                    fzjy_sh_tz.renzheng.setVisibility(View.GONE);
                    break;
            }
            // The renzheng_sh drawable is loaded into its view whether that view is visible or
            // not.
            Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.renzheng_sh);


        } else if (holder instanceof FZJY_SH_TZS ) {

            // Holder shared by CYH04 (sfrz other than "1", two or more nrtp parts) and CYH06 (sfrz
            // "1", three or more parts). The indexes used for the images below depend on that
            // split.
            FZJY_SH_TZS fzjy_sh_tzs = (FZJY_SH_TZS) holder;


            HashMap<String, Object> outMap = (HashMap<String, Object>) postList.get(position);

                //获取帖子的cyh集合
            HashMap<String, Object> outmaps = (HashMap<String, Object>) outMap.get("cyh");
            HashMap<String, Object> inmaps = (HashMap<String, Object>) outmaps.get("regUsers");
                HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("postCount");

            Alog.e(LOG,"车友会bkcyhztid"+outmaps.get("ztid").toString()+"fwlj"+inmaps1.get("fwlj")+"fxtp"+inmaps1.get("fxtp")+"fxlj"+inmaps1.get("fxlj")+"fxbt"+inmaps1.get("fxbt")+"fxfbt"+inmaps1.get("fxfbt"));

            if (position == 0) {
                fzjy_sh_tzs.head.setVisibility(View.GONE);
                fzjy_sh_tzs.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                fzjy_sh_tzs.head.setVisibility(View.GONE);
                fzjy_sh_tzs.itemView.setTag(NONE_STICKY_VIEW);


            }




            Glide.with(context)
                    .load("http://img.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai)
                    .into(fzjy_sh_tzs.CircleImageView);

            if (((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                fzjy_sh_tzs.tianjiacheliang.setVisibility(View.GONE);
            }else{
                fzjy_sh_tzs.tianjiacheliang.setVisibility(View.GONE);
            }
            fzjy_sh_tzs.CircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String zcdjuserid=(String) inmaps.get("userId");
                    if (!djuserid.equals(zcdjuserid)){
                        new UiUtils().SetTheJumpPage(context, zcdjuserid);
                    }
                }
            });

            fzjy_sh_tzs.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
            fzjy_sh_tzs.time.setText(DateFormatUtil.format(outmaps.get("cjsj") + ""));

            fzjy_sh_tzs.title.setText(outmaps.get("ztbt") + "");
            String src =  (String) ((HashMap<String, Object>) outmaps.get("postCount")).get("nrtp");
            String[] strs = src.split(",");
            String xct =  (String) ((HashMap<String, Object>) outmaps.get("postCount")).get("xct");
            Alog.e(LOG,"数组的长度为:"+strs.length);
            // With sfrz "1", the three slots take nrtp parts 0, 1 and 2. Otherwise slot 1 takes
            // xct, and slots 2 and 3 take parts 0 and 1. These reads need three parts and two
            // parts respectively, which is what initData requires before choosing CYH06 and CYH04.
            if (outmaps.get("sfrz").equals("1")) {
                //通过后显示帖子中的图片
                Glide.with(context).load("http://img.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_1);
                Glide.with(context).load("http://img.example:8888/" + strs[1]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_2);
                Glide.with(context).load("http://img.example:8888/" + strs[2]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_3);
            } else {
                //未审核的时候显示封面图
                Glide.with(context).load("http://img.example:8888/" + xct).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_1);
                Glide.with(context).load("http://img.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_2);
                Glide.with(context).load("http://img.example:8888/" + strs[1]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_3);
            }
                // All optional blocks are reset before the sfrz branch, as in the single-image
                // row, so recycled holders start from a known state.
                fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
            fzjy_sh_tzs. rl_gong.setVisibility(View.GONE);
            fzjy_sh_tzs. more_rl2.setVisibility(View.GONE);
            fzjy_sh_tzs.renzheng.setVisibility(View.GONE);
            fzjy_sh_tzs.renzheng_sh.setVisibility(View.GONE);
            if ( outmaps.get("sfrz").equals("1")) {
                fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
                fzjy_sh_tzs. rl_gong.setVisibility(View.GONE);
                fzjy_sh_tzs. more_rl2.setVisibility(View.VISIBLE);
                fzjy_sh_tzs.renzheng.setVisibility(View.VISIBLE);
                fzjy_sh_tzs.renzheng_sh.setVisibility(View.GONE);
            } else {
                fzjy_sh_tzs.renzheng_sh.setVisibility(View.VISIBLE);
                fzjy_sh_tzs.renzheng.setVisibility(View.GONE);
                //未审核的时候显示提示标签更多部分
                if (outmaps.get("lygl").equals("")){
                    fzjy_sh_tzs.more_rl1.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs. rl_gong.setVisibility(View.GONE);
                    fzjy_sh_tzs. more_rl2.setVisibility(View.GONE);
                }else{
                    fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
                    fzjy_sh_tzs. rl_gong.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs. more_rl2.setVisibility(View.GONE);
                }
                //获取当前时间
                long datetimes = System.currentTimeMillis();
                //获取约车报名时间结束时间转化为毫秒
                long jssj=DateFormatUtil.strhaomiao((outmaps.get("jssj")).toString());
                //获取行程时间结束时间转化为毫秒
                long jssjs=DateFormatUtil.strhaomiao((outmaps.get("lyjssj")).toString());
                // x is the current time minus jssj. As in the single-image row, the countdown,
                // timer and status image below depend only on x.
                long x = datetimes-jssj;
                long xx= datetimes-jssjs;
                String name = (((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim();

            if (x<=0) {
                fzjy_sh_tzs.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                fzjy_sh_tzs.tv_time.start();


            }


                if (x<=0) {

                // 创建定时器，到时间后刷新列表
                if (fzjy_sh_tzs.task != null) fzjy_sh_tzs.task.cancel();
                // The previous task of this holder is cancelled just above, and the new one is
                // stored on the holder so the next bind can cancel it. It is scheduled for the
                // jssj instant on the shared refreshTimer.
                TimerTask task = fzjy_sh_tzs.task = new TimerTask() {

                    @Override
                    public void run() {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }

                };

                if (x <= 0) {
                    java.util.Date rightTime=  DateFormatUtil.strToDateLong(outmaps.get("jssj").toString());
                    refreshTimer.schedule(task,  rightTime);
                }
            }
                // If jssj is ahead, the countdown and jinxingzhong are shown; once jssj has
                // passed, the countdown is hidden and yijieshu is shown.
                if (x<=0) {
                    fzjy_sh_tzs.times.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.tv_time.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.imageView_hongdong.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.imageView_hongdong);
                }else if ( x>0) {
                    fzjy_sh_tzs.times.setVisibility(View.GONE);
                    fzjy_sh_tzs.tv_time.setVisibility(View.GONE);
                    fzjy_sh_tzs.imageView_hongdong.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.imageView_hongdong);
                }

            }


            //中间部分填写的中文
            fzjy_sh_tzs.xs_tv_biao1.setText(inmaps1.get("tzbqm")+"");
            fzjy_sh_tzs.tv_renshu.setText(outmaps.get("cyrs") + "");


            fzjy_sh_tzs.tv_biao1.setText(inmaps1.get("tzbqm")+"");
            fzjy_sh_tzs.tv_gong.setText(outmaps.get("lyglbt") + "");


            //点击每个item跳转到详情界面
            fzjy_sh_tzs.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context,XXDetailActivity.class);
                    intent.putExtra("bk","cyh");
                    intent.putExtra("ztid",""+outmaps.get("ztid"));
                    intent.putExtra("fwlj",""+inmaps1.get("fwlj"));
                    intent.putExtra("fxtp",""+inmaps1.get("fxtp"));
                    intent.putExtra("fxlj",""+inmaps1.get("fxlj"));
                    intent.putExtra("fxbt",""+inmaps1.get("fxbt"));
                    intent.putExtra("fxfbt",""+inmaps1.get("fxfbt"));
                    context.startActivity(intent);

                }
            });

            fzjy_sh_tzs.tv_biao2.setText(inmaps1.get("tzbqm")+"");
            fzjy_sh_tzs.tv_kan.setText(inmaps1.get("llsl")+"");
            fzjy_sh_tzs.tv_zan.setText(inmaps1.get("dzsl")+"");
            fzjy_sh_tzs.tv_ping.setText(inmaps1.get("plsl")+"");

            // As in the single-image row, this late switch overrides the renzheng visibility set
            // by the sfrz branch above.
            switch ((inmaps1.get("userType")) + "") {
                case 1 + "":
                    fzjy_sh_tzs.renzheng.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.renzheng.setImageResource(R.drawable.sj_tab);
                    break;
                case 3 + "":
                    fzjy_sh_tzs.renzheng.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.renzheng.setImageResource(R.drawable.bz_tab);
                    break;
                case 5 + "":
                    fzjy_sh_tzs.renzheng.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.renzheng.setImageResource(R.drawable.gf_tab);
                    break;
                default:
                    fzjy_sh_tzs.renzheng.setVisibility(View.GONE);
                    break;

            }
            Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.renzheng_sh);


        }else if (holder instanceof FZJY_FSH_TZ_FTP ) {

            // This holder is created only for CYH07 entries, which have sfrz "1" and an empty
            // nrtp. It shows the poster, title, counters and the detail link, with no images, trip
            // fields or timer.
            FZJY_FSH_TZ_FTP fzjy_fsh_tz_ftp = (FZJY_FSH_TZ_FTP) holder;

            HashMap<String, Object> outMap = (HashMap<String, Object>) postList.get(position);

            //获取帖子的cyh集合
            HashMap<String, Object> outmaps = (HashMap<String, Object>) outMap.get("cyh");
            HashMap<String, Object> inmaps = (HashMap<String, Object>) outmaps.get("regUsers");
            HashMap<String, Object> inmaps1 = (HashMap<String, Object>) outmaps.get("postCount");

            Alog.e(LOG,"车友会bkcyhztid"+outmaps.get("ztid").toString()+"fwlj"+inmaps1.get("fwlj")+"fxtp"+inmaps1.get("fxtp")+"fxlj"+inmaps1.get("fxlj")+"fxbt"+inmaps1.get("fxbt")+"fxfbt"+inmaps1.get("fxfbt"));

            if (position == 0) {
                fzjy_fsh_tz_ftp.head.setVisibility(View.GONE);
                fzjy_fsh_tz_ftp.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                fzjy_fsh_tz_ftp.head.setVisibility(View.GONE);
                fzjy_fsh_tz_ftp.itemView.setTag(NONE_STICKY_VIEW);


            }



            // renzheng_sh is hidden and renzheng is shown first, then the userType switch below
            // decides renzheng's final visibility and image.
            fzjy_fsh_tz_ftp.renzheng_sh.setVisibility(View.GONE);
            fzjy_fsh_tz_ftp.renzheng.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load("http://img.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai)
                    .into(fzjy_fsh_tz_ftp.CircleImageView);
            if (((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                fzjy_fsh_tz_ftp.tianjiacheliang.setVisibility(View.GONE);
            }else{
                fzjy_fsh_tz_ftp.tianjiacheliang.setVisibility(View.GONE);
            }
            fzjy_fsh_tz_ftp.CircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String zcdjuserid=(String) inmaps.get("userId");
                    if (!djuserid.equals(zcdjuserid)){
                        new UiUtils().SetTheJumpPage(context, zcdjuserid);
                    }
                }
            });

            fzjy_fsh_tz_ftp.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
            fzjy_fsh_tz_ftp.time.setText(DateFormatUtil.format(outmaps.get("cjsj") + ""));

            // userType comes from postCount, as in the other cyh rows. A "1", "3" or "5" picks the
            // badge, and anything else hides it.
            switch ((inmaps1.get("userType")) + "") {
                case 1 + "":
                    fzjy_fsh_tz_ftp.renzheng.setVisibility(View.VISIBLE);
                    fzjy_fsh_tz_ftp.renzheng.setImageResource(R.drawable.sj_tab);
                    break;
                case 3 + "":
                    fzjy_fsh_tz_ftp.renzheng.setVisibility(View.VISIBLE);
                    fzjy_fsh_tz_ftp.renzheng.setImageResource(R.drawable.bz_tab);
                    break;
                case 5 + "":
                    fzjy_fsh_tz_ftp.renzheng.setVisibility(View.VISIBLE);
                    fzjy_fsh_tz_ftp.renzheng.setImageResource(R.drawable.gf_tab);
                    break;
                default:
                    fzjy_fsh_tz_ftp.renzheng.setVisibility(View.GONE);
                    break;

            }

            fzjy_fsh_tz_ftp.title.setText(outmaps.get("ztbt") + "");


            //下部分的四个小按钮
            fzjy_fsh_tz_ftp.tv_biao2.setText(inmaps1.get("tzbqm") + "");
            fzjy_fsh_tz_ftp.tv_kan.setText(inmaps1.get("llsl") + "");
            fzjy_fsh_tz_ftp.tv_zan.setText(inmaps1.get("dzsl") + "");
            fzjy_fsh_tz_ftp.tv_ping.setText(inmaps1.get("plsl") + "");


            //点击每个item跳转到详情界面
            fzjy_fsh_tz_ftp.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same detail intent as the other cyh rows: bk "cyh", ztid, and the five share
                    // fields from postCount, each converted to a string at tap time.
                    final Intent intent = new Intent(context,XXDetailActivity.class);
                    intent.putExtra("bk","cyh");
                    intent.putExtra("ztid",""+outmaps.get("ztid"));
                    intent.putExtra("fwlj",""+inmaps1.get("fwlj"));
                    intent.putExtra("fxtp",""+inmaps1.get("fxtp"));
                    intent.putExtra("fxlj",""+inmaps1.get("fxlj"));
                    intent.putExtra("fxbt",""+inmaps1.get("fxbt"));
                    intent.putExtra("fxfbt",""+inmaps1.get("fxfbt"));
                    context.startActivity(intent);

                }
            });
        }else if (holder instanceof SWZViewHolder) {
            // 3.获取帖子数据

            HashMap<String, Object> outMap = (HashMap<String, Object>) postList.get(position);
            //获取帖子的swz集合
            HashMap<String, Object> contentMap = (HashMap<String, Object>) outMap.get("swz");
            //获取该实体当中的postCount和regUsers
            HashMap<String, Object> regUsers = (HashMap<String, Object>) contentMap.get("regUsers");
            // postCount is final because the row click handler reads its fwlj and share fields
            // when tapped.
            final HashMap<String, Object> postCount = (HashMap<String, Object>) contentMap.get("postCount");

            final SWZViewHolder viewHolder =  (SWZViewHolder) holder;






            // This row loads its avatar with Glide rather than Picasso, using the same host prefix
            // and loading and failure drawables as the other cyh rows.
            Glide.with(context).load("http://img.example:8888/" + regUsers.get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(viewHolder.civ_head_portrait);

            if (regUsers.get("rzclsl").toString().equals("0")){
                viewHolder.tianjiacheliang.setVisibility(View.GONE);
            }else{
                viewHolder.tianjiacheliang.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.v_huang_tianjiachelaing).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(viewHolder.tianjiacheliang);
            }


            // The nickname is written to two views. The medal check below decides which of their
            // containers, ll_yonghunicheng or ll_yonghunichengs, is visible. nickName must be
            // present, since toString() is called on it.
            viewHolder.tv_nickname.setText(regUsers.get("nickName").toString());
            viewHolder.tv_nicknames.setText(regUsers.get("nickName").toString());

            viewHolder.civ_head_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String zcdjuserid=(String) regUsers.get("userId");
                    if (!djuserid.equals(zcdjuserid)){
                        new UiUtils().SetTheJumpPage(context, zcdjuserid);
                    }
                }
            });



            // cjsj is optional here. When it is absent, the time view is left as it was, so a
            // recycled holder can keep the time of the row it showed before.
            if (contentMap.get("cjsj") != null) {

                // 发表时间
                viewHolder.tv_time.setText(DateFormatUtil.format(contentMap.get("cjsj") + ""));
            }

            Alog.e("", "判断是否安慰" + contentMap.get("dqsfaw").toString());

            // dqsfaw must be present, since the log line above already calls toString() on it. A
            // value of "1" hides tv_awyx, and any other value shows it with the tzzk_swz_yianwei
            // background.
            if (  "1" .equals( contentMap.get("dqsfaw").toString()) ) {
                viewHolder.tv_awyx.setVisibility(View.GONE);


            } else {

                viewHolder.tv_awyx.setVisibility(View.VISIBLE);
                viewHolder.tv_awyx.setBackgroundResource(R.drawable.tzzk_swz_yianwei);

            }


            // awjf must be present for toString(). It is shown as given, without formatting.
            viewHolder.tv_comfort_jf.setText(contentMap.get("awjf").toString());


            // 内容的表情化
            String str = contentMap.get("ztbt") + "";
            // Here the SmileyParser result is always computed, but it is shown only when the text
            // contains '['. Other text is set as it is.
            SmileyParser smileyParser = new SmileyParser(context);
            CharSequence text01 = smileyParser.replace(str);

            if (str.contains("[")) {
                viewHolder.tv_content.setText(text01);
            } else {
                viewHolder.tv_content.setText(str);
            }

            // 九宫格图片
            String[] strings = ((String) postCount.get("nrtp")).split(",");


            // The grid adapter is set even when nrtp is empty. An empty nrtp splits to a
            // one-element array holding an empty string, so the GridViewAdapter receives one empty
            // path.
            viewHolder.ogv_content.setAdapter(new GridViewAdapter(context, strings));


            // Same badge mapping as the DDD and BBM rows, read from regUsers.userType: "1", "3"
            // and "5" pick a drawable, and any other value hides iv_grades.
            switch ((regUsers.get("userType")) + "") {
                case 1 + "":
                    viewHolder.iv_grades.setVisibility(View.VISIBLE);
                    viewHolder.iv_grades.setImageResource(R.drawable.sj_tab);
                    break;
                case 3 + "":
                    viewHolder.iv_grades.setVisibility(View.VISIBLE);
                    viewHolder.iv_grades.setImageResource(R.drawable.bz_tab);
                    break;
                case 5 + "":
                    viewHolder.iv_grades.setVisibility(View.VISIBLE);
                    viewHolder.iv_grades.setImageResource(R.drawable.gf_tab);
                    break;
                default:
                    viewHolder.iv_grades.setVisibility(View.GONE);
                    break;
            }


            // 勋章
            ArrayList<Map<String, Object>> xzLists = (ArrayList<Map<String, Object>>) regUsers.get("medalUsers");


            // Without medals, the ll_yonghunichengs nickname block is shown and both medal
            // containers are hidden. With medals, ll_yonghunicheng and the medal containers are
            // shown. gv_touxiang then gets a MyAdapter over the raw medal maps, and rcv_swz_medal
            // gets a horizontal MedalAdapter over their xztp paths.
            if (xzLists == null || xzLists.isEmpty()) {
                viewHolder.ll_yonghunicheng.setVisibility(View.GONE);
                viewHolder.ll_yonghunichengs.setVisibility(View.VISIBLE);
                viewHolder. ll_CircleImageView.setVisibility(View.GONE);
            } else {
                if (xzLists != null && xzLists.size() > 0) {
                    viewHolder.ll_yonghunicheng.setVisibility(View.VISIBLE);
                    viewHolder.ll_yonghunichengs.setVisibility(View.GONE);
                    viewHolder. ll_CircleImageView.setVisibility(View.VISIBLE);
                    MyAdapter myAdapter = new MyAdapter(context, xzLists);
                    viewHolder.gv_touxiang.setAdapter(myAdapter);
                    ArrayList<String> xztpUrls = new ArrayList<>();
                    for (int i = 0; i < xzLists.size(); i++) {
                        String xztpUrl = (String) xzLists.get(i).get("xztp");
                        xztpUrls.add(xztpUrl);
                    }
                    MedalAdapter medalAdapter = new MedalAdapter(context, xztpUrls);
                    LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    viewHolder.rcv_swz_medal.setLayoutManager(manager);
                    viewHolder.rcv_swz_medal.setAdapter(medalAdapter);
                }
            }

            // wzdd must be present, since toString() is called on it. The same field is read again
            // when ll_fujinweizhang is tapped.
            viewHolder.tv_dizhi.setText(contentMap.get("wzdd").toString());

            /**
             * 跳转详情界面,监听
             */

            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records an analytics event named swz_click before the detail screen opens.
                    MobclickAgent.onEvent(context, "swz_click");
                    Intent intent = new Intent(context, SWZDetailActivity.class);
                    // Unlike the cyh rows, fwlj is passed under the key "url", and the target is
                    // SWZDetailActivity with bk "swz". ztid is read with toString(), so it must be
                    // present. The share fields use "" + value and arrive as "null" when missing.
                    String ztid = contentMap.get("ztid").toString();
                    final String url = "" + postCount.get("fwlj");
                    intent.putExtra("bk", "swz");
                    intent.putExtra("ztid", ztid + "");
                    intent.putExtra("url", url);
                    intent.putExtra("fxtp",""+ postCount.get("fxtp"));
                    intent.putExtra("fxlj",""+ postCount.get("fxlj"));
                    intent.putExtra("fxbt",""+ postCount.get("fxbt"));
                    intent.putExtra("fxfbt",""+ postCount.get("fxfbt"));

                    context.startActivity(intent);

                }
            });

            /**
             * 进入附近违章的界面
             */
            viewHolder.ll_fujinweizhang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Passes the wzdd text, read at tap time from this row's contentMap, to
                    // IllegalAddressActivity under the key wzdd.
                    Intent inte = new Intent(context, IllegalAddressActivity.class);
                    inte.putExtra("wzdd",contentMap.get("wzdd").toString());
                    context.startActivity(inte);
                }
            });



        }

    }


    /**
     * Rebuilding the view types happens here: every call reruns initData over the whole postList,
     * so getItemViewType reflects the list's current contents. The count is postList.size(), since
     * the ternary yields the size in both cases.
     */
    @Override
    public int getItemCount() {
        initData();
        return postList.size() == 0 ? 0 : postList.size();
    }
    /**
     * Starts UserDataInXXActivity with the given id under the key djuserid.
     */
    private void UserDetail(String userid) {
        Intent intent = new Intent(context, UserDataInXXActivity.class);
        intent.putExtra("djuserid", userid);
        context.startActivity(intent);
    }
    /**
     * Holder for DDD rows. Views are looked up once, and both llPostDetails and any image-grid
     * cell report the same shifted row position to the listener. The index of the tapped grid cell
     * is not passed on.
     */
    class DDDViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener,
            AdapterView.OnItemClickListener {
        LinearLayout llPostDetails ;
        View left;
        View right;
        OnlineGridView gv;
        CircleImageView circleImageView;
        TextView username ;
        ImageView dengji ;
        TextView tv_biao ;
        TextView tv_time ;
        TextView title;
        ImageView tv_tuijian ;
        TextView tv_ren;
private  MyRCVItemClickListener listener;
        private final RecyclerView recyclerView;
        private final ImageView ivLightLogo;
        /**
         * Keeps the listener given by onCreateViewHolder. A later setOnItemClickListener call on
         * the adapter does not reach this holder.
         */
        public DDDViewHolder(View itemView, MyRCVItemClickListener mItemClickListener) {
            super(itemView);
            llPostDetails = (LinearLayout) itemView.findViewById(R.id.ll_post_details);
            left = itemView.findViewById(R.id.view_left);
            right = itemView.findViewById(R.id.view_right);
            gv = (OnlineGridView) itemView.findViewById(R.id.gv);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
            username = (TextView) itemView.findViewById(R.id.username);
            dengji = (ImageView) itemView.findViewById(R.id.dengji);
            tv_biao = (TextView) itemView.findViewById(R.id.tv_biao);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_tuijian = (ImageView) itemView.findViewById(R.id.tv_tuijian);
            tv_ren = (TextView) itemView.findViewById(R.id.tv_ren);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            ivLightLogo = (ImageView) itemView.findViewById(R.id.iv_light_logo);
            // Keeps the nested medal RecyclerView from taking focus inside the row.
            recyclerView.setFocusable(false);
            listener=mItemClickListener;
            llPostDetails.setOnClickListener(this);
            gv.setOnItemClickListener(this);

        }

        /**
         * Handles taps on llPostDetails. It uses getPosition, where the BBM holder uses
         * getAdapterPosition. With a null listener, the tap does nothing.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The list's refresh header and two header views come first, hence the - 3.
                listener.onItemClick(v, getPosition() - 3);
            }
        }

        /**
         * Handles taps on cells of the image grid. The cell position argument is ignored, and the
         * row's shifted position is reported instead, the same as for llPostDetails.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.onItemClick(view, getPosition() - 3);
            }
        }
    }

    /**
     * Holder for BBM rows. The detail block and grid cells report the row's list position (the
     * adapter position less the three header rows) to the listener, and a null listener is ignored.
     */
    class BBMViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener,
            AdapterView.OnItemClickListener {
        /**
         * The avatar view. onBindViewHolder loads hdpurl into it and sets or clears its click
         * listener on each bind.
         */
        private CircleImageView cricleImageView;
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
        private final RecyclerView recyclerView;
        private final ImageView ivLightLogo;
        private final LinearLayout llDetail;
        private MyRCVItemClickListener listener;

        public BBMViewHolder(View itemView, MyRCVItemClickListener listener) {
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
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            ivLightLogo = (ImageView) itemView.findViewById(R.id.iv_light_logo);
            llDetail = (LinearLayout) itemView.findViewById(R.id.ll_bbm_detail);
            recyclerView.setFocusable(false);
            this.listener = listener;
            llDetail.setOnClickListener(this);
            gv.setOnItemClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition() - 3);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition() - 3);
            }
        }
    }

    /**
     * Holds a tv_title view and the listener it is given.
     */
    class CYHViewHolder extends RecyclerView.ViewHolder {

        private MyRCVItemClickListener listener;
        private TextView tvTitle;

        public CYHViewHolder(View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }



    /**
     * Holder for SWZ rows. The listener parameter is not stored, so every tap on this row kind
     * goes through the listeners that onBindViewHolder sets on ll_item, the avatar and
     * ll_fujinweizhang.
     */
    class SWZViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_CircleImageView;
        LinearLayout ll_item ;
        LinearLayout ll_yonghunicheng ;
        LinearLayout ll_yonghunichengs ;
        CircleImageView civ_head_portrait ;
        TextView tv_nickname ;
        ImageView iv_grade;
        ImageView iv_grades;
        TextView tv_comfort_jf ;
        SWZOnlineGridView ogv_content ;
        TextView tv_content ;

        TextView tv_time ;
        TextView  tv_awyx ;
        TextView tv_dizhi ;
        TextView  tv_nicknames ;
        GridView gv_touxiang ;
        ImageView  tianjiacheliang;
        RecyclerView rcv_swz_medal;
        LinearLayout ll_fujinweizhang ;
        /**
         * Looks up each view once. rcv_swz_medal is made non-focusable, like the medal lists in
         * the DDD and BBM holders.
         */
        public SWZViewHolder(View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            ll_CircleImageView = (LinearLayout) itemView.findViewById(R.id.ll_CircleImageView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_swz_recycler_item);
             ll_yonghunicheng = (LinearLayout) itemView.findViewById(R.id.ll_yonghunicheng);
             ll_yonghunichengs = (LinearLayout) itemView.findViewById(R.id.ll_yonghunichengs);
            civ_head_portrait = (CircleImageView) itemView.findViewById(R.id.civ_head_portrait);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            iv_grade = (ImageView) itemView.findViewById(R.id.iv_swz_dj);
            iv_grades = (ImageView) itemView.findViewById(R.id.iv_swz_djs);

            tv_comfort_jf = (TextView) itemView.findViewById(R.id.tv_comfort_jf);
            ogv_content = (SWZOnlineGridView) itemView.findViewById(R.id.ogv_swz_content);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_swz_tiezi_time);
            tv_awyx = (TextView) itemView.findViewById(R.id.tv_swz_awyx);
            tv_dizhi =(TextView) itemView.findViewById(R.id.tv_dizhi);
            tv_nicknames = (TextView) itemView.findViewById(R.id.tv_nicknames);
            gv_touxiang =(GridView) itemView.findViewById(R.id.gv_touxiang);
            tianjiacheliang = (ImageView)itemView.findViewById(R.id.tianjiacheliang);

            rcv_swz_medal = (RecyclerView) itemView.findViewById(R.id.rcv_swz_medal);
            ll_fujinweizhang = (LinearLayout) itemView.findViewById(R.id.ll_fujinweizhang);
            rcv_swz_medal.setFocusable(false);
        }
    }

    /**
     * Holder for CYH07 rows. It has no TimeCount and no task field, because that branch of
     * onBindViewHolder neither counts down nor schedules a refresh.
     */
    class FZJY_FSH_TZ_FTP extends RecyclerView.ViewHolder {
        LinearLayout ll ;
        LinearLayout head ;
        CircleImageView CircleImageView;
        RelativeLayout  more_rl2;
        RelativeLayout  rl ;
        RelativeLayout  rl_fa ;
        RelativeLayout  rl_hui;
        RelativeLayout rl_shai;
        TextView tv_ping;
        TextView tv_zan;
        TextView tv_kan;
        TextView tv_biao2;
        TextView  title;
        TextView  time ;
        TextView  biaoqian;
        TextView  username;
        TextView  tv_fatie;
        TextView tv_huifu;
        TextView  tv1;
        ImageView iv_ping;
        ImageView iv_zan;
        ImageView iv_kan;
        ImageView  renzheng;
        ImageView  renzheng_sh;
        ImageView  iv2;
        ImageView iv1;
        ImageView imageView_hongdong;
        ImageView tianjiacheliang;

         /**
          * The listener parameter is not stored. Taps reach the bind-time listeners on ll and
          * CircleImageView.
          */
         public FZJY_FSH_TZ_FTP (View itemView, MyRCVItemClickListener listener) {
            super(itemView);
             ll = (LinearLayout) itemView.findViewById(R.id.ll);
             head= (LinearLayout) itemView.findViewById(R.id.head);
             CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
             more_rl2= (RelativeLayout) itemView.findViewById(R.id.more_rl2);
             rl= (RelativeLayout) itemView.findViewById(R.id.rl);
             rl_fa= (RelativeLayout) itemView.findViewById(R.id.rl_fa);
             rl_hui= (RelativeLayout) itemView.findViewById(R.id.rl_hui);
             rl_shai= (RelativeLayout) itemView.findViewById(R.id.rl_shai);
             tv_ping= (TextView) itemView.findViewById(R.id.tv_ping);
             tv_zan= (TextView) itemView.findViewById(R.id.tv_zan);
             tv_kan= (TextView) itemView.findViewById(R.id.tv_kan);
             tv_biao2= (TextView) itemView.findViewById(R.id.tv_biao2);
             title= (TextView) itemView.findViewById(R.id.title);
             time= (TextView) itemView.findViewById(R.id.time);
             biaoqian= (TextView) itemView.findViewById(R.id.biaoqian);
             username= (TextView) itemView.findViewById(R.id.username);
             tv_fatie= (TextView) itemView.findViewById(R.id.tv_fatie);
             tv_huifu= (TextView) itemView.findViewById(R.id.tv_huifu);
             tv1= (TextView) itemView.findViewById(R.id.tv1);
             iv_ping= (ImageView) itemView.findViewById(R.id.iv_ping);
             iv_zan= (ImageView) itemView.findViewById(R.id.iv_zan);
             iv_kan= (ImageView) itemView.findViewById(R.id.iv_kan);
             renzheng= (ImageView) itemView.findViewById(R.id.renzheng);
             renzheng_sh= (ImageView) itemView.findViewById(R.id.renzheng_sh);
             iv2= (ImageView) itemView.findViewById(R.id.iv2);
             iv1= (ImageView) itemView.findViewById(R.id.iv1);
             imageView_hongdong= (ImageView) itemView.findViewById(R.id.imageView_hongdong);
             tianjiacheliang = (ImageView) itemView.findViewById(R.id.tianjiacheliang);


        }
    }


    /**
     * Holder for CYH04 and CYH06 rows, with three image slots, iv_1 to iv_3.
     */
    class FZJY_SH_TZS extends RecyclerView.ViewHolder {
        /**
         * The refresh TimerTask scheduled by this holder's last bind. The next bind cancels it
         * before creating a new one.
         */
        TimerTask task;
        LinearLayout ll ;
        LinearLayout head ;
        /**
         * Countdown view, given an end value and started only while the row's jssj is still ahead.
         */
        TimeCount tv_time;
        CircleImageView CircleImageView;
        View view_right;
        View view_left;
        RelativeLayout more_rl2;
        RelativeLayout rl_fa;
        RelativeLayout rl;
        RelativeLayout  rl_gong;
        RelativeLayout  more_rl1;
        RelativeLayout rl_shai;
        RelativeLayout rl_hui;
        TextView tv_ping;
        TextView tv_zan;
        TextView tv_kan;
        TextView tv_biao2;
        TextView tv_gong;
        TextView tv_biao1;
        TextView  time;
        TextView  tv_renshu;
        TextView  tv1;
        TextView xs_tv_biao1;
        TextView  title;
        TextView  biaoqian;
        TextView  username;
        TextView  tv_huifu;
        TextView tv_fatie;
        ImageView iv_ping;
        ImageView iv_zan;
        ImageView iv_kan;
        ImageView iv_gong;
        ImageView iv_huo;
        ImageView iv_1;
        ImageView iv_2;
        ImageView  iv_3;
        ImageView  renzheng_sh;
        ImageView  renzheng;
        ImageView iv1;
        ImageView iv2;
        ImageView imageView_hongdong;
        ImageView tianjiacheliang;
        TextView times;


        public FZJY_SH_TZS (View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            head= (LinearLayout) itemView.findViewById(R.id.head);
            tv_time=(TimeCount) itemView.findViewById(R.id.tv_time);
            CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
            view_right=itemView.findViewById(R.id.view_right);
            view_left=itemView.findViewById(R.id.view_left);
            more_rl2=(RelativeLayout)itemView. findViewById(R.id.more_rl2);
            rl_fa=(RelativeLayout) itemView.findViewById(R.id.rl_fa);
            rl=(RelativeLayout)itemView. findViewById(R.id.rl);
            rl_gong=(RelativeLayout) itemView.findViewById(R.id.rl_gong);
            more_rl1=(RelativeLayout) itemView.findViewById(R.id.more_rl1);
            rl_shai=(RelativeLayout) itemView.findViewById(R.id.rl_shai);
            rl_hui=(RelativeLayout)itemView. findViewById(R.id.rl_hui);
            tv_ping=(TextView) itemView.findViewById(R.id.tv_ping);
            tv_zan=(TextView)itemView. findViewById(R.id.tv_zan);
            tv_kan=(TextView)(itemView.findViewById(R.id.tv_kan));
            tv_biao2=(TextView)(itemView. findViewById(R.id.tv_biao2));
            tv_gong=(TextView)(itemView. findViewById(R.id.tv_gong));
            tv_biao1=(TextView)(itemView. findViewById(R.id.tv_biao1));
            tv_renshu=(TextView)(itemView. findViewById(R.id.tv_renshu));
            tv1=(TextView)(itemView. findViewById(R.id.tv1));
            xs_tv_biao1=(TextView)(itemView.findViewById(R.id.xs_tv_biao1));
            title=(TextView)(itemView.findViewById(R.id.title));
            time=(TextView)(itemView.findViewById(R.id.time));
            biaoqian=(TextView)(itemView.findViewById(R.id.biaoqian));
            username=(TextView)(itemView. findViewById(R.id.username));
            tv_huifu=(TextView)(itemView. findViewById(R.id.tv_huifu));
            tv_fatie=(TextView)(itemView.findViewById(R.id.tv_fatie));
            iv_ping=(ImageView)(itemView. findViewById(R.id.iv_ping));
            iv_zan=(ImageView)(itemView.findViewById(R.id.iv_zan));
            iv_kan=(ImageView)(itemView. findViewById(R.id.iv_kan));
            iv_gong=(ImageView)(itemView. findViewById(R.id.iv_gong));
            iv_huo=(ImageView)(itemView. findViewById(R.id.iv_huo));
            iv_1=(ImageView)(itemView.findViewById(R.id.iv_1));
            iv_2=(ImageView)(itemView. findViewById(R.id.iv_2));
            iv_3=(ImageView)(itemView.findViewById(R.id.iv_3));
            renzheng_sh=(ImageView)(itemView.findViewById(R.id.renzheng_sh));
            renzheng=(ImageView)(itemView. findViewById(R.id.renzheng));
            iv2=(ImageView)(itemView. findViewById(R.id.iv2));
            iv1=(ImageView)(itemView. findViewById(R.id.iv1));
            imageView_hongdong=(ImageView)(itemView.findViewById(R.id.imageView_hongdong));
            tianjiacheliang=(ImageView)(itemView.findViewById(R.id.tianjiacheliang));
            times=(TextView)(itemView. findViewById(R.id.times));

        }
    }

    /**
     * Holder for CYH03 and CYH05 rows, with a single image slot, iv_tu.
     */
    class FZJY_SH_TZ extends RecyclerView.ViewHolder {
        /**
         * The refresh TimerTask scheduled by this holder's last bind. The next bind cancels it
         * before it schedules a new one.
         */
        TimerTask task;
        TimeCount tv_time;
        CircleImageView CircleImageView;
        View view_right;
        View view_left;
        LinearLayout ll ;
        LinearLayout head ;
        RelativeLayout  one_rl2;
        RelativeLayout  rl2;
        RelativeLayout  rl_gong;
        RelativeLayout  more_rl1;
        RelativeLayout  rl_tu;
        RelativeLayout  rl;
        RelativeLayout  rl_fa;
        RelativeLayout  rl_hui;
        RelativeLayout rl_shai;
        TextView tv_ping;
        TextView tv_zan;
        TextView tv_kan;
        TextView tv_biao2;
        TextView tv_gong;
        TextView tv_biao1;
        TextView  time;
        TextView  tv_renshu;
        TextView  tv1;
        TextView xs_tv_biao1;
        TextView  title;
        TextView  biaoqian;
        TextView  username;
        TextView  tv_huifu;
        TextView tv_fatie;
        ImageView iv_ping;
        ImageView iv_zan;
        ImageView iv_kan;
        ImageView iv_gong;
        ImageView iv_huo;
        ImageView iv_tu;
        ImageView  renzheng_sh;
        ImageView  renzheng;
        ImageView iv1;
        ImageView iv2;
        ImageView imageView_hongdong;
        ImageView tianjiacheliang;
        TextView times;

        public FZJY_SH_TZ (View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            tv_time=(TimeCount) itemView.findViewById(R.id.tv_time);
            CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
            view_right=itemView.findViewById(R.id.view_right);
            view_left=itemView.findViewById(R.id.view_left);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
             head= (LinearLayout) itemView.findViewById(R.id.head);
             one_rl2= (RelativeLayout) itemView.findViewById(R.id.one_rl2);
             rl2= (RelativeLayout) itemView.findViewById(R.id.rl2);
             rl_gong= (RelativeLayout) itemView.findViewById(R.id.rl_gong);
             more_rl1= (RelativeLayout) itemView.findViewById(R.id.more_rl1);
             rl_tu= (RelativeLayout) itemView.findViewById(R.id.rl_tu);
             rl= (RelativeLayout) itemView.findViewById(R.id.rl);
             rl_fa= (RelativeLayout) itemView.findViewById(R.id.rl_fa);
             rl_hui= (RelativeLayout) itemView.findViewById(R.id.rl_hui);
             rl_shai= (RelativeLayout) itemView.findViewById(R.id.rl_shai);
             tv_ping= (TextView) itemView.findViewById(R.id.tv_ping);
             tv_zan= (TextView) itemView.findViewById(R.id.tv_zan);
             tv_kan= (TextView) itemView.findViewById(R.id.tv_kan);
             tv_biao2= (TextView) itemView.findViewById(R.id.tv_biao2);
             tv_gong= (TextView) itemView.findViewById(R.id.tv_gong);
             tv_biao1= (TextView) itemView.findViewById(R.id.tv_biao1);
             time= (TextView) itemView.findViewById(R.id.time);
             tv_renshu= (TextView) itemView.findViewById(R.id.tv_renshu);
             tv1= (TextView) itemView.findViewById(R.id.tv1);
             xs_tv_biao1= (TextView) itemView.findViewById(R.id.xs_tv_biao1);
             title= (TextView) itemView.findViewById(R.id.title);
             biaoqian= (TextView) itemView.findViewById(R.id.biaoqian);
             username= (TextView) itemView.findViewById(R.id.username);
             tv_huifu= (TextView) itemView.findViewById(R.id.tv_huifu);
             tv_fatie= (TextView) itemView.findViewById(R.id.tv_fatie);
             iv_ping= (ImageView) itemView.findViewById(R.id.iv_ping);
             iv_zan= (ImageView) itemView.findViewById(R.id.iv_zan);
             iv_kan= (ImageView) itemView.findViewById(R.id.iv_kan);
             iv_gong= (ImageView) itemView.findViewById(R.id.iv_gong);
             iv_huo= (ImageView) itemView.findViewById(R.id.iv_huo);
             iv_tu= (ImageView) itemView.findViewById(R.id.iv_tu);
             renzheng_sh= (ImageView) itemView.findViewById(R.id.renzheng_sh);
             renzheng= (ImageView) itemView.findViewById(R.id.renzheng);
             iv1= (ImageView) itemView.findViewById(R.id.iv1);
             iv2= (ImageView) itemView.findViewById(R.id.iv2);
             imageView_hongdong= (ImageView) itemView.findViewById(R.id.imageView_hongdong);
             tianjiacheliang= (ImageView) itemView.findViewById(R.id.tianjiacheliang);
             times= (TextView) itemView.findViewById(R.id.times);

        }
    }

    /**
     * Holder for CYH02 rows. It has no TimeCount and no task field, since that branch shows no
     * countdown.
     */
    class ZJY_FSH_TZ extends RecyclerView.ViewHolder {
        View view_right;
        View view_left;
        CircleImageView CircleImageView;
        LinearLayout ll ;
        LinearLayout head ;
        RelativeLayout rl_status;
        RelativeLayout rl;
        RelativeLayout rl2;
        RelativeLayout rl_fa;
        RelativeLayout rl_hui;
        RelativeLayout rl_shai ;
        TextView tv_ping ;
        TextView tv_zan ;
        TextView tv_kan ;
        TextView tv_biao2 ;
        TextView tv_ren ;
        TextView ren ;
        TextView tv_date ;
        TextView date ;
        TextView tv_day ;
        TextView day ;
        TextView tv_to ;
        TextView tv_to_daodadi ;
        TextView to ;
        TextView title ;
        TextView time ;
        TextView biaoqian ;
        TextView username ;
        TextView tv_fatie ;
        TextView tv1 ;
        TextView tv_huifu ;
        ImageView iv_ping ;
        ImageView iv_zan ;
        ImageView iv_kan ;
        ImageView iv_tu ;
        ImageView renzheng_sh ;
        ImageView renzheng ;
        ImageView iv1 ;
        ImageView iv2 ;
        ImageView imageView_hongdong;
        ImageView tianjiacheliang;
        public ZJY_FSH_TZ (View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            view_right=itemView.findViewById(R.id.view_right);
            view_left=itemView.findViewById(R.id.view_left);
            CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            head= (LinearLayout) itemView.findViewById(R.id.head);
            rl_status= (RelativeLayout) itemView.findViewById(R.id.rl_status);
            rl= (RelativeLayout) itemView.findViewById(R.id.rl);
            rl2= (RelativeLayout) itemView.findViewById(R.id.rl2);
            rl_fa= (RelativeLayout) itemView.findViewById(R.id.rl_fa);
            rl_hui= (RelativeLayout) itemView.findViewById(R.id.rl_hui);
            rl_shai= (RelativeLayout) itemView.findViewById(R.id.rl_shai);
            tv_ping= (TextView) itemView.findViewById(R.id.tv_ping);
            tv_zan= (TextView) itemView.findViewById(R.id.tv_zan);
            tv_kan= (TextView) itemView.findViewById(R.id.tv_kan);
            tv_biao2= (TextView) itemView.findViewById(R.id.tv_biao2);
            tv_ren= (TextView) itemView.findViewById(R.id.tv_ren);
            ren= (TextView) itemView.findViewById(R.id.ren);
            tv_date= (TextView) itemView.findViewById(R.id.tv_date);
            date= (TextView) itemView.findViewById(R.id.date);
            tv_day= (TextView) itemView.findViewById(R.id.tv_day);
            day= (TextView) itemView.findViewById(R.id.day);
            tv_to= (TextView) itemView.findViewById(R.id.tv_to);
            tv_to_daodadi= (TextView) itemView.findViewById(R.id.tv_to_daodadi);
            to= (TextView) itemView.findViewById(R.id.to);
            title= (TextView) itemView.findViewById(R.id.title);
            time= (TextView) itemView.findViewById(R.id.time);
            biaoqian= (TextView) itemView.findViewById(R.id.biaoqian);
            username= (TextView) itemView.findViewById(R.id.username);
            tv_fatie= (TextView) itemView.findViewById(R.id.tv_fatie);
            tv1= (TextView) itemView.findViewById(R.id.tv1);
            tv_huifu= (TextView) itemView.findViewById(R.id.tv_huifu);
            iv_ping= (ImageView) itemView.findViewById(R.id.iv_ping);
            iv_zan= (ImageView) itemView.findViewById(R.id.iv_zan);
            iv_kan= (ImageView) itemView.findViewById(R.id.iv_kan);
            iv_tu= (ImageView) itemView.findViewById(R.id.iv_tu);
            renzheng_sh= (ImageView) itemView.findViewById(R.id.renzheng_sh);
            renzheng= (ImageView) itemView.findViewById(R.id.renzheng);
            iv1= (ImageView) itemView.findViewById(R.id.iv1);
            iv2= (ImageView) itemView.findViewById(R.id.iv2);
            imageView_hongdong= (ImageView) itemView.findViewById(R.id.imageView_hongdong);
            tianjiacheliang= (ImageView) itemView.findViewById(R.id.tianjiacheliang);
        }
    }

    /**
     * Holder for CYH01 rows. It is the only cyh holder whose bind can schedule a refresh for
     * either the jssj or the lyjssj deadline.
     */
    class ZJY_SH_TZ extends RecyclerView.ViewHolder {
        TimeCount tv_time;
        RelativeLayout rl_fa;
        RelativeLayout rl_shai;
        RelativeLayout rl_hui;
        RelativeLayout rl_gong;
        RelativeLayout more_rl1;
        RelativeLayout rl;
        LinearLayout head ;
        LinearLayout ll ;
        View view_right;
        View view_left;
        TextView  tv_fatie;
        TextView  tv_huifu;
        TextView tv_gong;
        TextView tv_biao1 ;
        TextView tv_renshu ;
        TextView time ;
        TextView tv1 ;
        TextView xs_tv_biao1 ;
        TextView tv_ren ;
        TextView ren ;
        TextView tv_date ;
        TextView tv_to ;
        TextView tv_to_daodadi ;
        TextView  day ;
        TextView tv_day ;
        TextView date ;
        TextView username ;
        TextView to ;
        TextView title ;
        TextView  biaoqian ;
        ImageView iv2 ;
        ImageView iv1 ;
        ImageView iv_gong ;
        ImageView iv_huo ;
        ImageView iv_tu ;
        ImageView renzheng_sh ;
        ImageView renzheng ;
        ImageView imageView_hongdong;
        CircleImageView CircleImageView;
        ImageView tianjiacheliang;
        TextView times;
        /**
         * The refresh TimerTask from the last bind. The next bind cancels it and sets it to null
         * before deciding whether to schedule another.
         */
        TimerTask task;

        public ZJY_SH_TZ (View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            tv_time=(TimeCount) itemView. findViewById(R.id.tv_time);
            rl_fa=(RelativeLayout)(itemView.findViewById(R.id.rl_fa));
            rl_shai=(RelativeLayout)(itemView. findViewById(R.id.rl_shai));
            rl_hui=(RelativeLayout)(itemView. findViewById(R.id.rl_hui));
            rl_gong=(RelativeLayout)(itemView. findViewById(R.id.rl_gong));
            more_rl1=(RelativeLayout)(itemView. findViewById(R.id.more_rl1));
            rl=(RelativeLayout)(itemView.findViewById(R.id.rl));
            head=(LinearLayout)(itemView.findViewById(R.id.head));
            ll=(LinearLayout)(itemView. findViewById(R.id.ll));
            view_right=itemView.findViewById(R.id.view_right);
            view_left=itemView.findViewById(R.id.view_left);
            tv_fatie=(TextView)(itemView.findViewById(R.id.tv_fatie));
            tv_huifu=(TextView)(itemView.findViewById(R.id.tv_huifu));
            tv_gong=(TextView)(itemView. findViewById(R.id.tv_gong));
            tv_biao1=(TextView)(itemView. findViewById(R.id.tv_biao1));
            tv_renshu=(TextView)(itemView. findViewById(R.id.tv_renshu));
            time=(TextView)(itemView. findViewById(R.id.time));
            tv1=(TextView)(itemView. findViewById(R.id.tv1));
            xs_tv_biao1=(TextView)(itemView.findViewById(R.id.xs_tv_biao1));
            tv_ren=(TextView)(itemView.findViewById(R.id.tv_ren));
            ren=(TextView)(itemView. findViewById(R.id.ren));
            tv_date=(TextView)(itemView.findViewById(R.id.tv_date));
            tv_to=(TextView)(itemView. findViewById(R.id.tv_to));
            tv_to_daodadi=(TextView)(itemView.findViewById(R.id.tv_to_daodadi));
            day=(TextView)(itemView.findViewById(R.id.day));
            tv_day=(TextView)(itemView. findViewById(R.id.tv_day));
            date=(TextView)(itemView.findViewById(R.id.date));
            username=(TextView)(itemView.findViewById(R.id.username));
            to=(TextView)(itemView.findViewById(R.id.to));
            title=(TextView)(itemView. findViewById(R.id.title));
            biaoqian=(TextView)(itemView. findViewById(R.id.biaoqian));
            iv2=(ImageView)(itemView. findViewById(R.id.iv2));
            iv1=(ImageView)(itemView.findViewById(R.id.iv1));
            iv_gong=(ImageView)(itemView. findViewById(R.id.iv_gong));
            iv_huo=(ImageView)(itemView. findViewById(R.id.iv_huo));
            iv_tu=(ImageView)(itemView.findViewById(R.id.iv_tu));
            renzheng_sh=(ImageView)(itemView.findViewById(R.id.renzheng_sh));
            renzheng=(ImageView)(itemView. findViewById(R.id.renzheng));
            imageView_hongdong=(ImageView)(itemView.findViewById(R.id.imageView_hongdong));
            CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
            tianjiacheliang=(ImageView)(itemView.findViewById(R.id.tianjiacheliang));
            times=(TextView)(itemView. findViewById(R.id.times));
        }
    }

}
