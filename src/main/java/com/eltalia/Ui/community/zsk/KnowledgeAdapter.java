/*
 * Feeds a RecyclerView a list of mixed posts. Each row is a HashMap whose "ssbk" value picks one
 * of four layouts: xxzj, bbm, swz or ddd, numbered 1 to 4. getAdapterItemViewType turns that value
 * into the number, onCreateViewHolder inflates the matching layout into one of the four nested
 * holder classes, and onBindViewHolder fills the cached views from the row's nested maps (topic,
 * bbm, swz or ddd, plus the row-level regUsers and postLabel). Images are loaded with Picasso or
 * Glide from a fixed base prefix joined with a relative path taken from the map. Click handlers
 * built during binding either open detail activities with extras read from postCount or pass a
 * userId to UiUtils.SetTheJumpPage.
 */
package com.eltalia.Ui.community.zsk;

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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.community.activity.SWZDetailActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Ui.community.ddd.GridViewAdapter;
import com.eltalia.Ui.community.swz.IllegalAddressActivity;
import com.eltalia.Ui.community.swz.MyAdapter;
import com.eltalia.Ui.community.swz.SWZOnlineGridView;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row is bound from untyped maps, so most key reads below are preconditions: a wrong stored
 * type fails the cast with ClassCastException, and a missing nested map throws
 * NullPointerException when it is dereferenced.
 */
public class KnowledgeAdapter extends BaseRecyclerAdapter {
	/**
	 * Log tag passed to Alog in the swz branch.
	 */
	private String LOG="KnowledgeAdapter";
	/**
	 * Row data exactly as handed to the constructor, read on every bind and every count.
	 */
	ArrayList<HashMap<String, Object>> adapterlist;
	Context context;
	/**
	 * Holds the two label views of the swz row bound most recently; each swz bind replaces it with
	 * a fresh list, so nothing carries over between rows through it.
	 */
	private List<TextView> viewlist=new ArrayList<>();

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * in the next count and bind; the context is used for inflation, image loading and starting
	 * activities.
	 */
	public KnowledgeAdapter(ArrayList<HashMap<String, Object>> arrayList, Context context1) {
		this.adapterlist = arrayList;
		this.context = context1;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);


	}
	/**
	 * Compares the string form of "ssbk" with four codes in turn: xxzj gives 1, bbm 2, swz 3 and
	 * ddd 4, so a row with ssbk "swz" gets type 3. Concatenating with "" turns a missing value
	 * into the text null, which matches none of the codes and falls through to
	 * super.getItemViewType.
	 */
	@Override
	public int getAdapterItemViewType(int pos) {
		return ("" + adapterlist.get(pos).get("ssbk")).equals("xxzj") ? 1
				: ("" + adapterlist.get(pos).get("ssbk")).equals("bbm") ? 2
				: ("" + adapterlist.get(pos).get("ssbk")).equals("swz")
				? 3 : ("" + adapterlist.get(pos).get("ssbk")).equals("ddd") ? 4
				: super.getItemViewType(pos);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
			boolean isItem) {
		// Any viewType other than 1 to 4 matches no case, so the method returns null.
		RecyclerView.ViewHolder holder = null;
		switch (viewType)
		{
			case 1:
				 // Every layout is inflated with attachToRoot false, which leaves adding the item
				 // view to the RecyclerView.
				 holder= new XXZJVH(LayoutInflater.from(context).inflate(R.layout.item_zsk_xxzj, parent, false));
				break;
			case 2:
				 BBMVH viewholder2= new BBMVH(LayoutInflater.from(context).inflate(R.layout.item_zsk_bbm, parent, false));
				 holder=viewholder2;
				break;
			case 3:
				 SWZVH viewholder3 = new SWZVH(LayoutInflater.from(context).inflate(R.layout.item_zsk_swz, parent, false));
				 holder=viewholder3;
				break;
			case 4:
				 DDDVH viewholder4 = new DDDVH(LayoutInflater.from(context).inflate(R.layout.item_zsk_ddd, parent, false));
				 holder=viewholder4;
				break;

		}
		return holder;
	}

	/**
	 * Returns no holder; the holders this adapter binds are created only in onCreateViewHolder.
	 */
	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
		// Each section map is looked up whether or not the row uses it, but only the map of the
		// chosen branch is dereferenced, so the other maps may be absent.
		final HashMap<String, Object> topic = (HashMap<String, Object>) this.adapterlist.get(position).get("topic");
		final HashMap<String, Object> bbm = (HashMap<String, Object>) this.adapterlist.get(position).get("bbm");
		final HashMap<String, Object> ddd = (HashMap<String, Object>) this.adapterlist.get(position).get("ddd");
		final HashMap<String, Object> swz = (HashMap<String, Object>) this.adapterlist.get(position).get("swz");
		//主题中的用户
		final HashMap<String, Object> regUsers = (HashMap<String, Object>) adapterlist.get(position).get("regUsers");
		//主题标签
		ArrayList postLabel = (ArrayList) adapterlist.get(position).get("postLabel");

		// The branches test the same numbers 1 to 4 that getAdapterItemViewType assigns and cast
		// the holder to the class onCreateViewHolder built for that number; each branch ends with
		// return. The row-level regUsers read above feeds cir and tv_tui_id in all four branches
		// and is separate from the author map inside each section.
		if(getItemViewType(position) ==1)
		{
			XXZJVH vh1=(XXZJVH) holder;
			// xct is the topic picture path; only the exact empty string hides the image, so a
			// missing value still takes the load branch.
			String xct = ((HashMap<String, String>) topic.get("postCount")).get("xct");
			if("".equals(xct)){
				vh1.ivPic.setVisibility(View.GONE);
			}else {
				vh1.ivPic.setVisibility(View.VISIBLE);
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				int windowWidth = wm.getDefaultDisplay().getWidth();
				int windowHeight = wm.getDefaultDisplay().getHeight();
				// Picasso shows img_load_loading until the picture arrives and img_load_faile if
				// loading fails.
				Picasso.with(context).load("http://img.example:8888/" + "" + ((HashMap<String, Object>) topic.get("postCount")).get("xct"))
						.placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh1.ivPic);
			}
			// cjsj goes through DateParserUtil.parser, and the view, like and comment counts llsl,
			// dzsl and plsl are shown in their string form.
			vh1.tvTitle.setText(topic.get("ztbt")+"");
			vh1.tvDate.setText(DateParserUtil.parser(topic.get("cjsj")+""));
			vh1.tv_kan.setText(((HashMap<String, Object>) topic.get("postCount")).get("llsl")+"");
			vh1.tv_zan.setText(((HashMap<String, Object>) topic.get("postCount")).get("dzsl")+"");
			vh1.tv_ping.setText(((HashMap<String, Object>) topic.get("postCount")).get("plsl")+"");

			// Both label views are hidden first, then filled from postLabel. With one or two
			// entries each non-null entry is shown, with none both stay hidden, and with more than
			// two only the first two are shown, so three labels show entries 0 and 1 and drop
			// entry 2. Hiding first matters because recycled holders would otherwise keep labels
			// from an earlier row.
			ArrayList<HashMap<String, Object>> arrayList1 = (ArrayList<HashMap<String, Object>>) adapterlist.get(position).get("postLabel");
			TextView view[]=new TextView[3];
			view[0]=vh1.bq1;
			view[1]=vh1.bq2;

			for (int j = 0; j < 2; j++) {
				view[j].setVisibility(View.GONE);
			}
			if (arrayList1.size() <= 2 &&arrayList1.size()>0) {
				for(int i=0;i<arrayList1.size();i++){
					if(!"".equals(arrayList1.get(i)) && arrayList1.get(i)!=null ){
						view[i].setVisibility(View.VISIBLE);
						// Concatenating with "" shows a missing tzbqm as the text null.
						view[i].setText(arrayList1.get(i).get("tzbqm")+"");
					}
				}
			}else if(arrayList1.size() == 0){
				for (int j = 0; j < 2; j++) {
					view[j].setVisibility(View.GONE);
				}
			}else {
				//显示两个"标签"
				for(int i=0;i<2;i++){
					if(!"".equals(arrayList1.get(i)) && arrayList1.get(i)!=null ){
						view[i].setVisibility(View.VISIBLE);
						view[i].setText(arrayList1.get(i).get("tzbqm")+"");
					}
				}
			}
			// This avatar path comes from the row-level regUsers, not from the topic map.
			Picasso.with(context)
					.load("http://img.example:8888/"+""+regUsers.get("hdpurl"))
					.placeholder(R.drawable.img_load_loading)
					.error(R.drawable.img_load_faile)
					.into(vh1.cir);
			vh1.tv_tui_id.setText(regUsers.get("nickName")+"");

			// Captured as final so the click listener below can read it when tapped.
			final HashMap<String, Object> postCount = (HashMap<String, Object>) topic.get("postCount");
			vh1.llPostDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context.getApplicationContext(), XXDetailActivity.class);
					intent.putExtra("url",(String) postCount.get("fxlj"));
					// plsl is cast to Integer, so it must be stored as an Integer or the tap
					// throws ClassCastException; in this branch url takes fxlj.
					intent.putExtra("plsl",(Integer) postCount.get("plsl"));
					intent.putExtra("ztbt",(String) topic.get("ztbt"));
					intent.putExtra("ztfbt",(String) topic.get("ztfbt"));
					intent.putExtra("xct",(String) postCount.get("xct"));
					intent.putExtra("bk","xxzj");
					intent.putExtra("ztid",(String) topic.get("ztid"));

					context.startActivity(intent);
				}
			});


			// Tapping the avatar hands the row-level author's userId to UiUtils.SetTheJumpPage.
			vh1.cir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String djuserid =(String) regUsers.get("userId");
					new UiUtils().SetTheJumpPage(context, djuserid);
				}
			});


			return;
		}else if(getItemViewType(position) ==2)
		{
			BBMVH vh2=(BBMVH) holder;
			// In this branch the section author is bbm's own regUsers; an exactly empty hdpurl
			// hides circleImageView.
			String hdpurl = ((HashMap<String, String>) bbm.get("regUsers")).get("hdpurl");
			if("".equals(hdpurl)){
				vh2.circleImageView.setVisibility(View.GONE);
			}else {
				vh2.circleImageView.setVisibility(View.VISIBLE);
				Picasso.with(context).load("http://img.example:8888/" + "" + hdpurl)

						.placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh2.circleImageView);
			}
			// A present topicPL map shows iv_adopt; the same map also drives the reply block
			// further down.
			if(((HashMap<String, Object>)bbm.get("topicPL"))!=null){
				vh2.iv_adopt.setVisibility(View.VISIBLE);
			}else{
				vh2.iv_adopt.setVisibility(View.GONE);
			}
			// The xsje value is shown as plain text.
			vh2.tvJiFen.setText(bbm.get("xsje")+"");

			// The comparison unboxes rzclsl, so it must be present; any count above zero shows
			// ivLogo.
			Integer rzclsl = ((HashMap<String, Integer>) bbm.get("regUsers")).get("rzclsl");
			if(rzclsl>0){
				vh2.ivLogo.setVisibility(View.VISIBLE);
			}else {
				vh2.ivLogo.setVisibility(View.GONE);
			}
			// Tapping any grid picture opens XXDetailActivity with bk set to bbm and the same
			// extras as tapping llPostDetails, read from bbm when the tap happens.
			vh2.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Intent intent = new Intent(context, XXDetailActivity.class);
					final HashMap<String, Object> regUsers = (HashMap<String, Object>) bbm.get("regUsers");
					final HashMap<String, Object> postCount = (HashMap<String, Object>) bbm.get("postCount");
					intent.putExtra("bk","bbm");
					// url takes fwlj here, while the fxlj share link goes into its own extra.
					intent.putExtra("url", "" + postCount.get("fwlj"));
					intent.putExtra("fxlj", "" + postCount.get("fxlj"));
					intent.putExtra("ztid", bbm.get("ztid") + "");
					intent.putExtra("fxtp", "" + postCount.get("fxtp"));
					intent.putExtra("fxbt", "" + postCount.get("fxbt"));
					intent.putExtra("fxfbt", "" + postCount.get("fxfbt"));
					context.startActivity(intent);
				}
			});

			// username and dengji describe bbm's own author, not the row-level one.
			vh2.username.setText(""+ ((HashMap<String, Object>) bbm.get("regUsers")).get("nickName")+"");
			vh2.tvDate.setText(DateParserUtil.parser((bbm.get("cjsj")+"")));

			// Maps the nine grade codes to drawables lv0 to lv8. Any other code loads nothing, so
			// a recycled view keeps the image from the row it showed before.
			switch (""+ ((HashMap<String, Object>) bbm.get("regUsers")).get("dj")+"") {
				case "A_XSSL":
					Glide.with(context).load(R.drawable.lv0).into(vh2.dengji);
					break;
				case "B_SXXF":
					Glide.with(context).load(R.drawable.lv1).into(vh2.dengji);
					break;
				case "C_YXXF":
					Glide.with(context).load(R.drawable.lv2).into(vh2.dengji);
					break;
				case "D_EXXF":
					Glide.with(context).load(R.drawable.lv3).into(vh2.dengji);
					break;
				case "E_SXXF":
					Glide.with(context).load(R.drawable.lv4).into(vh2.dengji);
					break;
				case "F_SXXF":
					Glide.with(context).load(R.drawable.lv5).into(vh2.dengji);
					break;
				case "G_WXXF":
					Glide.with(context).load(R.drawable.lv6).into(vh2.dengji);
					break;
				case "H_TXF":

					Glide.with(context).load(R.drawable.lv7).into(vh2.dengji);
					break;
				case "I_CJXF":
					Glide.with(context).load(R.drawable.lv8).into(vh2.dengji);
					break;
			}
			vh2.title.setText(""+ bbm.get("ztbt")+"");
			vh2.tv_kan.setText(""+ ((HashMap<String, Object>) bbm.get("postCount")).get("llsl")+"");
			vh2.tv_zan.setText(""+ ((HashMap<String, Object>) bbm.get("postCount")).get("dzsl")+"");
			vh2.tv_ping.setText(""+ ((HashMap<String, Object>) bbm.get("postCount")).get("plsl")+"");


			// Same label rules as the xxzj branch, applied to tv_biao1 and tv_biao2.
			ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) adapterlist.get(position).get("postLabel");
			TextView view[]=new TextView[3];
			view[0]=vh2.tv_biao1;
			view[1]=vh2.tv_biao2;

			for (int j = 0; j < 2; j++) {
				view[j].setVisibility(View.GONE);
			}
			if (arrayList.size() <= 2 &&arrayList.size()>0) {
				for(int i=0;i<arrayList.size();i++){
					if(!"".equals(arrayList.get(i)) && arrayList.get(i)!=null ){
						view[i].setVisibility(View.VISIBLE);
						view[i].setText(arrayList.get(i).get("tzbqm")+"");
					}
				}
			}else if(arrayList.size() == 0){
				for (int j = 0; j < 2; j++) {
					view[j].setVisibility(View.GONE);
				}
			}else {
				//显示两个"标签"
				for(int i=0;i<2;i++){
					if(!"".equals(arrayList.get(i)) && arrayList.get(i)!=null ){
						view[i].setVisibility(View.VISIBLE);
						view[i].setText(arrayList.get(i).get("tzbqm")+"");
					}
				}
			}

			//帖子的回复
			if (((HashMap<String, Object>) bbm.get("topicPL")) == null) {
				vh2.rlHui.setVisibility(View.GONE);
			} else {
				//回复文字内容
				String text = (String) ((HashMap<String, Object>) bbm.get("topicPL")).get("text");
				//回复人名字
				String nickName = (String) ((HashMap<String, Object>) ((HashMap<String, Object>) bbm.get("topicPL")).get("regUsers")).get("nickName");

				//若回复内容不为空
				if (nickName != null && text != null) {
					vh2.rlHui.setVisibility(View.VISIBLE);
					//创建一个临时字符串（回复人+"："+文字内容）
					String resultReply = "";
					// The reply reads as the name, a full-width colon, then the text; for nickName
					// "abc" and text "ok" this gives "abc：ok".
					resultReply += nickName + "：" + text;
					//创建SpannableStringBuilder对象
					SpannableStringBuilder temp = new SpannableStringBuilder(resultReply);
					//设置回复人名字的String变色
					ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.mall_textColor_orange));
					// The span runs from 0 to nickName.length() + 1, which covers the name and the
					// colon; with "abc" that is indices 0 to 4 exclusive, so only "abc：" turns
					// orange.
					temp.setSpan(color, 0, nickName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					//设置文字内容的表情处理
					SmileyParser smileyParser = new SmileyParser(context);
					// The colored builder is passed to SmileyParser.replace, and its result is
					// what the TextView shows.
					CharSequence text2 = smileyParser.replace(temp);
					//显示到回复的TextView中（表情处理）
					vh2.hui1.setText(text2);
				} else {
					//当回复内容为空时，隐藏控件
					vh2.rlHui.setVisibility(View.GONE);
				}
			}

			// cir and tv_tui_id use the row-level regUsers, while circleImageView and username
			// above use bbm's own author.
			Picasso.with(context)
					.load("http://img.example:8888/"+""+regUsers.get("hdpurl"))
					.placeholder(R.drawable.img_load_loading)
					.error(R.drawable.img_load_faile)
					.into(vh2.cir);
			vh2.tv_tui_id.setText(regUsers.get("nickName")+"");

			// nrtp is a comma-separated list of picture paths, so "a.jpg,b.jpg" splits into two
			// grid cells. An empty nrtp hides the grid instead, and a null nrtp throws at split.
			final String nrtp = ((HashMap<String, String>) bbm.get("postCount")).get("nrtp");
			String[] split = nrtp.split(",");

			if(!"".equals(nrtp)){
				vh2.gv.setVisibility(View.VISIBLE);
				vh2.gv.setAdapter(new GridViewAdapter(context,split));

			}else{
				vh2.gv.setVisibility(View.GONE);

			}
			//勋章
			ArrayList  xzObject= (ArrayList) ( ((HashMap<String, Object>) bbm.get("regUsers")).get("medalUsers"));
			// Medals are hidden when medalUsers is absent or empty; otherwise the xztp of each
			// medal is collected in list order.
			if ( xzObject == null || xzObject.size() == 0) {
				vh2.xzSwz.setVisibility(View.GONE);
			} else {
				vh2.xzSwz.setVisibility(View.VISIBLE);
				//收集勋章图片
				List<String> xztpUrls = new ArrayList<String>();
				//遍历勋章组，并收集图片
				for (int i = 0; i < xzObject.size(); i++) {
					String xztpUrl = (String) (((HashMap<String, Object>) xzObject.get(i)).get("xztp"));
					xztpUrls.add(xztpUrl);
				}

				//设置LinearLayoutManager样式为水平
				LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
				vh2.xzSwz.setLayoutManager(manager);
				MedalAdapter medalAdapter = new MedalAdapter(context, xztpUrls);
				//添加适配器
				vh2.xzSwz.setAdapter(medalAdapter);
			}
			// circleImageView opens bbm's own author while cir opens the row-level author; both
			// pass a userId to UiUtils.SetTheJumpPage.
			final HashMap<String, String> bbmRegUsers =(HashMap<String, String>) bbm.get("regUsers");
			vh2.circleImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String djuserid =bbmRegUsers.get("userId");
					new UiUtils().SetTheJumpPage(context, djuserid);
				}
			});

			vh2.cir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String djuserid =(String) regUsers.get("userId");
					new UiUtils().SetTheJumpPage(context, djuserid);
				}
			});

			// The listener below re-reads regUsers and postCount from bbm at tap time, shadowing
			// the outer variables of the same names.
			final HashMap<String, Object> postCount = (HashMap<String, Object>) bbm.get("postCount");
			vh2.llPostDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, XXDetailActivity.class);
					final HashMap<String, Object> regUsers = (HashMap<String, Object>) bbm.get("regUsers");
					final HashMap<String, Object> postCount = (HashMap<String, Object>) bbm.get("postCount");

					intent.putExtra("bk","bbm");
					intent.putExtra("url", "" + postCount.get("fwlj"));
					intent.putExtra("fxlj", "" + postCount.get("fxlj"));
					intent.putExtra("ztid", bbm.get("ztid") + "");
					intent.putExtra("fxtp", "" + postCount.get("fxtp"));
					intent.putExtra("fxbt", "" + postCount.get("fxbt"));
					intent.putExtra("fxfbt", "" + postCount.get("fxfbt"));
					context.startActivity(intent);
				}
			});

			return;
		}else if(getItemViewType(position) ==3)
		{
			SWZVH viewHolder=(SWZVH) holder;
			// The swz branch takes its author and counts from the swz section map; both must be
			// present because later lines call methods on their values.
			final HashMap<String,Object> regUserss = (HashMap<String, Object>) swz.get("regUsers");
			final HashMap<String, Object> postCount = (HashMap<String, Object>) swz.get("postCount");
			// Glide is given the context from APP.getContext() here, while most later loads use
			// the adapter's context.
			Glide.with(APP.getContext()).load("http://img.example:8888/"+""+ regUserss.get("hdpurl"))
					.placeholder(R.drawable.jiazaizhong)
					.error(R.drawable.img_load_faile)
					.into(viewHolder.civ_head_portrait);

			// This test reads the swz author map used just above. A
			// missing rzclsl throws at toString(). Only the exact text "0" hides the icon.
			if(regUserss.get("rzclsl").toString().equals("0")){
				viewHolder.tianjiacheliang.setVisibility(View.GONE);
			}else{
				viewHolder.tianjiacheliang.setVisibility(View.VISIBLE);
				Glide.with(APP.getContext()).load(R.drawable.v_huang_tianjiachelaing)
						.placeholder(R.drawable.jiazaizhong)
						.error(R.drawable.img_load_faile)
						.into(viewHolder.tianjiacheliang);
			}



			// nickName is set on two text views, one in each nickname layout, so whichever layout
			// the medal check leaves visible shows the name.
			viewHolder.tv_nickname.setText(regUserss.get("nickName").toString());
			viewHolder.tv_nicknames.setText(regUserss.get("nickName").toString());

			viewHolder.civ_head_portrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// toString on userId throws if the author map has no userId.
					new UiUtils().SetTheJumpPage(context,regUserss.get("userId").toString());
				}
			});

			// Here cjsj is formatted with DateFormatUtil.format, while the other branches use
			// DateParserUtil.parser; calling toString requires cjsj to be present.
			if(swz.get("cjsj").toString()!=null) {
				viewHolder.tv_time.setText(DateFormatUtil.format(swz.get("cjsj").toString()));
			}

			// awjf must be present, since toString is called on it.
			viewHolder.tv_comfort_jf.setText(swz.get("awjf").toString());

			String str = "" + swz.get("ztbt");
			// The check is a plain substring test, so any "[" in the title, not only a full
			// emoticon code, sends it through SmileyParser.
			if(str.contains("[")) {//判断是否有表情，如果有表情就调用SmileyParser方法
				SmileyParser sp = new SmileyParser(context);
				CharSequence text = sp.replace(str);
				viewHolder.tv_content.setText(text);
			}else{//反之
				viewHolder.tv_content.setText(str);
			}


			// Unlike the bbm and ddd branches, the grid always gets an adapter; an empty nrtp
			// yields a one-element array holding the empty string.
			String[] split = ((String) postCount.get("nrtp")).split(",");
			viewHolder.ogv_content.setAdapter(new GridViewAdapter(context,split));

			// The same grade image is loaded into iv_grade and iv_grades, which sit in the two
			// alternative nickname layouts. The code is read from the swz author map.
			switch (""+ regUserss.get("dj")+"") {
				case "A_XSSL":
					Glide.with(context).load(R.drawable.lv0).into(viewHolder.iv_grade);
					break;
				case "B_SXXF":
					Glide.with(context).load(R.drawable.lv1).into(viewHolder.iv_grade);
					break;
				case "C_YXXF":
					Glide.with(context).load(R.drawable.lv2).into(viewHolder.iv_grade);
					break;
				case "D_EXXF":
					Glide.with(context).load(R.drawable.lv3).into(viewHolder.iv_grade);
					break;
				case "E_SXXF":
					Glide.with(context).load(R.drawable.lv4).into(viewHolder.iv_grade);
					break;
				case "F_SXXF":
					Glide.with(context).load(R.drawable.lv5).into(viewHolder.iv_grade);
					break;
				case "G_WXXF":
					Glide.with(context).load(R.drawable.lv6).into(viewHolder.iv_grade);
					break;
				case "H_TXF":

					Glide.with(context).load(R.drawable.lv7).into(viewHolder.iv_grade);
					break;
				case "I_CJXF":
					Glide.with(context).load(R.drawable.lv8).into(viewHolder.iv_grade);
					break;
			}

			switch (""+ regUserss.get("dj")+"") {
				case "A_XSSL":
					Glide.with(context).load(R.drawable.lv0).into(viewHolder.iv_grades);
					break;
				case "B_SXXF":
					Glide.with(context).load(R.drawable.lv1).into(viewHolder.iv_grades);
					break;
				case "C_YXXF":
					Glide.with(context).load(R.drawable.lv2).into(viewHolder.iv_grades);
					break;
				case "D_EXXF":
					Glide.with(context).load(R.drawable.lv3).into(viewHolder.iv_grades);
					break;
				case "E_SXXF":
					Glide.with(context).load(R.drawable.lv4).into(viewHolder.iv_grades);
					break;
				case "F_SXXF":
					Glide.with(context).load(R.drawable.lv5).into(viewHolder.iv_grades);
					break;
				case "G_WXXF":
					Glide.with(context).load(R.drawable.lv6).into(viewHolder.iv_grades);
					break;
				case "H_TXF":

					Glide.with(context).load(R.drawable.lv7).into(viewHolder.iv_grades);
					break;
				case "I_CJXF":
					Glide.with(context).load(R.drawable.lv8).into(viewHolder.iv_grades);
					break;
			}

			//勋章
			ArrayList  xzObject= (ArrayList) ( ((HashMap<String, Object>) swz.get("regUsers")).get("medalUsers"));
			final HashMap<String, Object>swzregUsers = (HashMap<String, Object>) swz.get("regUsers");

			// medalUsers must be a non-null list here, since its size is logged right away and it
			// is iterated below.
			final ArrayList<Map<String,Object>> xzLists  =  (ArrayList<Map<String, Object>>) swzregUsers.get("medalUsers");//获取用户勋章列表集合
			Alog.e(LOG,"知识库宣章长度为:"+xzLists.size());
			// An empty medal list shows the centered nickname layout and hides ll_CircleImageView;
			// a non-empty one shows the top nickname layout and fills gv_touxiang through
			// MyAdapter.
			if (xzLists.isEmpty()){
				Alog.e(LOG,"知识库宣章长度为:"+"-------------居中显示");
				viewHolder.ll_yonghunicheng.setVisibility(View.GONE);
				viewHolder.ll_yonghunichengs.setVisibility(View.VISIBLE);
				viewHolder.ll_CircleImageView.setVisibility(View.GONE);

			}else if(xzLists!= null && xzLists.size()>0){
				Alog.e(LOG,"知识库宣章长度为:"+"-------------居上显示");
				viewHolder.ll_yonghunicheng.setVisibility(View.VISIBLE);
				viewHolder.ll_yonghunichengs.setVisibility(View.GONE);
				viewHolder.ll_CircleImageView.setVisibility(View.VISIBLE);
				MyAdapter myAdapter =new MyAdapter(context,xzLists);
				viewHolder.gv_touxiang.setAdapter(myAdapter);
			}

			// rcv_swz_medal is filled in both cases from each medal's xztp, so with no medals it
			// gets a MedalAdapter over an empty list.
			ArrayList<String> xztpUrls = new ArrayList<String>();
			for (int i = 0; i < xzLists.size(); i++) {
				//取出勋章图片地址【xztpUrl】并添加到动态数组中【xztpUrls】
				String xztpUrl = (String) xzLists.get(i).get("xztp");
				xztpUrls.add(xztpUrl);
			}
			MedalAdapter medalAdapter=new MedalAdapter(context, xztpUrls);
			LinearLayoutManager manager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
			//设置LinearLayoutManager样式为水平
			viewHolder.rcv_swz_medal.setLayoutManager(manager);
			viewHolder.rcv_swz_medal.setAdapter(medalAdapter);
			// The address text comes from swz's wzdd, while the nearby-violations tap below passes
			// postCount's wzdd.
			viewHolder.tv_dizhi.setText(swz.get("wzdd").toString());
			ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) adapterlist.get(position).get("postLabel");
			Alog.e(LOG,"知识库晒违章集合长度为:"+arrayList.size());
			// A new list is built on each bind, so indices 0 and 1 always point at this holder's
			// two label views.
			viewlist=new ArrayList<>();
			viewlist.add(viewHolder.tv_bq1);
			viewlist.add(viewHolder.tv_bq2);

			for (int j = 0; j < 2; j++) {
				viewlist.get(j).setVisibility(View.GONE);
			}
			// An empty list leaves both labels hidden, one or two entries are shown in order, and
			// more than two show only the first two; three labels, for example, show entries 0 and
			// 1.
			if(arrayList.isEmpty()) {
				Alog.e(LOG,"知识库晒违章集合长度为:"+"全部不显示");
				for (int i = 0; i < 2; i++) {
					viewlist.get(i).setVisibility(View.GONE);
				}
			}else if (arrayList.size() <=2 ){
				Alog.e(LOG,"知识库晒违章集合长度为:"+"显示个数小于三");
				for (int i = 0; i < arrayList.size(); i++) {
					if (!"".equals(arrayList.get(i))) {
						viewlist.get(i).setVisibility(View.VISIBLE);
						viewlist.get(i).setText(arrayList.get(i).get("tzbqm")+"");
					}else{
						viewlist.get(i).setVisibility(View.GONE);
					}
				}
			}else{
				Alog.e(LOG,"知识库晒违章集合长度为:"+"显示个数大于三");
				for(int j=0;j<2;j++){
					if(!"".equals(arrayList.get(j))){
						viewlist.get(j).setVisibility(View.VISIBLE);
						viewlist.get(j).setText(arrayList.get(j).get("tzbqm")+"");
					}else{
						viewlist.get(j).setVisibility(View.GONE);
					}
				}

			}

			// The row-level author avatar uses jiazaizhong as its placeholder, as in the ddd
			// branch.
			Picasso.with(context)
					.load("http://img.example:8888/"+""+regUsers.get("hdpurl"))
					.placeholder(R.drawable.jiazaizhong)
					.error(R.drawable.img_load_faile)
					.into(viewHolder.cir);
			viewHolder.tv_tui_id.setText(regUsers.get("nickName")+"");

			viewHolder.cir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String djuserid =(String) regUsers.get("userId");
					new UiUtils().SetTheJumpPage(context, djuserid);
				}
			});
			// Unlike the post taps in the other branches, this one opens SWZDetailActivity; ztid
			// is read with toString and must be present.
			viewHolder.ll_ddd_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, SWZDetailActivity.class);
					String s = swz.get("ztid").toString();
					String m = "" + postCount.get("fwlj");
					intent.putExtra("fxtp",""+postCount.get("fxtp"));
					intent.putExtra("fxlj",""+postCount.get("fxlj"));
					intent.putExtra("fxbt",""+postCount.get("fxbt"));
					intent.putExtra("fxfbt",""+postCount.get("fxfbt"));
					intent.putExtra("bk","swz");
					intent.putExtra("ztid", s);
					intent.putExtra("url",m);
					context.startActivity(intent);
				}
			});
			viewHolder.ll_fujinweizhang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The address extra is read from postCount at tap time and must be present, or
					// toString throws.
					Intent intent = new Intent(context, IllegalAddressActivity.class);
					intent.putExtra("wzdd",postCount.get("wzdd").toString());
					context.startActivity(intent);
				}
			});
			return;
		}else if(getItemViewType(position) ==4)
		{
			DDDVH dddvhHolder=(DDDVH) holder;

			//勋章
			ArrayList  xzObject= (ArrayList) ( ((HashMap<String, Object>) ddd.get("regUsers")).get("medalUsers"));
			// Only a null medalUsers hides the list here; an empty list leaves it visible with no
			// items.
			if ( xzObject == null ) {
				dddvhHolder.xzSwz.setVisibility(View.GONE);
				dddvhHolder.xzSwz.setFocusable(false);
			} else {
				dddvhHolder.xzSwz.setVisibility(View.VISIBLE);
				//收集勋章图片
				List<String> xztpUrls = new ArrayList<String>();
				//遍历勋章组，并收集图片
				for (int i = 0; i < xzObject.size(); i++) {
					String xztpUrl = (String) (((HashMap<String, Object>) xzObject.get(i)).get("xztp"));
					xztpUrls.add(xztpUrl);
				}

				//设置LinearLayoutManager样式为水平
				MedalAdapter medalAdapter1 = new MedalAdapter(context, xztpUrls);
				LinearLayoutManager manager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
				dddvhHolder.xzSwz.setLayoutManager(manager1);
				//添加适配器
				dddvhHolder.xzSwz.setAdapter(medalAdapter1);

			}




			// Grid picture taps open XXDetailActivity with bk set to ddd and the same extras as
			// tapping llDetail.
			dddvhHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Intent intent = new Intent(context, XXDetailActivity.class);
					final HashMap<String, Object> regUsers = (HashMap<String, Object>) ddd.get("regUsers");
					final HashMap<String, Object> postCount = (HashMap<String, Object>) ddd.get("postCount");
					intent.putExtra("bk","ddd");
					intent.putExtra("url", "" + postCount.get("fwlj"));
					intent.putExtra("ztid", ddd.get("ztid") + "");
					intent.putExtra("fxtp", "" + postCount.get("fxtp"));
					intent.putExtra("fxlj", "" + postCount.get("fxlj"));
					intent.putExtra("fxbt", "" + postCount.get("fxbt"));
					intent.putExtra("fxfbt", "" + postCount.get("fxfbt"));
					context.startActivity(intent);
				}
			});
			// The comparison unboxes rzclsl, so it must be present; a count above zero shows
			// ivLogo.
			Integer rzclsl = ((HashMap<String, Integer>) ddd.get("regUsers")).get("rzclsl");
			if(rzclsl>0){
				dddvhHolder.ivLogo.setVisibility(View.VISIBLE);
			}else{
				dddvhHolder.ivLogo.setVisibility(View.GONE);
			}

			holder.itemView.setContentDescription("1");

			// The date goes through DateParserUtil.parser, as in the xxzj and bbm branches.
			dddvhHolder.tvDate.setText(DateParserUtil.parser(ddd.get("cjsj") + ""));


			// Only an exactly empty hdpurl hides the author avatar; the load below reads hdpurl
			// from the map again.
			String xct = (String) ((HashMap<String, Object>) ddd.get("regUsers")).get("hdpurl");
			if("".equals(xct)){
				dddvhHolder.circleImageView.setVisibility(View.GONE);
			}else {
				dddvhHolder.circleImageView.setVisibility(View.VISIBLE);
				Picasso.with(context).load("http://img.example:8888/" + "" + ((HashMap<String, Object>) ddd.get("regUsers")).get("hdpurl"))
						.placeholder(R.drawable.jiazaizhong).error(R.drawable.img_load_faile).into(dddvhHolder.circleImageView);
			}


			dddvhHolder.username.setText("" + ((HashMap<String, Object>) ddd.get("regUsers")).get("nickName") + "");
			// Same nine-code grade mapping as the bbm branch, loaded into dengji.
			switch ("" + ((HashMap<String, Object>) ddd.get("regUsers")).get("dj") + "") {
				case "A_XSSL":
					Glide.with(context).load(R.drawable.lv0).into(dddvhHolder.dengji);
					break;
				case "B_SXXF":
					Glide.with(context).load(R.drawable.lv1).into(dddvhHolder.dengji);

					break;
				case "C_YXXF":
					Glide.with(context).load(R.drawable.lv2).into(dddvhHolder.dengji);

					break;
				case "D_EXXF":
					Glide.with(context).load(R.drawable.lv3).into(dddvhHolder.dengji);

					break;
				case "E_SXXF":
					Glide.with(context).load(R.drawable.lv4).into(dddvhHolder.dengji);

					break;
				case "F_SXXF":
					Glide.with(context).load(R.drawable.lv5).into(dddvhHolder.dengji);

					break;
				case "G_WXXF":
					Glide.with(context).load(R.drawable.lv6).into(dddvhHolder.dengji);

					break;
				case "H_TXF":

					Glide.with(context).load(R.drawable.lv7).into(dddvhHolder.dengji);

					break;
				case "I_CJXF":
					Glide.with(context).load(R.drawable.lv8).into(dddvhHolder.dengji);

					break;
			}
			dddvhHolder.title.setText("" + ddd.get("ztbt"));

			ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) adapterlist.get(position).get("postLabel");
			// This branch tests size <= 2 first, so an empty list runs the loop zero times and
			// both labels stay hidden from the reset below.
			TextView view[]=new TextView[2];
			view[0]=dddvhHolder.bq1;
			view[1]=dddvhHolder.bq2;

			for (int j = 0; j < 2; j++) {
				view[j].setVisibility(View.GONE);
			}
			if (arrayList.size() <= 2 ) {
				for(int i=0;i<arrayList.size();i++){
					if(!"".equals(arrayList.get(i))){
						view[i].setVisibility(View.VISIBLE);
						view[i].setText(arrayList.get(i).get("tzbqm")+"");
					}else{
						view[i].setVisibility(View.GONE);

					}
				}
			}else if(arrayList.size() == 0){
				for (int j = 0; j < 2; j++) {
					view[j].setVisibility(View.GONE);
				}
			}else {
				//显示两个"标签"
				for(int i=0;i<2;i++){
					if(!"".equals(arrayList.get(i))){
						view[i].setVisibility(View.VISIBLE);
						view[i].setText(arrayList.get(i).get("tzbqm")+"");
					}else{
						view[i].setVisibility(View.GONE);

					}
				}
			}


			final HashMap<String,Object> tz_userId = (HashMap<String,Object>) ddd.get("postCount");

			dddvhHolder.llDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, XXDetailActivity.class);
					final HashMap<String, Object> regUsers = (HashMap<String, Object>) ddd.get("regUsers");
					final HashMap<String, Object> postCount = (HashMap<String, Object>) ddd.get("postCount");
					intent.putExtra("bk","ddd");
					intent.putExtra("url", "" + postCount.get("fwlj"));
					intent.putExtra("ztid", ddd.get("ztid") + "");
					intent.putExtra("fxlj", "" + postCount.get("fxlj"));
					intent.putExtra("fxtp", "" + postCount.get("fxtp"));
					intent.putExtra("fxbt", "" + postCount.get("fxbt"));
					intent.putExtra("fxfbt", "" + postCount.get("fxfbt"));
					context.startActivity(intent);

				}
			});

			// circleImageView opens ddd's own author, and cir opens the row-level author.
			final HashMap<String, String> dddRegUsers =(HashMap<String, String>) ddd.get("regUsers");
			dddvhHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String djuserid =dddRegUsers.get("userId");
					new UiUtils().SetTheJumpPage(context, djuserid);
				}
			});
			dddvhHolder.cir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String djuserid =(String) regUsers.get("userId");
					new UiUtils().SetTheJumpPage(context, djuserid);
				}
			});
			Picasso.with(context)
					.load("http://img.example:8888/"+""+regUsers.get("hdpurl"))
					.placeholder(R.drawable.jiazaizhong)
					.error(R.drawable.img_load_faile)
					.into(dddvhHolder.cir);
			dddvhHolder.tv_tui_id.setText(regUsers.get("nickName")+"");

			// Same nrtp handling as bbm: split on commas, with the grid hidden for an empty string
			// and a null value throwing at split.
			final String nrtp = ((HashMap<String, String>) ddd.get("postCount")).get("nrtp");
			String[] split = nrtp.split(",");

			if(!"".equals(nrtp)){
				dddvhHolder.gv.setVisibility(View.VISIBLE);
				dddvhHolder.gv.setAdapter(new GridViewAdapter(context,split));

			}else{
				dddvhHolder.gv.setVisibility(View.GONE);

			}

			// tjrs is shown as text; a missing value is shown as null.
			dddvhHolder.tv_ren.setText(""+ddd.get("tjrs"));
			return;
		}

	}


	@Override
	public int getAdapterItemCount() {
		// A null list counts as zero rows instead of throwing.
		if (adapterlist == null) {
			return 0;
		}
		return adapterlist.size();
	}

	/**
	 * Caches the views of item_zsk_xxzj once per holder, so rebinding a recycled holder does not
	 * search the view tree again.
	 */
	public static class XXZJVH extends RecyclerView.ViewHolder {
		TextView tvTitle;
		TextView tvDate;
		TextView tv_author;
		TextView tv_ping;
		TextView tv_zan;
		TextView tv_kan;
		ImageView ivPic;
		CircleImageView cir;
		TextView tv_tui_id;
		TextView bq1;
		TextView bq2;
		TextView bq3;
		LinearLayout llPostDetails;

		public XXZJVH(View item) {
			super(item);
			tvTitle=(TextView) item.findViewById(R.id.tv_title);
			tv_zan=(TextView) item.findViewById(R.id.tv_zan);
			tv_kan=(TextView) item.findViewById(R.id.tv_kan);
			tv_ping=(TextView) item.findViewById(R.id.tv_ping);
			tvDate=(TextView) item.findViewById(R.id.tv_date);
			tv_author=(TextView) item.findViewById(R.id.tv_author);
			bq1=(TextView) item.findViewById(R.id.tv_bq1);
			bq2=(TextView) item.findViewById(R.id.tv_bq2);
			bq3=(TextView) item.findViewById(R.id.tv_bq3);
			cir=(CircleImageView) item.findViewById(R.id.cir);
			tv_tui_id=(TextView) item.findViewById(R.id.tv_tui_id);
			ivPic = (ImageView) item.findViewById(R.id.iv_img);
			llPostDetails = (LinearLayout) item.findViewById(R.id.ll_post_details_xxzj);
		}
	}

	/**
	 * Holder for item_zsk_bbm; its constructor also turns off focus for the medal list.
	 */
	public static class BBMVH extends RecyclerView.ViewHolder {
		//头像
		CircleImageView circleImageView;
		//用户名
		TextView username;
		//等级
		ImageView dengji;
		TextView tvDate;
		//积分显示
		private final TextView tvJiFen;
		private final ImageView ivLogo;
		TextView tv_fen;
		//用来显示贴子标签
		TextView tv_biao1;
		TextView tv_biao2;
		TextView tv_biao3;
		LinearLayout head;
		LinearLayout ll;
		FrameLayout rl_daan;
		TextView tv_time;//时间显示

		TextView hui1;//回复中的内容

		TextView tv_tui_id;//推广ID
		TextView title;//帖子内容标题
		CircleImageView cir;//推广的头像

		/**
		 * Shown only when the post has a topicPL reply.
		 */
		private final ImageView iv_adopt;
		//点赞，看过，评

		TextView tv_zan;//点赞数
		TextView tv_kan;//看过数
		TextView tv_ping;//评论数

		/**
		 * Picture grid whose taps open the post detail.
		 */
		OnlineGridView gv;//显示帖子的图片
		private final RecyclerView xzSwz;
		private final View llPostDetails;
		//帖子回复的布局，没有回复时隐藏
		private final LinearLayout rlHui;

		public BBMVH(View item) {
			super(item);
			head = (LinearLayout) item.findViewById(R.id.head);
			ll=(LinearLayout) item.findViewById(R.id.ll);
			// tvDate and tv_time both look up R.id.tv_time, so they refer to the same view.
			tvDate=(TextView) item.findViewById(R.id.tv_time);
			rl_daan = (FrameLayout) item.findViewById(R.id.rl_daan);
			//帖子的图片
			gv = (OnlineGridView) item.findViewById(R.id.gv);
			//九宫格控件不获取焦点
			gv.setFocusable(false);
			//头像
			circleImageView=(CircleImageView) item.findViewById(R.id.CircleImageView);
			//用户名
			username=(TextView) item.findViewById(R.id.username);
			//等级
			dengji=(ImageView) item.findViewById(R.id.dengji);
			//用来显示贴子标签
			tv_biao1=(TextView) item.findViewById(R.id.tv_bq1);
			tv_biao2=(TextView) item.findViewById(R.id.tv_bq2);
			tv_biao3=(TextView) item.findViewById(R.id.tv_bq3);

			//帖子时间
			tv_time=(TextView) item.findViewById(R.id.tv_time);

			//回复内容
			hui1 = (TextView) item.findViewById(R.id.hui1);
			tv_fen=(TextView) item.findViewById(R.id.tv_fen);
			tv_tui_id=(TextView) item.findViewById(R.id.tv_tui_id);
			//帖子内容标题
			title=(TextView) item.findViewById(R.id.title);
			//推广头像
			cir=(CircleImageView) item.findViewById(R.id.cir);
			//帖子点赞
			tv_zan=(TextView) item.findViewById(R.id.tv_zan);
			//帖子看过
			tv_kan=(TextView) item.findViewById(R.id.tv_kan);
			//帖子评论
			tv_ping=(TextView) item.findViewById(R.id.tv_ping);
			iv_adopt = (ImageView) item.findViewById(R.id.adopt_swz_bbm);
			llPostDetails = item.findViewById(R.id.ll_post_details_bbm);
			xzSwz = (RecyclerView) item.findViewById(R.id.xz_swz_bbm);
			xzSwz.setFocusable(false);
			rlHui = (LinearLayout) item.findViewById(R.id.rl_hui);
			ivLogo = (ImageView) item.findViewById(R.id.iv_light_logo);
			tvJiFen = (TextView) item.findViewById(R.id.tv_zsk_bbm_jifen);

		}
	}

	/**
	 * Holder for item_zsk_ddd; it shares many view ids with the bbm layout but uses ll_ddd_detail
	 * for post taps and xz_swz_ddd for medals.
	 */
	public static class DDDVH extends RecyclerView.ViewHolder {
		//头像
		CircleImageView circleImageView;
		//用户名
		TextView username;
		TextView tvDate;
		LinearLayout head;
		LinearLayout ll;
		ImageView dengji;
		TextView title;
		CircleImageView cir;
		TextView tv_tui_id;
		OnlineGridView gv;// 帖子的图片
		TextView bq1;// 标签 1,只显示一个，显示两个，都不显示(根据返回的值进行判定)
		TextView bq2;
		TextView bq3;
		/**
		 * Shows the tjrs value of the ddd section.
		 */
		TextView tv_ren;//显示人数
		private final LinearLayout llDetail;
		private final ImageView ivLogo;
		private final RecyclerView xzSwz;

		public DDDVH(View item) {
			super(item);

			//代表头部
			head = (LinearLayout) item.findViewById(R.id.head);
			ll = (LinearLayout) item.findViewById(R.id.ll);
			//时间显示
			tvDate=(TextView) item.findViewById(R.id.tv_time);
			// The picture grid and the medal list both give up focus, as in the bbm holder.
			gv = (OnlineGridView) item.findViewById(R.id.gv);
			gv.setFocusable(false);
			//勋章
			xzSwz = (RecyclerView) item.findViewById(R.id.xz_swz_ddd);
			xzSwz.setFocusable(false);
			//点击帖子详情
			llDetail = (LinearLayout) item.findViewById(R.id.ll_ddd_detail);
			//头像
			circleImageView=(CircleImageView) item.findViewById(R.id.CircleImageView);
			//用户名
			username=(TextView) item.findViewById(R.id.username);
			//等级
			dengji=(ImageView) item.findViewById(R.id.dengji);
			//帖子标题
			title=(TextView) item.findViewById(R.id.title);
			tv_ren=(TextView) item.findViewById(R.id.tv_ren);
			bq1=(TextView) item.findViewById(R.id.tv_bq1);
			bq2=(TextView) item.findViewById(R.id.tv_bq2);
			bq3=(TextView) item.findViewById(R.id.tv_bq3);
			cir=(CircleImageView) item.findViewById(R.id.cir);//点推广者头像
			tv_tui_id=(TextView) item.findViewById(R.id.tv_tui_id);
			//车辆认证标识
			ivLogo = (ImageView) item.findViewById(R.id.iv_light_logo);
		}
	}
	/**
	 * Holder for item_zsk_swz; it has two nickname layouts and two grade images, and
	 * onBindViewHolder switches between the layouts by medal count.
	 */
	public static class SWZVH extends RecyclerView.ViewHolder{
		//主体
		LinearLayout ll_item;
		//头像
		CircleImageView civ_head_portrait;
		//填加车辆
		ImageView tianjiacheliang;
		//昵称
		TextView tv_nickname;
		//等级
		ImageView iv_grade;
		ImageView iv_grades;
		TextView tv_comfort_jf;
		//帖子图片九宫格
		SWZOnlineGridView ogv_content;
		//内容
		TextView tv_content;
		//自定标签1
		TextView tv_bq1;
		//自定标签2
		TextView tv_bq2;
		//自定标签3
		TextView tv_bq3;
		//时间
		TextView tv_time;
		//违章地点
		TextView tv_dizhi;
		//居中显示的昵称
		TextView tv_nicknames;
		//用户勋章九宫格
		GridView gv_touxiang;
		//推广文字
		TextView tv_tui_id;
		//推广图片
		CircleImageView cir;
		/**
		 * Tap target that opens IllegalAddressActivity with the wzdd extra.
		 */
		LinearLayout ll_fujinweizhang;
		/**
		 * Shown only when the author has medals, and hidden otherwise.
		 */
		LinearLayout ll_CircleImageView;
		//有勋章时的用户昵称
		LinearLayout ll_yonghunicheng;
		//无勋章时居中的用户昵称
		LinearLayout ll_yonghunichengs;
		//帖子
		LinearLayout ll_ddd_detail;
		//勋章集合Rlv
		RecyclerView rcv_swz_medal;

		public SWZVH(View item) {
			super(item);
			ll_CircleImageView = (LinearLayout) item.findViewById(R.id.ll_CircleImageView);
			//整个条目框
			ll_item = (LinearLayout) item.findViewById(R.id.ll_swz_recycler_item);
			//有勋章时的用户昵称
			ll_yonghunicheng=(LinearLayout) item.findViewById(R.id.ll_yonghunicheng);
			//无勋章时居中的用户昵称
			ll_yonghunichengs = (LinearLayout) item.findViewById(R.id.ll_yonghunichengs);
			//用户头像
			civ_head_portrait = (CircleImageView) item.findViewById(R.id.civ_head_portrait);
			//填加车辆
			tianjiacheliang =  (ImageView) item.findViewById(R.id.tianjiacheliang);
			//用户昵称
			tv_nickname = (TextView) item.findViewById(R.id.tv_nickname);
			//等级
			iv_grade = (ImageView) item.findViewById(R.id.iv_swz_dj);
			// Receives the same grade drawable as iv_grade on each bind.
			iv_grades = (ImageView) item.findViewById(R.id.iv_swz_djs);
			tv_comfort_jf = (TextView) item.findViewById(R.id.tv_comfort_jf);
			//九宫格显示帖子图片
			ogv_content = (SWZOnlineGridView) item.findViewById(R.id.ogv_swz_content);
			//九宫格不获取焦点
			ogv_content.setFocusable(false);
			//内容
			tv_content = (TextView) item.findViewById(R.id.tv_content);
			//时间
			tv_time = (TextView) item.findViewById(R.id.tv_swz_tiezi_time);
			//违章地点
			tv_dizhi = (TextView) item.findViewById(R.id.tv_dizhi);
			//居中显示的昵称
			tv_nicknames = (TextView) item.findViewById(R.id.tv_nicknames);
			//用户勋章九宫格
			gv_touxiang = (GridView) item.findViewById(R.id.gv_touxiang);
			//自定议标签1
			tv_bq1 = (TextView) item.findViewById(R.id.tv_bq1);
			//自定议标签2
			tv_bq2 = (TextView) item.findViewById(R.id.tv_bq2);
			//自定议标签3
			tv_bq3 = (TextView) item.findViewById(R.id.tv_bq3);
			//推广图片
			cir=(CircleImageView) item.findViewById(R.id.cir);//点推广者头像
			//推广文字
			tv_tui_id=(TextView) item.findViewById(R.id.tv_tui_id);
			//帖子详情
			ll_ddd_detail = (LinearLayout) item.findViewById(R.id.ll_ddd_detail);
			//附近违章框
			ll_fujinweizhang = (LinearLayout) item.findViewById(R.id.ll_fujinweizhang);
			//勋章Rlv
			rcv_swz_medal = (RecyclerView) item.findViewById(R.id.rcv_swz_medal);
		}
	}

}
