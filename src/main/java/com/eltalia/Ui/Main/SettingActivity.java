/*
 * Shows and edits the signed-in user's profile and settings: labels are filled from values stored
 * through ShareUtil, and each row tap is routed through one onClick switch. Sex and drive-age
 * edits are posted with getJsonUtil().PostJson, and the server reply returns to Response keyed by
 * URL, which updates the stored value and label only when the code is "1". WeChat binding spans
 * several calls: BindUnbindWeChat sends an auth request, then onResume finds a code in
 * NewLoginFragment.loginCode, posts it with a bind or unbind type, and clears it. whichUpdate, map
 * and mapAge carry an edit from a picker callback to Response, while nickname, signature and
 * mobile edits come back through onActivityResult by request code.
 */
package com.eltalia.Ui.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Fragment.NewLoginFragment;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.activity.comm.SetPushInfoActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.Main.me.UpdatePasswordActivity;
import com.eltalia.Ui.community.userdata.SelectAddressActivity;
import com.eltalia.Ui.community.userdata.UpdateHeadActivity;
import com.eltalia.Ui.community.userdata.UpdateNickNameActivity;
import com.eltalia.Ui.imchart.db.DBManager;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.DataCleanManager;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.netty.NettyConnectionClient;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.netty.channel.ChannelFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends JsonActivity{

	/**
	 * Progress dialog that onResume shows before posting the WeChat bind request and that Response
	 * cancels when the bindWxBindId reply arrives, whatever its outcome.
	 */
	private CustomDialog dialog;
	// 微信绑定 weixin
	@BindView(R.id.layout_weixin)
	RelativeLayout layoutWeixin;
	// 清除缓存 huancun
	@BindView(R.id.layout_huancun)
	RelativeLayout layoutHuancun;
	// 消息推送 msg
	@BindView(R.id.layout_msg)
	RelativeLayout layoutMsg;
	// 修改密码 mima
	@BindView(R.id.layout_mima)
	RelativeLayout layout_mima;
	private IWXAPI iwxapi; //微信api接口
	/**
	 * 绑定手机号码 tvMobile
	 */
	@BindView(R.id.tv_mobile)
	TextView tvMobile;
	@BindView(R.id.tv_msg_weixin)
	TextView tvMsgWeixin;
	/**
	 * Same value as the request code used for the nickname edit, so onActivityResult tells the two
	 * apart by result code: RESULT_OK carries a mobile, 718 carries a nickname.
	 */
	private int RESET_MOBILE = 101;
	//绑定手机号
	@BindView(R.id.layout_shouji)
	RelativeLayout layout_shouji;
	/**
	 * 清除缓存
	 */
	@BindView(R.id.huancun_scoretip)
	TextView huancunScoretip;
	/**
	 * 清除聊天记录
	 */
	@BindView(R.id.layout_ltjl)
	RelativeLayout layout_ltjl;
	Intent intent;
	String registFrom;
	private String mobile;
	/**
	 * 用户ID
	 */
	private String userid;
	/**
	 * Counts as unbound when it is null, empty or the text "null"; onCreate, onClick and onResume
	 * all use that same three-way test.
	 */
	private String wxbindid;
	/**
	 * 是否需要绑定手机号
	 */
	private String isNeedbindphone;
	/**
	 * 微信绑定或解绑类型
	 */
	private String typeWeixin;
	private String sfxyh;
	@BindView(R.id.rl_head)
    RelativeLayout rl_head;

	@BindView(R.id.rl_nick_name)
	RelativeLayout rl_nick_name;
	@BindView(R.id.tv_nick_name)
	TextView tv_nick_name;
	@BindView(R.id.rl_autograph)
	RelativeLayout rl_autograph;
	@BindView(R.id.tv_nick_qianming)
	TextView tv_nick_qianming;
	@BindView(R.id.rl_sex)
	RelativeLayout rl_sex;
	@BindView(R.id.tv_sex)
	TextView tv_sex;
	@BindView(R.id.rl_drivi_time)
	RelativeLayout rl_drivi_time;

	@BindView(R.id.tv_drivie_age)
	TextView tv_drivie_age;
	@BindView(R.id.rl_address)
	RelativeLayout rl_address;
    /**
     * Holds the pending sex edit; Response reads "sex" back from it, so it must still hold the
     * posted values when the reply arrives.
     */
    private HashMap<String, String> map;
	private HashMap<String, String> mapAge;
    /**
     * 0 means the sex edit is pending and 1 means the drive-age edit is pending. It is set just
     * before each post, so Response applies only the most recently chosen edit.
     */
    int whichUpdate;
	// 手势密码 layout_mima_rl_pay_the_password
	@BindView(R.id.layout_mima_rl_pay_the_password)
	RelativeLayout layout_mima_rl_pay_the_password;

	/**
	 * "2" when the server reports true for toGesturePass and "1" otherwise; it is passed on as an
	 * extra to GesturesPasswordActivity.
	 */
	private String gesturesPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		ButterKnife.bind(this);
		// Created here so it exists before onResume, which runs after onCreate and may show it.
		dialog = new CustomDialog(this, false);
		//通过WXAPIFactory工厂，获取IWXAPI的实例
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
		//将应用的appId注册到微信
		iwxapi.registerApp(Constants.WX_APP_ID);
		setTitleText("个人资料");
		setRightVisibity(false);
		// mobile must be loaded before initData runs, because initData puts it into tvMobile.
		mobile = ShareUtil.getString(this, "mobile");
	    nickName = ShareUtil.getString(this, "nickName");
		mLoginType = ShareUtil.getString(this, "LoginType");
		userid = ShareUtil.getString(this, "userid");
		wxbindid = ShareUtil.getString(this, "wxbindid");
		sfxyh = ShareUtil.getString(this, "sfxyh");
		isNeedbindphone = ShareUtil.getString(this, "isNeedBindPhone");
		initData();
		registFrom = ShareUtil.getString(this, "registFrom");
		// Accounts registered through WeChat hide the WeChat and password rows and show the phone
		// row. Other accounts keep the phone row's layout visibility and get a bound or unbound
		// WeChat label.
		if("weixin".equals(registFrom)){
			layoutWeixin.setVisibility(View.GONE);
			layout_mima.setVisibility(View.GONE);
			layout_shouji.setVisibility(View.VISIBLE);
		}else {
			layoutWeixin.setVisibility(View.VISIBLE);
			if (wxbindid == null || TextUtils.isEmpty(wxbindid) || "null".equals(wxbindid)){
				tvMsgWeixin.setText("未绑定");
			}else {
				tvMsgWeixin.setText("已绑定");
			}
		}
		initRedPoint();
	}

	/**
	 * One handler serves every listed row id; a row missing from this list gets no click handling.
	 */
	@OnClick({R.id.layout_mima, R.id.rl_head, R.id.rl_nick_name, R.id.rl_autograph, R.id.rl_sex,R.id.rl_drivi_time,R.id.layout_msg, R.id.layout_shouji,
			R.id.layout_weixin, R.id.layout_huancun,
			R.id.layout_ltjl,R.id.layout_mima_rl_pay_the_password,R.id.rl_address})
	public void onClick(View view) {
		switch (view.getId()) {


			case R.id.layout_mima:
				startActivity(new Intent(SettingActivity.this, UpdatePasswordActivity.class));
				break;

			case R.id.layout_mima_rl_pay_the_password:
				// Opening the gesture screen waits for the server to say whether a gesture
				// password exists; the screen itself is started in Response.
				RequestNetworkLogin();
				break;


			case R.id.rl_head:

				intent = new Intent(this,UpdateHeadActivity.class);

				// The head image URL is stored under "hdpurl". The screen is started without a
				// result, so this screen's labels are not refreshed when it returns.
				String headimg = ShareUtil.getString(this,"hdpurl");

				intent.putExtra("headimg",headimg);

				startActivity(intent);
				break;
			case R.id.rl_nick_name:

				Intent updateNick = new Intent(SettingActivity.this, UpdateNickNameActivity.class);

				// The same activity edits the nickname (type "1", request 101) and the signature
				// (type "2", request 85); onActivityResult routes on these request codes.
				updateNick.putExtra("type","1");

				startActivityForResult(updateNick,101);
				break;
			case R.id.rl_autograph:
				Intent gxqm = new Intent(SettingActivity.this, UpdateNickNameActivity.class);

				gxqm.putExtra("type","2");

				startActivityForResult(gxqm,85);
				break;
			case R.id.rl_address:
				Intent intent2 = new Intent(SettingActivity.this, SelectAddressActivity.class);
				intent2.putExtra("me","me");
				startActivity(intent2);
				break;
			case R.id.rl_sex:

				// The list order fixes the mapping from picker index to server value: index 0 is 男
				// and is sent as "1", index 1 is 女 and is sent as "2".
				final List<String> sexList = new ArrayList<>();
				sexList.add("男");
				sexList.add("女");

				OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(this ,
						new OptionsPickerView.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int option2, int options3, View v) {
								// 返回的分别是三个级别的选中位置
								String sex = sexList.get(options1);
								// A new map is made for each choice and kept in the field, because
								// Response reads it after the asynchronous reply.
								map = new HashMap<>();
								if ("男".equals(sex)) {
									map.put("sex","1");
								}else if ("女".equals(sex)){
									map.put("sex","2");
								}
								// Must be set before posting so that Response stores the sex and
								// not the drive age.
								whichUpdate = 0;
								map.put("userid", ShareUtil.getString(SettingActivity.this, "userid"));
								getJsonUtil()
										.PostJson(SettingActivity.this, UPDATEUSERINFO_URL, map);

							}
						}).setCancelText("取消").setSubmitText("确定").build();
				pvNoLinkOptions.setPicker(sexList);
				pvNoLinkOptions.show();
				break;
			case R.id.rl_drivi_time:
				// The list is rebuilt on each tap. The picker index selects the label text itself,
				// so picking index 3 sends "3年" rather than a number.
				driveAgeList = new ArrayList<>();
				driveAgeList.add("未满一年");
				driveAgeList.add("1年");
				driveAgeList.add("2年");
				driveAgeList.add("3年");
				driveAgeList.add("4年");
				driveAgeList.add("5年");
				driveAgeList.add("6年");
				driveAgeList.add("7年");
				driveAgeList.add("8年");
				driveAgeList.add("9年");
				driveAgeList.add("10年");
				driveAgeList.add("十年以上");
				OptionsPickerView pvNoLinkOptions2  = new OptionsPickerView.Builder(this ,
						new OptionsPickerView.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int option2, int options3, View v) {
								// 返回的分别是三个级别的选中位置
								mapAge = new HashMap<>();
								mapAge.put("driveAge",driveAgeList.get(options1));
								mapAge.put("userid", ShareUtil.getString(SettingActivity.this, "userid"));
								whichUpdate = 1;
								getJsonUtil()
										.PostJson(SettingActivity.this, UPDATEUSERINFO_URL, mapAge);
								// The label is set by Response once the server reports success,
								// together with the stored value.

							}
						}).setCancelText("取消").setSubmitText("确定").build();
				pvNoLinkOptions2.setPicker(driveAgeList);
				pvNoLinkOptions2.show();

				break;

			case R.id.layout_msg:
				startActivity(new Intent(this, SetPushInfoActivity.class));
				break;


			case R.id.layout_shouji:
					// With no stored mobile the reset screen opens at once; otherwise a
					// confirmation dialog comes first. Both paths pass the same extras and
					// RESET_MOBILE, so both results come back through the same branch.
					if (TextUtils.isEmpty(mobile)) {
					intent = new Intent(this, ResetMobileActivity.class);
					intent.putExtra("username", nickName);
					intent.putExtra("mobile", mobile);
					intent.putExtra("type", "3");
					startActivityForResult(intent, RESET_MOBILE);
				} else {
					DialogGeneral.Builder dialogBuilder = new DialogGeneral.Builder(this);
					dialogBuilder.setMessage(R.string.update_mobile);
					dialogBuilder.setPositiveButton("确定",true,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(SettingActivity.this,
											ResetMobileActivity.class);
									intent.putExtra("username", nickName);
									intent.putExtra("mobile", mobile);
									intent.putExtra("type", "3");
									startActivityForResult(intent, RESET_MOBILE);
									dialog.dismiss();
								}
							});
					dialogBuilder.setNegativeButton("返回",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
                                                    int which) {
									dialog.dismiss();
								}
							});
					dialogBuilder.create().show();
				}
				break;

			case R.id.layout_weixin:
				// Binding starts authorisation directly, while unbinding asks for confirmation
				// first. Both end in BindUnbindWeChat, and onResume later chooses the bind or
				// unbind type from wxbindid.
				if (wxbindid == null || TextUtils.isEmpty(wxbindid) || "null".equals(wxbindid)) {
					//未绑定则发起绑定
					BindUnbindWeChat();
				}else {
					//已绑定
					ForcedToLoginDownlineWeixin();//解绑微信
				}

				break;
			// 清除缓存
			case R.id.layout_huancun:
				DialogGeneral.Builder dialogBuilder = new DialogGeneral.Builder(this);
				dialogBuilder.setMessage("是否清除缓存?");
				dialogBuilder.setPositiveButton("确定", true,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// The cache is cleared first and then measured again, so the label
								// shows the size that remains. If measuring throws, the label
								// keeps its earlier text.
								DataCleanManager.clearAllCache(SettingActivity.this);
								try {
									String totalCacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
									Alog.e("缓存","totalCacheSize"+totalCacheSize);
									huancunScoretip.setText(totalCacheSize);
									huancunScoretip.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
				dialogBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				dialogBuilder.create().show();
				break;

			// 清除聊天记录
			case R.id.layout_ltjl:
				DialogGeneral.Builder dialogBuilders = new DialogGeneral.Builder(this);
				dialogBuilders.setMessage("是否清除车主通本地的所有聊天记录?");
				dialogBuilders.setPositiveButton("确定", true,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Messages are opened for the stored user id, so only that user's
								// local chat records are deleted.
								DBManager dbManager = new DBManager(SettingActivity.this,ShareUtil.getString(getApplicationContext(), "userid"));
								dbManager.deleteMsg();
								dialog.dismiss();
							}
						});
				dialogBuilders.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				dialogBuilders.create().show();
				break;
		}
	}

	/**
	 * Response matches this path as a literal case label, so changing the value here also requires
	 * changing that case.
	 */
	private final String UPDATEUSERINFO_URL = "/userInfo/app/updateUserInfo.shtml";

	private void initRedPoint(){
		String isNeedUpdate = ShareUtil.getString(this, "isNeedUpdate");
		if (isNeedUpdate != null) {
			switch (isNeedUpdate) {
				case "0":
					break;
				case "1":
					break;

				default:
					break;
			}
		}
	}
	String mLoginType;
	String nickName;
	private List<String> driveAgeList;
	/**
	 * A sex value other than "1" or "2" leaves tv_sex with its layout text, while a null mobile or
	 * an empty signature or drive age sets an empty label.
	 */
	private void initData(){
		if(mobile != null){
			tvMobile.setText(mobile);
		}else{
			tvMobile.setText("");
		}
		tv_nick_name.setText(ShareUtil.getString(this, "nickName"));

		String gxqm = ShareUtil.getString(this, "gxqm");
		if(TextUtils.isEmpty(gxqm)){
			tv_nick_qianming.setText("");
		}else{
			tv_nick_qianming.setText(gxqm);
		}
		String sex = ShareUtil.getString(this,"sex");
		if ("1".equals(sex)){
			tv_sex.setText("男");
		}else if ("2".equals(sex)){
			tv_sex.setText("女");
		}

		final String driveAge = ShareUtil.getString(getApplicationContext(), "driveAge");
		if(TextUtils.isEmpty(driveAge)){
			tv_drivie_age.setText("");
		}else {
			tv_drivie_age.setText(driveAge);
		}
		// The cache size is read once when the screen opens. A failure here only logs the error
		// and leaves the label as the layout set it.
		try {
			String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
			Alog.e("缓存","totalCacheSize"+totalCacheSize);
			huancunScoretip.setText(totalCacheSize);
			huancunScoretip.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	    // 标题栏回退键
		getTitleBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 退出登录 并且清空数据
	 */
	private void setEmptydata() {

		//退出登录后断开长连接
		ChannelFuture channelFuture = NettyConnectionClient.channelFuture;
		// The shared long-lived connection is closed before the stored session is cleared. It may
		// be null if no connection was ever made.
		if (channelFuture != null) {
			channelFuture.channel().close();
		}

		SharedPreferences sp;
		SharedPreferences.Editor editor;
		sp = getSharedPreferences("config", MODE_PRIVATE);
		editor = sp.edit();

		// Only this key goes through the "config" editor committed at the end; the ShareUtil calls
		// below write on their own.
		editor.putString("ckLists", "");
		ShareUtil.putString(SettingActivity.this, "userid", "");
		ShareUtil.putString(SettingActivity.this, "account", "");
		ShareUtil.putString(SettingActivity.this, "password", "");
		ShareUtil.putString(SettingActivity.this, "mobile", "");
		ShareUtil.putString(SettingActivity.this, "nickName", "");
		ShareUtil.putString(SettingActivity.this, "hdpurl", "");
		ShareUtil.putString(SettingActivity.this, "rzclsl", "");
		ShareUtil.putString(SettingActivity.this, "userType", "");
		ShareUtil.putString(SettingActivity.this, "driveAge", "");
		ShareUtil.putString(SettingActivity.this, "sex", "");
		ShareUtil.putString(SettingActivity.this, "rzjsz", "");
		ShareUtil.putString(SettingActivity.this, "userType", "");
		ShareUtil.putString(SettingActivity.this, "jszh", "");
		// Unlike the other keys, which are emptied, this flag is set to true.
		ShareUtil.putBoolean(SettingActivity.this, "LoginActivity", true);
		ShareUtil.putString(SettingActivity.this, "LoginType", "");
		ShareUtil.putString(SettingActivity.this, "qsxxtx", "");
		ShareUtil.putString(SettingActivity.this, "wxbindid", "");
		// 提交事务
		editor.commit();

	}

	/**
	 * The screen has no first fragment and uses only its own layout.
	 */
	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void Response(String msg, Object obj, String code,String url) {
		// Replies are dispatched by request path, and a code of "1" means success for each path.
		switch (url) {
            case "/userInfo/app/updateUserInfo.shtml":
                if ("1".equals(code)){
                    // The stored value and the label change only after success, so a failed update
                    // leaves both showing the old value.
                    if (whichUpdate ==0){
						ShareUtil.putString(this,"sex",map.get("sex"));
						String sex = map.get("sex");
						if ("1".equals(sex)){
							tv_sex.setText("男");
						}else if ("2".equals(sex)) {
							tv_sex.setText("女");
						}
					}
					if (whichUpdate ==1) {
						ShareUtil.putString(this, "driveAge", mapAge.get("driveAge"));
						tv_drivie_age.setText(mapAge.get("driveAge"));
					}
					UiUtils.getSingleToast(this,"修改成功！");



                }else {
                    UiUtils.getSingleToast(this,"修改失败！");
                }


				break;

			case "/login/app/logout.shtml":
				// After a successful logout the session is cleared, the login screen is started
				// and ExitUtil closes the app's open screens.
				if (code.equals("1")) {
					Alog.e("退出账号", "返回数据------" + obj);
					setEmptydata();
					startActivity(new Intent(SettingActivity.this, LoginActivity.class));
					ExitUtil.getInstance().exit();
				} else {
					UiUtils.getSingleToast(SettingActivity.this, msg);
				}
				break;
			case "/userInfo/app/bindWxBindId.shtml":
				if (code.equals("1")) {
					UiUtils.getSingleToast(SettingActivity.this, msg);
					// Binding and unbinding share one endpoint, so the exact success message tells
					// them apart; any other success message is taken as an unbind.
					if ("绑定成功!".equals(msg)){
						tvMsgWeixin.setText("已绑定");
						// A non-empty marker is stored and kept, so the three-way test treats the
						// account as bound from now on.
						ShareUtil.putString(SettingActivity.this , "wxbindid","wxbindid");
						wxbindid = "asdfsdaf";
					}else {
						tvMsgWeixin.setText("未绑定");
						ShareUtil.putString(SettingActivity.this , "wxbindid","");
						wxbindid = "";
					}
				}else {
					UiUtils.getSingleToast(SettingActivity.this, msg);
				}
				// The dialog shown in onResume is cancelled on both success and failure.
				if (dialog != null)
					dialog.cancel();
				break;
			case "/login/app/toGesturePass.shtml":
				if ("1".equals(code)){
					// On success the reply object is expected to be a Boolean that says whether a
					// gesture password already exists.
					boolean result = (boolean)obj;
					if (result){
						gesturesPassword = "2";
					}else {
						gesturesPassword = "1";
					}
					Intent mPaymentPassword = new Intent(this, GesturesPasswordActivity.class);
					mPaymentPassword.putExtra("gesturesPassword", gesturesPassword);
					startActivity(mPaymentPassword);
				}else {
					UiUtils.getSingleToast(this ,msg);
				}
				break;


		default:
				
			break;
		}
	}


	/**
	 * 解绑微信确认
	 *
	 */
	public void ForcedToLoginDownlineWeixin(){
		// Asks for confirmation, and only on 确定 starts the same authorisation request that binding
		// uses.
		DialogGeneral.Builder mForcedToLoginDownline = new DialogGeneral.Builder(this);
		mForcedToLoginDownline.setMessage("是否解绑微信~");
		mForcedToLoginDownline.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BindUnbindWeChat();
				dialog.dismiss();
			}
		});
		mForcedToLoginDownline.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mForcedToLoginDownline.create().show();
	}




	/**
	 * 绑定、解绑微信
	 */
	@Override
	public void onResume() {
		super.onResume();
		// An empty code means no authorisation result is pending, so an ordinary resume sends
		// nothing.
		if (TextUtils.isEmpty(NewLoginFragment.loginCode)){
			return ;
		}
		// Type "1" asks the server to bind when the account is currently unbound; type "0" asks it
		// to unbind.
		if (wxbindid == null || TextUtils.isEmpty(wxbindid) || "null".equals(wxbindid)) {
			typeWeixin = "1";
		} else {
			typeWeixin = "0";
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", userid);
		map.put("code", NewLoginFragment.loginCode);
		map.put("type", typeWeixin);
		if (dialog != null){
			dialog.show();
		}
        getJsonUtil().PostJson(SettingActivity.this, "/userInfo/app/bindWxBindId.shtml", map);
		// The static code is cleared after posting, so later resumes do not resend the same code.
		NewLoginFragment.loginCode = "";
	}

	private void BindUnbindWeChat() {
		//发送授权请求
			Constants.SHARE_PLAT = Constants.WECHAT_LOGIN;
			SendAuth.Req req = new SendAuth.Req();
			// The snsapi_userinfo scope requests user info, and the SDK returns state unchanged
			// with the auth response.
			req.scope = "snsapi_userinfo";
			req.state = "chezhutongweixing";
			iwxapi.sendReq(req);

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 101 serves both the mobile reset and the nickname edit; the result code
		// checks below pick which label to update.
		switch (requestCode) {
			case 101:
				if (resultCode == RESULT_OK) {
					mobile = data.getStringExtra("mobile");
					tvMobile.setText(mobile);
				}

				if (resultCode == 718) {
					tv_nick_name.setText(data.getStringExtra("nickname"));
				}
				break;
			case 85:
				if (RESULT_OK == resultCode) {
					tv_nick_qianming.setText(data.getStringExtra("gxqm"));
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Sends only the stored user id. The reply is handled in Response under the toGesturePass
	 * path, which opens the gesture screen.
	 */
	private void RequestNetworkLogin() {
		Map<String, String> params = new HashMap<>();
		params.put("userId", ShareUtil.getString(this, "userid"));
		getJsonUtil().PostJson(this, "/login/app/toGesturePass.shtml", params);
	}

}
