/*
 * Tests how the JSON request layer reacts when the server has dropped the session token. When the
 * saved password still works, a silent new login replaces the token and the request is answered;
 * when it fails, the request still gets an answer, carrying msgid "10000".
 */
package com.eltalia.backend;

import com.eltalia.BackendTest;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.JsonUtils.JsonUtil;
import com.eltalia.Utils.ShareUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class SessionTest extends BackendTest {
    @Test
    public void expiredSessionLogsInAgainSilentlyAndReplaysTheRequest() {
        addUser("driver2", "13800000002", "secret2");
        signIn("driver2", "secret2");
        // Kept so the token can be compared once the request has been answered.
        String expired = Constants.token;
        server.store().dropToken(expired);

        // Answered with "1" under a different token, so a new login took place and the request was
        // sent again.
        assertEquals("1", answerToMyIndex());
        assertNotEquals(expired, Constants.token);
    }

    @Test
    public void expiredSessionWhoseSilentLoginFailsStillAnswers() {
        addUser("driver3", "13800000003", "secret3");
        signIn("driver3", "secret3");
        server.store().dropToken(Constants.token);
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "password", "changed"); // changed on another phone

        assertEquals("10000", answerToMyIndex());
    }

    /**
     * Posts to myIndex with an empty userid and returns the msgid given to the listener; the
     * one-element array lets the lambda store it, and the wait keeps the read from running before
     * the reply.
     */
    private String answerToMyIndex() {
        final String[] code = new String[1];
        JsonUtil json = new JsonUtil();
        json.setJsonInterfaceListener((message, object, msgid, url) -> code[0] = msgid);
        Map<String, String> request = new HashMap<>();
        request.put("userid", "");
        json.PostJson(RuntimeEnvironment.getApplication(), "/userInfo/app/myIndex.shtml", request);

        waitFor("the answer", () -> code[0] != null);
        return code[0];
    }
}
