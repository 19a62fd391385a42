/*
 * Tests the chat over the app's long connection against the test server's IM side: the
 * recent-contacts list, offline delivery, messages both ways, send and receive races, stored
 * notices, being kicked by a second login, and photo and voice. The other party is an ImPeer,
 * logged in through peer with the host, port and code that /login/localMsg.shtml returns. Chat
 * tests start MainActivity with signIn and wait until APP's netty flag is "1" and the server sees
 * the user online. Results are read from the user's DBManager database, which each test opens
 * before signing in. After each test, closeTheLongConnection unregisters the main screen, sets the
 * flag to "0" and closes the channel, so nothing carries over.
 */
package com.eltalia.circle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.common.SystemMessageDB;
import com.eltalia.Ui.imchart.activity.Chat_NewMessageActivity;
import com.eltalia.Ui.imchart.activity.MyNearestContacActivity;
import com.eltalia.Ui.imchart.activity.NewMessageImageActivity;
import com.eltalia.Ui.imchart.activity.NewSendPhotoActivity;
import com.eltalia.Ui.imchart.db.DBManager;
import com.eltalia.Ui.imchart.vo.IMMessage;
import com.eltalia.Utils.APP;
import com.eltalia.lichenqi_activity.OfflineDialogActivity;
import com.eltalia.netty.NettyConnectionClient;
import com.eltalia.server.Reply;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatJobTest extends BackendTest {
    /**
     * Set by the tests that start the main screen and read after each test. It stays null in the
     * recent-contacts test, which never starts one.
     */
    private MainActivity main;

    /** The app's long connection and main screen of one test do not carry over to the next. */
    @After
    public void closeTheLongConnection() {
        // Unregisters so this test's main screen no longer receives events posted by the next
        // test.
        if (main != null && EventBus.getDefault().isRegistered(main)) {
            EventBus.getDefault().unregister(main);
        }
        APP.setNettyFlag("0"); // so that closing does not reconnect
        // The channel future is null when no test connected. Otherwise the close is awaited so the
        // next test starts with no channel open.
        if (NettyConnectionClient.channelFuture != null) {
            NettyConnectionClient.channelFuture.channel().close().awaitUninterruptibly();
        }
    }

    /**
     * The account must have been added to the server store before this lookup.
     */
    private static String userid(String account) {
        return server.store().userByAccount(account).s("userid");
    }

    /** A second user on the long connection, logged in with the code /login/localMsg.shtml hands out. */
    private static ImPeer peer(String account) throws Exception {
        // The form carries a fresh token for the uid and a JSON msg naming it, as the app sends.
        String uid = userid(account);
        Map<String, String> form = new LinkedHashMap<>();
        form.put("token", server.store().newToken(uid));
        form.put("msg", "{\"uid\":\"" + uid + "\"}");
        Reply r = server.dispatch("/login/localMsg.shtml", form);
        @SuppressWarnings("unchecked")
        Map<String, Object> o = (Map<String, Object>) r.toMap().get("object");
        // The reply's "object" map supplies host, port (parsed to an int) and login code. These
        // are all the peer needs to open its own connection.
        return new ImPeer(String.valueOf(o.get("host")), Integer.parseInt(String.valueOf(o.get("port"))), uid,
                String.valueOf(o.get("code")));
    }

    @Test
    public void recentContactsEmptyImageFollowsTheList() {
        // Stores "r1" as the current user so the screen reads r1's message database, which starts
        // empty and shows the no-message image.
        com.eltalia.Utils.ShareUtil.putString(RuntimeEnvironment.getApplication(), "userid", "r1");
        MyNearestContacActivity recent = start(MyNearestContacActivity.class, intent(MyNearestContacActivity.class));
        assertEquals(View.VISIBLE, recent.findViewById(R.id.nomessage).getVisibility());
        IMMessage m = new IMMessage();
        m.setGroupId("r1-r2");
        m.setFromUserId("r2");
        m.setToUserId("r1");
        m.setMsgId("1");
        m.setContent("你好");
        // Saves one conversation r1-r2 straight into r1's database, bypassing the connection.
        new DBManager(RuntimeEnvironment.getApplication(), "r1").saveConversationList(m, 1);
        // The screen reloads on this EventBus string, so the list becomes non-empty and the image
        // hides.
        EventBus.getDefault().post("清除未读数"); // a reload fills the empty list
        assertEquals(View.GONE, recent.findViewById(R.id.nomessage).getVisibility());
    }

    @Test
    public void offlineMessageArrivesOnConnectAndChatGoesBothWays() throws Exception {
        addUser("chatA", "13800000011", "secretA");
        addUser("chatB", "13800000012", "secretB");
        String a = userid("chatA");
        String b = userid("chatB");
        try (ImPeer peerB = peer("chatB")) {
            // The message is sent while chatA is offline. It must arrive only after chatA connects
            // below.
            peerB.send(a, "你在吗"); // chatA is not connected: kept for later

            // the test's reader makes chatA's message database now: two helpers creating it at once
            // (this one and the long connection's, which stores the message) would both run its CREATE TABLEs
            DBManager db = new DBManager(RuntimeEnvironment.getApplication(), a);
            db.getContactList();
            // Signing in through the main screen is what opens the long connection.
            main = start(MainActivity.class, signIn("chatA", "secretA")); // connects the long connection
            waitFor("the long connection", () -> "1".equals(APP.getNettyFlag()) && server.im().online(a));
            // One conversation in the contact list means the offline message was stored.
            waitFor("the offline message", () -> db.getContactList().size() == 1);

            MyNearestContacActivity recent = start(MyNearestContacActivity.class, intent(MyNearestContacActivity.class));
            RecyclerView list = recent.findViewById(R.id.xRecyclerView);
            // Lets the list lay out so row 0's view holder exists.
            settle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            assertEquals("你在吗", ((TextView) row.itemView.findViewById(R.id.tv_nearest_content)).getText().toString());
            row.itemView.findViewById(R.id.rl_nearest).performClick();
            Intent open = nextStarted(recent);
            // The conversation row opens the chat with the sender as touserid. Its "id" extra
            // names the conversation used below to read messages.
            assertEquals(b, open.getStringExtra("touserid"));

            Chat_NewMessageActivity chat = start(Chat_NewMessageActivity.class, open);
            EditText input = chat.findViewById(R.id.bar_edit_text);
            input.setText("在的");
            // The cursor sits after the two typed characters, so the emoji is appended after them.
            input.setSelection(2);
            chat.findViewById(R.id.bar_emotion_btn).performClick(); // the emoji panel
            CircleJobTest.frames();
            GridView emoji = CircleJobTest.first(chat.findViewById(R.id.vp_emotionview_layout), GridView.class);
            // Picks the first emoji of the panel, which the receiver sees as a bracketed tag after
            // the text.
            emoji.performItemClick(emoji.getChildAt(0), 0, 0);
            chat.findViewById(R.id.bar_btn_send).performClick();
            IMMessage got = peerB.nextMessage();
            assertNotNull("chatB got nothing", got);
            assertEquals("在的[傲慢小芯芯]", got.getContent());
            assertEquals(a, got.getFromUserId());
            // Two stored messages: the received one and the one just sent.
            waitFor("the sent message in the chat", () -> db.getMsgList(open.getStringExtra("id")).size() == 2);

            peerB.send(a, "好的");
            waitFor("the answer in the chat", () -> {
                List<IMMessage> l = db.getMsgList(open.getStringExtra("id"));
                // getMsgList returns the newest first, so the reply "好的" is at index 0 of the
                // three.
                return l.size() == 3 && "好的".equals(l.get(0).getContent());
            });
            waitFor("the answer on the screen", () -> CircleJobTest.shows(chat, "好的"));

            // a message the server refuses (no such receiver) tells the user so
            Chat_NewMessageActivity nobody = start(Chat_NewMessageActivity.class, intent(Chat_NewMessageActivity.class)
                    .putExtra("nickname", "nobody").putExtra("touserid", "999999").putExtra("id", a + "-999999").putExtra("hdurl", ""));
            ((EditText) nobody.findViewById(R.id.bar_edit_text)).setText("喂");
            nobody.findViewById(R.id.bar_btn_send).performClick();
            waitFor("the error", () -> "发送消息失败！请重试".equals(latestToast()));
        }
    }

    @Test
    public void twoQuickMessagesFromANewContactAreBothKept() throws Exception {
        addUser("quickA", "13800000015", "secretQ");
        addUser("quickB", "13800000016", "secretR");
        String a = userid("quickA");
        String b = userid("quickB");
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), a);
        db.getContactList(); // made before the long connection's helper, as above
        main = start(MainActivity.class, signIn("quickA", "secretQ"));
        waitFor("the long connection", () -> "1".equals(APP.getNettyFlag()) && server.im().online(a));
        try (ImPeer peerB = peer("quickB")) {
            // Counts profile lookups made so far, so the loop can wait for one more per incoming
            // message.
            long asked = server.requests().stream().filter("/chat/app/viewUser.shtml"::equals).count();
            peerB.send(a, "一");
            peerB.send(a, "二");
            // the second arrives before the sender's profile for the first (its reply waits for the main looper)
            long end = System.currentTimeMillis() + 10000;
            // Waits up to ten seconds for both lookups. On timeout it falls through, and the waits
            // below still decide the outcome.
            while (server.requests().stream().filter("/chat/app/viewUser.shtml"::equals).count() < asked + 2
                    && System.currentTimeMillis() < end) Thread.sleep(20);
            waitFor("the conversation", () -> db.getContactList().size() == 1);
            settle();
            List<IMMessage> l = db.getMsgList(a + "-" + b);
            // Both messages are kept. The first one sent, "一", is the older of the two and sits at
            // index 1.
            assertEquals(2, l.size());
            assertEquals("一", l.get(1).getContent());
        }
    }

    @Test
    public void twoMessagesSentBeforeTheServerAnswersAreEachKeptWithTheirOwnText() throws Exception {
        addUser("fastA", "13800000018", "secretF");
        addUser("fastB", "13800000019", "secretG");
        String a = userid("fastA");
        String b = userid("fastB");
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), a);
        db.getContactList(); // made before the long connection's helper, as above
        main = start(MainActivity.class, signIn("fastA", "secretF"));
        waitFor("the long connection", () -> "1".equals(APP.getNettyFlag()) && server.im().online(a));
        Chat_NewMessageActivity chat = start(Chat_NewMessageActivity.class, intent(Chat_NewMessageActivity.class)
                .putExtra("nickname", "fastB").putExtra("touserid", b).putExtra("id", a + "-" + b).putExtra("hdurl", ""));

        // the connection's writes wait until both are sent, as on a slow network
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        // A task that blocks the channel's event loop on the latch for up to ten seconds. Writes
        // queued behind it wait, so both messages are sent before any leaves.
        NettyConnectionClient.channelFuture.channel().eventLoop().execute(() -> {
            try {
                slow.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        EditText input = chat.findViewById(R.id.bar_edit_text);
        input.setText("第一条");
        chat.findViewById(R.id.bar_btn_send).performClick();
        input.setText("第二条");
        chat.findViewById(R.id.bar_btn_send).performClick();
        // Releases the event loop so both queued writes go out.
        slow.countDown();

        waitFor("both sent messages in the chat", () -> db.getMsgList(a + "-" + b).size() == 2);
        List<String> texts = new java.util.ArrayList<>();
        for (IMMessage m : db.getMsgList(a + "-" + b)) texts.add(m.getContent());
        // Each stored message keeps its own text, whatever order they were stored in.
        assertTrue(texts.toString(), texts.contains("第一条") && texts.contains("第二条"));
    }

    @Test
    public void aNoticeOfAnotherKindLeavesLaterNoticesStored() {
        addUser("notice1", "13800000017", "secretN");
        String u = userid("notice1");
        main = start(MainActivity.class, signIn("notice1", "secretN"));
        waitFor("the long connection", () -> "1".equals(APP.getNettyFlag()) && server.im().online(u));
        // Waits until the app has fetched its stored notices, so the two new notices arrive after
        // that fetch.
        waitFor("the stored notices", () -> server.requests().contains("/pushMsg/app/getPushMsg.shtml"));
        settle();
        // Two notices of different kinds, with 10 and 1 as their numeric arguments. The check
        // below expects one stored row from the query it runs.
        server.notice(u, "活动", "新活动上线", 10, null);
        server.notice(u, "违章提醒", "您的爱车有一条新违章", 1, null);
        waitFor("the notice on the phone", () -> {
            // A fresh database helper is opened and closed on each poll, so each check sees what
            // is currently stored.
            SystemMessageDB db = new SystemMessageDB(main);
            int n = db.getLocalMessageList(1, u, "1").size();
            db.close();
            return n == 1;
        });
    }

    @Test
    public void kickedByAnotherLoginThenLogInAgain() throws Exception {
        addUser("kicked", "13800000051", "secretK");
        String k = userid("kicked");
        main = start(MainActivity.class, signIn("kicked", "secretK"));
        waitFor("the long connection", () -> "1".equals(APP.getNettyFlag()) && server.im().online(k));

        // Logging the same account in through a peer makes the server drop this device's
        // connection.
        try (ImPeer other = peer("kicked")) { // the same account logs in on another device
            Intent[] shown = new Intent[1];
            waitFor("the offline notice", () -> {
                Intent i;
                // Drains every started activity and keeps the offline dialog's Intent, since other
                // screens may have been started around it.
                while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(OfflineDialogActivity.class.getName())) shown[0] = i;
                }
                return shown[0] != null && "0".equals(APP.getNettyFlag()); // the app shows the notice, then drops the flag
            });
            assertEquals("0", APP.getNettyFlag());

            OfflineDialogActivity dialog = start(OfflineDialogActivity.class, shown[0]);
            assertTrue(((TextView) dialog.findViewById(R.id.alertMessage)).getText().toString().contains("在另一台设备登录"));
            // Confirming logs in again on this device. That reconnects the long connection and
            // closes the other session, which the peer sees as closed.
            dialog.findViewById(R.id.conform).performClick(); // log in again on this device
            waitFor("this device back on the long connection",
                    () -> dialog.isFinishing() && "1".equals(APP.getNettyFlag()) && server.im().online(k));
            assertTrue(other.closed());
        }
    }

    @Test
    public void photoAndVoiceTravelOverTheLongConnection() throws Exception {
        addUser("shooter", "13800000013", "secretS");
        addUser("viewer", "13800000014", "secretV");
        String a = userid("shooter");
        String b = userid("viewer");
        main = start(MainActivity.class, signIn("shooter", "secretS"));
        waitFor("the long connection", () -> "1".equals(APP.getNettyFlag()) && server.im().online(a));
        // Mounted storage and the three permissions let the camera and voice paths run instead of
        // stopping at a prompt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        try (ImPeer peerB = peer("viewer")) {
            Intent open = intent(Chat_NewMessageActivity.class).putExtra("nickname", "viewer").putExtra("touserid", b)
                    .putExtra("id", a + "-" + b).putExtra("hdurl", "");
            Chat_NewMessageActivity chat = start(Chat_NewMessageActivity.class, open);
            while (nextStarted(chat) != null) ; // earlier screens' requests (the main screen asks for location)

            // a photo from the camera
            chat.findViewById(R.id.chat_takephoto).performClick();
            Intent camera = nextStarted(chat);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The app has already created the photo file in this DCIM folder before launching the
            // camera. The test fills it as the camera app would.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "peomydianpuimgae");
            File shot = dir.listFiles()[0];
            try (FileOutputStream out = new FileOutputStream(shot)) { // what the camera app writes
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Returning RESULT_OK from the camera makes the chat open the preview with the shot's
            // path.
            shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
            Intent preview = nextStarted(chat);
            assertEquals(shot.getAbsolutePath(), preview.getStringExtra("path"));
            NewSendPhotoActivity send = start(NewSendPhotoActivity.class, preview);
            // Read through reflection because the field is private. The send button needs this
            // file id from the upload reply, so the test waits until it is set.
            java.lang.reflect.Field uploaded = NewSendPhotoActivity.class.getDeclaredField("Picturepath");
            uploaded.setAccessible(true); // the file id from the upload's reply, which the send button needs
            waitFor("the photo upload", () -> {
                try {
                    return server.requests().contains("/chat/app/uploadFile.shtml") && uploaded.get(send) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            settle();
            send.findViewById(R.id.layout_send).performClick();
            IMMessage photo = peerB.nextMessage();
            // Message type 3 is a photo. The server must also hold a non-empty file under its file
            // id.
            assertEquals(3, photo.getImMsgType());
            assertTrue(server.store().file(photo.getFileId()).length > 0);

            // a voice message, held for two seconds
            View talk = chat.findViewById(R.id.voice_bt);
            // Clicking once with permission granted switches the button to recording on touch.
            talk.performClick(); // permission given: the button records from now on
            long t = SystemClock.uptimeMillis();
            talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // The recorder's output path is private. The test writes a nine-byte AMR-headed file
            // there in place of microphone input.
            java.lang.reflect.Field output = talk.getClass().getDeclaredField("mCurrentFilePath");
            output.setAccessible(true); // the recorder's output file, which the microphone fills
            Files.write(new File((String) output.get(talk)).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
            // Holds the button for 1.1 seconds before releasing, so the recording is long enough
            // to be sent.
            Thread.sleep(1100);
            talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
            waitFor("the voice on the long connection", () -> {
                synchronized (server.store()) {
                    // Reads under the store's lock, as other code synchronized on the store writes
                    // these messages.
                    return server.store().table("imMessages").first("imMsgType", "2") != null;
                }
            });
            IMMessage voice = peerB.nextMessage();
            assertEquals(2, voice.getImMsgType());
            assertEquals("1", voice.getExtras());
            // The stored file is exactly the nine bytes written above.
            assertTrue(server.store().file(voice.getFileId()).length == 9);

            // the other side's photo arrives and opens full screen
            peerB.send(a, 3, "[图片]", photo.getFileId(), null);
            DBManager db = new DBManager(RuntimeEnvironment.getApplication(), a);
            waitFor("the photo in the chat", () -> db.getMsgList(a + "-" + b).size() == 3);
            RecyclerView list = chat.findViewById(R.id.xRecyclerView);
            CircleJobTest.frames();
            // stored first, then handed to the screen: wait for its row too
            waitFor("the photo on the screen", () -> {
                // Each poll idles the main looper for 50 ms so a layout pass can create the new
                // row's view holder.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a layout pass
                return list.findViewHolderForAdapterPosition(3) != null;
            });
            View image = CircleJobTest.first(list.findViewHolderForAdapterPosition(3).itemView, ImageView.class);
            image.performClick();
            Intent full = nextStarted(chat);
            assertEquals(NewMessageImageActivity.class.getName(), full.getComponent().getClassName());
            start(NewMessageImageActivity.class, full);

            // the other side's voice, whose length has a decimal part as sent ones may, shows whole seconds
            peerB.send(a, 2, "[语音]", voice.getFileId(), "2.7");
            waitFor("the voice in the chat", () -> db.getMsgList(a + "-" + b).size() == 4);
            waitFor("the voice on the screen", () -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                return list.findViewHolderForAdapterPosition(4) != null;
            });
            TextView length = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_from_voicetime);
            assertEquals("2''", length.getText().toString());
        }
    }

}
