/*
 * Tests the lawyer chat, the lawyer card, the my-lawyers list with its chat and phone tabs, and
 * tipping when a session runs out. Sessions are made with sessionOf after openLawyerServices. The
 * chat helper then opens ChattingActivity with the extras the chat list sends. Each test checks
 * the local MessageDB, the intents that screens start, and the lawyerSessions, lawyerTips and
 * order rows on the test server.
 */
package com.eltalia.lawyer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.ChattingActivity;
import com.eltalia.Ui.Lawyer.ConsultActivity;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.Fragment.LawChatFragment;
import com.eltalia.Ui.Lawyer.Fragment.LawPhoneFragment;
import com.eltalia.Ui.Lawyer.Info.EvaluateDialog4;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.Ui.Lawyer.LawPhotoActivity;
import com.eltalia.Ui.Lawyer.LawyerInfoActivity;
import com.eltalia.Ui.Lawyer.LawyerListActivity;
import com.eltalia.Ui.Lawyer.RewardActivity;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Ui.TelingActivity;
import com.eltalia.server.Row;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with my lawyer, my lawyers and history, tip a lawyer. */
public class LawyerChatJobTest extends LawyerJobs {

    /** ChattingActivity as the chat list opens it. */
    private static ChattingActivity chat(String sessionId) {
        // These are the same extras the list screen sends. The list test checks SessionId and
        // count "0" on the intent it starts.
        return start(ChattingActivity.class, intent(ChattingActivity.class).putExtra("SessionId", sessionId)
                .putExtra("to", "L1001").putExtra("count", "0").putExtra("NoClose", "NoClose")
                .putExtra("lawyerName", "王明律师"));
    }

    @Test
    public void chatSendsTextAndPhotoKeepsThemAndRenews() throws Exception {
        String uid = newUser("law11", "13900000011");
        openLawyerServices();
        // Type "1" makes a chat session. The list test shows type "2", with a phone number,
        // opening TelingActivity.
        String sid = sessionOf(uid, "1", "");
        ChattingActivity chat = chat(sid);
        waitFor("the lawyer", () -> "王明律师".equals(chat.getTitleText().getText().toString()));
        // A fresh session must show 23 or 24 hours left, written as h:mm:ss.
        waitFor("the countdown", () -> text(chat, R.id.tv_remaining_time).matches("2[34]:[0-5]\\d:[0-5]\\d"));

        ((EditText) chat.findViewById(R.id.edit_content)).setText("需要准备哪些材料？");
        chat.findViewById(R.id.btn_send).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.image_from_album).performClick();
        Intent album = nextStarted(chat);
        File photo = File.createTempFile("accident", ".jpg");
        // The temporary file comes back as the album pick, as a file Uri.
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();

        // Both messages are stored under the session id in the order sent: the text first, then
        // the photo path.
        List<IMinfo> kept = new MessageDB(chat).findMsg(sid);
        assertEquals(2, kept.size());
        assertEquals("需要准备哪些材料？", kept.get(0).content);
        assertEquals(photo.getPath(), kept.get(1).img);
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        rowView(rows, 1).findViewById(R.id.iv_image_2).performClick();
        Intent photoScreen = nextStarted(chat);
        assertEquals(LawPhotoActivity.class.getName(), photoScreen.getComponent().getClassName());
        assertEquals(photo.getPath(), photoScreen.getStringExtra("Photourl"));
        start(LawPhotoActivity.class, photoScreen);

        // 3000 credits equals the points price of one consult, so paying the renewal with points
        // must leave exactly "0".
        user(uid).put("creditsValue", "3000");
        // The old end time is kept so the renewal's extension can be measured.
        long end = session(sid).n("end");
        chat.findViewById(R.id.chatting_xufei).performClick();
        Intent renew = awaitStarted(chat);
        assertEquals(ConsultActivity.class.getName(), renew.getComponent().getClassName());
        Bundle b = renew.getBundleExtra("bundle");
        assertEquals("chatting", b.getSerializable("lastActivity"));
        assertEquals(true, b.getSerializable("isXuFei"));
        assertEquals("30", b.getString("costMoney"));
        ConsultActivity again = start(ConsultActivity.class, renew);
        again.findViewById(R.id.rb_integral).performClick();
        again.findViewById(R.id.tv_submit).performClick();
        waitFor("the renewal", again::isFinishing);
        Intent renewed = shadowOf(again).getResultIntent();
        assertEquals(sid, renewed.getStringExtra("SessionId"));
        // ConsultActivity's result hands the same SessionId back, so the chat renews this session
        // and does not open a new one.
        shadowOf(chat).receiveResult(renew, Activity.RESULT_OK, renewed);
        settle();
        // The end time must move forward by at least 23 hours, which leaves slack instead of
        // requiring an exact amount.
        assertTrue(session(sid).n("end") >= end + 23 * 3600_000L);
        assertEquals("0", user(uid).s("creditsValue"));
    }

    @Test
    public void lawyerCardShowsTheLawyer() {
        newUser("law12", "13900000012");
        LawyerInfoActivity card = start(LawyerInfoActivity.class,
                intent(LawyerInfoActivity.class).putExtra("lawyerId", "L1001"));
        waitFor("the card", () -> "王明律师".equals(text(card, R.id.tv_lawyer_nick)));
        assertEquals("8年", text(card, R.id.tv_workYear));
        assertEquals("江城律师事务所", text(card, R.id.tv_lvsuo));
        assertEquals(View.VISIBLE, card.findViewById(R.id.call_iv1).getVisibility());
    }

    @Test
    public void myLawyersListChatAndPhoneSessionsAndDeleteOne() {
        String uid = newUser("law13", "13900000013");
        openLawyerServices();
        String chatSid = sessionOf(uid, "1", "");
        String phoneSid = sessionOf(uid, "2", "13900000013");
        LawyerListActivity list = start(LawyerListActivity.class, intent(LawyerListActivity.class));
        RecyclerView chats = listOf(list, LawChatFragment.class);
        assertFalse(listOf(list, LawPhoneFragment.class).isShown()); // only the chat tab shows at first
        clickRow(chats, 0);
        Intent toChat = awaitStarted(list);
        assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(chatSid, toChat.getStringExtra("SessionId"));
        assertEquals("0", toChat.getStringExtra("count"));

        list.findViewById(R.id.ll_phone).performClick();
        RecyclerView phones = listOf(list, LawPhoneFragment.class);
        clickRow(phones, 0);
        Intent toCall = awaitStarted(list);
        assertEquals(TelingActivity.class.getName(), toCall.getComponent().getClassName());
        assertEquals(phoneSid, toCall.getStringExtra("SessionId"));
        assertEquals("1", toCall.getStringExtra("status"));

        list.findViewById(R.id.ll_online).performClick();
        // The test goes back to the online tab first, so the chat list is the one showing when it
        // is long-pressed.
        rowView(chats, 0).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_base).performClick();
        // Deleting is soft. The session row stays with deleted "1", and the user has no chat
        // session that is not deleted.
        waitFor("the deleted chat", () -> chats.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", latestToast());
        assertEquals("1", session(chatSid).s("deleted"));
        assertNull(server.store().table("lawyerSessions").first(s -> s.s("userid").equals(uid)
                && s.s("type").equals("1") && s.s("deleted").equals("0")));
    }

    @Test
    public void timeUpAsksForATipAndTheTipGoesToTheCashier() {
        String uid = newUser("law14", "13900000014");
        openLawyerServices();
        String sid = sessionOf(uid, "1", "");
        Row s = session(sid);
        // The end time is set two seconds ahead, so the countdown runs out while the test waits.
        s.put("end", System.currentTimeMillis() + 2000); // the session has two seconds left
        ChattingActivity chat = chat(sid);
        waitFor("the time-up question", () -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog4);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.my_edit_content_2).getVisibility());
        clickInDialog("红包鼓励");

        RewardActivity reward = next(chat, RewardActivity.class);
        // The tip buttons get their click listeners only after setup. Clicking earlier would do
        // nothing.
        waitFor("the tip amounts", () -> reward.findViewById(R.id.reward_5).hasOnClickListeners()); // the layout already reads 5元
        reward.findViewById(R.id.reward_5).performClick();
        ((EditText) reward.findViewById(R.id.call_jianjie)).setText("谢谢王律师");
        reward.findViewById(R.id.reward_commit).performClick();
        Intent toPay = awaitStarted(reward);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("dszf", toPay.getStringExtra("payType"));
        assertEquals("5", toPay.getStringExtra("money"));
        // The tip row is linked to the order id the cashier received, and that order must be at
        // status "0" when the cashier opens.
        Row tip = server.store().table("lawyerTips").first("sessionId", sid);
        assertEquals("5", tip.s("money"));
        assertEquals("谢谢王律师", tip.s("comment"));
        assertEquals(toPay.getStringExtra("orderID"), tip.s("orderId"));
        assertEquals("0", Orders.status(tip.s("orderId")));
    }

    /**
     * Finds the attached fragment of the given type and returns its list. If there is no such
     * fragment, it throws AssertionError, so the test fails instead of getting null.
     */
    private static RecyclerView listOf(LawyerListActivity list, Class<? extends Fragment> type) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyerview);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

}
