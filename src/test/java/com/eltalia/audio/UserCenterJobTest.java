/*
 * Robolectric tests of the personal centre screen. It is reached either from the main screen's
 * info tap for the signed-in user or by starting it directly with a "djuserid" extra for any user.
 * Each test seeds the in-process server store (users, actQa, userMedals, follows), clicks views,
 * and checks the component and extras of the next started intent, then server rows, toasts or
 * on-screen text. The camera tests mark external storage as mounted and answer the camera and clip
 * screens through receiveResult, so the capture, clip and upload chain runs without a device.
 */
package com.eltalia.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.QuestRewardsActivity;
import com.eltalia.Ui.Main.topic.ParticipateInTheSubjectActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.JoinQuestionMainActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.MyCommentariesActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.MyPostingActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.XinCollectionActivity;
import com.eltalia.Ui.community.activity.DataWebViewActivity;
import com.eltalia.Ui.community.userdata.MyMedalDetailActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Ui.imchart.activity.Chat_NewMessageActivity;
import com.eltalia.lichenqi_activity.photo_caijian.PhotoClipActivity;
import com.eltalia.server.Row;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre: own from the side menu, another user's from an avatar. */
public class UserCenterJobTest extends AudioTest {

    /**
     * Creates the account with the password "pw-" plus the account (so "voice1" gets "pw-voice1")
     * and signs in. It then taps the side menu's info area and checks that the centre was asked
     * for with the caller's own id. It returns only after the nickname view shows the account
     * name, so callers get a screen whose profile reply has already arrived.
     */
    private static AudioUserCenterActivity openOwnCentreFromSideMenu(String account, String mobile) {
        addUser(account, mobile, "pw-" + account);
        Intent main = signIn(account, "pw-" + account);
        MainActivity home = start(MainActivity.class, main);
        home.findViewById(R.id.layout_info).performClick();
        Intent next = nextStarted(home);
        assertEquals(AudioUserCenterActivity.class.getName(), next.getComponent().getClassName());
        // The side-menu path always targets the signed-in user, so djuserid must equal myId().
        assertEquals(myId(), next.getStringExtra("djuserid"));
        AudioUserCenterActivity centre = start(AudioUserCenterActivity.class, next);
        waitFor("the profile", () -> account.equals(text(centre.findViewById(R.id.tv_nickname))));
        return centre;
    }

    /**
     * Taps the rl_base view of the row at a zero-based position and returns the intent that tap
     * started, leaving every check to the caller.
     */
    private static Intent clickRow(Activity screen, int list, int position) {
        row((RecyclerView) screen.findViewById(list), position).findViewById(R.id.rl_base).performClick();
        return nextStarted(screen);
    }

    @Test
    public void ownCentreFromSideMenuShowsProfileAndOpensItsRows() {
        AudioUserCenterActivity centre = openOwnCentreFromSideMenu("voice1", "13900000001");
        // Only the label prefix is checked, because the number after it depends on the account's
        // data.
        assertTrue(text(centre.findViewById(R.id.tv_brand)).startsWith("芯芯值："));
        String me = myId();

        // Rows 0 to 3 of the user data list open, in order, the posts, commentaries, fans web page
        // and collection screens; the posts screen gets the same djuserid as the centre.
        Intent posts = clickRow(centre, R.id.user_data_recyclerView, 0);
        assertEquals(MyPostingActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(me, posts.getStringExtra("djuserid"));
        assertEquals(MyCommentariesActivity.class.getName(),
                clickRow(centre, R.id.user_data_recyclerView, 1).getComponent().getClassName());
        Intent fans = clickRow(centre, R.id.user_data_recyclerView, 2);
        assertEquals(DataWebViewActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("wdfs", fans.getStringExtra("types"));
        // Starting the fans page itself shows which URL its web view builds from the extras.
        DataWebViewActivity fansPage = start(DataWebViewActivity.class, fans);
        // On the own centre the id fills both userid and djuserid; with an id of "u7" the URL ends
        // "userid=u7&djuserid=u7&types=wdfs".
        assertTrue(shadowOf((WebView) fansPage.findViewById(R.id.wv_data)).getLastLoadedUrl()
                .endsWith("/topicuser/app/myFsOrGz.shtml?token=111&userid=" + me + "&djuserid=" + me + "&types=wdfs"));
        assertEquals(XinCollectionActivity.class.getName(),
                clickRow(centre, R.id.user_data_recyclerView, 3).getComponent().getClassName());
        // The second list, user_tribal_recyclerView, has its own rows: 0 opens the subject screen
        // and 1 the joined Q&A screen.
        assertEquals(ParticipateInTheSubjectActivity.class.getName(),
                clickRow(centre, R.id.user_tribal_recyclerView, 0).getComponent().getClassName());
        assertEquals(JoinQuestionMainActivity.class.getName(),
                clickRow(centre, R.id.user_tribal_recyclerView, 1).getComponent().getClassName());
        // The member area is a plain view rather than a list row, so it is tapped directly.
        centre.findViewById(R.id.rl_member).performClick();
        assertEquals(QuestRewardsActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
    }

    @Test
    public void myQaRowListsTheQuestionActivitiesJoinedAndOpensOne() {
        Row me = signedIn("voice4", "13900000004");
        // One actQa row links this user to activity A1001, which the Q&A list is expected to show.
        server.store().table("actQa").insert(Row.of("userid", me.s("userid"), "actId", "A1001"));
        // Started directly with the user's own id, skipping the side menu.
        AudioUserCenterActivity centre = start(AudioUserCenterActivity.class,
                intent(AudioUserCenterActivity.class).putExtra("djuserid", me.s("userid")));
        JoinQuestionMainActivity qa = start(JoinQuestionMainActivity.class, clickRow(centre, R.id.user_tribal_recyclerView, 1));
        RecyclerView list = (RecyclerView) qa.findViewById(R.id.xRecyclerView);
        // The list must hold more than four items before row 3 is read; row 3 is where the seeded
        // activity is expected, with its name and the 立即参与 state.
        waitFor("my Q&A", () -> list.getAdapter().getItemCount() > 4);
        View first = row(list, 3);
        assertEquals("交规知识有奖问答", text(first.findViewById(R.id.tv_name)));
        assertEquals("立即参与", text(first.findViewById(R.id.tv_state)));

        first.findViewById(R.id.ll_layout).performClick();
        Intent detail = nextStarted(qa);
        assertEquals(ActivDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the seeded actId as its "id" extra.
        assertEquals("A1001", detail.getStringExtra("id"));
    }

    @Test
    public void medalsShowTheHeldOnesFirstAndOpenTheirDetail() {
        Row me = signedIn("voice5", "13900000005");
        // Only M02 is held, which decides the order and lit state the next lines check.
        server.store().table("userMedals").insert(Row.of("userid", me.s("userid"), "xzid", "M02"));
        AudioUserCenterActivity centre = start(AudioUserCenterActivity.class,
                intent(AudioUserCenterActivity.class).putExtra("djuserid", me.s("userid")));
        RecyclerView medals = (RecyclerView) centre.findViewById(R.id.medal_recyclerView);
        // held M02 lit, then M01 not yet won; M03 is of a kind the centre leaves out
        waitFor("the medals", () -> medals.getAdapter().getItemCount() == 2);
        // Row 0 is the held M02; its detail opens with medaltype "0".
        row(medals, 0).findViewById(R.id.iv_medal).performClick();
        Intent detail = nextStarted(centre);
        assertEquals(MyMedalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M02", detail.getStringExtra("medalId"));
        assertEquals("0", detail.getStringExtra("medaltype"));
        // Row 1 is M01, opened the same way through its medal image.
        row(medals, 1).findViewById(R.id.iv_medal).performClick();
        assertEquals("M01", nextStarted(centre).getStringExtra("medalId"));
    }

    @Test
    public void coverImageTakenWithTheCameraIsClippedAndUploaded() throws Exception {
        AudioUserCenterActivity centre = openOwnCentreFromSideMenu("voice2", "13900000002");
        // With storage mounted and both permissions already granted, "take picture" goes straight
        // to the camera, with no permission round trip.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        centre.findViewById(R.id.imageView5).performClick();
        settle();
        // Keeps the last DialogFragment among the screen's fragments; if there is none, chooser
        // stays null and the next assertion fails.
        DialogFragment chooser = null;
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                chooser = (DialogFragment) f;
            }
        }
        assertNotNull(chooser);
        chooser.getDialog().findViewById(R.id.tv_take_picture).performClick();
        Intent camera = nextStarted(centre);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // the camera writes its picture into the file the screen made for it
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "peomydianpuimgae");
        // Exactly one file must already exist in DCIM/peomydianpuimgae, made by the screen before
        // it launched the camera; writing a 320x180 PNG into it plays the camera's part.
        File[] shots = dcim.listFiles();
        assertEquals(1, shots.length);
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the screen has to find the picture through the file it
        // made itself.
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, null);

        Intent clipIntent = nextStarted(centre);
        assertEquals(PhotoClipActivity.class.getName(), clipIntent.getComponent().getClassName());
        // The clip screen receives the absolute path of that same file.
        assertEquals(shots[0].getAbsolutePath(), clipIntent.getStringExtra("path"));
        PhotoClipActivity clip = start(PhotoClipActivity.class, clipIntent);
        // The clip screen's right view confirms the clip, and its result intent is handed back to
        // the centre as the answer to clipIntent.
        clip.getRightView().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(centre).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        Row me = server.store().user(myId());
        // stored on the server first, the reply (its toast) comes after
        waitFor("the cover upload", () -> !me.s("zxtp").isEmpty() && "修改成功".equals(latestToast()));
        // zxtp holds the key under which the server stored the uploaded file, and the store must
        // hold that file.
        assertNotNull(server.store().file(me.s("zxtp")));
        assertEquals("修改成功", latestToast());
    }

    @Test
    public void coverPhotoTakenRightAfterGrantingTheCameraGoesToTheClipScreen() {
        // Here the permissions are not granted before the tap, so tapping "take picture" leads to
        // a permission request instead of the camera.
        AudioUserCenterActivity centre = openOwnCentreFromSideMenu("voice5", "13900000005");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        centre.findViewById(R.id.imageView5).performClick();
        settle();
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).getDialog().findViewById(R.id.tv_take_picture).performClick();
            }
        }
        // first use: the camera starts from the permission answer
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The test answers the request itself, with code 2688 and both permissions granted; the
        // next assertion requires that answer to start the camera.
        centre.onRequestPermissionsResult(2688, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        Intent camera = nextStarted(centre);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No picture is written this time; the clip screen is still expected, with
        // DCIM/paizhao.png as its path rather than a file in the peomydianpuimgae folder.
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, null);

        Intent clipIntent = nextStarted(centre);
        assertEquals(PhotoClipActivity.class.getName(), clipIntent.getComponent().getClassName());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "paizhao.png").getAbsolutePath(), clipIntent.getStringExtra("path"));
    }

    @Test
    public void anotherUsersCentreFollowsAndUnfollowsAndOpensTheChat() {
        // A second user with the display name 说话的人, whose centre the signed-in user visits.
        Row other = server.store().addUser("talker", "13900000009", "x", "说话的人");
        signedIn("voice3", "13900000003");
        String me = myId();
        // an avatar anywhere opens the centre with the user's id (UiUtils.SetTheJumpPage)
        AudioUserCenterActivity centre = start(AudioUserCenterActivity.class,
                intent(AudioUserCenterActivity.class).putExtra("djuserid", other.s("userid")));
        waitFor("the profile", () -> "说话的人".equals(text(centre.findViewById(R.id.tv_nickname))));
        // With no follows row yet, the button offers to follow.
        assertEquals("+关注", text(centre.findViewById(R.id.tv_attention)));

        centre.findViewById(R.id.tv_attention).performClick();
        waitFor("following", () -> "已关注".equals(text(centre.findViewById(R.id.tv_attention))));
        // Following stores a follows row with userid as the visitor and buserid as the visited
        // user.
        assertNotNull(server.store().table("follows").first(r -> r.s("userid").equals(me)
                && r.s("buserid").equals(other.s("userid"))));

        // A second tap on the same button unfollows; afterwards no follows row of this user may
        // remain.
        centre.findViewById(R.id.tv_attention).performClick();
        waitFor("unfollowing", () -> "+关注".equals(text(centre.findViewById(R.id.tv_attention))));
        assertTrue(server.store().table("follows").where("userid", me).isEmpty());

        centre.findViewById(R.id.tv_send_msg).performClick();
        Intent chat = nextStarted(centre);
        assertEquals(Chat_NewMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.s("userid"), chat.getStringExtra("touserid"));
        // The chat id joins both ids with a dash, visitor first: "u3" visiting "u9" gives "u3-u9".
        assertEquals(me + "-" + other.s("userid"), chat.getStringExtra("id"));
        assertEquals("说话的人", chat.getStringExtra("nickname"));
    }
}
