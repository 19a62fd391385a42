package com.eltalia.backend;

import com.eltalia.BackendTest;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.JsonUtils.JsonUtil;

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
        String expired = Constants.token;
        server.store().dropToken(expired);

        final String[] code = new String[1];
        JsonUtil json = new JsonUtil();
        json.setJsonInterfaceListener((message, object, msgid, url) -> code[0] = msgid);
        Map<String, String> request = new HashMap<>();
        request.put("userid", "");
        json.PostJson(RuntimeEnvironment.getApplication(), "/userInfo/app/myIndex.shtml", request);

        waitFor("the replayed reply", () -> code[0] != null);
        assertEquals("1", code[0]);
        assertNotEquals(expired, Constants.token);
    }
}
