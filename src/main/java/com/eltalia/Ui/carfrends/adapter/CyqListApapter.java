/*
 * Turns a list of Cyq posts into feed rows. getView stores each row's post in the shared cyqShai
 * field, then calls helpers that read that field to fill in medals, the picture grid, avatar, car
 * brand icon, content, address and section label. Taps on the like button, report link, medal
 * icons and grid pictures either change the post in place, call CarFriendLogic, or open another
 * activity. CarFriendLogic is built around the handler field and posts its server replies back
 * there as JSON. Grid picture taps also pass through the handler, as message 0, before the picture
 * viewer opens.
 */
package com.eltalia.ui.carfrends.adapter;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.CyqOffence;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.bean.main.Msg;
import com.eltalia.logic.bean.me.data.MedalToShow;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.carfrends.CyqCommentActivity;
import com.eltalia.ui.carfrends.GloryActivity;
import com.eltalia.ui.common.ImageDialogActivity;
import com.eltalia.ui.common.TipDialog;
import com.eltalia.ui.me.HonourDetail;
import com.eltalia.ui.shoppingmall.MedalImageProvider;
import com.eltalia.util.Constants;
import com.eltalia.util.DateFormatUtil;
import com.eltalia.util.DisplayUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.LogUtils;
import com.eltalia.Utils.SmileyParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.List;

/**
 * BaseAdapter for the post feed; the TYPE given at construction switches between the community
 * layout and the personal-center layout inside getView, setSheQu and the report link.
 */
public class CyqListApapter extends BaseAdapter implements OnClickListener {

    /**
     * The caller's list, held by reference; getCount and getItem treat null as an empty feed.
     */
    private List<Cyq> list;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Layout resource inflated for each new row when no recycled view is offered.
     */
    private int itemId;
    /**
     * Post currently being bound or reported. getView and ClickReport write it, and the set
     * helpers read it, so a helper shows the right post only after getView has assigned it for
     * that row.
     */
    private Cyq cyqShai;
    private SmileyParser parser;
    public String jbtype;
    public Msg msg;
    private OnSelectListener onSelectListener;
    /**
     * Compared with "fatie" in getView to decide whether the removal reason shows, and passed on
     * to the comment screen.
     */
    private String cyqType;// 圈子类型
    public TYPE type;
    private CarFriendLogic carFriendLogic;
    private SharedPreferences preferences;
    private Intent imgIntent;
    /**
     * Eight medal slots, refilled from the current row's views on each getView call, so they
     * always point at the last row bound.
     */
    private ImageView ivs[] = new ImageView[8];
    /**
     * The order matters: the report dialog's clicked index picks the reason from this array.
     */
    private String[] reportContent = {"灌水/版块无关", "色情不雅内容",
            "广告骚扰信息", "人身攻击,不文明用语",
            "政治敏感内容"};

    interface OnSelectListener {
        public void selectWho(String who);
    }

    /**
     * CQY shows the report link and a single address line from wfdz; OWN_CENTER hides the report
     * link, shows the section label and may split the address over two lines.
     */
    public enum TYPE {
        CQY, OWN_CENTER
    }

    public CyqListApapter(List<Cyq> list, Context context, int itemId,String cyqType,TYPE type) {
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.itemId = itemId;
        this.cyqType = cyqType;
        this.parser = new SmileyParser(context);
        this.type = type;
        // The handler field initializer runs before this constructor body, so the handler passed
        // here already exists.
        this.carFriendLogic = new CarFriendLogic(handler);
    }

    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public Object getItem(int position) {
        // Returns null when no list was given; otherwise an out-of-range position throws from
        // List.get.
        return list == null ? null : list.get(position);
    }

    /**
     * The row id is simply its position in the list.
     */
    public long getItemId(int position) {
        return position;
    }
    /**
     * Decodes a drawable at half width and half height with 16-bit RGB_565 pixels, so a 200x200
     * image comes back as 100x100, a quarter of the pixels.
     */
    public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;
		//获取资源图片
		return BitmapUtil.decodeRaw(context.getResources(), resId, opt);
	}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Must run first: every helper below reads cyqShai rather than taking the post as a
        // parameter.
        cyqShai = list.get(position);

        // 控件复用
        if (convertView == null) {
            convertView = layoutInflater.inflate(itemId, null);
        }
        final ImageView imgTouxiang = ViewHolder.get(convertView, R.id.image_violaction_show_user_head);
        final TextView text_show_violation_nick_name = ViewHolder.get(convertView, R.id.text_show_violation_nick_name);
        final TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
        final TextView shengluehao = ViewHolder.get(convertView, R.id.shengluehao);
        // Reset on each bind because a recycled row may carry an earlier post's state; setContent
        // turns it back on when the text runs past four lines.
        shengluehao.setVisibility(View.GONE);
        final TextView tv_shequ_type = ViewHolder.get(convertView, R.id.tv_shequ_type);
        final TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);

        final GridView imgWeizhang = ViewHolder.get(convertView, R.id.imgWeizhang);
        final TextView tv_addr = ViewHolder.get(convertView, R.id.tv_addr);
        final LinearLayout layout = ViewHolder.get(convertView, R.id.layout_show_violation_comment);
        final ImageView img_clpp = ViewHolder.get(convertView, R.id.img_clpp);
        final ImageView imgComment = ViewHolder.get(convertView, R.id.img_comment);
        final TextView comment_num = ViewHolder.get(convertView, R.id.comment_num);
        final TextView commentsText= ViewHolder.get(convertView, R.id.comments);
        final ImageView img_goodt = ViewHolder.get(convertView, R.id.img_goodt);
        final TextView praise_num = ViewHolder.get(convertView, R.id.praise_num);
        final TextView report = ViewHolder.get(convertView, R.id.report);
        final LinearLayout glory_linearlayout =ViewHolder.get(convertView, R.id.glory_linearlayout);
        final LinearLayout layout_addr =ViewHolder.get(convertView, R.id.layout_addr);
        final LinearLayout img_good =ViewHolder.get(convertView, R.id.img_good);

        final TextView tv_reason = ViewHolder.get(convertView, R.id.tv_reason);
        final ImageView icon_addr = ViewHolder.get(convertView, R.id.img_addr);
        final TextView tv_addrTwo = ViewHolder.get(convertView, R.id.tv_addrTwo);
        final LinearLayout layout_lklevel = ViewHolder.get(convertView, R.id.lklevel);
        final ImageView icon_lk = ViewHolder.get(convertView, R.id.img_lklevel);
        final TextView lkcontent = ViewHolder.get(convertView, R.id.lk_content);
        // Hidden by default so a recycled row does not keep another post's removal reason.
        tv_reason.setVisibility(View.GONE);

        // The reason line appears only in the "fatie" list and only when delremark has text; the
        // reason is shown after a reported label.
        if (cyqShai != null && "fatie".equalsIgnoreCase(cyqType) && cyqShai.delremark != null && !cyqShai.delremark.isEmpty()) {
            LogUtils.i("删帖理由 : " + cyqShai.delremark);
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason.setText("被举报:" + cyqShai.delremark);
        }
        ivs[0] = ViewHolder.get(convertView, R.id.img_0);
        ivs[1] = ViewHolder.get(convertView, R.id.img_1);
        ivs[2] = ViewHolder.get(convertView, R.id.img_2);
        ivs[3] = ViewHolder.get(convertView, R.id.img_3);
        ivs[4] = ViewHolder.get(convertView, R.id.img_4);

        ivs[5] = ViewHolder.get(convertView, R.id.img_5);
        ivs[6] = ViewHolder.get(convertView, R.id.img_6);
        ivs[7] = ViewHolder.get(convertView, R.id.img_7);
        // Each medal fills the slot of the same index with its image and a tap that opens
        // HonourDetail. Slots past the medal count are hidden, so two medals show slots 0 and 1
        // and hide 2 through 7.
        if(cyqShai.medals!=null&&!cyqShai.medals.equals("")){
            //有点击事件
            glory_linearlayout.setVisibility(View.VISIBLE);
            for(int m =0;m<cyqShai.medals.size();m++){
                ivs[m].setImageBitmap(readBitMap(context,
                        MedalImageProvider.getImageResource(context,cyqShai.medals.get(m).id, true)));
                ivs[m].setVisibility(View.VISIBLE);
                // A new MedalToShow is made on each loop pass and captured by that pass's
                // listener, so each icon opens its own medal rather than the last one.
                final MedalToShow medalToShow = new MedalToShow();
                medalToShow.id = cyqShai.medals.get(m).id;
                medalToShow.isLight = true;
                ivs[m].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, HonourDetail.class);
                        i.putExtra("entity", medalToShow);
                        context.startActivity(i);
                    }
                });
            }
            for(int n = cyqShai.medals.size();n<8;n++){
                ivs[n].setVisibility(View.GONE);
            }
        }else{
            glory_linearlayout.setVisibility(View.GONE);
        }


        //九宫图
        setGridViewData(imgWeizhang);

        // 用户照片
        setUserPhoto(imgTouxiang);
        // Road-condition posts ("slk") show a traffic badge in place of the text body. Traffic
        // "block" and "heavy" each get their own icon and colour, and any other non-null value
        // falls back to the smooth-traffic badge. A null traffic leaves the badge as the recycled
        // row had it.
        if(cyqShai.cyqtype.equals("slk")){
            if(cyqShai.traffic!=null){

                if(cyqShai.traffic.equals("block")){
                    icon_lk.setImageResource(R.drawable.blk_icons_zl);
                    lkcontent.setText("行车滞留");
                    lkcontent.setTextColor(Color.parseColor("#FF7200"));
                }else if(cyqShai.traffic.equals("heavy")){
                    icon_lk.setImageResource(R.drawable.blk_icons_hm);
                    lkcontent.setText("行车缓慢");
                    lkcontent.setTextColor(Color.parseColor("#FFBF00"));
                }else {
                    icon_lk.setImageResource(R.drawable.blk_icons_ct);
                    lkcontent.setText("行车畅通");
                    lkcontent.setTextColor(context.getResources().getColor(R.color.green));
                }

            }
            // Road-condition rows hide the text body and show the badge row; every other post type
            // does the reverse.
            tv_content.setVisibility(View.GONE);
            layout_lklevel.setVisibility(View.VISIBLE);
        }else{
            setContent(tv_content, shengluehao);
            tv_content.setVisibility(View.VISIBLE);
            layout_lklevel.setVisibility(View.GONE);
        }

        // 用户车标
        setUserCarIcon(img_clpp);


        // Community rows use the single-address helper; personal-center rows choose among the
        // three address layouts below.
        if (type == TYPE.CQY) {
            //车圈
            setUserCarIcon(tv_addr, layout_addr);
        }else {
            icon_addr.setImageBitmap(readBitMap(context,
                    R.drawable.blk_icons_slocation));
            // For road-condition posts wfdz is split on semicolons. "A;B" puts A on the first line
            // and B on the second, while "A" shows A on both lines; any other part count leaves
            // both texts unchanged.
            if(cyqShai.cyqtype.equals("slk")&&cyqShai.wfdz!=null&&!"".equals(cyqShai.wfdz)){
                String addrNew[] = cyqShai.wfdz.split(";");
                tv_addr.setTextColor(context.getResources().getColor(R.color.black));
                tv_addrTwo.setTextColor(Color.parseColor("#FF9D9D9D"));
                if(addrNew.length==1){
                    tv_addr.setText(addrNew[0]);
                    tv_addrTwo.setText(addrNew[0]);
                }else if(addrNew.length==2){
                    tv_addr.setText(addrNew[0]);
                    tv_addrTwo.setText(addrNew[1]);
                }
                layout_addr.setVisibility(View.VISIBLE);
                tv_addrTwo.setVisibility(View.VISIBLE);
            }else if(cyqShai.wfdz!=null&&!"".equals(cyqShai.wfdz)){
                tv_addr.setText(cyqShai.wfdz);
                tv_addr.setTextSize(14);
                tv_addr.setTextColor(Color.parseColor("#FF9D9D9D"));
                layout_addr.setVisibility(View.VISIBLE);
                tv_addrTwo.setVisibility(View.GONE);

            }else{//没有位置，不显示

                layout_addr.setVisibility(View.GONE);
                tv_addrTwo.setVisibility(View.GONE);
            }
        }
        report.setText("举报");
        // The listener captures this row's position, so ClickReport reloads the right post even
        // after cyqShai has moved on to another row.
        report.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ClickReport(position);

            }
        });
        // Only the community feed offers reporting; personal-center rows hide the link.
        if (type == TYPE.OWN_CENTER) {
            report.setVisibility(View.GONE);
        } else {
            report.setVisibility(View.VISIBLE);
        }

        // 昵称
        if ("10000000000".equals(cyqShai.username)) {
            text_show_violation_nick_name.setTextColor(Color
                    .parseColor("#FFFF7F00"));
        } else {
            text_show_violation_nick_name.setTextColor(context.getResources()
                    .getColor(R.color.green));
        }
        text_show_violation_nick_name.setText(cyqShai.nickname);
        tv_date.setText(DateFormatUtil.format(cyqShai.adddate));


        // 评论
        comment_num.setText(String.valueOf(cyqShai.replycount));

        // 赞
        praise_num.setText(String.valueOf(cyqShai.agreecount));
        // agree "0" shows the unpressed thumb and any other non-empty value shows the pressed one;
        // null or empty leaves the icon as the recycled view had it.
        if (cyqShai.agree != null && !cyqShai.agree.equals("")) {
            if (cyqShai.agree.equals("0")) {
                img_goodt.setImageResource(R.drawable.dz_icon);
            } else {
                img_goodt.setImageResource(R.drawable.icon_dz_press);
            }
        }
        setSheQu(tv_shequ_type);
        // The post is tagged on the grid for the picture viewer. A tag chain also runs from the
        // like container to the icon, from the icon to the count view, and from the count view to
        // the post, so ClickImgGood can reach all three from the tapped view alone.
        imgWeizhang.setTag(cyqShai);
        praise_num.setTag(cyqShai);
        img_goodt.setTag(praise_num);
        img_good.setTag(img_goodt);
        img_good.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickImgGood(v);

            }
        });

        imgWeizhang.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The intent is kept in the imgIntent field and started later from the handler on
                // message 0. The grid's tag supplies the post, and arg2 is the tapped picture's
                // index within mediumList.
                imgIntent = new Intent(context,
                        ImageDialogActivity.class);
                preferences = context.getSharedPreferences(
                        "user_info", Context.MODE_PRIVATE);
                Cyq cyqimg = (Cyq) arg0.getTag();
                List<Cyq.MediumListEntity> listme = cyqimg.mediumList;
                imgIntent.putExtra("list", (Serializable) listme);
                imgIntent.putExtra("position", arg2);
                imgIntent.putExtra("username", preferences.getString("username", null));
                String cid = cyqimg.cyqsno;
                imgIntent.putExtra("cid", cid);
                handler.sendEmptyMessage(0);
            }
        });
        return convertView;

    }


    /**
     * Hides the grid when the post has no media; otherwise sets a MyAdapter over the media list.
     * Each loop pass replaces the adapter with a new one over the same list, so the grid ends up
     * with one adapter showing every entry.
     */
    private void setGridViewData(GridView imgWeizhang) {
        if (cyqShai.mediumList != null && cyqShai.mediumList.size() > 0) {
            imgWeizhang.setVisibility(View.VISIBLE);

            for (int i = 0; i < cyqShai.mediumList.size(); i++) {
                MyAdapter myAdapter = new MyAdapter(cyqShai.mediumList, context);

                imgWeizhang.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
            }
        } else {
            imgWeizhang.setVisibility(View.GONE);
        }

    }

    /**
     * A non-null hdpurl is loaded as a rounded image; null falls back to a local default picture.
     */
    private void setUserPhoto(ImageView imgTouxiang) {
        if (cyqShai.hdpurl != null) {
            System.out.println("by xyz hdpurl = " + cyqShai.hdpurl);
            ImageUtil.loadRoundedBitmap(context, cyqShai.hdpurl, imgTouxiang, null);
        } else {
            imgTouxiang.setImageBitmap(readBitMap(context,
                    R.drawable.car_1));
        }
    }

    /**
     * Grid adapter for one post's pictures; it reads the list's size on every call, so the list
     * must be non-null.
     */
    private class MyAdapter extends BaseAdapter {
        private List<Cyq.MediumListEntity> mediumList;
        private Context context;
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.car_1).build();
        private com.eltalia.util.ImageLoader imageLoader ;
        public MyAdapter(List<Cyq.MediumListEntity> mediumList,
                         Context mContext) {
            super();
            this.mediumList = mediumList;
            this.context = mContext;
            imageLoader = new com.eltalia.util.ImageLoader(mContext);
        }

        @Override
        public int getCount() {
            return mediumList.size();
        }

        @Override
        public Object getItem(int position) {
            return mediumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0; only the position passed to the click listener tells the
            // pictures apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(context);
                // Cells are 85dp squares, so on a 2x-density screen each is 170 by 170 pixels; the
                // 5-pixel padding is in raw pixels, not dp.
                int width = DisplayUtil.dip2px(context, 85);
                imageView.setLayoutParams(new GridView.LayoutParams(width, width));
                imageView.setAdjustViewBounds(false);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) convertView;
            }
            // Each thumbnail's address is the base URL from Constants with the entry's relative
            // thumbnailurl appended.
            imageLoader.DisplayImage(Constants.TOUXIANG_BASEURL
                    + mediumList.get(position).thumbnailurl, imageView);
            return imageView;
        }
    }


    /**
     * Only personal-center rows get a section label. The four known cyqtype codes map to their
     * names, and any other code, null included, hides the label.
     */
    private void setSheQu(TextView tv_shequ_type) {
        if (type == TYPE.OWN_CENTER) {
            tv_shequ_type.setVisibility(View.VISIBLE);
            if ("swz".equals(cyqShai.cyqtype)) {
                tv_shequ_type.setText("晒违章");
            } else if ("bbm".equals(cyqShai.cyqtype)) {
                tv_shequ_type.setText("帮帮忙");
            } else if ("lxs".equals(cyqShai.cyqtype)) {
                tv_shequ_type.setText("芯车社");
            }else if("slk".equals(cyqShai.cyqtype)){
                tv_shequ_type.setText("晒路况");
            } else {
                tv_shequ_type.setVisibility(View.GONE);
            }
        } else {
            tv_shequ_type.setVisibility(View.GONE);
        }
    }

    /**
     * Shows wfdz in the address line, and hides the whole address row when wfdz is null or empty.
     */
    private void setUserCarIcon(TextView tv_addr, LinearLayout layout_addr) {
        if (cyqShai.wfdz != null && !"".equals(cyqShai.wfdz)) {
            tv_addr.setText(cyqShai.wfdz);

            layout_addr.setVisibility(View.VISIBLE);
        } else {
            layout_addr.setVisibility(View.GONE);
        }
    }

    /**
     * The icon is hidden first so a recycled row keeps no icon. Each carBarndList entry is a
     * comma-separated record: the first field is a brand name and the third is a drawable id
     * written as decimal text. For the entry "BrandA,x,12345" and clpp "BrandA", the icon becomes
     * resource 12345; with no match the icon stays hidden.
     */
    private void setUserCarIcon(ImageView img_clpp) {
        img_clpp.setVisibility(View.GONE);
        if (cyqShai.clpp != null && !"".equals(img_clpp)) {
            String carIcon = "";
            for (String carBrandInfo : Constants.carBarndList) {
                String cbName = carBrandInfo.split(",")[0];
                if (cbName.equals(cyqShai.clpp)) {
                    carIcon = carBrandInfo.split(",")[2];
                    break;
                }
            }
            if (!TextUtils.isEmpty(carIcon)) {
                img_clpp.setImageResource(Integer.parseInt(carIcon));
                img_clpp.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setContent(TextView tv_content, TextView shengluehao) {
        // Cleared first because the row may be recycled and the text is built up by appending.
        tv_content.setText("");
        if (cyqShai.bq != null) {
            Bitmap b = null;
            if ("jgdr".equals(cyqShai.bq)) {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.title_jgdr);
            } else if ("qxns".equals(cyqShai.bq)) {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.title_qxns);
            } else if ("gzkk".equals(cyqShai.bq)) {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.title_gzkk);
            } else if ("gxlr".equals(cyqShai.bq)) {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.title_gxlr);
            }
            if (b != null) {
                // The four-character placeholder "icon" is fully covered by the ImageSpan from 0
                // to 4, so the tag picture replaces those characters on screen. A bq value outside
                // the four known codes adds no picture.
                ImageSpan imgSpan = new ImageSpan(context, b);
                SpannableString spanString = new SpannableString("icon");
                spanString.setSpan(imgSpan, 0, 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.append(spanString);
            }
        }
        int length = tv_content.getText().length();
        // isactivity "1" adds a hot badge after any tag badge, using the same placeholder method.
        if ("1".equals(cyqShai.isactivity)) {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.hot_icon);
            ImageSpan imgSpan = new ImageSpan(context, b);
            SpannableString spanString = new SpannableString("icon");
            spanString.setSpan(imgSpan, 0, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.append(spanString);
        }

        // SmileyParser.replace converts the post text for display, and the result is appended
        // after the badges.
        tv_content.append(parser.replace(cyqShai.text));
        // When the laid-out text runs past four lines, the ellipsis marker is shown.
        if (tv_content.getLineCount() > 4) {
            shengluehao.setVisibility(View.VISIBLE);
        } else {
            shengluehao.setVisibility(View.GONE);
        }

    }

    /**
     * Handles only the comment area's id. It uses cyqShai, so it opens comments for whichever post
     * that field holds at the moment of the tap.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_show_violation_comment:
                Intent intent = new Intent(context,CyqCommentActivity.class);
                intent.putExtra("cyqsno", cyqShai.cyqsno);
                intent.putExtra("replycount", cyqShai.replycount);
                intent.putExtra("username", cyqShai.username);
                intent.putExtra("cyqType",cyqType);
                intent.putExtra("tag","吐槽");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 赞
     */
    private void ClickImgGood(View arg0) {
        // Walks the tag chain set in getView, from the tapped container back to the icon, the
        // count view and the post.
        ImageView img_goodt = (ImageView) arg0.getTag();
        TextView praise_num = (TextView) img_goodt.getTag();
        Cyq cyqPraise = (Cyq) praise_num.getTag();
        // A null or empty agree means the like state is unknown, and the tap does nothing.
        if (cyqPraise.agree != null && !"".equals(cyqPraise.agree)) {
            preferences = context.getSharedPreferences("user_info",
                    Context.MODE_PRIVATE);
            // Writes the current user's stored name into the post before sending, so the request
            // carries who liked it.
            cyqPraise.username = preferences.getString("username", null);
            // The local state flips right after the request is handed to CarFriendLogic, without
            // waiting for a reply: agree "0" with count 5 becomes "1" with 6, and a second tap
            // returns it to "0" with 5.
            if (cyqPraise.agree.equals("0")) {
                carFriendLogic.cyqGood(cyqPraise);
                cyqPraise.agree = "1";
                cyqPraise.agreecount++;
                img_goodt.setImageResource(R.drawable.icon_dz_press);
            } else {
                carFriendLogic.cancelCyqGood(cyqPraise);
                cyqPraise.agree = "0";
                cyqPraise.agreecount--;
                img_goodt.setImageResource(R.drawable.dz_icon);
            }
            praise_num.setText("" + cyqPraise.agreecount);
        }
    }

    /**
     * 荣誉
     */
    private void ClickXunZhang() {
        // Asks CarFriendLogic for the current user's medals, whose reply comes back as
        // MSG_MY_MEDAL, and opens GloryActivity at once without waiting for it.
        preferences = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String username = preferences.getString("username", null);
        final Cyq cyqMyMedal = new Cyq();
        cyqMyMedal.username = username;
        carFriendLogic.myMedal(cyqMyMedal);
        Intent intent1 = new Intent(context, GloryActivity.class);
        context.startActivity(intent1);
    }

    /**
     * 举报
     *
     * @param id 帖子在列表中的位置
     */
    private void ClickReport(int id) {
        // Reloads the post by position because cyqShai may belong to another row by the time the
        // link is tapped; cid is captured as final for the dialog listener.
        cyqShai = list.get(id);
        final String cid = cyqShai.cyqsno;// 流水号
        System.out.println("-----------cid = " + cid);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Each dialog row is one entry of reportContent, and which is that entry's index, so
        // tapping the third row reports the third reason.
        builder.setAdapter(new ArrayAdapter<String>(context,
                        R.layout.report, reportContent),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jbtype = reportContent[which];
                        preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                        String username = preferences.getString("username", null);
                        final CyqOffence cyqoffence = new CyqOffence();
                        cyqoffence.setUsername(username);
                        cyqoffence.setCid(cid);
                        cyqoffence.setJbtype(jbtype);
                        // Every report is sent with jtype "01", together with the current user,
                        // the post number and the chosen reason; the reply arrives as
                        // MSG_REPORT_OFFENCE.
                        cyqoffence.setJtype("01");
                        System.out.println("--举报用户：--" + username + "--举报内容：--"
                                + jbtype + "--帖子流水号：--" + cid);
                        carFriendLogic.reportOffence(cyqoffence);
                    }
                });
        builder.setNegativeButton("取消", null).create().show();
    }

    /**
     * Receives the results that CarFriendLogic posts, plus message 0 from the image grid. Codes
     * 2001, MSG_CYQ_GOOD, 2401 and MSG_MY_MEDAL are parsed and logged only.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // A reply with code "1" shows the report confirmation dialog; any other code shows the
            // server's message in a toast.
            if (msg.what == Constants.HandlerMsgId.MSG_REPORT_OFFENCE) {
                System.out.println(msg.obj
                        .toString());
                final CyqData respData = carFriendLogic.gson
                        .fromJson(msg.obj.toString(),
                                CyqData.class);
                if (respData.code.equals("1")) {
                    TipDialog.showreport(context);
                }else{
                    Toast.makeText(context,
                            respData.message, Toast.LENGTH_SHORT).show();
                }
            }
            if (msg.what == 2001) {
                System.out.println(msg.obj
                        .toString());
                final CyqData respData = carFriendLogic.gson
                        .fromJson(msg.obj.toString(),
                                CyqData.class);
                String response = respData.message.toString();
            }

            if (msg.what == Constants.HandlerMsgId.MSG_CYQ_GOOD) {
                System.out.println(msg.obj
                        .toString());

                final CyqData data = carFriendLogic.gson
                        .fromJson(msg.obj.toString(), CyqData.class);
            }
            if (msg.what == 2401) {
                System.out.println(msg.obj
                        .toString());

                final CyqData respData = carFriendLogic.gson
                        .fromJson(msg.obj.toString(),
                                CyqData.class);
                String response = respData.message.toString();
            }

            if (msg.what == Constants.HandlerMsgId.MSG_MY_MEDAL) {
                System.out.println(msg.obj
                        .toString());

                final CyqData respData = carFriendLogic.gson
                        .fromJson(msg.obj.toString(),
                                CyqData.class);
                String response = respData.message.toString();
            }
            // Sent by the grid's item listener after it has filled imgIntent. The cast requires
            // the adapter's context to be an Activity so that the slide transition can be set.
            if (msg.what == 0) {
                context.startActivity(imgIntent);
                ((Activity) context).overridePendingTransition(R.anim.in_right,
                        R.anim.out_left);
            }
        }
    };
}
