package com.eltalia.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.BackendTest;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.server.Json;
import com.eltalia.server.Reply;
import com.eltalia.server.Row;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Helpers of the audio-community tests: users signed in, rows of lists clicked, texts found. */
public abstract class AudioTest extends BackendTest {

    /** A new account, signed in through the login screen; returns its user row on the server. */
    protected static Row signedIn(String account, String mobile) {
        addUser(account, mobile, "pw-" + account);
        signIn(account, "pw-" + account);
        return server.store().userByAccount(account);
    }

    protected static String myId() {
        return ShareUtil.getString(RuntimeEnvironment.getApplication(), "userid");
    }

    /** What another user does on the backend replacement: one request in their name. */
    protected static Reply call(Row user, String path, Object... kv) {
        Map<String, Object> msg = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            msg.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        Map<String, String> form = new HashMap<>();
        form.put("token", server.store().newToken(user.s("userid")));
        form.put("msg", Json.write(msg));
        Reply r = server.dispatch(path, form);
        if (!"1".equals(r.code)) {
            throw new AssertionError(path + ": " + r.message);
        }
        return r;
    }


    /** The first view under root that shows the text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
