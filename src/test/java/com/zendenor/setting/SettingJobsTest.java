/*
 * Covers the settings screens of the small modules' test base. The first test enters settings the
 * way the Mine tab does, logs out, and then replays the old token against the API to show the
 * server ended the session. The other tests open pages by route and follow one row each to the
 * next screen; nextStarted or openNext confirms the target. The last test drives
 * SystemPermissionManagerAty's lifecycle by hand, granting a permission between pause and resume.
 */
package com.zendenor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zendenor.base.App;
import com.zendenor.base.widget.FragmentTopView;
import com.zendenor.message.SmallModulesTestBase;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.setting.ui.PricyesAty;
import com.zendenor.setting.ui.SettingsAty;
import com.zendenor.setting.ui.SystemPermissionManagerAty;
import com.zendenor.setting.ui.AccountSecurityAty;
import com.zendenor.utils.app.ARouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Jobs 1-4 of the settings: the settings list (from the Mine tab's top bar) and logging out, account
 * security, privacy management, the system-permission page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingJobsTest extends SmallModulesTestBase {

    @Test
    public void settingsListTheItemsAndLogoutEndsTheSession() {
        // The token is read before logout so it can be replayed afterwards; a 401 then proves the
        // server, not just the app, dropped the session.
        String token = ITokenHelper.INSTANCE.getToken();
        // entered from the Mine tab's top bar (scan, message, settings), as the tab host shows it
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, (Fragment) ARouterUtil.INSTANCE.navigation("/user/CyMineFragment")).commitNow();
        await("the Mine tab", () -> host.findViewById(com.zendenor.user.R.id.viewTop) != null);
        ((FragmentTopView) host.findViewById(com.zendenor.user.R.id.viewTop)).getChildAt(2).performClick();
        SettingsAty settings = openNext(SettingsAty.class);
        awaitText(settings, "退出登录");
        assertTrue(texts(settings).contains("清除缓存"));
        assertTrue(texts(settings).contains("用户协议"));

        textView(settings.getWindow().getDecorView(), "退出登录").performClick();
        // Logout clears the stored token to an empty string; the wait ends when that happens.
        await("the token cleared", () -> ITokenHelper.INSTANCE.getToken().isEmpty());
        assertEquals(401, call("GET", "common/v1/message-notices/page?messageType=1001", null, token)
                .get("code").getAsInt());
    }

    @Test
    public void accountSecurityOpensTheResetPasswordPage() {
        ARouterUtil.INSTANCE.navigate("/setting/SettingsAccountSecurityAty");
        AccountSecurityAty security = openNext(AccountSecurityAty.class);
        security.findViewById(R.id.constraintResetPassword).performClick();
        Intent next = nextStarted();
        // The target is checked by class name only, as ModifyPasswordStdAty is not imported here.
        assertEquals("com.zendenor.user.ui.ModifyPasswordStdAty", next.getComponent().getClassName());
    }

    @Test
    public void theDeviceAttributesRowOpensThePageOfThatTitle() {
        ARouterUtil.INSTANCE.navigate("/setting/PersionnalInfomationAty");
        com.zendenor.setting.ui.PersonalInformationListAty list = openNext(com.zendenor.setting.ui.PersonalInformationListAty.class);
        list.findViewById(R.id.shebeishuxing).performClick();
        com.zendenor.setting.ui.DeviceAttributeInfomationAty page = openNext(com.zendenor.setting.ui.DeviceAttributeInfomationAty.class);
        awaitText(page, "设备属性信息");
        // The page shows only the device-attribute title, not the behaviour-information title.
        assertTrue(!texts(page).contains("个人行为信息"));
    }

    @Test
    public void privacyManagementLeadsToTheSystemPermissions() {
        ARouterUtil.INSTANCE.navigate("/setting/SettingsPricyesOwnerAty");
        PricyesAty privacy = openNext(PricyesAty.class);
        // The privacy page's row reuses the reset-password view id, and tapping it leads to the
        // system-permission page.
        privacy.findViewById(R.id.constraintResetPassword).performClick();
        openNext(SystemPermissionManagerAty.class);
    }

    @Test
    public void thePermissionPageReadsTheGrantsAgainOnReturn() {
        // The controller is kept so the page can be paused and resumed after a grant changes.
        ActivityController<SystemPermissionManagerAty> controller =
                Robolectric.buildActivity(SystemPermissionManagerAty.class).setup();
        SystemPermissionManagerAty page = controller.get();
        TextView camera = page.findViewById(R.id.camera_permission_status);
        assertEquals("未开启", camera.getText().toString());

        // Only the camera is granted, so after pause and resume camera reads as on while storage
        // stays off; this shows the statuses are read again on resume.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        assertEquals("已开启", camera.getText().toString());
        assertEquals("未开启", ((TextView) page.findViewById(R.id.storage_permission_status)).getText().toString());
    }
}
