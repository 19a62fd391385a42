/*
 * Writes a UserInfo into SharedPreferences that the caller provides; the other public methods have
 * empty bodies. The Handler is set only by the one-argument constructor and stays null after the
 * no-argument one.
 */
package com.eltalia.Ui.Main.me;

import android.content.SharedPreferences;
import android.os.Handler;

import com.eltalia.Ui.Main.adapter.BaseLogic;

public class UserLogic extends BaseLogic {

	private Handler handler;

	public UserLogic(Handler handler) {
		super();
		this.handler = handler;
	}

	public UserLogic() {
		super();
	}

	public void findUserInfo(String username) {

	}

	//推送
	public void setPush(UserInfo userInfo) {



	}

	public void setPushNew(SetPush userInfo) {



	}

	// 保存 账号信息 到SharedPreferences
	public void saveUserInfoToLocal(UserInfo user, SharedPreferences preferences) {
		// 将用户信息存储到系统中
		SharedPreferences.Editor edit = preferences.edit();
		// String fields are written even when null, and a null string put this way clears that key
		// instead of keeping the old value.
		edit.putString("username", user.username);
		edit.putString("usertype", user.usertype);
		edit.putString("nickname", user.nickname);
		edit.putString("mobile", user.mobile);
		edit.putString("userauthflag", user.userauthflag);
		// A null Integer is skipped, so the stored value stays as it was and unboxing cannot
		// throw.
		if(user.credits !=null) edit.putInt("credits", user.credits);
		edit.putString("hdpurl", user.hdpurl);
		edit.putString("jszh", user.jszh);
		edit.putString("xm", user.xm);
		edit.putString("hphmflag", user.hphmflag);
		edit.putString("jszhflag", user.jszhflag);
		// Unlike the other counts, a missing lotteyremain is not skipped but stored as 6.
		if(user.lotteyremain !=null)
		  edit.putInt("lotteyremain", user.lotteyremain);
		else
			edit.putInt("lotteyremain", 6);


		if(user.xzwztx !=null) edit.putInt("xzwztx", user.xzwztx);
		if(user.jzjfbdtx !=null) edit.putInt("jzjfbdtx", user.jzjfbdtx);
		if(user.clnstx !=null) edit.putInt("clnstx", user.clnstx);
		if(user.jznstx !=null) edit.putInt("jznstx", user.jznstx);
		if(user.bxdqtx !=null) edit.putInt("bxdqtx", user.bxdqtx);
		if(user.qsxxtx !=null) edit.putInt("qsxxtx", user.qsxxtx);
		if(user.dlxxxw !=null) edit.putInt("dlxxxw", user.dlxxxw);
		if(user.jzhztx !=null) edit.putInt("jzhztx", user.jzhztx);
		if(user.cyqhftx !=null)
			edit.putInt("cyqhftx", user.cyqhftx);


		edit.putString("password", user.password);
		edit.putString("pwd", user.pwd);



		// commit writes synchronously; its boolean result is ignored.
		edit.commit();
	}


}
