/*
 * Shows the user's profile page (avatar, nickname, credits, hints for an unbound driving licence
 * or car, and an unused-coupon count) and sends taps on its rows to other screens. The profile
 * comes from the "user_info" SharedPreferences: a key map filled through
 * UserLogic.getDataMapByLocal and a UserInfoData parsed from "info_json". initViews runs inside
 * onCreateView and fills the views; onResume and onHiddenChanged reload the map and avatar. Two
 * handlers take async replies: the coupon search from MobileIntegralLogic and the credits sync
 * from IntegralLogic, which also writes credits back to preferences. onActivityResult reparses the
 * profile after a car is bound and, after a successful share, clicks the host activity's integral
 * tab.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.logic.bean.main.CreditsData;
import com.eltalia.logic.bean.mobileintegral.UserCommon;
import com.eltalia.logic.bean.mobileintegral.data.Ticket;
import com.eltalia.logic.bean.mobileintegral.data.TicketsData;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.integral.IntegralLogic;
import com.eltalia.logic.mobileintegral.MobileIntegralLogic;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.ui.setting.SetAboutCarActivity;
import com.eltalia.ui.setting.SetCarInfoListActivity;
import com.eltalia.ui.setting.SetPushInfoActivity;
import com.eltalia.ui.setting.SetSelfInfoActivity;
import com.eltalia.ui.shoppingmall.MyConversionActivity;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.Constants;
import com.eltalia.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends Fragment implements View.OnClickListener {
    private View about;
    private View info;
    private View myJsz;
    private View myCar;
    private View infoPush;
    private View share;
    private View myCoupon;
    private View myMi;
    private View layout_my_conversion;
 
    private RelativeLayout relativeLayout;
    private ImageView imgTouxiang;
    private View imgNewAbout;

    private TextView tvJifeng;
    private TextView tvNickname;
    private TextView jsz_scoretip;
    private TextView coupon_count;
    private TextView car_scoretip;

    private int user_score;

    private SharedPreferences preferences;
    /**
     * Seeded in initViews with five keys set to empty strings, then replaced by whatever
     * getDataMapByLocal returns; the avatar, nickname, licence checks and syncIntegral all read
     * from it.
     */
    private Map<String,String> map;

    /**
     * Drives the car check in both initViews and onClick; reparsed in onActivityResult so a car
     * bound there is seen on the next tap.
     */
    private UserInfoData userInfoData;
    private UserLogic userLogic;
    private TicketsData ticketsData;
    /**
     * Collects the coupons from the latest search reply; its size is the number shown on the
     * coupon row.
     */
    private List<Ticket> ticketList = new ArrayList<Ticket>();

    public static MineFragment newInstance(Activity activity) {
        return new MineFragment();
    }

    /**
     * Handles the unused-coupon query sent by queryCoupons; MSG_SEARCH_NOT_USE_COUPON_SHOW must
     * match the code passed to searchNotUse there.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            // Logs the raw reply of every message before the switch, so msg.obj must be non-null.
            Log.e("mine", msg.obj.toString());
            switch (msg.what) {
                case Constants.HandlerMsgId.MSG_SEARCH_NOT_USE_COUPON_SHOW:
                    ticketsData = mobileIntegralLogic.gson.fromJson(msg.obj.toString(), TicketsData.class);
                    // The count only changes when code is "1", a result is present and its list is
                    // non-empty; any other reply leaves the coupon row as the layout defines it.
                    if (ticketsData.code.equals("1") && ticketsData.result != null
                            && ticketsData.result.ticketList.size() != 0) {
                        // queryCoupons empties ticketList first, so the count shown is the size of
                        // this reply's list.
                        ticketList.addAll(ticketsData.result.ticketList);
                        // A reply holding 3 tickets gives a list of size 3 and the row shows "3".
                        setCouponView(ticketList.size() + "");
                    }
                    break;
            }
        }
    };
    
	/**
	 * Receives the reply to syncIntegral, which runs on every onResume.
	 */
	@SuppressLint("HandlerLeak")
	IntegralLogic integralLogic = new IntegralLogic(new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case Constants.HandlerMsgId.SYNC_INTEGRAL:
				CreditsData creditsData = integralLogic.gson.fromJson(msg
						.obj.toString(), CreditsData.class);
				// On code "1" the raw credits string replaces the formatted text from initViews
				// and is stored as an int under "credits", which initViews formats the next time
				// the view is built.
				if (creditsData.code.equals("1")) {
					String currJiFen = creditsData.result.credits;
					tvJifeng.setText(currJiFen);
					SharedPreferences.Editor editor = preferences.edit();
					// parseInt needs credits to be a decimal integer string such as "120".
					editor.putInt("credits", Integer.parseInt(currJiFen));
					editor.commit();
				}
				break;
			}

		}

	});

    /**
     * Field initializers run in declaration order, so handler is already assigned when it is
     * passed here; the handler only reaches mobileIntegralLogic when a message arrives, after
     * construction.
     */
    private MobileIntegralLogic mobileIntegralLogic = new MobileIntegralLogic(handler);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mine, container,
                false);
        // Created before initViews because initViews uses its gson and getDataMapByLocal.
        userLogic = new UserLogic();
        initViews(rootView);
        return rootView;
    }

    /**加载头像*/
	private void loadTouxiang(){
		LogUtils.i("image: 1");
		if(!"".equals(map.get("touxiang"))){
			LogUtils.i("image: 2");
			imgTouxiang.setImageBitmap(ImageUtil.base64ToBitmap(map.get("touxiang")));
		}else{
			LogUtils.i("image: 3");
			if(map.get("hdpurl") != null && !"".equals(map.get("hdpurl"))){
				LogUtils.i("image: 4");
				ImageUtil.loadRoundedBitmap(getActivity(), map.get("hdpurl"), imgTouxiang, preferences);
			}else{
				LogUtils.i("image: 5");
	            imgTouxiang.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.car_1));
			}
			LogUtils.i("image: 6");
		}
		LogUtils.i("image: 7");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs when the fragment is shown again with show/hide transactions instead of being
		// resumed, so the avatar picks up changes made while it was hidden; the nickname is not
		// reset here.
		if(!hidden){
			//重新加载用户数据
			map = userLogic.getDataMapByLocal(preferences, map);
			loadTouxiang();
		}
	}

	private void initViews(View rootView) {
        // Must be set first: every later read here, and the reloads in onResume and
        // onHiddenChanged, use this preferences object.
        preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String json = preferences.getString("info_json", "");
        userInfoData = userLogic.gson.fromJson(json, UserInfoData.class);
        map = new HashMap<String,String>();
		map.put("username", "");
        map.put("nickname", "");
        map.put("touxiang", "");
        map.put("hdpurl", "");
        map.put("jszh", "");
        map = userLogic.getDataMapByLocal(preferences, map);

        imgTouxiang = (ImageView)rootView.findViewById(R.id.img_touxiang);
        loadTouxiang();

        tvNickname = (TextView) rootView.findViewById(R.id.tv_nickname);
        tvNickname.setText(map.get("nickname"));
        tvJifeng = (TextView) rootView.findViewById(R.id.jifeng);
        // Shows the stored credits, 0 if none were saved yet, until the sync reply replaces the
        // text.
        tvJifeng.setText(String.format(getString(R.string.jifeng), (preferences.getInt("credits", 0))));

        jsz_scoretip = (TextView) rootView.findViewById(R.id.jsz_scoretip);
        car_scoretip = (TextView)rootView.findViewById(R.id.car_scoretip);
        coupon_count = (TextView)rootView.findViewById(R.id.coupon_count);

        myJsz = rootView.findViewById(R.id.layout_jsz);
        myJsz.setOnClickListener(this);

        myCar = rootView.findViewById(R.id.layout_my_car);
        myCar.setOnClickListener(this);

        infoPush = rootView.findViewById(R.id.layout_info_push);
        infoPush.setOnClickListener(this);

        myMi = rootView.findViewById(R.id.layout_my_mi);
        myMi.setOnClickListener(this);

        about = rootView.findViewById(R.id.layout_about);
        about.setOnClickListener(this);

        info = rootView.findViewById(R.id.layout_info);
        info.setOnClickListener(this);

        myCoupon = rootView.findViewById(R.id.layout_my_coupon);
        myCoupon.setOnClickListener(this);

        imgNewAbout = rootView.findViewById(R.id.img_new_about);
        // "new_about" turns on the badge; tapping the about row clears both the flag and the
        // badge.
        if (preferences.getBoolean("new_about", false)) {
            imgNewAbout.setBackgroundResource(R.drawable.flag_new_message);
        }

        // 判断是否绑定驾照
        if(map.get("jszh") == null || "".equals(map.get("jszh"))){
            jsz_scoretip.setVisibility(View.VISIBLE);
        }else{
            jsz_scoretip.setVisibility(View.GONE);
        }

        // 判断是否绑定车辆
        if(userInfoData.result == null  ||  userInfoData.result.vehList == null  || userInfoData.result.vehList.size() <= 0){
            car_scoretip.setVisibility(View.VISIBLE);
        }else{
            car_scoretip.setVisibility(View.GONE);
        }


        // Children 0 to 3 get listeners by position, so the order of this layout's children
        // decides which screen each one opens.
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.item_linear_layout);
        linearLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "me_ftAndhf");
                Intent intent = new Intent(getActivity(), FaTieAndHuiFuActivity.class);
                startActivity(intent);

            }
        });
        linearLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "me_collect");
                Intent intent = new Intent(getActivity(), MyShouCangActivity.class);
                startActivity(intent);
            }
        });
        linearLayout.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "me_medal");
                Intent intent = new Intent(getActivity(), MyHonour.class);
                startActivity(intent);
            }
        });
        layout_my_conversion = rootView.findViewById(R.id.layout_my_conversion);
        layout_my_conversion.setOnClickListener(this);

        //邀请好友
        linearLayout.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "me_invite");
                // Request code SHARE_BACK is handled in onActivityResult.
                startActivityForResult(new Intent(getActivity(), ShareActivity.class), Constants.requestCode.SHARE_BACK);
            }
        });

        // Runs last, after coupon_count and myCoupon are found, because the reply handler writes
        // to both.
        queryCoupons();
    }


    @Override
    public void onClick(View view) {
        // Each case logs a MobclickAgent event and opens a screen, except the coupon row, which
        // logs nothing.
        switch (view.getId()) {
            case R.id.layout_info: // 个人信息
            	MobclickAgent.onEvent(getActivity(), "me_info");
                startActivity(new Intent(getActivity(), SetSelfInfoActivity.class));
                break;
            case R.id.layout_jsz: // 我的驾驶证
            	MobclickAgent.onEvent(getActivity(), "me_license");
                // Without a licence number a bind dialog opens instead of the licence screen; the
                // screen gets userInfoData as an extra.
                if(map.get("jszh") == null || "".equals(map.get("jszh"))){
                    showBindJszTip();
                }else {
                    Intent intent = new Intent(getActivity(), MyDrivingLicenseActivity.class);
                    intent.putExtra("userInfoData", userInfoData);
                    startActivity(intent);
                }
                break;
            case R.id.layout_my_car: // 我的车辆
            	MobclickAgent.onEvent(getActivity(), "me_car");
                // With no vehicles the add-car dialog opens; otherwise the car list screen opens.
                if(userInfoData.result == null || userInfoData.result.vehList == null || userInfoData.result.vehList.size() <= 0){
                    showMyCarTip();
                }else{
                    Intent intent = new Intent(getActivity(), SetCarInfoListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_info_push: // 信息推送
            	MobclickAgent.onEvent(getActivity(), "me_jpush");
                startActivity(new Intent(getActivity(), SetPushInfoActivity.class));
                break;
            case R.id.layout_my_coupon: // 我的优惠卷
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            case R.id.layout_my_conversion: // 我的兑换
            	 MobclickAgent.onEvent(getActivity(), "me_exchange");
                startActivity(new Intent(getActivity(), MyConversionActivity.class));
                break;
            case R.id.layout_my_mi: // 在线客服
            	MobclickAgent.onEvent(getActivity(), "me_xiaomi");
                startActivity(new Intent(getActivity(), OnlineServiceActivity.class));
                break;
            case R.id.layout_about: // 关于
            	MobclickAgent.onEvent(getActivity(), "me_about");
                Intent aboutMeIntent = new Intent(getActivity(),
                        SetAboutCarActivity.class);
                // Clears the flag and the badge before opening, so the badge stays off the next
                // time initViews runs.
                if (preferences.getBoolean("new_about", false)) {
                    SharedPreferences.Editor editor = preferences
                            .edit();
                    editor.putBoolean("new_about", false);
                    imgNewAbout.setBackgroundColor(getResources().getColor(R.color.trans));
                    editor.commit();
                }
                startActivity(aboutMeIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // BIND_CAR_NUMBER comes from the add-car dialog; reparsing info_json lets the car check in onClick
            // see a newly added vehicle.
            case Constants.requestCode.BIND_CAR_NUMBER:
                // Only a RESULT_OK return reparses info_json; a cancelled add-car screen leaves
                // userInfoData as it was.
                if(resultCode == Activity.RESULT_OK){
                    String json = preferences.getString("info_json", "");
                    userInfoData = userLogic.gson.fromJson(json, UserInfoData.class);
                }
                break;
            case Constants.requestCode.SHARE_BACK:
                // After a successful share the host is cast to MainActivity and its integral tab
                // is clicked, so this fragment needs MainActivity as its host.
                if(resultCode == Activity.RESULT_OK){
                    ((MainActivity)getActivity()).findViewById(R.id.layout_integral).performClick();
                }
                break;
        }
    }

    private void showMyCarTip(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A non-cancelable dialog: "yes" opens the add-car screen with carCount 1 and waits for
        // BIND_CAR_NUMBER, "no" only dismisses.
        builder.setMessage(R.string.not_bind_car).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getActivity(), SetCarInfoActivity.class);
                intent.putExtra("carCount", 1);
                startActivityForResult(intent, Constants.requestCode.BIND_CAR_NUMBER);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showBindJszTip(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // "Yes" opens the licence binding screen with the stored username; it is started without a
        // request code, so onActivityResult gets nothing from it.
        builder.setMessage(R.string.bind_jsz_tip).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getActivity(), BindDrivingLicenseActivity.class);
                intent.putExtra("username", map.get("username"));
                startActivity(intent);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// Requests fresh credits on every resume, then reloads the local map so the avatar and
    	// nickname reflect edits made in other screens.
    	syncIntegral();
		map = userLogic.getDataMapByLocal(preferences, map);
		loadTouxiang();
		tvNickname.setText(map.get("nickname"));
        // Paired with onPageEnd in onPause so MobclickAgent counts time on this page.
        MobclickAgent.onPageStart("MineFragment"); //统计页面        
    }

    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("MineFragment");
    }
    
    /**
     * Sends only the username from the map; the reply reaches the SYNC_INTEGRAL case of
     * integralLogic's handler.
     */
    public void syncIntegral() {
    	String username =  map.get("username");
		UserInfo user = new UserInfo();
		user.username = username;
		integralLogic.syncIntegral(user);
	}
    
    private void queryCoupons(){
        // Emptied before each query so the handler's addAll yields one reply's count, not a
        // running total.
        ticketList.clear();
        UserCommon userCommon = new UserCommon();
        userCommon.username = mobileIntegralLogic.getUsernameByLocal(preferences);
        userCommon.phone = mobileIntegralLogic.getUserInfoByLocal(preferences).mobile;
        // The reply is tagged MSG_SEARCH_NOT_USE_COUPON_SHOW, which routes it to the handler
        // above.
        mobileIntegralLogic.searchNotUse(userCommon, Constants.HandlerMsgId.MSG_SEARCH_NOT_USE_COUPON_SHOW);
    }
    
    private void setCouponView(String count){
    	Log.e("mine", count);
		// A non-empty count fills the label and shows the coupon row; anything else hides only the
		// label.
		if(count != null && !count.equals("")){
			coupon_count.setText(count);
			myCoupon.setVisibility(View.VISIBLE);
		}else{
			coupon_count.setVisibility(View.GONE);
		}
    }
}
