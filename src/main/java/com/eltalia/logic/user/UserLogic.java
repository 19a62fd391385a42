/*
 * Wraps the user-account and vehicle requests. Most methods serialize a bean with the inherited
 * gson and pass it to carApi.request with a named message id, the handler and a C-prefixed
 * operation code, using the four-argument form with no URL. A few take JSON the caller has already
 * built instead of a bean. saveUserInfoToLocal sends nothing; it copies a UserInfo into
 * SharedPreferences.
 */
package com.eltalia.logic.user;

import android.content.SharedPreferences;
import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.me.CarDrivingInfo;
import com.eltalia.logic.bean.me.CarDrivingWfInfo;
import com.eltalia.logic.bean.user.FeedCarBrand;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UpDateInfo;
import com.eltalia.util.Constants;

/**
 * 用户登录注册
 * 
 */
public class UserLogic extends BaseLogic {
	/**
	 * Set only by the one-argument constructor and passed with every request.
	 */
	private Handler handler;

	public UserLogic(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Leaves handler null, which suits callers that only use saveUserInfoToLocal, since that
	 * method needs no handler.
	 */
	public UserLogic() {
	}

	/** 用户登录 **/
	public void login(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_LOGIN, handler, "C0021", gson.toJson(userInfo));

	}

	/** 用户注册 **/
	public void register(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_REGISTER, handler, "C003", gson.toJson(userInfo));
	}

	/** 其他资料 **/
	public void findUserInfo(String msg) {

	}

	/** 发送验证码 **/
	public void findValidateCode(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_FIND_VALIDATE_CODE, handler, "C008", gson.toJson(userInfo));
	}

	/** 修改个人信息\绑定驾驶证\修改手机号 **/
	public void updateUserInfo(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_UPDATE_USERINFO, handler, "C009", gson.toJson(userInfo));
	}

	/** 忘记密码 **/
	public void forgetPassword(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_FORGET_PASSWORD, handler, "C012", gson.toJson(userInfo));
	}

	/** 忘记密码\重设密码 **/
	public void resetPassword(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_RETSET_PASSWORD, handler, "C013", gson.toJson(userInfo));
	}

	/** 修改手机号 **/
	public void resetMobile(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_RESET_MOBILE, handler, "C010", gson.toJson(userInfo));
	}

	/** 修改密码 **/
	public void updatePassword(String json) {
		// Takes ready-made JSON rather than a UserInfo, as do updateTouxiang and share.
		carApi.request(Constants.HandlerMsgId.MSG_UPDATE_PASSWORD, handler, "C011", json);
	}

	/** 修改头像 **/
	public void updateTouxiang(String json) {
		System.out.println(json);
		carApi.request(Constants.HandlerMsgId.MSG_UPDATE_TOUXIANG, handler, "C014", json);
	}

	/** 绑定驾驶证 **/
	public void bindDrivingLicense(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_BIND_DRIVING_LICENSE, handler, "C004", gson.toJson(userInfo));
	}

	/** 推送开关设置 **/
	public void setPush(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.MSG_SET_PUSH_INFO, handler, "C015", gson.toJson(userInfo));
	}

	/**
	 * Writes the profile under fixed keys and commits synchronously with commit(), so the values
	 * are stored when the method returns; the boolean result is ignored.
	 */
	public void saveUserInfoToLocal(UserInfo userInfo,SharedPreferences sharedPreferences) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// putString with a null value removes the key, so a missing string field clears any value
		// stored earlier.
		editor.putString("username", userInfo.username);
		editor.putString("usertype", userInfo.usertype);
		editor.putString("nickname", userInfo.nickname);
		editor.putString("mobile", userInfo.mobile);
		// These Integer fields may be null, and unboxing null into putInt would throw. Each one is
		// therefore written only when present, and otherwise the old stored value is kept.
		if (userInfo.credits != null) editor.putInt("credits", userInfo.credits);
		editor.putString("hdpurl", userInfo.hdpurl);
		editor.putString("jszh", userInfo.jszh);
		editor.putString("xm", userInfo.xm);
		editor.putString("hphmflag", userInfo.hphmflag);
		editor.putString("jszhflag", userInfo.jszhflag);
		// 后台未返回时默认为 6
		if (userInfo.lotteyremain != null) {
			editor.putInt("lotteyremain", userInfo.lotteyremain);
		} else {
			// Unlike the other Integer fields, a null here is not skipped, so a UserInfo without
			// lotteyremain resets any stored count to 6.
			editor.putInt("lotteyremain", 6);
		}
		if (userInfo.xzwztx != null) editor.putInt("xzwztx", userInfo.xzwztx);
		if (userInfo.jzjfbdtx != null) editor.putInt("jzjfbdtx", userInfo.jzjfbdtx);
		if (userInfo.clnstx != null) editor.putInt("clnstx", userInfo.clnstx);
		if (userInfo.jznstx != null) editor.putInt("jznstx", userInfo.jznstx);
		if (userInfo.bxdqtx != null) editor.putInt("bxdqtx", userInfo.bxdqtx);
		if (userInfo.qsxxtx != null) editor.putInt("qsxxtx", userInfo.qsxxtx);
		if (userInfo.dlxxxw != null) editor.putInt("dlxxxw", userInfo.dlxxxw);
		if (userInfo.jzhztx != null) editor.putInt("jzhztx", userInfo.jzhztx);
		// Stored as given in userInfo.password; a null removes the key, as with the other strings.
		editor.putString("password", userInfo.password);
		editor.commit();
	}

	/** 车辆信息 **/
	public void queryDrivingInfo(CarDrivingInfo carDrivingInfo) {
		carApi.request(Constants.HandlerMsgId.QUERY_DRIVING_INFO, handler, "C105", gson.toJson(carDrivingInfo));
	}

	/** 违法车列表 **/
	public void queryWfCarList(CarDrivingWfInfo carDrivingWfInfo) {
		carApi.request(Constants.HandlerMsgId.QUERY_CAR_WF_LIST, handler, "C106", gson.toJson(carDrivingWfInfo));
	}

	/** 查询版本 **/
	public void getVersion() {
		// Sends no body, because the JSON argument is null.
		carApi.request(Constants.HandlerMsgId.QUERY_APK_VERSION, handler, "C001", null);
	}

	/** 下载更新 **/
	public void getUpdateInfo(int msgId, UpDateInfo upDateInfo) {
		// The only request in this class whose message id comes from the caller rather than from
		// Constants.
		carApi.request(msgId, handler, "C033", gson.toJson(upDateInfo));
	}

	/** 分享成功 **/
	public void share(String msg) {
		carApi.request(Constants.HandlerMsgId.SHARE, handler, "C019", msg);
	}

	/** 用户退出登录 **/
	public void loginOut(UserInfo userInfo) {
		System.out.println(gson.toJson(userInfo));
		carApi.request(Constants.HandlerMsgId.LOGIN_OUT, handler, "C022", gson.toJson(userInfo));
	}

	/** 查询分享文案 **/
	public void queryShareText(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.QUERY_SHARE_TEXT, handler, "C023", gson.toJson(userInfo));
	}

	/** 查询邀请码 **/
	public void queryInvitecode(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.query_invitecode, handler, "C030", gson.toJson(userInfo));
	}

	/** 设置首页驾驶证 **/
	public void setMainCar(UserInfo userInfo) {
		System.out.println(gson.toJson(userInfo));
		carApi.request(Constants.HandlerMsgId.SET_MAIN_CAR, handler, "C006", gson.toJson(userInfo));

	}

	/** 广告查询 **/
	public void queryAd(UserInfo userInfo) {
		// Uses the same QUERY_AD message id as GoodsLogic.queryAds, but sends code C027 and no URL
		// argument instead of A410.
		carApi.request(Constants.HandlerMsgId.QUERY_AD, handler, "C027", gson.toJson(userInfo));
	}

	/**
	 * 绑定百度pushid
	 */
	public void bindBdUserid(UserInfo userInfo) {
		carApi.request(Constants.HandlerMsgId.BIND_BDUSERID, handler, "C028", gson.toJson(userInfo));
	}

	/** 老用户绑定驾证号 **/
	public void OldUserBindJzsh(UserInfo userInfo) {
		System.out.println(gson.toJson(userInfo));
		carApi.request(Constants.HandlerMsgId.OLDUSER_BIND_JZSH, handler, "C018", gson.toJson(userInfo));
	}

	/** 反馈车品牌 **/
	public void feedBackCarBrand(FeedCarBrand fcBrand) {
		System.out.println(gson.toJson(fcBrand));
		carApi.request(Constants.HandlerMsgId.FEED_BACK_CAR_BRAND, handler, "C031", gson.toJson(fcBrand));
	}

}
