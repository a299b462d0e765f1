/*
 * Checks that a route marked is_login sends a signed-out user to LoginActivity instead. The login
 * intent carries the wanted route, its extras and a flag. After logging in, the same route reaches
 * MessageAty directly. The interception is read from the intents that navigation started.
 */
package com.zendenor.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.zendenor.base.App;
import com.zendenor.message.SmallModulesTestBase;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.utils.app.ARouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A route opened with is_login = true asks a signed-out user to log in first, then goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LoginInterceptTest extends SmallModulesTestBase {

    @Test
    public void signedOutGoesToLoginWithTheTargetSignedInGoesThrough() {
        // Clearing the token makes the user signed out for the first navigation.
        ITokenHelper.INSTANCE.clearToken();
        open("/message/MessageTypeAty");
        Intent login = nextStarted();
        assertEquals("com.zendenor.user.ui.LoginActivity", login.getComponent().getClassName());
        // key_path holds the wanted route and key_bundle its extras, so the target can be opened
        // after login.
        assertEquals("/message/MessageTypeAty", login.getStringExtra("key_path"));
        Bundle target = login.getBundleExtra("key_bundle");
        assertNotNull(target);
        assertEquals(true, login.getBooleanExtra("clear_all_login_stack_key_2_target_path", false));

        // Once logged in, the same route resolves to MessageAty instead of LoginActivity.
        loginAs(REVIEWER, REVIEWER_PASSWORD);
        open("/message/MessageTypeAty");
        assertEquals("com.zendenor.message.ui.MessageAty", nextStarted().getComponent().getClassName());
    }

    private void open(String path) {
        ARouterUtil.INSTANCE.getRouter().build(path)
                .withBoolean("is_login", true)
                .withBoolean("login_back_to_current_page", false)
                .navigation(app);
    }
}
