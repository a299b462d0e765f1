/*
 * Checks that each account screen refuses bad phone, code, password, nickname or agreement input
 * with the right toast, in the order the screen tests them, and that nothing reaches the server
 * while a check fails. Most tests call typeAndSubmit repeatedly on one screen, fixing one field
 * more per call, so each later toast proves the earlier checks now pass. Expected toasts come from
 * the app's string resources, while refusals from the server are compared by their text.
 */
package com.zendenor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zendenor.base.App;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.user.ui.LogoffAty;
import com.zendenor.user.ui.LogoffFailAty;
import com.zendenor.user.ui.ModifyPasswordStdAty;
import com.zendenor.user.ui.ModifyPhoneStdAty;
import com.zendenor.user.ui.RegisterActivity;
import com.zendenor.user.ui.RegisterInfoWriteActivity;
import com.zendenor.utils.app.ARouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;

/** The checks the account screens make on phone, code, password and agreement before they send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UserAccountRulesTest extends UserScreenTestBase {

    /**
     * Resolves a string resource so expected toasts follow the app's own texts.
     */
    private String string(int res) {
        return app.getString(res);
    }

    /**
     * Fields set earlier keep their text, so successive calls fill in the form one field at a time
     * and each meets the next check in line.
     */
    private void typeAndSubmit(android.view.View button, EditText field, String text, String toast) {
        field.setText(text);
        clickAgain(button);
        // Runs the queued work so the toast from the click is shown before it is read.
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksPhoneCodeAndAgreementInTurnAndSendsNothingUntilAllHold() {
        // Opened with an empty phone so the first check met is the empty one.
        RegisterActivity.Companion.lunch(app, "");
        RegisterActivity register = openNext(RegisterActivity.class);
        EditText phone = register.findViewById(R.id.etPhone);
        EditText code = register.findViewById(R.id.etValidationCode);
        android.view.View submit = register.findViewById(R.id.btRegister);

        // Expected order: empty phone, a 10-digit phone, a valid phone without a code, then a code
        // typed while the agreement is still unticked.
        typeAndSubmit(submit, phone, "", string(R.string.hint_phone_register));
        typeAndSubmit(submit, phone, "1380000000", string(R.string.base_error_regex_phone));
        typeAndSubmit(submit, phone, "13900000033", string(R.string.toast_sms_error));
        typeAndSubmit(submit, code, "123456", string(R.string.hint_privacy_un_select));

        assertNull(server.state().userByPhone("13900000033"));
        // No account was made and no token stored.
        assertEquals("", ITokenHelper.INSTANCE.getToken());
    }

    @Test
    public void aCodeIsSentOnlyOnceTheAgreementIsAccepted() {
        RegisterActivity.Companion.lunch(app, "13900000044");
        RegisterActivity register = openNext(RegisterActivity.class);
        // With the agreement unticked, the code button opens a consent dialog instead of sending.
        register.findViewById(R.id.getCard).performClick();

        android.view.View consent = dialogView(shownDialog(register));
        assertNull(server.state().lastSmsCode("13900000044"));
        // Agreeing inside the dialog ticks the screen's agreement.
        consent.findViewById(R.id.textViewSeeXieyi).performClick();
        assertTrue(register.findViewById(R.id.tvPrivacy).isSelected());

        // The second tap, now with the agreement ticked, sends the code.
        clickAgain(register.findViewById(R.id.getCard));
        await("the code sent", () -> server.state().lastSmsCode("13900000044") != null);
    }

    @Test
    public void changePasswordByCodeChecksCodeAndPasswordFormatBeforeSending() {
        signIn("lina", "Lina2024cd");
        ARouterUtil.INSTANCE.navigate("/user/ModifyPasswordStdAty");
        ModifyPasswordStdAty screen = openNext(ModifyPasswordStdAty.class);
        android.view.View submit = screen.findViewById(R.id.btnSure);
        EditText code = screen.findViewById(R.id.etCode);
        EditText pwd = screen.findViewById(R.id.etPwd);

        // Expected order: empty code, a code with an empty password, then a password with no upper
        // case letter.
        typeAndSubmit(submit, code, "", string(R.string.toast_sms_error));
        typeAndSubmit(submit, code, "123456", string(R.string.hint_pw_register));
        typeAndSubmit(submit, pwd, "lina2025new", string(R.string.user_hint_password_regex_error));   // no upper case

        assertFalse(screen.isFinishing());
        // The stored password still equals the original text, so nothing was sent.
        assertEquals("Lina2024cd", server.state().userByLogin("lina").password);
    }

    @Test
    public void changePasswordByTheOldOneNeedsTwoEqualNewOnesAndTheRightOldOne() {
        signIn("lina", "Lina2024cd");
        ARouterUtil.INSTANCE.navigate("/user/ModifyPasswordStdAty");
        ModifyPasswordStdAty screen = openNext(ModifyPasswordStdAty.class);
        // Switches to the old-password way; idle lets the fragment change take place.
        screen.findViewById(R.id.tvUseOldPass).performClick();
        idle();
        EditText old = screen.findViewById(R.id.etOldPwd);
        ((EditText) screen.findViewById(R.id.etNewPwd)).setText("Lina2025new");
        EditText again = screen.findViewById(R.id.etNewPwd2);
        // Both ways have a btnSure, so the one in the visible fragment is taken.
        android.view.View submit = shownSure(screen);

        old.setText("Lina2024cd");
        // The two new passwords differ only in the case of their last letter, so the comparison is
        // case sensitive.
        typeAndSubmit(submit, again, "Lina2025neW", string(R.string.user_password_not_same));

        again.setText("Lina2025new");
        old.setText("Wrong2024cd");
        clickAgain(submit);
        // A wrong old password passes the local checks and is refused by the server, so its
        // message is awaited rather than read at once.
        await("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("Lina2024cd", server.state().userByLogin("lina").password);

        old.setText("Lina2024cd");
        clickAgain(submit);
        await("the screen closed", screen::isFinishing);
        // With the right old password the change goes through and the screen closes.
        assertTrue(server.state().passwords().matches(server.state().userByLogin("lina").password, "Lina2025new"));
    }

    @Test
    public void changePhoneChecksTheNewPhoneBeforeSendingACodeOrTheChange() {
        State.User me = signIn("lina", "Lina2024cd");
        ARouterUtil.INSTANCE.navigate("/user/ModifyPhoneStdAty");
        ModifyPhoneStdAty screen = openNext(ModifyPhoneStdAty.class);
        EditText phone = screen.findViewById(R.id.etPhone);
        android.view.View submit = screen.findViewById(R.id.btnSure);

        // A 10-digit phone is refused already at the code button, and no code is recorded for it.
        typeAndSubmit(screen.findViewById(R.id.tvGetCode), phone, "1390000005", string(R.string.base_error_regex_phone));
        assertNull(server.state().lastSmsCode("1390000005"));
        // At submit: empty phone first, then a valid phone without a code.
        typeAndSubmit(submit, phone, "", string(R.string.hint_phone_register));
        typeAndSubmit(submit, phone, "13900000055", string(R.string.toast_sms_error));
        // The account keeps its original phone.
        assertEquals("13800000002", server.state().user(me.id).phone);
    }

    @Test
    public void aBlankNicknameIsNotSaved() {
        State.User me = signIn("wangfang", "Wang2024ef");
        // Built directly, outside the register flow; signIn supplies the session.
        RegisterInfoWriteActivity info = Robolectric.buildActivity(RegisterInfoWriteActivity.class).setup().get();
        // Spaces alone count as a blank nickname.
        typeAndSubmit(info.findViewById(R.id.btnSure), info.findViewById(R.id.etNickname), "   ", string(R.string.user_hint_nickname));
        assertEquals("王芳", server.state().user(me.id).nickname);
        // Gender stays unset because nothing was saved.
        assertNull(server.state().user(me.id).gender);
    }

    @Test
    public void logOffNeedsTheAgreementAndIsRefusedWhileIBelongToACompany() {
        State.User me = signIn("zhangwei", "Zhang2024ab");
        LogoffAty.Companion.lunch(app);
        LogoffAty logoff = openNext(LogoffAty.class);
        logoff.findViewById(R.id.tvApply).performClick();
        idle();
        // Without the agreement, applying shows no ConfirmDialog.
        assertNull("no confirmation before agreeing", logoff.getSupportFragmentManager().findFragmentByTag("ConfirmDialog"));

        logoff.findViewById(R.id.tvPrivacy).setSelected(true);
        clickAgain(logoff.findViewById(R.id.tvApply));
        textView(dialogView(shownDialog(logoff)), "注销").performClick();

        // The account belongs to a company, so even a confirmed log-off leads to the failure
        // screen and keeps its phone.
        openNext(LogoffFailAty.class);
        assertEquals("13800000001", server.state().user(me.id).phone);
    }

    /** The confirm button of the shown way (both fragments have one). */
    private static android.view.View shownSure(ModifyPasswordStdAty screen) {
        // The last fragment in the manager's list that is not hidden is taken as the shown way.
        androidx.fragment.app.Fragment shown = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        return shown.requireView().findViewById(R.id.btnSure);
    }
}
