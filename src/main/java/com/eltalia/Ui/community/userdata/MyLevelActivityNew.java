/*
 * Shows the signed-in user's level screen: avatar, nickname, level badge and title, experience
 * progress, level privileges as a paged grid, and a list of growth tasks. onCreate posts the user
 * id to the rank-and-privilege endpoint and then finds the views. The parent JsonActivity delivers
 * the reply to Response, which fills every view from the returned map and rebuilds the privilege
 * pages and their page dots. onRestart posts the same request again, so the screen is filled again
 * after the user returns from one of the task or privilege screens it opens. onStop posts a plain
 * string event on the default EventBus.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.AddCarActivity;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.main.MyCarKu;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.community.veiw.MyScrollView;
import com.eltalia.Ui.community.veiw.ScrollViewListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Content 我的等级
 */
public class MyLevelActivityNew extends JsonActivity implements View.OnClickListener {

    /**
     * Path posted by PostList through getJsonUtil().PostJson; the reply for it arrives in Response
     * together with this url.
     */
    private String LEVEL_URL = "/userInfo/app/rankAndPrivilege.shtml";

    private ImageView ivBack;// 返回
    private CircleImageView ivHead;// 头像
    private TextView tvNickName;// 昵称
    private TextView tvExperience;// 经验值
    private TextView tvLevelName;// 等级名称
    private ImageView ivLevel;// 等级logo
    private TextView tvNextLevelNeedExperience;//距离下一级还需要多少经验值
    private ProgressBar mProgressBar; //当前经验值
    private String userid;

    private TextView tvLv0;//实习生
    private TextView tvLv1;//lv1
    private TextView tvLv2;
    private TextView tvLv3;
    private TextView tvLv4;
    private TextView tvLv5;
    private ViewPager viewPager;
    /**
     * One inflated GridView per privilege page; it is cleared and refilled on each reply and
     * handed to the ViewPager adapter.
     */
    private List<View> mPagerList = new ArrayList<View>();
    private LinearLayout llPoints;
    private GridView gridView;
    private int rzclNumber;
    private MyLevelGridViewAdapter gridViewAdapter;
    private ArrayList<HashMap<String, Object>> rankGiftList;
    /**
     * Kept as one list across refreshes; it is cleared and refilled from rankGiftList on each
     * reply, and every page's grid adapter receives this same list.
     */
    private ArrayList<HashMap<String, Object>> rankGiftListAdd=new ArrayList<HashMap<String,Object>>();
    private MyLevelViewPagerAdapter myLevelViewPagerAdapter;
    private TextView tvProgressBar; // 显示当前经验值的进度条
    private ArrayList<HashMap<String, Object>> djtqList;
    private HashMap<String, Object> resultMap;
    private ArrayList<HashMap<String, Object>> czrwList;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private String rzclsl;
    private String result;
    private Integer jyzz;
    private Integer jyz;
    private Integer xxz;
    private LinearLayout llExperience;
    private ImageView ivLightLogo;
    /**
     * Index of the page whose dot is shown as selected; onPageSelected uses it to reset the
     * previous dot before marking the new one.
     */
    private int curIndex = 0;
    private LinearLayout mLlDot;
    /**
     * Items per privilege page; it is passed to each grid adapter, and the page count in Response
     * divides by the same value 8.
     */
    private int pageSize = 8;
    /**
     * Number of privilege pages, a ceiling of the privilege count divided by 8; setOvalLayout
     * reads it to decide whether dots are needed and how many.
     */
    private int pages;
    private String nickName;
    private String hdpurl;
    private Integer rank;
    private MyScrollView sc;
    private RelativeLayout llTitle;
    private ImageView ivBackMyLevel2;
    private ImageView ivSettingUserData2;
    private String xjjyString;
    private Integer xjjy;

    /**
     * The request is posted before initView runs, so the views are normally found before a reply
     * reaches Response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level_new);
        ExitUtil.getInstance().addActivity(this);
        // Absent extra reads as false.
        istosy = getIntent().getBooleanExtra("istosy", false);
        userid = ShareUtil.getString(this, "userid");
        // The user id read on the line above is sent as "userId"; nothing here checks it, so a
        // missing stored value is posted as is.
        PostList();
        initView();
    }

    /**
     * Builds the one-field request body and posts it; the result comes back asynchronously through
     * Response rather than as a return value.
     */
    private void PostList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userid);
        getJsonUtil().PostJson(this, LEVEL_URL, map);
    }

    /**
     * Only finds views and wires listeners; no data is shown here, since every text, image and
     * list is filled later in Response.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back_myLevel);
        ivHead = (CircleImageView) findViewById(R.id.iv_head_portrait);
        tvNickName = (TextView) findViewById(R.id.tv_nickname_myLevel);
        tvExperience = (TextView) findViewById(R.id.tv_experience_myLevel);
        tvLevelName = (TextView) findViewById(R.id.tv_level_name);
        ivLevel = (ImageView) findViewById(R.id.iv_level_myLevel);
        ivLightLogo = (ImageView) findViewById(R.id.iv_light_logo);
        tvNextLevelNeedExperience = (TextView) findViewById(R.id.tv_next_level_need_experience);
        llExperience = (LinearLayout) findViewById(R.id.ll_experience);
        tvProgressBar = (TextView) findViewById(R.id.tv_progressbar);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgress);
        // 进度条
        tvLv0 = (TextView) findViewById(R.id.tv_lv0);
        tvLv1 = (TextView) findViewById(R.id.tv_lv1);
        tvLv2 = (TextView) findViewById(R.id.tv_lv2);
        tvLv3 = (TextView) findViewById(R.id.tv_lv3);
        tvLv4 = (TextView) findViewById(R.id.tv_lv4);
        tvLv5 = (TextView) findViewById(R.id.tv_lv5);


        viewPager = (ViewPager) findViewById(R.id.my_privilege_viewpager);
        llPoints = (LinearLayout) findViewById(R.id.ll_points);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        // Same id as llPoints, so both fields point at the same dot container; setOvalLayout works
        // through mLlDot.
        mLlDot = (LinearLayout) findViewById(R.id.ll_points);
        ivBackMyLevel2 = (ImageView) findViewById(R.id.iv_back_myLevel2);
        ivSettingUserData2 = (ImageView) findViewById(R.id.iv_setting_user_data2);
        llTitle = (RelativeLayout) findViewById(R.id.ll_title);
        ivBackMyLevel2.setOnClickListener(this);
        ivSettingUserData2.setOnClickListener(this);


        ivBack.setOnClickListener(this);
        llExperience.setOnClickListener(this);
        sc = (MyScrollView) findViewById(R.id.scrollView_my_level);
        // Fades in the compact title bar as the page scrolls down.
        sc.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScroll(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
			
				// Changes happen only for 0 < y < 160; at y of 0 or 160 and above nothing is
				// touched, so the bar keeps its last state. Between 65 and 80 the visibility is
				// also left as it was. Alpha is 0.0125*y/2 + 0.01, so y = 80 gives 0.51 and y = 40
				// gives 0.26.
				if (y>0&&y<160) {
					// Hidden below 65 and shown above 80, so a small scroll back and forth around
					// one value does not switch visibility each time.
					if (y < 65) {
						llTitle.setVisibility(View.GONE);
					}
					if (y > 80) {
						llTitle.setVisibility(View.VISIBLE);
					}
					
					/**
					* 不透明度随滑动距离y变化，
					* 最后加一个不透明的基数
					* */
					llTitle.setAlpha(0.0125f*y/2 + 0.01f);
				}
			}
		});
        
        
    }

    /**
     * Asks for the data again each time the activity comes back to the foreground after being
     * stopped, so the task states and progress shown reflect what was done on the other screens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        PostList();
    }

    /**
     * Tells the base activity not to supply its own title bar; this layout has its own title
     * views.
     */
    @Override
    public boolean hasTitle() {
        return false;
    }

    /**
     * Called by JsonActivity with the parsed reply for the posted url; only a code of "1" with a
     * non-empty map changes anything, so any other reply leaves the views as they were.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        if ("1".equals(code)) {
            resultMap = (HashMap<String, Object>) obj;
            // Any step below that casts a missing or wrongly typed value will throw, for example
            // unboxing a null rank, jyzz, jyz or flag.
            if(resultMap!=null&&resultMap.size()>0){
            	//用户头像
            	hdpurl = (String) resultMap.get("hdpurl");
            	Picasso.with(this).load("http://img.example:8888/" + hdpurl).error(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).into(ivHead);
	            
	            // The vehicle count comes from the stored preferences, not from this reply;
	            // Integer.parseInt throws NumberFormatException if the stored value is absent or
	            // not a number.
	            rzclsl = ShareUtil.getString(this, "rzclsl");
	            rzclNumber = Integer.parseInt(rzclsl);
	            // Both visibility calls run in order, so for a count of zero or less the logo ends
	            // up GONE; for a positive count the logo is left as the layout sets it.
	            if (rzclNumber <= 0) {
	                ivLightLogo.setVisibility(View.VISIBLE);
	                ivLightLogo.setVisibility(View.GONE);
	            }
	            nickName = (String) resultMap.get("nickName");
	            tvNickName.setText(nickName);
	            // 用户等级
	            rank = (Integer) resultMap.get("rank");
	            // Ranks 0 to 8 each load their own badge drawable; any other value shows the
	            // load-failure image.
	            switch (rank) {
	                case 0:
	                    Picasso.with(this).load(R.drawable.lv0).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                case 1:
	                    Picasso.with(this).load(R.drawable.lv1).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                case 2:
	                    Picasso.with(this).load(R.drawable.lv2).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                case 3:
	                    Picasso.with(this).load(R.drawable.lv3).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                case 4:
	                    Picasso.with(this).load(R.drawable.lv4).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                case 5:
	                    Picasso.with(this).load(R.drawable.lv5).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                case 6:
	                    Picasso.with(this).load(R.drawable.lv6).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                case 7:
	                    Picasso.with(this).load(R.drawable.lv7).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                case 8:
	                    Picasso.with(this).load(R.drawable.lv8).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	                default:
	                    Picasso.with(this).load(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
	                    break;
	            }
	            //经验值
	            jyz = (Integer) resultMap.get("jyz");
	            xxz = (Integer) resultMap.get("xxz");
	            // xxz is the figure shown as the user's experience and in the progress text, while
	            // jyz is what moves the bar itself.
	            tvExperience.setText(xxz+"");
	            // 头像下面等级名称
	            switch (rank) {
	                // Title under the avatar for ranks 0 to 8; any other rank shows a fallback
	                // title.
	                case 0:
	                    tvLevelName.setText("实习芯粉");
                        break;
                    case 1:
                        tvLevelName.setText("一星芯粉");
	                    break;
                    case 2:
                        tvLevelName.setText("二星芯粉");
                        break;
                    case 3:
                        tvLevelName.setText("三星芯粉");
                        break;
                    case 4:
                        tvLevelName.setText("四星芯粉");
                        break;
                    case 5:
                        tvLevelName.setText("五星芯粉");
                        break;
                    case 6:
                        tvLevelName.setText("六星芯粉");
                        break;
                    case 7:
                        tvLevelName.setText("七星芯粉");
                        break;
                    case 8:
                        tvLevelName.setText("八星芯粉");
                        break;
                    default:
	                    tvLevelName.setText("不能识别的芯粉");
                        break;
            }
	            //距离下一级还需多少经验值
            xjjy = (Integer) resultMap.get("xjjy");
	         xjjyString = xjjy+"";
            result = "距离下一级还需"+xjjy+"芯芯值";
	            
            SpannableStringBuilder builder = new SpannableStringBuilder(result); 
            ForegroundColorSpan orangeSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.orange));
            // The fixed prefix before the number is seven characters long, so the orange span
            // starts at index 7 and covers exactly the digits. For xjjy = 120 the text is the
            // prefix plus "120" plus the suffix, and the span covers indices 7 to 10.
            builder.setSpan(orangeSpan, 7,7+xjjyString.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
            tvNextLevelNeedExperience.setText(builder);
	            
	            //当前等级总经验值
	            jyzz = (Integer) resultMap.get("jyzz");
	            // 经验值进度条
	            tvProgressBar.setText(xxz + "/" + jyzz);
	            // The bar's maximum is the level total and its position is jyz, while the label
	            // beside it shows xxz against the same total.
	            mProgressBar.setMax(jyzz);
	            mProgressBar.setProgress(jyz);
	            
	            // Colours the level labels up to the user's rank, lv0 through lvN. Only six labels
	            // exist, so ranks 5, 6, 7 and 8 all colour the same six. Other ranks change none,
	            // and labels already coloured by an earlier reply are not reset.
	            switch (rank) {
	                case 0:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                case 1:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv1.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                case 2:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv1.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv2.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                case 3:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv1.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv2.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv3.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                case 4:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv1.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv2.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv3.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv4.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                case 5:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv1.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv2.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv3.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv4.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv5.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                case 6:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv1.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv2.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv3.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv4.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv5.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                case 7:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv1.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv2.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv3.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv4.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv5.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                case 8:
	                    tvLv0.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv1.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv2.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv3.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv4.setTextColor(getResources().getColor(R.color.userless));
	                    tvLv5.setTextColor(getResources().getColor(R.color.userless));
	                    break;
	                default:
	                    break;
	            }
	            //等级特权
	            djtqList = (ArrayList<HashMap<String, Object>>) resultMap.get("djtqList");
	            // Ceiling of size / 8. For 17 privileges i = 2 and j = 1, so pages = 3; for 16
	            // pages = 2; for an empty list pages = 0 and no grid is built. A null list throws
	            // here.
	            int size = djtqList.size();
	            int i = size / 8;
	            int j = size % 8;
	            if (j != 0){
	                pages = i + 1;
	            }else{
	                pages = i;
	            }
	            rankGiftList = (ArrayList<HashMap<String, Object>>) resultMap.get("rankGiftList");
	            // Cleared before refilling so that a second reply after onRestart does not append
	            // the gifts again; the same list object stays with the adapters.
	            rankGiftListAdd.clear();
	            if (rankGiftList != null) rankGiftListAdd.addAll(rankGiftList);
	            // Dropped and rebuilt on each reply for the same reason, otherwise pages from an
	            // earlier reply would remain ahead of the new ones.
	            mPagerList.clear();
	            for (int n = 0; n < pages; n++) {
					gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview_privilege, null, false);
					// Each adapter gets the whole privilege list plus its page index n and the
					// page size, so it can pick its own slice of up to eight items.
					gridViewAdapter = new MyLevelGridViewAdapter(this, djtqList, n, pageSize, rankGiftListAdd);
					gridView.setAdapter(gridViewAdapter);
					gridViewAdapter.notifyDataSetChanged();
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
							HashMap<String, Object> map = djtqList.get(i);
							Intent intent = new Intent(MyLevelActivityNew.this, MyPrivilegeActivity.class);
							HashMap<String, Object> hashMap = djtqList.get((int)id);
							intent.putExtra("tqdm",(String)hashMap.get("tqdm"));
							intent.putExtra("name",(String)hashMap.get("tqmc"));
							intent.putExtra("detail",(String)hashMap.get("desc"));
							intent.putExtra("image",(String)hashMap.get("detailPic"));
							intent.putExtra("dj", (String)hashMap.get("rank"));
							// Stored flag is passed on as an Integer extra under the name "isGet",
							// while the rank is passed as a String.
							intent.putExtra("isGet", (Integer)hashMap.get("flag"));
							intent.putExtra("tqsm", (String)hashMap.get("tqsm"));
							
							// Only for the privilege whose code is "djlp", the gift list is read
							// again from the reply map and attached as a Serializable bundle
							// extra, and only when it is non-empty.
							if("djlp".equals((String)hashMap.get("tqdm"))){
								ArrayList<HashMap<String, Object>> rankGiftList = (ArrayList<HashMap<String, Object>>) resultMap.get("rankGiftList");
								if(rankGiftList!=null&&rankGiftList.size()>0){
									Bundle bundle = new Bundle();
									bundle.putSerializable("rankGiftList", rankGiftList);
									intent.putExtras(bundle);
								}
							}
							startActivity(intent);
						}
					});
					// Added in page order, so position n in the pager matches page index n given
					// to its adapter.
					mPagerList.add(gridView);
	            }
	            // A new adapter is set on every reply, which makes the pager show the freshly
	            // built pages from the first one.
	            myLevelViewPagerAdapter = new MyLevelViewPagerAdapter(this, mPagerList);
	            viewPager.setAdapter(myLevelViewPagerAdapter);
	            // Dots are rebuilt after the new page count is known; it must run after pages is
	            // computed above.
	            setOvalLayout();
	            myLevelViewPagerAdapter.notifyDataSetChanged();
	            // 成长任务
	            czrwList = (ArrayList<HashMap<String, Object>>) resultMap.get("czrwList");
	            // A missing task list leaves all six task buttons as they were.
	            if(czrwList!=null){
	            	for (int n = 0; n < czrwList.size(); n++) {
	            		
	            		// Flag 0 means the task is open and 1 that it is done; any other value
	            		// leaves that button untouched. A null flag throws when compared.
	            		Integer flag = (Integer)czrwList.get(n).get("flag");
	            		// Each list position maps to a fixed button and a fixed destination
	            		// screen: 0 avatar, 1 nickname, 2 mobile, 3 add car, 4 driving licence, 5
	            		// car list. Entries past the sixth are read but not shown.
	            		if(n==0){
	            			if(flag==0){
	            				tv1.setText("去完成");
	            				tv1.setTextColor(getResources().getColor(R.color.white));	
	            				tv1.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
	            				tv1.setOnClickListener(new View.OnClickListener() {
	            					@Override
	            					public void onClick(View v) {
	            						Intent intent = new Intent(MyLevelActivityNew.this, UpdateHeadActivity.class);
	            						intent.putExtra("headimg", "");
	            						startActivity(intent);
	            					}
	            				});
	            			}else if(flag==1){
	            				// A finished task gets grey styling and its click listener
	            				// removed, so a button that was open in an earlier reply stops
	            				// navigating.
	            				tv1.setText("已完成");
	            				tv1.setTextColor(getResources().getColor(R.color.gray_d3));
	            				tv1.setBackgroundResource(R.drawable.bg_conner_gray);
	            				tv1.setOnClickListener(null);
	            			}
	            		}else if(n==1){
	            			if(flag==0){
	            				tv2.setText("去完成");
	            				tv2.setTextColor(getResources().getColor(R.color.white));	
	            				tv2.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
	            				tv2.setOnClickListener(new View.OnClickListener() {
	            					@Override
	            					public void onClick(View v) {
	            						Intent intent = new Intent(MyLevelActivityNew.this, UpdateNickNameActivity.class);
	            						startActivity(intent);
	            					}
	            				});
	            			}else if(flag==1){
	            				tv2.setText("已完成");
	            				tv2.setTextColor(getResources().getColor(R.color.gray_d3));
	            				tv2.setBackgroundResource(R.drawable.bg_conner_gray);
	            				tv2.setOnClickListener(null);
	            			}
	            		}else if(n==2){
	            			if(flag==0){
	            				tv3.setText("去完成");
	            				tv3.setTextColor(getResources().getColor(R.color.white));	
	            				tv3.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
	            				tv3.setOnClickListener(new View.OnClickListener() {
	            					@Override
	            					public void onClick(View v) {
	            						Intent intent = new Intent(MyLevelActivityNew.this, ResetMobileActivity.class);
	            						// The reset-mobile screen is opened with an empty mobile
	            						// value and type "3".
	            						intent.putExtra("mobile", "");
	            						intent.putExtra("type", "3");
	            						startActivity(intent);
	            					}
	            				});
	            			}else if(flag==1){
	            				tv3.setText("已完成");
	            				tv3.setTextColor(getResources().getColor(R.color.gray_d3));
	            				tv3.setBackgroundResource(R.drawable.bg_conner_gray);
	            				tv3.setOnClickListener(null);
	            			}
	            		}else if(n==3){
	            			if(flag==0){
	            				tv4.setText("去完成");
	            				tv4.setTextColor(getResources().getColor(R.color.white));	
	            				tv4.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
	            				tv4.setOnClickListener(new View.OnClickListener() {
	            					@Override
	            					public void onClick(View v) {
	            						Intent intent = new Intent(MyLevelActivityNew.this, AddCarActivity.class);
	            						startActivity(intent);
	            					}
	            				});
	            			}else if(flag==1){
	            				tv4.setText("已完成");
	            				tv4.setTextColor(getResources().getColor(R.color.gray_d3));
	            				tv4.setBackgroundResource(R.drawable.bg_conner_gray);
	            				tv4.setOnClickListener(null);
	            			}
	            		}else if(n==4){
	            			if(flag==0){
	            				tv5.setText("去完成");
	            				tv5.setTextColor(getResources().getColor(R.color.white));	
	            				tv5.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
	            				tv5.setOnClickListener(new View.OnClickListener() {
	            					@Override
	            					public void onClick(View v) {
	            						Intent intent = new Intent(MyLevelActivityNew.this, BindDrivingLicenseActivity.class);
	            						startActivity(intent);
	            					}
	            				});
	            			}else if(flag==1){
	            				tv5.setText("已完成");
	            				tv5.setTextColor(getResources().getColor(R.color.gray_d3));
	            				tv5.setBackgroundResource(R.drawable.bg_conner_gray);
	            				tv5.setOnClickListener(null);
	            			}
	            		}else if(n==5){
	            			if(flag==0){
	            				tv6.setText("去完成");
	            				tv6.setTextColor(getResources().getColor(R.color.white));	
	            				tv6.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
	            				tv6.setOnClickListener(new View.OnClickListener() {
	            					@Override
	            					public void onClick(View v) {
	            						Intent intent = new Intent(MyLevelActivityNew.this, MyCarKu.class);
	            						startActivity(intent);
	            					}
	            				});
	            			}else if(flag==1){
	            				tv6.setText("已完成");
	            				tv6.setTextColor(getResources().getColor(R.color.gray_d3));
	            				tv6.setBackgroundResource(R.drawable.bg_conner_gray);
	            				tv6.setOnClickListener(null);
	            			}
	            		}
	            	}
	            }
	        
            }
        }

    }


    //添加多个点
    public void setOvalLayout() {
        // With zero or one page no dots are shown and the page listener is not replaced.
        if (pages <= 1) {
            mLlDot.setVisibility(View.GONE);
        } else {
            mLlDot.setVisibility(View.VISIBLE);
            mLlDot.removeAllViews();
            // Resets the selected index to match the new adapter, which starts on the first page;
            // otherwise onPageSelected would reset a dot index from the old page set.
            curIndex = 0;
            for (int i = 0; i < pages; i++) {
                //加载布局
                View view = LayoutInflater.from(this).inflate(R.layout.dot, null);
                // One dot view per page; the child index in mLlDot equals the page position, which
                // onPageSelected relies on.
                mLlDot.addView(view);
            }
            //默认显示第一页
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
            Log.i("curIndex", "  0  " + curIndex);

            //监听页面改变事件（可以有多个点）
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                //某页被选中
                @Override
                public void onPageSelected(int position) {
                    // Swaps the highlight from the previously selected dot to the new one, then
                    // records the new position for the next change.
                    mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                    mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                    Log.i("curIndex", "  1  " + curIndex);
                    curIndex = position;
                    Log.i("curIndex", "  2  " + curIndex);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both back icons, the full header one and the compact title one, close the screen.
        switch (v.getId()) {
            case R.id.iv_back_myLevel:
                finish();
                break;
            case R.id.ll_experience:
                Intent intent = new Intent(this, LevelStrategyActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back_myLevel2:
                finish();
                break;
            //修改个人资料
            case R.id.iv_setting_user_data2:
                // The data passed to the edit screen comes from values stored in preferences, not
                // from the level reply, so it reflects what was last saved there.
                HashMap<Object, Object> userDataMap = new HashMap<>();
                userDataMap.put("nickName", ShareUtil.getString(this, "nickName"));
                userDataMap.put("sex", ShareUtil.getString(this, "sex"));
                userDataMap.put("driveAge", ShareUtil.getString(this, "driveAge"));
                userDataMap.put("hdpurl", ShareUtil.getString(this, "hdpurl"));
                //跳转至编辑个人资料页面
                Intent intent1 = new Intent(this, EditorPersonalDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userDataMap", userDataMap);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
    /**
     * Runs every time the screen stops, including when it opens one of its own sub-screens, so the
     * event is posted on each of those transitions too.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	// The event is a plain String, delivered to every subscriber on the default bus that
    	// accepts String events.
    	EventBus.getDefault().post("刷新MeFragment");
    }

    /**
     * Adds nothing to the base behaviour; the refresh on return is done in onRestart, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
     
    }
}
