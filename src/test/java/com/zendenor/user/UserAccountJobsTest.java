/*
 * Drives each account task of the user module through real screens under Robolectric, entering
 * each one the way the app does (a companion launcher, an ARouter path or RouterJump), then checks
 * the outcome in the server's state, the app's stored token and BaseConfig. SMS codes are never
 * typed as constants: each flow waits until the server has recorded a code for the phone, then
 * types that code back. Dialogs, started intents and awaited conditions are reached through
 * helpers inherited from UserScreenTestBase. Screen results that Robolectric does not deliver by
 * itself are fed back with receiveResult.
 */
package com.zendenor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zendenor.base.App;
import com.zendenor.base.config.BaseConfig;
import com.zendenor.base.ui.ScanCodeActivity;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.base.widget.FragmentTopView;
import com.zendenor.message.ui.MessageAty;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.user.ui.FansFocusAty;
import com.zendenor.user.ui.LogoffAty;
import com.zendenor.user.ui.LogoffPhoneAty;
import com.zendenor.user.ui.ModifyPasswordStdAty;
import com.zendenor.user.ui.ModifyPhoneStdAty;
import com.zendenor.user.ui.ModifyUserNameAty;
import com.zendenor.user.ui.RegisterActivity;
import com.zendenor.user.ui.RegisterInfoWriteActivity;
import com.zendenor.user.ui.SetPwdAty;
import com.zendenor.user.ui.UserInfoAty;
import com.zendenor.utils.app.ARouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.State;

/** The account jobs of the user module, each entered where the app enters it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UserAccountJobsTest extends UserScreenTestBase {

    /** Job 2: a new phone gets a code, the code makes the account, and the app asks for its password. */
    @Test
    public void registerBySmsMakesTheAccountAndAsksForAPassword() {
        // A phone unknown to the seed, passed to the launcher so the register screen opens with it
        // already filled in, as the next check shows.
        String phone = "13900000011";
        RegisterActivity.Companion.lunch(app, phone);
        RegisterActivity register = openNext(RegisterActivity.class);
        assertEquals(phone, ((EditText) register.findViewById(R.id.etPhone)).getText().toString());
        // Marks the agreement accepted directly; without it, the code button opens a consent
        // dialog instead of sending (see UserAccountRulesTest).
        register.findViewById(R.id.tvPrivacy).setSelected(true);   // the agreement ticked
        register.findViewById(R.id.getCard).performClick();
        // The code is issued by the server, so it is read back from the server's state rather than
        // predicted.
        await("the code sent", () -> server.state().lastSmsCode(phone) != null);

        ((EditText) register.findViewById(R.id.etValidationCode)).setText(server.state().lastSmsCode(phone));
        register.findViewById(R.id.btRegister).performClick();

        // Reaching the password screen next is what shows a new account is asked to set its
        // password.
        openNext(SetPwdAty.class);
        State.User made = server.state().userByPhone(phone);
        assertNotNull(made);
        // Made by code only, so the account has no password yet.
        assertFalse(made.passwordSet);
        // The token the app now holds resolves on the server to the new account, so registering
        // also signs in.
        assertEquals(made.id, server.state().userForTokenOrNull(ITokenHelper.INSTANCE.getToken()).id);
    }

    /** Job 2: an account without nickname and gender is sent to fill them in; they are saved. */
    @Test
    public void anAccountWithoutProfileFillsInNicknameAndGender() {
        // Because this seeded account lacks a profile, accepting the code leads to the profile
        // form rather than the password screen.
        String phone = "13800000003";   // wangfang: no nickname, no gender
        RegisterActivity.Companion.lunch(app, phone);
        RegisterActivity register = openNext(RegisterActivity.class);
        register.findViewById(R.id.tvPrivacy).setSelected(true);
        register.findViewById(R.id.getCard).performClick();
        await("the code sent", () -> server.state().lastSmsCode(phone) != null);
        ((EditText) register.findViewById(R.id.etValidationCode)).setText(server.state().lastSmsCode(phone));
        register.findViewById(R.id.btRegister).performClick();

        RegisterInfoWriteActivity info = openNext(RegisterInfoWriteActivity.class);
        ((EditText) info.findViewById(R.id.etNickname)).setText("芳芳");
        // Choosing the women's icon is expected to store gender 2, checked below.
        info.findViewById(R.id.ivWomen).performClick();
        info.findViewById(R.id.btnSure).performClick();

        // The save runs asynchronously, so the nickname is awaited first and the gender is read
        // only after it has arrived.
        await("the profile saved", () -> "芳芳".equals(server.state().userByPhone(phone).nickname));
        assertEquals(Integer.valueOf(2), server.state().userByPhone(phone).gender);
        // signed in, the app goes on to the home tab
        assertTrue(nextStarted(com.zendenor.scaffold.ui.MainActivity.class).getBooleanExtra("goHome", false));
    }

    /** Job 4: the password is changed with a code sent to the signed-in phone. */
    @Test
    public void changePasswordWithTheCodeSentToMyPhone() {
        // signIn returns the server's record of the account; its phone is where the code below is
        // sent.
        State.User me = signIn("lina", "Lina2024cd");
        ARouterUtil.INSTANCE.navigate("/user/ModifyPasswordStdAty");
        ModifyPasswordStdAty screen = openNext(ModifyPasswordStdAty.class);
        // For this account's phone 13800000002 the screen shows the first three and last four
        // digits with the middle four starred.
        assertEquals("138****0002", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());

        screen.findViewById(R.id.tvGetCode).performClick();
        // The code goes to the signed-in phone, not to anything typed on the screen.
        await("the code sent", () -> server.state().lastSmsCode(me.phone) != null);
        ((EditText) screen.findViewById(R.id.etCode)).setText(server.state().lastSmsCode(me.phone));
        ((EditText) screen.findViewById(R.id.etPwd)).setText("Lina2025new");
        screen.findViewById(R.id.btnSure).performClick();

        // The screen closing is the sign of success; the stored password is then checked through
        // the server's matcher rather than by plain equality.
        await("the screen closed", screen::isFinishing);
        assertTrue(server.state().passwords().matches(server.state().userByLogin("lina").password, "Lina2025new"));
    }

    /** Job 4: the phone is changed with a code sent to the new phone. */
    @Test
    public void changePhoneWithTheCodeSentToTheNewPhone() {
        State.User me = signIn("lina", "Lina2024cd");
        String newPhone = "13900000022";
        ARouterUtil.INSTANCE.navigate("/user/ModifyPhoneStdAty");
        ModifyPhoneStdAty screen = openNext(ModifyPhoneStdAty.class);
        ((EditText) screen.findViewById(R.id.etPhone)).setText(newPhone);
        screen.findViewById(R.id.tvGetCode).performClick();
        // Here the code is sent to the new phone, so the wait is on newPhone, not on the current
        // one.
        await("the code sent", () -> server.state().lastSmsCode(newPhone) != null);
        ((EditText) screen.findViewById(R.id.etCode)).setText(server.state().lastSmsCode(newPhone));
        screen.findViewById(R.id.btnSure).performClick();

        await("the screen closed", screen::isFinishing);
        assertEquals(newPhone, server.state().user(me.id).phone);
        // Both the server record and the locally cached mobile in BaseConfig must change.
        assertEquals(newPhone, BaseConfig.INSTANCE.getUserMobile());
    }

    /** Jobs 4 and 5: my profile shows my data; a new nickname and a camera avatar are saved. */
    @Test
    public void editNicknameAndAvatarOnMyProfile() {
        State.User me = signIn("lina", "Lina2024cd");
        UserInfoAty.Companion.start(app);
        UserInfoAty profile = openNext(UserInfoAty.class);
        // The profile loads after the screen opens, so the nickname is awaited in the window's
        // texts.
        await("the profile", () -> texts(profile.getWindow().getDecorView()).contains("娜娜"));
        assertEquals("138****0002", ((TextView) profile.findViewById(R.id.tvPhone)).getText().toString());

        profile.findViewById(R.id.llUserName).performClick();
        Intent askName = nextStarted(ModifyUserNameAty.class);
        // The name editor is built from the captured intent by hand; Robolectric records the start
        // but does not launch it.
        ModifyUserNameAty nameScreen = Robolectric.buildActivity(ModifyUserNameAty.class, askName).setup().get();
        EditText name = nameScreen.findViewById(R.id.etName);
        assertEquals("娜娜", name.getText().toString());
        name.setText("李娜娜");
        nameScreen.findViewById(R.id.btnSure).performClick();
        // Hands the editor's result back to the profile under the same intent, as the system
        // would, so the profile can show and save the new name.
        shadowOf(profile).receiveResult(askName, Activity.RESULT_OK, shadowOf(nameScreen).getResultIntent());
        await("the new nickname shown", () -> texts(profile.getWindow().getDecorView()).contains("李娜娜"));
        assertEquals("李娜娜", server.state().user(me.id).nickname);

        // Granted up front so choosing 拍照 can go on to start the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.llHead).performClick();
        textView(dialogView(shownDialog(profile)), "拍照").performClick();
        Intent capture = nextStarted("the camera", i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        // A small bitmap in the "data" extra is the thumbnail form a capture app returns when no
        // output file was asked for.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The avatar counts as saved once the stored value holds a path under common/v1/files/,
        // meaning the photo was uploaded and its file path stored.
        await("the avatar saved", () -> server.state().user(me.id).avatar != null
                && server.state().user(me.id).avatar.contains("common/v1/files/"));
    }

    /** A rotation while the gender chooser is open: the re-created profile drops it, and a new one saves 男. */
    @Test
    public void aGenderChooserOpenAcrossARotationIsClosedAndChoosesAgain() {
        State.User me = signIn("lina", "Lina2024cd");
        UserInfoAty.Companion.start(app);
        // Built with an ActivityController, not openNext, because the test needs the controller to
        // recreate the activity.
        ActivityController<UserInfoAty> profile = Robolectric.buildActivity(UserInfoAty.class, nextStarted(UserInfoAty.class)).setup();
        screens.add(profile);
        profile.get().findViewById(R.id.llGender).performClick();
        shownDialog(profile.get());

        // Destroys and rebuilds the activity as a configuration change such as a rotation does,
        // with its saved state.
        profile.recreate();

        // After recreate the controller hands back the new instance; the earlier one is destroyed.
        UserInfoAty aty = profile.get();
        idle();
        // No fragment under the chooser's tag means the open chooser was not restored into the new
        // profile.
        assertNull(aty.getSupportFragmentManager().findFragmentByTag("OptionsDialog"));
        aty.findViewById(R.id.llGender).performClick();
        textView(dialogView(shownDialog(aty)), "男").performClick();
        // 男 is stored as gender 1.
        await("the gender saved", () -> Integer.valueOf(1).equals(server.state().user(me.id).gender));
    }

    /** A camera app that returns OK without a photo leaves my profile open and my avatar as it was. */
    @Test
    public void aCameraThatReturnsNoPhotoLeavesTheProfileAsItWas() {
        State.User me = signIn("lina", "Lina2024cd");
        // Kept to prove below that the avatar is left as it was.
        String avatar = server.state().user(me.id).avatar;
        UserInfoAty.Companion.start(app);
        UserInfoAty profile = openNext(UserInfoAty.class);
        await("the profile", () -> texts(profile.getWindow().getDecorView()).contains("娜娜"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.llHead).performClick();
        textView(dialogView(shownDialog(profile)), "拍照").performClick();
        Intent capture = nextStarted("the camera", i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        // OK with a null data intent is a camera that reports success but returns no photo.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        // Runs pending work so any reaction to the empty result has happened before the checks.
        idle();

        assertFalse(profile.isFinishing());
        assertEquals(avatar, server.state().user(me.id).avatar);
    }

    /**
     * Job 6: the Mine tab as the home tabs host it (this host lists CY_MINE, which the tab host looks up
     * by its route) shows me and switches my company.
     */
    @Test
    public void theMineTabSwitchesMyCompany() {
        State.User me = signIn("zhangwei", "Zhang2024ab");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The Mine fragment is fetched by its route and attached to a bare activity; commitNow
        // makes its views exist at once.
        Fragment mine = (Fragment) ARouterUtil.INSTANCE.navigation("/user/CyMineFragment");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        await("my current company", () -> texts(host.getWindow().getDecorView()).contains("重庆川银科技有限公司"));
        // On this tab tvPhone holds the current company's name, and tapping it opens the company
        // chooser.
        TextView company = host.findViewById(R.id.tvPhone);
        assertEquals("张伟", ((TextView) host.findViewById(R.id.tvUserName)).getText().toString());

        company.performClick();
        android.view.View dialog = dialogView(shownDialog(host));
        textView(dialog, "渝北园区物业服务有限公司").performClick();
        // Picking an entry alone changes nothing; the switch is sent only on 确定.
        textView(dialog, "确定").performClick();

        await("the company switched", () -> "渝北园区物业服务有限公司".equals(company.getText().toString()));
        // The chosen entry is the seed's company 2, now the account's current company on the
        // server.
        assertEquals(Integer.valueOf(2), server.state().user(me.id).currentCompanyId);
    }

    /**
     * The Mine tab's top bar: its message icon shows my unread count and opens the message centre; its
     * scan button opens the scan screen (settings: SettingJobsTest).
     */
    @Test
    public void theMineBarCountsMyUnreadMessagesAndOpensMessagesAndScan() {
        signIn("zhangwei", "Zhang2024ab");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment mine = (Fragment) ARouterUtil.INSTANCE.navigation("/user/CyMineFragment");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        await("the Mine tab", () -> host.findViewById(R.id.viewTop) != null);
        FragmentTopView bar = host.findViewById(R.id.viewTop);
        // The bar's children are taken by position: index 1 is the message icon, index 0 the scan
        // button used below.
        View message = bar.getChildAt(1);
        // The seed has two unread messages for this account, so the icon's text must include 2.
        await("my unread count", () -> texts(message).contains("2"));   // the seed's messages 1 and 3

        message.performClick();
        awaitText(openNext(MessageAty.class), "系统通知");
        // Granted before the scan button, as for the camera above.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        bar.getChildAt(0).performClick();
        openNext(ScanCodeActivity.class);
    }

    /** Job 7: my following and my fans, opened from the Mine tab's counts. */
    @Test
    public void fansAndFollowingListThePeople() {
        State.User me = signIn("zhangwei", "Zhang2024ab");
        RouterJump.INSTANCE.launchFansFocusAty(app, String.valueOf(me.id), "2", true);
        FansFocusAty screen = openNext(FansFocusAty.class);
        // Waits until both tab titles and both followers are listed.
        await("my fans", () -> texts(screen.getWindow().getDecorView()).containsAll(java.util.List.of("我的关注", "我的粉丝", "娜娜", "王芳")));
        // Index 1 of the pager is the fans tab.
        assertEquals(1, ((ViewPager2) screen.findViewById(R.id.viewPager)).getCurrentItem());   // the fans tab
    }

    /** Job 8: an account with no company logs off with a code sent to its phone. */
    @Test
    public void logOffWithTheCodeSentToMyPhone() {
        // An account with no company, so log-off is not refused.
        State.User me = signIn("wangfang", "Wang2024ef");
        // Kept so the server can be checked below for no longer accepting it.
        String token = ITokenHelper.INSTANCE.getToken();
        LogoffAty.Companion.lunch(app);
        LogoffAty logoff = openNext(LogoffAty.class);
        logoff.findViewById(R.id.tvPrivacy).setSelected(true);
        logoff.findViewById(R.id.tvApply).performClick();
        // Agreeing and applying shows a confirmation; 注销 goes on to the phone step.
        textView(dialogView(shownDialog(logoff)), "注销").performClick();

        LogoffPhoneAty phone = openNext(LogoffPhoneAty.class);
        phone.findViewById(R.id.tvGetCode).performClick();
        // The code goes to 13800000003, this account's phone.
        await("the code sent", () -> server.state().lastSmsCode("13800000003") != null);
        ((EditText) phone.findViewById(R.id.etCode)).setText(server.state().lastSmsCode("13800000003"));
        phone.findViewById(R.id.btnSure).performClick();

        // Signing out leaves an empty token, not a null one.
        await("signed out", () -> ITokenHelper.INSTANCE.getToken().isEmpty());
        assertNull(server.state().user(me.id).phone);
        // The server has unbound the phone and no longer resolves the old token.
        assertNull(server.state().userForTokenOrNull(token));
    }
}
