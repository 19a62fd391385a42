/*
 * Binds a post detail list. Position 0 draws the post itself from the Cyq held by the first
 * CyqReply, and every later position draws one reply from the CyqReply's own fields. The cyqType
 * string picks the row layout and several rendering rules: "slk" adds a traffic-state row, "swz"
 * and "slk" show an address, and "bbm" puts icon spans before the content. The adapter is also the
 * click listener for the report link and the praise area, and it passes data to those clicks
 * through chains of view tags instead of keeping per-row state. Report and praise requests go out
 * through a CarFriendLogic built around this adapter's Handler, whose replies are parsed as
 * CyqData and shown as a dialog or a toast.
 */
package com.eltalia.ui.carfrends.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.Cyq.MediumListEntity;
import com.eltalia.logic.bean.carfrends.CyqOffence;
import com.eltalia.logic.bean.carfrends.CyqReply;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.bean.me.data.MedalToShow;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.Ui.Main.activity.main.ShowPhoto;
import com.eltalia.ui.common.ImageDialogActivity;
import com.eltalia.ui.common.TipDialog;
import com.eltalia.ui.me.HonourDetail;
import com.eltalia.util.Constants;
import com.eltalia.util.DateFormatUtil;
import com.eltalia.util.DisplayUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.SmileyParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public
class CyqCommentListApapter extends BaseAdapter implements OnClickListener {

    private LayoutInflater layoutInflater;
    /**
     * Replies in display order. Element 0 must carry a non-null cyq, because position 0 reads the
     * post from it; later elements are read through their own nickname, text and date fields. The
     * list is held by reference, so callers that change it must call notifyDataSetChanged.
     */
    private List<CyqReply> list;
    private Context context;
    /**
     * Built in the constructor around the handler field. Field initializers run before the
     * constructor body, so handler already exists when it is passed in.
     */
    private CarFriendLogic carFriendLogic;
    /**
     * Fixed for the adapter's life and compared with equals on every bind, so it must not be null.
     * Because it never changes, a recycled convertView always has the layout that this value
     * chose.
     */
    private String cyqType;
    private SmileyParser parser;
    /**
     * Matched against each reply's username to colour the post author's replies green. It must not
     * be null, because equals is called on it.
     */
    private String creatorName;

    /**
     * Re-read from the "user_info" preferences on every click, so each request uses the username
     * stored at that moment.
     */
    private SharedPreferences preferences;
    /**
     * Labels shown in the report dialog; the tapped index selects the entry that is sent as the
     * report type.
     */
    private String[] reportContent = {"灌水/版块无关", "色情不雅内容", "广告骚扰信息", "人身攻击,不文明用语", "政治敏感内容"};
    /**
     * Holds the report type last chosen in the dialog and is overwritten on each report.
     */
    public String jbtype;

    /**
     * Creates the smiley parser and the logic object once; the list, context, author name and type
     * are stored as given.
     */
    public CyqCommentListApapter(List<CyqReply> list, Context context, String creatorName, String cyqType) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.creatorName = creatorName;
        this.context = context;

        this.cyqType = cyqType;
        parser = new SmileyParser(context);
        // The handler receives the result of every report and praise request this logic object
        // sends for the adapter.
        carFriendLogic = new CarFriendLogic(handler);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Uses the position as the id, so ids do not stay attached to an item when the list
        // changes.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // Builds or reuses a row, then fills it in one of two ways. Position 0 shows the post with
        // media, medals, address, praise and report controls; every other position shows a reply.
        // Because rows are recycled between the two cases, each branch hides the views that the
        // other branch may have made visible.
        ViewCache viewCache;
        final CyqReply cyqReply = list.get(index);


        // A fresh row gets its ViewCache here. The traffic icon, traffic label, gray line and
        // image container exist only in the "slk" layout, so those cache fields stay null for
        // other types, and each later use of them is guarded by a cyqType check.
        if (convertView == null) {
            viewCache = new ViewCache();
            if (cyqType.equals("slk")) {
                // Inflating with a null root drops the layout_ parameters of the root element, so
                // the list view supplies default ones.
                convertView = layoutInflater.inflate(R.layout.item_wei_guan, null);
                viewCache.traffic = (ImageView) convertView.findViewById(R.id.image_traffic);
                viewCache.trafficstate = (TextView) convertView.findViewById(R.id.traffic_state);
                viewCache.lineview = convertView.findViewById(R.id.grayline);

                viewCache.layouy_img = convertView.findViewById(R.id.layout_img);
            } else {
                convertView = layoutInflater.inflate(R.layout.item_cyq_01, null);
            }

            // These views exist in both layouts and are looked up once per inflated row.
            viewCache.commentLine = (LinearLayout) convertView.findViewById(R.id.commentline);
            viewCache.praiseLayout = (LinearLayout) convertView.findViewById(R.id.praise_layout);
            viewCache.imgTouxiang = (ImageView) convertView.findViewById(R.id.image_violaction_show_user_head);
            viewCache.tvName = (TextView) convertView.findViewById(R.id.text_show_violation_nick_name);
            viewCache.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewCache.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewCache.imgWeizhang = (ImageView) convertView.findViewById(R.id.imgWeizhang);
            viewCache.gridview = (GridView) convertView.findViewById(R.id.gv_gridView);
            viewCache.tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
            viewCache.imgGood = (ImageView) convertView.findViewById(R.id.img_good);
            viewCache.imgAddr = (ImageView) convertView.findViewById(R.id.img_addr);
            viewCache.img_clpp = (ImageView) convertView.findViewById(R.id.img_clpp);
            viewCache.imgComment = (ImageView) convertView.findViewById(R.id.img_comment);
            viewCache.tvNumber = (TextView) convertView.findViewById(R.id.comment_num);
            viewCache.line = convertView.findViewById(R.id.view_line);
            viewCache.comments = (TextView) convertView.findViewById(R.id.comments);
            viewCache.praise_num = (TextView) convertView.findViewById(R.id.praise_num);
            viewCache.report = (TextView) convertView.findViewById(R.id.report);
            viewCache.tv_reason_01 = (TextView) convertView.findViewById(R.id.tv_reason_01);
            viewCache.glory_linearlayout = (LinearLayout) convertView.findViewById(R.id.glory_linearlayout);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // The report link carries the row's CyqReply, so onClick can read the post number from it
        // without knowing the position.
        viewCache.report.setTag(cyqReply);

        //第一项显示帖子本身
        if (index == 0) {
            // The header strip above the replies belongs to position 1, so the post row hides it.
            viewCache.commentLine.setVisibility(View.GONE);
            // Each medal whose name matches one of the known titles shows its badge image, and
            // tapping the badge opens HonourDetail with a MedalToShow that has that badge's fixed
            // id and isLight set. Names that match no title are skipped. A badge view is looked up
            // only when a match is found, so the matching cache field stays null until then.
            if (cyqReply.cyq.medals == null || cyqReply.cyq.medals.size() == 0) {
                viewCache.glory_linearlayout.setVisibility(View.GONE);
            } else {
                viewCache.glory_linearlayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < cyqReply.cyq.medals.size(); i++) {
                    if (cyqReply.cyq.medals.get(i).name.equals("交管达人")) {
                        viewCache.img_jgdr = (ImageView) convertView
                                .findViewById(R.id.img_jgdr);
                        viewCache.img_jgdr.setVisibility(View.VISIBLE);
                        // A new MedalToShow is made for each match and captured by the listener,
                        // so each badge opens its own detail entry.
                        final MedalToShow medalToShow = new MedalToShow();
                        medalToShow.id = "1506300001";
                        medalToShow.isLight = true;
                        viewCache.img_jgdr
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context,
                                                HonourDetail.class);
                                        i.putExtra("entity", medalToShow);
                                        context.startActivity(i);

                                    }
                                });
                    }
                    if (cyqReply.cyq.medals.get(i).name.equals("汽修能手")) {
                        viewCache.img_qxns = (ImageView) convertView
                                .findViewById(R.id.img_qxns);
                        viewCache.img_qxns.setVisibility(View.VISIBLE);
                        final MedalToShow medalToShow = new MedalToShow();
                        medalToShow.id = "1507170022";
                        medalToShow.isLight = true;
                        viewCache.img_qxns
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context,
                                                HonourDetail.class);
                                        i.putExtra("entity", medalToShow);
                                        context.startActivity(i);

                                    }
                                });
                    }
                    if (cyqReply.cyq.medals.get(i).name.equals("改装酷酷")) {
                        viewCache.img_gzkk = (ImageView) convertView
                                .findViewById(R.id.img_gzkk);
                        viewCache.img_gzkk.setVisibility(View.VISIBLE);
                        final MedalToShow medalToShow = new MedalToShow();
                        medalToShow.id = "1507210013";
                        medalToShow.isLight = true;
                        viewCache.img_gzkk
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context,
                                                HonourDetail.class);
                                        i.putExtra("entity", medalToShow);
                                        context.startActivity(i);

                                    }
                                });
                    }
                    if (cyqReply.cyq.medals.get(i).name.equals("活力精灵")) {
                        viewCache.img_hljl = (ImageView) convertView
                                .findViewById(R.id.img_hljl);
                        viewCache.img_hljl.setVisibility(View.VISIBLE);
                        final MedalToShow medalToShow = new MedalToShow();
                        medalToShow.id = "1507200004";
                        medalToShow.isLight = true;
                        viewCache.img_hljl
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context,
                                                HonourDetail.class);
                                        i.putExtra("entity", medalToShow);
                                        context.startActivity(i);

                                    }
                                });
                    }
                    if (cyqReply.cyq.medals.get(i).name.equals("武汉好车主")) {
                        viewCache.img_whhcz = (ImageView) convertView
                                .findViewById(R.id.img_whhcz);
                        viewCache.img_whhcz.setVisibility(View.VISIBLE);
                        final MedalToShow medalToShow = new MedalToShow();
                        medalToShow.id = "1502548618";
                        medalToShow.isLight = true;
                        viewCache.img_whhcz
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context,
                                                HonourDetail.class);
                                        i.putExtra("entity", medalToShow);
                                        context.startActivity(i);

                                    }
                                });
                    }
                    if (cyqReply.cyq.medals.get(i).name.equals("人气狂人")) {
                        viewCache.img_rqkr = (ImageView) convertView
                                .findViewById(R.id.img_rqkr);
                        viewCache.img_rqkr.setVisibility(View.VISIBLE);
                        final MedalToShow medalToShow = new MedalToShow();
                        medalToShow.id = "1507228406";
                        medalToShow.isLight = true;
                        viewCache.img_rqkr
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context,
                                                HonourDetail.class);
                                        i.putExtra("entity", medalToShow);
                                        context.startActivity(i);

                                    }
                                });
                    }
                    if (cyqReply.cyq.medals.get(i).name.equals("搞笑雷人")) {
                        viewCache.img_gxlr = (ImageView) convertView
                                .findViewById(R.id.img_gxlr);
                        viewCache.img_gxlr.setVisibility(View.VISIBLE);
                        final MedalToShow medalToShow = new MedalToShow();
                        medalToShow.id = "1507220005";
                        medalToShow.isLight = true;
                        viewCache.img_gxlr
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context,
                                                HonourDetail.class);
                                        i.putExtra("entity", medalToShow);
                                        context.startActivity(i);

                                    }
                                });
                    }
                    if (cyqReply.cyq.medals.get(i).name.equals("交通宝贝")) {
                        viewCache.img_jtbb = (ImageView) convertView
                                .findViewById(R.id.img_jtbb);
                        viewCache.img_jtbb.setVisibility(View.VISIBLE);
                        final MedalToShow medalToShow = new MedalToShow();
                        medalToShow.id = "1507918257";
                        medalToShow.isLight = true;
                        viewCache.img_jtbb
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context,
                                                HonourDetail.class);
                                        i.putExtra("entity", medalToShow);
                                        context.startActivity(i);

                                    }
                                });
                    }
                }
            }

            // Car brand icon: each entry of Constants.carBarndList is split on commas, field 0 is
            // compared with clpp, and field 2 is parsed as a drawable resource id. For an entry
            // "brandA,x,123" and clpp "brandA", the loop stops at that entry and calls
            // setImageResource(123). If no entry matches, carIcon stays empty and the icon is left
            // as it was. A non-numeric third field would make Integer.parseInt throw.
            if (cyqReply.cyq.clpp == null
                    || "".equals(viewCache.img_clpp)) {
            } else {
                String carIcon = "";
                for (String carBrandInfo : Constants.carBarndList) {
                    String cbName = carBrandInfo.split(",")[0];
                    if (cbName.equals(cyqReply.cyq.clpp)) {
                        carIcon = carBrandInfo.split(",")[2];
                        break;
                    }
                }
                if (!TextUtils.isEmpty(carIcon)) {
                    viewCache.img_clpp.setImageResource(Integer
                            .parseInt(carIcon));
                    viewCache.img_clpp.setVisibility(View.VISIBLE);
                }
            }
            // Media has three cases. A non-empty mediumList fills the grid. Otherwise, a non-empty
            // thumbnailurl shows one image. With neither, every image view is hidden.
            if (cyqReply.cyq.mediumList == null
                    || "".equals(cyqReply.cyq.mediumList)
                    || cyqReply.cyq.mediumList.size() == 0) {
                if (cyqReply.cyq.thumbnailurl == null
                        || "".equals(cyqReply.cyq.thumbnailurl)) {
                    if (viewCache.gridview != null) {
                        viewCache.gridview.setVisibility(View.GONE);
                    }
                    viewCache.imgWeizhang.setVisibility(View.GONE);
                    if (cyqType.equals("slk")) {
                        viewCache.layouy_img.setVisibility(View.GONE);
                    }
                } else {
                    // For "slk" with a photo URL, the full photourl is loaded into the single
                    // image and a tap opens ShowPhoto with that path. An "slk" post whose photourl
                    // is null falls through to the thumbnail branch below.
                    if (cyqType.equals("slk") && cyqReply.cyq.photourl != null) {
                        viewCache.layouy_img.setVisibility(View.VISIBLE);

                        viewCache.imgWeizhang.setVisibility(View.VISIBLE);

                        ImageUtil.loadBitmapBySize(context, cyqReply.cyq.photourl, viewCache.imgWeizhang, 2);

                        viewCache.imgWeizhang.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ShowPhoto.class);
                                intent.putExtra("imgPath", cyqReply.cyq.photourl);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // The single thumbnail is wrapped in a one-item MediumListEntity list with
                        // dtype "1", the thumbnail URL and the photo URL as content, so
                        // ImageDialogActivity gets the same extras as from a grid tap. The Cyq
                        // travels on the image's tag and is read at click time, so a recycled row
                        // opens whichever post it was last bound to.
                        viewCache.gridview.setVisibility(View.GONE);
                        viewCache.imgWeizhang.setVisibility(View.VISIBLE);
                        viewCache.imgWeizhang.setTag(cyqReply.cyq);
                        ImageUtil.loadBitmapBySize(context, cyqReply.cyq.thumbnailurl, viewCache.imgWeizhang, 3);

                        viewCache.imgWeizhang
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent weizhangIntent = new Intent(context,
                                                ImageDialogActivity.class);
                                        Cyq imgCyq = (Cyq) view.getTag();
                                        MediumListEntity medium = new MediumListEntity();
                                        medium.dtype = "1";
                                        medium.thumbnailurl = imgCyq.thumbnailurl;
                                        medium.content = imgCyq.photourl;
                                        List<MediumListEntity> listme = new ArrayList<MediumListEntity>();
                                        listme.add(medium);
                                        // The stored username is read when the tap happens and is
                                        // passed along with the post number as "cid".
                                        preferences = context
                                                .getSharedPreferences(
                                                        "user_info", Context.MODE_PRIVATE);
                                        weizhangIntent
                                                .putExtra(
                                                        "username",
                                                        preferences
                                                                .getString(
                                                                        "username",
                                                                        null));
                                        weizhangIntent.putExtra("list",
                                                (Serializable) listme);
                                        String cid = imgCyq.cyqsno;
                                        weizhangIntent.putExtra("cid", cid);
                                        context.startActivity(weizhangIntent);
                                    }
                                });
                    }
                }

            } else {
                // When the grid is used, the single image is hidden, so only one media view shows
                // at a time.
                viewCache.imgWeizhang.setVisibility(View.GONE);
                // A new MyAdapter is created on every bind of the post row and wraps the post's
                // own mediumList.
                MyAdapter myAdapter = new MyAdapter(
                        cyqReply.cyq.mediumList, context);
                viewCache.gridview.setVisibility(View.VISIBLE);
                viewCache.gridview.setAdapter(myAdapter);
                viewCache.gridview.setTag(cyqReply.cyq);
                // The listener reads the Cyq from the grid's tag and sends the full media list
                // plus the tapped position, so the viewer can open on the image that was tapped.
                viewCache.gridview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View itemView,
                                            final int position, long id) {
                        Intent imgIntent = new Intent(context,
                                ImageDialogActivity.class);
                        preferences = context
                                .getSharedPreferences("user_info", Context.MODE_PRIVATE);
                        Cyq imgCyq = (Cyq) adapterView.getTag();
                        imgIntent.putExtra("list",
                                (Serializable) imgCyq.mediumList);
                        imgIntent.putExtra("position", position);
                        imgIntent.putExtra("username", preferences
                                .getString("username", null));
                        String cid = imgCyq.cyqsno;
                        imgIntent.putExtra("cid", cid);
                        context.startActivity(imgIntent);
                    }
                });
            }
            // Address text: "swz" shows wfdz as it is; "slk" first draws the traffic state and
            // then the address; any other type hides the address row here.
            if (cyqType.equals("swz")) {
                viewCache.tvAddr.setText(cyqReply.cyq.wfdz);
            } else if (cyqType.equals("slk")) {
                setSLK(cyqReply, viewCache);
                if (cyqReply.cyq.wfdz == null
                        || "".equals(cyqReply.cyq.wfdz)) {
                    viewCache.imgAddr.setVisibility(View.GONE);
                    viewCache.tvAddr.setVisibility(View.GONE);
                } else {
                    // An address split on semicolons shows its second part when there are exactly
                    // two parts, and its first part otherwise. "A;B" gives "B" and "A;B;C" gives
                    // "A". "A;" also gives "A", because String.split drops trailing empty strings
                    // and leaves one part.
                    if (cyqReply.cyq.wfdz.contains(";")) {
                        String[] addrArr = cyqReply.cyq.wfdz.split(";");
                        if (addrArr.length > 0) {
                            if (addrArr.length == 2) {
                                viewCache.tvAddr.setText(addrArr[1]);
                            } else {
                                viewCache.tvAddr.setText(addrArr[0]);
                            }
                        }
                    } else {
                        viewCache.tvAddr.setText(cyqReply.cyq.wfdz);
                    }
                }
            } else {
                viewCache.imgAddr.setVisibility(View.GONE);
                viewCache.tvAddr.setVisibility(View.GONE);
            }

            // A null avatar URL falls back to the default car drawable; a non-null one is loaded
            // with rounded corners.
            if (cyqReply.cyq.hdpurl != null) {
                ImageUtil.loadRoundedBitmap(context, cyqReply.cyq.hdpurl, viewCache.imgTouxiang, null);
            } else {
                viewCache.imgTouxiang
                        .setImageResource(R.drawable.car_1);
            }

            if (cyqReply.cyq != null) {
                // An empty delremark shows the report link, praise area and reply count. A
                // non-empty one shows the delremark text with its prefix in tv_reason_01 and hides
                // the report, praise and count views, so that post can be neither praised nor
                // reported from here.
                if (cyqReply.cyq.delremark == null || "".equals(cyqReply.cyq.delremark)) {
                    viewCache.tv_reason_01.setVisibility(View.GONE);
                    viewCache.report.setVisibility(View.VISIBLE);
                    viewCache.report.setText("举报");
                    viewCache.report.setOnClickListener(this);
                    viewCache.praiseLayout.setVisibility(View.VISIBLE);
                    viewCache.tvNumber.setVisibility(View.VISIBLE);
                    viewCache.imgComment.setVisibility(View.VISIBLE);
                    viewCache.tvNumber
                            .setText(String.valueOf(cyqReply.cyq.replycount));
                    viewCache.praise_num.setText(String
                            .valueOf(cyqReply.cyq.agreecount));
                    // Tag chain read by ClickImgGood: the praise layout holds the thumb icon, the
                    // icon holds the count text, and the count text holds the Cyq. Changing any
                    // link in this chain breaks the casts in ClickImgGood.
                    viewCache.praiseLayout.setTag(viewCache.imgGood);
                    viewCache.imgGood.setTag(viewCache.praise_num);
                    viewCache.praise_num.setTag(cyqReply.cyq);
                    viewCache.praiseLayout.setOnClickListener(this);
                } else {
                    viewCache.tv_reason_01.setVisibility(View.VISIBLE);
                    viewCache.report.setVisibility(View.GONE);
                    viewCache.tv_reason_01.setText("被举报:" + cyqReply.cyq.delremark);
                    viewCache.praiseLayout.setVisibility(View.GONE);
                    viewCache.tvNumber.setVisibility(View.GONE);
                    viewCache.imgComment.setVisibility(View.GONE);
                }

                // An agree of "0" shows the unpraised icon and any other non-empty value shows the
                // pressed icon. A null or empty value leaves the icon as it is.
                if (cyqReply.cyq.agree == null || cyqReply.cyq.agree.equals("")) {

                } else {
                    if (cyqReply.cyq.agree.equals("0")) {
                        viewCache.imgGood
                                .setImageResource(R.drawable.dz_icon);
                    } else {
                        viewCache.imgGood
                                .setImageResource(R.drawable.icon_dz_press);
                    }
                }

                viewCache.tvName.setText(cyqReply.cyq.nickname);
                // Posts by this one fixed username get an orange name; all others get green.
                if ("10000000001".equals(cyqReply.cyq.username)) {
                    viewCache.tvName.setTextColor(Color.parseColor("#FFFF7F00"));
                } else {
                    viewCache.tvName.setTextColor(context.getResources()
                            .getColor(R.color.green));
                }
                viewCache.tvDate.setText(DateFormatUtil
                        .format(cyqReply.cyq.adddate));
                // Only non-"slk" posts show parsed text here; "slk" posts have their content view
                // hidden by setSLK.
                if (!cyqType.equals("slk")) {
                    viewCache.tvContent.setText(parser.replace(cyqReply.cyq.text));
                }
                // For "bbm" the content is rebuilt. Up to two icon spans come before the text: a
                // title icon chosen by bq ("jgdr", "qxns", "gzkk" or "gxlr"; any other bq adds
                // none), and a hot icon when isactivity is "1". Each span covers all four
                // characters of the placeholder "icon", so the bitmap is drawn in place of that
                // word.
                if (cyqType.equals("bbm")) {
                    viewCache.tvContent.setText("");
                    if (cyqReply.cyq.bq != null) {
                        Bitmap b = null;
                        if ("jgdr".equals(cyqReply.cyq.bq)) {
                            b = BitmapFactory.decodeResource(
                                    context.getResources(),
                                    R.drawable.title_jgdr);
                        } else if ("qxns".equals(cyqReply.cyq.bq)) {
                            b = BitmapFactory.decodeResource(
                                    context.getResources(),
                                    R.drawable.title_qxns);
                        } else if ("gzkk".equals(cyqReply.cyq.bq)) {
                            b = BitmapFactory.decodeResource(
                                    context.getResources(),
                                    R.drawable.title_gzkk);
                        } else if ("gxlr".equals(cyqReply.cyq.bq)) {
                            b = BitmapFactory.decodeResource(
                                    context.getResources(),
                                    R.drawable.title_gxlr);
                        }
                        if (b != null) {
                            ImageSpan imgSpan = new ImageSpan(context, b);
                            SpannableString spanString = new SpannableString("icon");
                            spanString.setSpan(imgSpan, 0, 4,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewCache.tvContent.append(spanString);
                        }
                    }
                    if ("1".equals(cyqReply.cyq.isactivity)) {
                        Bitmap c = BitmapFactory.decodeResource(
                                context.getResources(),
                                R.drawable.hot_icon);
                        ImageSpan imgSpan = new ImageSpan(context, c);
                        SpannableString spanString = new SpannableString("icon");
                        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewCache.tvContent.append(spanString);
                    }
                    viewCache.tvContent.append(parser.replace(cyqReply.cyq.text));
                }
                // The divider under the post is 10dp and reply rows set it to 1dp. Both branches
                // set it because rows are recycled between them.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewCache.line.getLayoutParams();
                linearParams.height = dip2px(10);
                viewCache.line.setLayoutParams(linearParams);

                // This check runs for every cyqType and decides the address visibility from wfdz
                // alone, after the type branch above has set the text.
                if (cyqReply.cyq.wfdz == null
                        || "".equals(cyqReply.cyq.wfdz)) {
                    viewCache.imgAddr.setVisibility(View.GONE);
                    viewCache.tvAddr.setVisibility(View.GONE);
                } else {
                    viewCache.imgAddr.setVisibility(View.VISIBLE);
                    viewCache.tvAddr.setVisibility(View.VISIBLE);
                }
            }
            viewCache.comments.setVisibility(View.GONE);

        } else {
            // A reply row hides the post-only views (media, brand icon, medals, traffic state)
            // that a recycled view may have shown, and restores the content view that setSLK hid.
            if (cyqType.equals("slk")) {
                viewCache.layouy_img.setVisibility(View.GONE);
            }
            viewCache.imgWeizhang.setVisibility(View.GONE);
            viewCache.img_clpp.setVisibility(View.GONE);
            viewCache.glory_linearlayout.setVisibility(View.GONE);
            if (cyqType.equals("slk")) {
                viewCache.traffic.setVisibility(View.GONE);
                viewCache.trafficstate.setVisibility(View.GONE);
                viewCache.tvContent.setVisibility(View.VISIBLE);
            }
            // The comment header strip appears only on the first reply, at position 1.
            if (index == 1) {
                viewCache.commentLine.setVisibility(View.VISIBLE);
            } else {
                viewCache.commentLine.setVisibility(View.GONE);
            }
            if (viewCache.gridview != null) {
                viewCache.gridview.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewCache.line.getLayoutParams();
            linearParams.height = dip2px(1);
            viewCache.line.setLayoutParams(linearParams);

            // Reply rows clear the reply count and hide the reason, praise, address and report
            // views that the post row may have shown.
            viewCache.tvNumber.setText("");
            viewCache.tv_reason_01.setVisibility(View.GONE);
            viewCache.praiseLayout.setVisibility(View.GONE);
            viewCache.imgAddr.setVisibility(View.GONE);
            viewCache.tvAddr.setVisibility(View.GONE);
            viewCache.report.setVisibility(View.GONE);
            viewCache.tvName.setText(cyqReply.nickname);
            // Reply names are green for the post's author and black otherwise. The fixed-username
            // check comes after this one, so orange wins for that user even when it is the author.
            if (!creatorName.equals(cyqReply.username)) {
                viewCache.tvName.setTextColor(context.getResources()
                        .getColor(R.color.black));
            } else {
                viewCache.tvName.setTextColor(context.getResources()
                        .getColor(R.color.green));
            }
            if ("10000000001".equals(cyqReply.username)) {
                viewCache.tvName.setTextColor(Color.parseColor("#FFFF7F00"));
            }
            viewCache.tvDate.setText(DateFormatUtil
                    .format(cyqReply.replydate));
            if (cyqReply.text != null) {
                viewCache.tvContent.setText(parser.replace(cyqReply.text));
            }
            if (cyqReply.hdpurl != null) {
                ImageUtil.loadRoundedBitmap(context, cyqReply.hdpurl, viewCache.imgTouxiang, null);
            } else {
                viewCache.imgTouxiang
                        .setImageResource(R.drawable.car_1);
            }

            // The comments view is hidden first and shown only for a non-empty value, so a
            // recycled row does not keep old comments text.
            viewCache.comments.setVisibility(View.GONE);
            if (cyqReply.comments != null && !"".equals(cyqReply.comments)) {
                viewCache.comments.setText(parser.replace(cyqReply.comments));
                viewCache.comments.setVisibility(View.VISIBLE);
            }
        }
        viewCache.commentLine.setOnClickListener(this);
        return convertView;
    }

    /**
     * Replaces the content text with a traffic-state row. "block" uses the stalled icon with an
     * orange label, and "heavy" uses the slow icon with an amber label. A null traffic value, or
     * any other value, shows the clear-traffic icon and label.
     */
    private void setSLK(CyqReply cyqReply, ViewCache viewCache) {
        viewCache.tvContent.setVisibility(View.GONE);
        viewCache.traffic.setVisibility(View.VISIBLE);
        viewCache.trafficstate.setVisibility(View.VISIBLE);
        viewCache.lineview.setVisibility(View.VISIBLE);
        if (cyqReply.cyq.traffic == null) {
            viewCache.traffic
                    .setBackgroundResource(R.drawable.blk_icons_ct);
            viewCache.trafficstate.setText("行车畅通");
        } else {
            if (cyqReply.cyq.traffic.equals("block")) {
                viewCache.traffic
                        .setBackgroundResource(R.drawable.blk_icons_zl);
                viewCache.trafficstate.setText("行车滞留");
                viewCache.trafficstate.setTextColor(Color
                        .parseColor("#FF7200"));
            } else if (cyqReply.cyq.traffic.equals("heavy")) {
                viewCache.traffic
                        .setBackgroundResource(R.drawable.blk_icons_hm);
                viewCache.trafficstate.setText("行车缓慢");
                viewCache.trafficstate.setTextColor(Color
                        .parseColor("#FFBF00"));
            } else {
                viewCache.traffic
                        .setBackgroundResource(R.drawable.blk_icons_ct);
                viewCache.trafficstate.setText("行车畅通");
                viewCache.trafficstate.setTextColor(context.getResources()
                        .getColor(R.color.green));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both clickable views route here and the view id picks the action; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.report:
                // Records an analytics event before the dialog opens, even if the user then
                // cancels.
                MobclickAgent.onEvent(context, "bang_report");
                // The tag set during binding supplies the reply; cid is final so the dialog
                // listener can capture it.
                final CyqReply cyqReply = (CyqReply) view.getTag();
                final String cid = cyqReply.cyq.cyqsno;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setAdapter(new ArrayAdapter<String>(context, R.layout.report, reportContent),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The tapped row index maps straight into reportContent, so the
                                // dialog's adapter and this array must keep the same order.
                                jbtype = reportContent[which];
                                preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                String username = preferences.getString("username", null);
                                CyqOffence cyqoffence = new CyqOffence();
                                cyqoffence.setUsername(username);
                                cyqoffence.setCid(cid);
                                cyqoffence.setJbtype(jbtype);
                                // The offence carries the stored username, the post number, the
                                // chosen label and a fixed jtype of "01". The result comes back on
                                // handler as MSG_REPORT_OFFENCE.
                                cyqoffence.setJtype("01");
                                System.out.println("--举报用户：--" + username + "--举报内容：--" + jbtype + "--帖子流水号：--" + cid);
                                carFriendLogic.reportOffence(cyqoffence);
                            }
                        });
                // The cancel button has a null listener, so it only dismisses the dialog.
                builder.setNegativeButton("取消", null).create().show();
                break;
            case R.id.praise_layout:
                ClickImgGood(view);
                break;
        }
    }

    // 用dip设置高度
    public int dip2px(int dip) {
        // Converts density-independent pixels to pixels using the screen's DisplayMetrics, and the
        // cast truncates the float result. At density 2.0, 10dp gives 20 pixels; at density 1.5,
        // 1dp gives 1.5, which is cast down to 1.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    /**
     * Toggles praise on the post using the tag chain built during binding; with agree null or
     * empty nothing happens. Otherwise the Cyq's username is replaced by the stored username
     * before the request. The Cyq is the same object held at list position 0, so later binds read
     * that value. With agree "0" and agreecount 5, cyqGood is sent, agree becomes "1" and the
     * label reads "6"; a second tap sends cancelCyqGood and returns it to "5". The UI changes
     * before the server answers.
     */
    private void ClickImgGood(View view) {
        ImageView praise_img = (ImageView) view.getTag();
        TextView praise_num = (TextView) praise_img.getTag();
        Cyq cyqPraise = (Cyq) praise_num.getTag();

        if (cyqPraise.agree == null || "".equals(cyqPraise.agree)) {

        } else {
            preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            cyqPraise.username = preferences.getString("username", null);
            if (cyqPraise.agree.equals("0")) {
                carFriendLogic.cyqGood(cyqPraise);
                cyqPraise.agree = "1";
                cyqPraise.agreecount++;
                praise_img.setImageResource(R.drawable.icon_dz_press);
            } else {
                carFriendLogic.cancelCyqGood(cyqPraise);
                cyqPraise.agree = "0";
                cyqPraise.agreecount--;
                praise_img.setImageResource(R.drawable.dz_icon);
            }
            praise_num.setText("" + cyqPraise.agreecount);
        }
    }

    /**
     * Handles the replies to requests from carFriendLogic. MSG_REPORT_OFFENCE is the report
     * result. MSG_CYQ_GOOD and MSG__CANCEL_CYQ_GOOD are the praise and cancel results. Any other
     * code shows a generic failure toast. Each reply body is parsed as CyqData JSON, and code "1"
     * means success.
     */
    Handler handler = new Handler() {
        // Messages are handled on the Looper of the thread that constructed the adapter, because
        // the Handler is created with the no-argument constructor.
        @Override
        public void handleMessage(Message msg) {
            System.out.println("举报成功了吗？");
            System.out.println("msg=========" + msg);
            // Reply bodies are read with msg.obj.toString(), so obj must be non-null. A successful
            // report shows the TipDialog confirmation; any other code shows the server's message.
            if (msg.what == Constants.HandlerMsgId.MSG_REPORT_OFFENCE) {
                System.out.println(msg.obj.toString());
                CyqData respData = carFriendLogic.gson.fromJson(msg.obj.toString(),
                        CyqData.class);
                if (respData.code.equals("1")) {
                    TipDialog.showreport(context);

                } else {
                    Toast.makeText(context, respData.message, Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == Constants.HandlerMsgId.MSG_CYQ_GOOD) {
                CyqData respData = carFriendLogic.gson.fromJson(msg.obj.toString(),
                        CyqData.class);
                if (respData.code.equals("1")) {
                    // Each successful praise or cancel flips the shared static
                    // Constants.replyPraise, so two successes leave it where it started.
                    Constants.replyPraise = Constants.replyPraise ? false : true;
                } else {
                    Toast.makeText(context, respData.message, Toast.LENGTH_SHORT).show();

                }

            } else if (msg.what == Constants.HandlerMsgId.MSG__CANCEL_CYQ_GOOD) {
                CyqData respData = carFriendLogic.gson.fromJson(msg.obj.toString(),
                        CyqData.class);
                if (respData.code.equals("1")) {
                    // This uses the same flip as a praise success, so a successful praise followed
                    // by a successful cancel leaves the flag at its earlier value.
                    Constants.replyPraise = Constants.replyPraise ? false : true;
                } else {
                    Toast.makeText(context, respData.message, Toast.LENGTH_SHORT).show();
                }


            } else {
                // Any unmatched message id shows a generic send-failure toast.
                Toast.makeText(context, "信息传送失败", Toast.LENGTH_SHORT).show();

            }
        }

    };

    /**
     * Row view holder stored in the convertView's tag. Badge fields are filled only when a medal
     * matches, and the traffic, line and image container fields only in the "slk" layout, so any
     * of them can be null.
     */
    class ViewCache {
        ImageView imgTouxiang;
        TextView tvName;
        TextView tvDate;
        TextView tvContent;
        ImageView imgWeizhang;
        GridView gridview;
        TextView tvAddr;
        ImageView imgAddr;
        ImageView imgComment;
        TextView tvNumber;
        View line;
        LinearLayout commentLine;
        TextView comments;
        LinearLayout praiseLayout;
        TextView praise_num;
        ImageView imgGood;
        TextView report;
        TextView tv_reason_01;
        ImageView img_clpp;
        ImageView img_jgdr;
        ImageView img_qxns;
        ImageView img_gzkk;
        ImageView img_hljl;
        ImageView img_whhcz;
        ImageView img_rqkr;
        ImageView img_gxlr;
        LinearLayout glory_linearlayout;
        ImageView traffic;
        TextView trafficstate;
        View lineview;
        View layoutComment;
        ImageView img_jtbb;
        View layouy_img;

    }

    /**
     * Grid adapter for the post's media thumbnails; it keeps its own reference to the media list
     * and context.
     */
    private class MyAdapter extends BaseAdapter {

        private List<MediumListEntity> mediumList;
        private Context context;

        private DisplayImageOptions options;
        {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.car_1)
                    .build();
        }

        public MyAdapter(List<MediumListEntity> mediumList, Context mContext) {
            this.mediumList = mediumList;
            this.context = mContext;
        }

        @Override
        public int getCount() {
            return mediumList.size();
        }

        @Override
        public Object getItem(int i) {
            return this.mediumList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageView imageView;

            // Cells are plain ImageViews created in code as squares whose side is
            // DisplayUtil.dip2px(context, 85), centre-cropped with 5-pixel padding. A recycled
            // cell is reused as it is and only its image is reloaded.
            if (view == null) {
                imageView = new ImageView(context);
                int width = DisplayUtil.dip2px(context, 85);
                imageView.setLayoutParams(new AbsListView.LayoutParams(width,
                        width));
                imageView.setAdjustViewBounds(false);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) view;
            }

            // The thumbnail URL of the item at this position is loaded on every bind, replacing
            // whatever image a reused cell showed.
            ImageUtil.loadBitmap(mediumList.get(i).thumbnailurl, imageView);

            return imageView;
        }
    }
}
