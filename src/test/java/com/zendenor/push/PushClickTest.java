/*
 * Builds a notification-click Intent carrying a PushEntity whose map holds messageType and id, and
 * hands it straight to NotificationBroadcastReceiver.onReceive. Each test then reads the Activity
 * Intent the receiver started and checks it. The three tests take different branches by message
 * type: a company-auth review, a vehicle-allocation H5 page, and a non-numeric type that falls
 * back to the main screen.
 */
package com.zendenor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendenor.base.App;
import com.zendenor.base.bean.PushEntity;
import com.zendenor.message.SmallModulesTestBase;
import com.zendenor.net.config.INetHelper;
import com.zendenor.push.ali.receive.NotificationBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A clicked push notification opens the screen of its message type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PushClickTest extends SmallModulesTestBase {

    @Test
    public void aCompanyAuthPushOpensTheReviewWithItsIdAndType() {
        click("900", "1");
        Intent started = nextStarted();
        assertEquals("com.zendenor.message.ui.CompanyAuthAuditDetailsAty", started.getComponent().getClassName());
        // The string id "1" from the push map arrives as a long extra, and the type "900" as an
        // int.
        assertEquals(1L, started.getLongExtra("id", 0));
        assertEquals(900, started.getIntExtra("message_type_key", 0));
    }

    /** A vehicle-allocation push opens its H5 page under the web host's h5/ folder, as the lottery push does. */
    @Test
    public void aVehicleAllocationPushOpensItsPageUnderTheH5Folder() {
        click("9246", "1");
        Intent started = nextStarted();
        assertEquals("com.zendenor.web.ui.JsBridgeWebActivity", started.getComponent().getClassName());
        String url = started.getStringExtra("key_web_url");
        // Only the prefix is fixed: the active host, then the H5 folder path up to the "?". The
        // query parameters after it are not checked.
        assertTrue(url, url.startsWith(INetHelper.INSTANCE.getActiveUrl() + "h5/vehicle-manage/#/vehicle-allocation?"));
    }

    @Test
    public void anUnknownTypeOpensTheMainScreen() {
        click("abc", "7");
        Intent started = nextStarted();
        assertEquals("com.zendenor.scaffold.ui.MainActivity", started.getComponent().getClassName());
        // The unrecognised type is passed on to the main screen unchanged.
        assertEquals("abc", started.getStringExtra("messageType"));
    }

    /**
     * Both map values are strings, as in a push payload. The receiver is called directly and
     * synchronously with the application as its context.
     */
    private void click(String messageType, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("messageType", messageType);
        map.put("id", id);
        Intent intent = new Intent("notification_clicked");
        intent.putExtra("PushMessage", new PushEntity("标题", "内容", map));
        new NotificationBroadcastReceiver().onReceive(app, intent);
    }
}
