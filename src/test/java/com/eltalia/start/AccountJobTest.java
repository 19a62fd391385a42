/*
 * Signs fresh accounts in through the login screen, then drives the settings and profile screens:
 * sex, driving age, nickname, signature, avatar, cache and chat clearing, login password, bound
 * mobile, WeChat binding, payment gesture and push choices. Each test keeps the user Row fetched
 * right after login and reads it again after every step, so it relies on the server updating that
 * same Row in place. Child screens are caught with nextStarted, and their results are returned
 * with receiveResult. Dialogs are answered with tapInDialog. Wheel choices and lock patterns are
 * made by pick and draw, which feed the widgets directly instead of using real gestures.
 */
package com.eltalia.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.Fragment.NewLoginFragment;
import com.eltalia.Ui.Main.GesturesPassword.GesturesPasswordActivity;
import com.eltalia.Ui.Main.SettingActivity;
import com.eltalia.Ui.Main.activity.comm.SetPushInfoActivity;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.Main.me.UpdatePasswordActivity;
import com.eltalia.Ui.community.userdata.UpdateHeadActivity;
import com.eltalia.Ui.community.userdata.UpdateNickNameActivity;
import com.eltalia.Ui.imchart.db.DBManager;
import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and profile, login password, bound mobile, WeChat binding, payment gesture, pushes. */
public class AccountJobTest extends BackendTest {

    /** Logs a new account in through the login screen; returns its server row. */
    private Row loggedIn(String account) {
        // The mobile number grows with the number of users already stored: with 3 users it is
        // "1370000" + 1003, which is "13700001003".
        addUser(account, "1370000" + (1000 + server.store().users().size()), "secret1");
        signIn(account, "secret1");
        // The row is looked up by account name, so later checks read the server's copy rather than
        // the app's preferences.
        return server.store().userByAccount(account);
    }

    private static String text(Activity a, int id) {
        // A view that is not a TextView throws ClassCastException here.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the row of the first wheel of the open picker and confirms it. */
    private static void pick(int row) {
        // Only the dialog shown last is searched. The row is set as the wheel's value without any
        // touch events, and "确定" then confirms it.
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker wheel = firstWheel(d.getWindow().getDecorView());
        wheel.setValue(row);
        tapInDialog("确定");
    }

    /**
     * Depth first, in child order: it returns the first NumberPicker found, or null when the tree
     * has none, and pick would then fail with a NullPointerException.
     */
    private static NumberPicker firstWheel(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstWheel(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void settingsChangeSexDrivingAgeNicknameAndSignature() {
        Row u = loggedIn("prof1");
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        settings.findViewById(R.id.rl_sex).performClick();
        // Wheel value 1 shows "女" and is stored on the server as sex "2". The wait is needed
        // because the update reply comes back asynchronously.
        pick(1);
        waitFor("the sex", () -> "女".equals(text(settings, R.id.tv_sex)));
        assertEquals("2", u.s("sex"));
        settings.findViewById(R.id.rl_drivi_time).performClick();
        pick(3);
        // The driving age is checked through the app's preferences rather than a view; wheel value
        // 3 gives "3年".
        waitFor("the driving age", () -> "3年".equals(ShareUtil.getString(settings, "driveAge")));
        assertEquals("3年", u.s("driveAge"));

        settings.findViewById(R.id.rl_nick_name).performClick();
        Intent edit = nextStarted(settings);
        UpdateNickNameActivity nick = start(UpdateNickNameActivity.class, edit);
        ((EditText) nick.findViewById(R.id.et_update_nick_name)).setText("老司机");
        nick.findViewById(R.id.bt_confirm).performClick();
        waitFor("the nickname", () -> nick.isFinishing());
        assertEquals("老司机", u.s("nickName"));
        // The nickname screen's own result code and intent are handed back, so that the settings
        // row shows the new name.
        shadowOf(settings).receiveResult(edit, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("老司机", text(settings, R.id.tv_nick_name));

        settings.findViewById(R.id.rl_autograph).performClick();
        // The signature reuses the nickname screen, but its text is stored in gxqm.
        UpdateNickNameActivity sign = start(UpdateNickNameActivity.class, nextStarted(settings));
        ((EditText) sign.findViewById(R.id.et_update_nick_name)).setText("安全第一");
        sign.findViewById(R.id.bt_confirm).performClick();
        waitFor("the signature", () -> sign.isFinishing());
        assertEquals("安全第一", u.s("gxqm"));
    }

    @Test
    public void settingsChangeTheAvatarFromTheGallery() throws Exception {
        Row u = loggedIn("head1");
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        settings.findViewById(R.id.rl_head).performClick();
        UpdateHeadActivity head = start(UpdateHeadActivity.class, nextStarted(settings));
        // Read permission is granted before the tap, so the next started intent is expected to be
        // the gallery pick (ACTION_PICK).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        head.findViewById(R.id.bt_select_photo).performClick();
        Intent pickIntent = nextStarted(head);
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // A real 300x200 JPEG is written to the cache, so the path the cursor hands out points to
        // a file that can be decoded and uploaded.
        File photo = new File(head.getCacheDir(), "photo.jpg");
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://com.eltalia.test.gallery/images/7");
        String path = photo.getAbsolutePath();
        // Every column index is 0 and getString always returns the photo's path, so any column the
        // screen asks for resolves to that file. moveToFirst returning true makes the cursor look
        // like one row.
        shadowOf(head.getContentResolver()).setCursor(picked, new BaseCursor() { // the gallery's row
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return path; }
            @Override public void close() { }
        });
        // The result carries the same content Uri that the cursor was registered for.
        shadowOf(head).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        head.findViewById(R.id.bt_save_head).performClick();
        waitFor("the avatar", () -> head.isFinishing());
        assertFalse(u.s("hdpurl").isEmpty());
        assertEquals(u.s("hdpurl"), ShareUtil.getString(head, "hdpurl"));
        // The uploaded avatar must exist in the server's file store and contain bytes, and its url
        // must match in both the user row and the preferences.
        assertTrue(server.store().file(u.s("hdpurl")).length > 0);
    }

    @Test
    public void settingsClearCacheAndChatHistory() throws Exception {
        Row u = loggedIn("clean1");
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        // A 4096-byte file in the cache directory; after the cache is cleared it must already be
        // gone, before settle runs.
        File cached = new File(settings.getCacheDir(), "pic.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        settings.findViewById(R.id.layout_huancun).performClick();
        tapInDialog("确定");
        assertFalse(cached.exists());
        settle();

        // The chat database is opened for this user id. One conversation is saved, so clearing the
        // chat history has something to remove.
        DBManager db = new DBManager(settings, u.s("userid"));
        IMMessage m = new IMMessage();
        m.setMsgId("m1");
        m.setGroupId("g1");
        m.setFromUserId("9");
        m.setToUserId(u.s("userid"));
        m.setContent("你好");
        m.setSendTime("2024-01-01 10:00:00");
        db.saveConversationList(m, 1);
        assertEquals(1, db.getContactList().size());
        settings.findViewById(R.id.layout_ltjl).performClick();
        tapInDialog("确定");
        // A new DBManager for the same user reads back what is actually stored after the clearing.
        assertEquals(0, new DBManager(settings, u.s("userid")).getContactList().size());
    }

    @Test
    public void changeLoginPasswordChecksTheOldOne() {
        Row u = loggedIn("pass1");
        UpdatePasswordActivity screen = start(UpdatePasswordActivity.class, intent(UpdatePasswordActivity.class));
        ((EditText) screen.findViewById(R.id.edit_old_password)).setText("wrong99");
        ((EditText) screen.findViewById(R.id.edit_new_password)).setText("newpass2");
        ((EditText) screen.findViewById(R.id.edit_repeat_password)).setText("newpass2");
        screen.findViewById(R.id.btn_update_password).performClick();
        waitFor("the server's refusal", () -> "原密码错误".equals(latestToast()));
        ((EditText) screen.findViewById(R.id.edit_old_password)).setText("secret1");
        screen.findViewById(R.id.btn_update_password).performClick();
        waitFor("the change", screen::isFinishing);
        // The server stores the MD5 of the new password through Md5Utils, and the preferences hold
        // the same hash.
        assertEquals(Md5Utils.encode("newpass2"), u.s("passWord"));
        assertEquals(u.s("passWord"), ShareUtil.getString(screen, "password"));
    }

    @Test
    public void changeTheBoundMobileWithAnSmsCode() {
        Row u = loggedIn("mob1");
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        settings.findViewById(R.id.layout_shouji).performClick();
        tapInDialog("确定");
        Intent open = nextStarted(settings);
        // Mode "3" is the mobile-binding mode.
        assertEquals("3", open.getStringExtra("type"));
        ResetMobileActivity reset = start(ResetMobileActivity.class, open);
        enterMobileWithSmsCode(reset, "13611112222");
        assertEquals("13611112222", u.s("mobile"));
        assertEquals("13611112222", shadowOf(reset).getResultIntent().getStringExtra("mobile"));
        // back on the settings, a second change starts from the new number
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        settings.findViewById(R.id.layout_shouji).performClick();
        tapInDialog("确定");
        // The second opening carries the number that came back in the result, not the number from
        // login.
        assertEquals("13611112222", nextStarted(settings).getStringExtra("mobile"));
    }

    /** Enters the mobile and the SMS code the server sent for it on the binding screen, and waits for it to close. */
    static void enterMobileWithSmsCode(ResetMobileActivity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.edit_mobile)).setText(mobile);
        // The mobile must be entered before the code is requested, because the code is looked up
        // by mobile. The wait lasts until the server's smsCodes table has a row for that number.
        screen.findViewById(R.id.text_verification_code).performClick();
        waitFor("the SMS code", () -> server.store().table("smsCodes").first("mobile", mobile) != null);
        settle();
        // The code the server generated (randomNum) is typed in, just as a user would copy it from
        // the SMS.
        String code = server.store().table("smsCodes").first("mobile", mobile).s("randomNum");
        ((EditText) screen.findViewById(R.id.edit_verification_code)).setText(code);
        screen.findViewById(R.id.btn_reset_mobile).performClick();
        waitFor("the new mobile", screen::isFinishing);
    }

    @Test
    public void bindAndUnbindWeChat() {
        Row u = loggedIn("wx1");
        // Built through an ActivityController so the same instance can be paused and resumed,
        // which is when the screen picks up the waiting loginCode.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
                intent(SettingActivity.class)).setup();
        SettingActivity settings = screen.get();
        assertEquals("未绑定", text(settings, R.id.tv_msg_weixin));
        settings.findViewById(R.id.layout_weixin).performClick();
        // the WeChat app would hand its code back through WXEntryActivity, then the screen resumes
        NewLoginFragment.loginCode = "wxcode1";
        screen.pause().resume();
        waitFor("the binding", () -> "已绑定".equals(text(settings, R.id.tv_msg_weixin)));
        assertFalse(u.s("wxbindid").isEmpty());

        // Unbinding asks for confirmation and then goes through the same code-and-resume path;
        // afterwards wxbindid is empty.
        settings.findViewById(R.id.layout_weixin).performClick();
        tapInDialog("确定");
        NewLoginFragment.loginCode = "wxcode1";
        screen.pause().resume();
        waitFor("the unbinding", () -> "未绑定".equals(text(settings, R.id.tv_msg_weixin)));
        assertEquals("", u.s("wxbindid"));
    }

    /** Draws a pattern through the dots (0-8, row by row) on the lock view. */
    private static void draw(View lock, int... dots) {
        // Dot n sits in column n % 3 and row n / 3, at (2c+1)/6 of the width and (2r+1)/6 of the
        // height. For example, dot 5 is column 2, row 1, at x = 5/6 width and y = 1/2 height.
        // Events are 1 ms apart: DOWN on the first dot, MOVE on each later one, and UP on the last
        // dot's point.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = lock.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            float y = lock.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == dots.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void paymentGestureSetChangeAndVerify() {
        Row u = loggedIn("gest1");
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        settings.findViewById(R.id.layout_mima_rl_pay_the_password).performClick();
        Intent[] open = new Intent[1];
        waitFor("the gesture screen", () -> (open[0] = nextStarted(settings)) != null);
        // Mode "1" sets a first gesture; once a gesture is stored, the same row opens mode "2" to
        // change it.
        assertEquals("1", open[0].getStringExtra("gesturesPassword"));
        GesturesPasswordActivity set = start(GesturesPasswordActivity.class, open[0]);
        View lock = set.findViewById(R.id.lockPatternView);
        draw(lock, 0, 1, 2);
        // Three dots are too few, and the screen shows its message without anything being stored.
        assertEquals("至少连接4个点，请重新输入", text(set, R.id.messageTv));
        // The pattern is drawn twice to confirm it, and is stored as its dot digits: 0,1,2,5 gives
        // "0125".
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        waitFor("the stored gesture", set::isFinishing);
        assertEquals("0125", u.s("gesturePass"));

        settings.findViewById(R.id.layout_mima_rl_pay_the_password).performClick();
        waitFor("the gesture screen", () -> (open[0] = nextStarted(settings)) != null);
        assertEquals("2", open[0].getStringExtra("gesturesPassword"));
        GesturesPasswordActivity change = start(GesturesPasswordActivity.class, open[0]);
        View changeLock = change.findViewById(R.id.lockPatternView);
        // Change mode first checks the old gesture; only then does it ask for the new one, which
        // is drawn twice as well.
        draw(changeLock, 0, 1, 2, 5);
        waitFor("the old gesture checked", () -> "请绘制新支付密码".equals(text(change, R.id.messageTv)));
        draw(changeLock, 6, 7, 8, 5);
        draw(changeLock, 6, 7, 8, 5);
        waitFor("the changed gesture", change::isFinishing);
        assertEquals("6785", u.s("gesturePass"));

        // a payment asks for it (mode 4) and gets it back
        GesturesPasswordActivity verify = start(GesturesPasswordActivity.class,
                intent(GesturesPasswordActivity.class).putExtra("gesturesPassword", "4"));
        // In mode 4 a gesture that does not match is refused with a toast and the screen stays
        // open.
        draw(verify.findViewById(R.id.lockPatternView), 0, 1, 2, 5);
        waitFor("the refusal", () -> "支付密码错误".equals(latestToast()));
        draw(verify.findViewById(R.id.lockPatternView), 6, 7, 8, 5);
        waitFor("the verified gesture", verify::isFinishing);
        // On a match the screen returns result code 1213, and the gesture string is in the
        // Password extra.
        assertEquals(1213, shadowOf(verify).getResultCode());
        assertEquals("6785", shadowOf(verify).getResultIntent().getStringExtra("Password"));
    }

    @Test
    public void pushPreferencesLoadAndSave() {
        Row u = loggedIn("push2");
        SetPushInfoActivity screen = start(SetPushInfoActivity.class, intent(SetPushInfoActivity.class));
        CheckBox qsxx = screen.findViewById(R.id.set_qsxxtx);
        // The box becomes checked once the stored choices have loaded from the server, so it is
        // only unchecked after that.
        waitFor("the stored choices", qsxx::isChecked);
        qsxx.setChecked(false);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor("the saved choices", screen::isFinishing);
        Row notices = server.store().table("notices").first("userid", u.s("userid"));
        // Only qsxxtx changes to "0", while xzwztx stays "1". The preferences mirror the saved
        // value.
        assertEquals("0", notices.s("qsxxtx"));
        assertEquals("1", notices.s("xzwztx"));
        assertEquals("0", ShareUtil.getString(screen, "qsxxtx"));
        assertNotEquals(null, notices);
    }
}
