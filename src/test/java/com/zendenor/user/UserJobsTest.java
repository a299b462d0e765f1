/*
 * Exercises login, SMS login, password reset and the input checks of the user module, mostly by
 * calling UserViewModel and the repositories directly and reading each outcome as a Resource
 * through the inherited result helper. Each test then compares the outcome with the server's state
 * and with the token ITokenHelper keeps, which stays an empty string while signed out. Two tests
 * open screens instead, one to follow the privacy link and one to watch the reset form enable its
 * submit button.
 */
package com.zendenor.user;

import com.zendenor.base.App;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.bean.LoginBean;
import com.zendenor.base.config.BaseConfig;
import com.zendenor.base.repository.CommonRepository;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.user.entity.LoginHistoryEntity;
import com.zendenor.user.ui.CyLoginActivity;
import com.zendenor.user.ui.ForgetPwdActivity;
import com.zendenor.user.utils.LoginHistoryStore;
import com.zendenor.user.vm.UserViewModel;
import com.zendenor.user.vm.repository.RegisterRepository;
import com.zendenor.utils.app.ARouterUtil;
import com.zendenor.web.ui.JsBridgeWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.State;

/** The user module's jobs (login, SMS login, find password, input checks) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UserJobsTest extends UserTestBase {

    /**
     * Password login: no SMS code, login type TYPE_LOGIN_PASSWORD.
     */
    private Resource<LoginBean> passwordLogin(String account, String password) {
        return result(new UserViewModel(app).login(account, password, true, null, UserViewModel.TYPE_LOGIN_PASSWORD));
    }

    @Test
    public void passwordLoginStoresTheTokenTheServerIssued() {
        Resource<LoginBean> res = passwordLogin("zhangwei", "Zhang2024ab");

        assertTrue(res.getMessage(), res.getSuccess());
        String token = ITokenHelper.INSTANCE.getToken();
        assertEquals(res.getData().getToken(), token);
        // The stored token resolves on the server to the account that logged in.
        assertEquals(server.state().userByLogin("zhangwei").id, server.state().userForTokenOrNull(token).id);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        Resource<LoginBean> res = passwordLogin("zhangwei", "Wrong2024ab");

        assertTrue(res.getFailure());
        // The server's error code and message are passed through unchanged, and no token is
        // stored.
        assertEquals(4001, res.getCode());
        assertEquals("账号或密码错误", res.getMessage());
        assertEquals("", ITokenHelper.INSTANCE.getToken());
    }

    @Test
    public void smsLoginRefusesAWrongCodeAcceptsTheSentOneAndKeepsHistory() {
        String phone = "13800000002";
        // Sent with type 1 here; the reset test below sends with type 2.
        Resource<FlagBean> sent = result(new CommonRepository().sendMsg(phone, 1));
        assertTrue(sent.getMessage(), sent.getSuccess());
        String code = server.state().lastSmsCode(phone);
        assertNotNull(code);

        // Picks a code that surely differs from the sent one: 111111 if the sent code happens to
        // be 000000, else 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        UserViewModel vm = new UserViewModel(app);
        Resource<LoginBean> refused = result(vm.login(phone, null, true, wrong, UserViewModel.TYPE_LOGIN_CODE));
        // A wrong code is refused with 4002 and leaves the app signed out.
        assertEquals(4002, refused.getCode());
        assertEquals("", ITokenHelper.INSTANCE.getToken());

        Resource<LoginBean> ok = result(vm.login(phone, null, true, code, UserViewModel.TYPE_LOGIN_CODE));
        assertTrue(ok.getMessage(), ok.getSuccess());
        assertEquals(server.state().userByPhone(phone).id,
                server.state().userForTokenOrNull(ITokenHelper.INSTANCE.getToken()).id);
        boolean kept = false;
        // The phone must appear as a user name somewhere in the stored login history.
        for (LoginHistoryEntity e : LoginHistoryStore.INSTANCE.getHistoryList()) {
            kept |= phone.equals(e.getUserName());
        }
        assertTrue("login history has " + phone, kept);
    }

    @Test
    public void theCyLoginPrivacyLinkOpensThePrivacyPolicy() {
        ARouterUtil.INSTANCE.navigate("/user/cy/login");
        CyLoginActivity login = openNext(CyLoginActivity.class);
        TextView consent = login.findViewById(R.id.tvPrivacy);
        Spanned text = (Spanned) consent.getText();
        // Locates the privacy policy label in the consent text and clicks the span covering its
        // first character.
        int at = text.toString().indexOf(app.getString(R.string.base_privacy_policy));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(consent);

        // The web screen must be opened with the configured privacy policy address.
        assertEquals(BaseConfig.INSTANCE.getPrivacyPolicyUrl2(),
                nextStarted(JsBridgeWebActivity.class).getStringExtra("key_web_url"));
    }

    @Test
    public void findPasswordBySmsThenTheNewPasswordLogsIn() {
        String phone = "13800000003";
        assertTrue(result(new CommonRepository().sendMsg(phone, 2)).getSuccess());
        String code = server.state().lastSmsCode(phone);

        Resource<LoginBean> reset = result(new UserViewModel(app).resetPWD(phone, code, "Fresh2025xy", 1, "test-device", false));
        assertTrue(reset.getMessage(), reset.getSuccess());
        // The reset signs in, so the token is cleared before the logins below.
        ITokenHelper.INSTANCE.clearToken();

        // The old password now fails with 4001.
        assertEquals(4001, passwordLogin(phone, "Wang2024ef").getCode());
        Resource<LoginBean> login = passwordLogin(phone, "Fresh2025xy");
        assertTrue(login.getMessage(), login.getSuccess());
        assertEquals(login.getData().getToken(), ITokenHelper.INSTANCE.getToken());
    }

    @Test
    public void findPasswordScreenEnablesSubmitOnlyForAValidPhoneAndPassword() {
        Intent intent = new Intent(app, ForgetPwdActivity.class).putExtra("key_mobile", "13800000003");
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        EditText phone = screen.findViewById(R.id.etPhone);
        EditText code = screen.findViewById(R.id.etCode);
        EditText pwd = screen.findViewById(R.id.etPwd);
        Button submit = screen.findViewById(R.id.btnSure);
        code.setText("123456");

        // Submit enables only for a valid form: no upper case fails, seven characters fail, and
        // Abcdefg1 with eight characters and an upper case letter passes.
        pwd.setText("abcdefgh1");      // no upper case
        assertFalse(submit.isEnabled());
        pwd.setText("Abc1234");        // 7 chars
        assertFalse(submit.isEnabled());
        pwd.setText("Abcdefg1");
        assertTrue(submit.isEnabled());
        // A 10-digit phone disables submit again even with a valid password.
        phone.setText("1380000000");   // 10 digits
        assertFalse(submit.isEnabled());
    }

    @Test
    public void aTokenCallWithoutTokenGetsTheTokenExpiredRefusal() {
        State.User before = server.state().userByLogin("lina");
        String held = before.password;

        // Nobody signed in, so the call goes without a token, gets HTTP 401, and leaves the
        // account's password unchanged.
        Resource<FlagBean> res = result(new RegisterRepository().setPwd("Other2025ab"));

        assertTrue(res.getFailure());
        assertEquals(401, res.getHttpCode());
        assertEquals(held, server.state().userByLogin("lina").password);
    }
}
