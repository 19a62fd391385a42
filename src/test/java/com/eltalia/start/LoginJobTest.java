/*
 * Signs up a user through the test backend, signs in with the same account and password, and
 * checks that the returned intent opens MainActivity and that a session token has been stored.
 */
package com.eltalia.start;

import android.content.Intent;

import com.eltalia.BackendTest;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Utils.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginJobTest extends BackendTest {
    @Test
    public void accountLoginOpensMainScreenWithToken() {
        addUser("driver1", "13800000001", "secret1");
        Intent next = signIn("driver1", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Constants.token.isEmpty());
    }
}
