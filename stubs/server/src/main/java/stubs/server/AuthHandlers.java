/*
 * Backend stand-in for the app's HTTP backend (stubs/server): SMS codes, logins, token refresh,
 * logout, registration and passwords (CommonService, SettingService, and the paths in
 * com.zendenor.user.config.UserApi that the missing UserService used).
 */
package stubs.server;

import com.google.gson.JsonObject;
import java.util.regex.Pattern;

/**
 * Bodies are the ones RegisterRepository / CommonRepository build (BodyBuilder JSON):
 * login {phone, password, deviceType, deviceId, phoneCaptcha, loginType(1 code, 2 password)};
 * register {phone, password, nickname, gender, deviceId, captcha, deviceType};
 * find-password {phone, password, phoneCaptcha, deviceId, deviceType}; set password {password};
 * modify password {userId, password, newPassword, ageinNewPassword}; refresh {token}.
 * Where UserService is missing the HTTP verb is unknown, so those paths take POST and PUT.
 */
public final class AuthHandlers {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private AuthHandlers() {
    }

    public static void register(Router router, State state) {
        Passwords pw = state.passwords();

        // ---- SMS code: CommonService.sendMsg / sendMsgV2. Types seen in the app: 1 login,
        // 2 find password (ForgetPwdActivity), 3 SMS login-or-register (RegisterActivity, 验证码登录), 4 profile phone
        // (MainActivity); UserViewModel's comment also names 0 register.
        Router.Handler sendMsg = r -> {
            String phone = r.required("phone", "mobile", "account");
            if (!PHONE.matcher(phone).matches()) throw ApiError.badRequest("手机号格式不正确");
            int type = r.intOr(1, "type");
            boolean known = state.userByPhone(phone) != null;
            if (type == 0 && known) throw new ApiError(ApiError.ALREADY_REGISTERED, "该手机号已注册");
            if (type == 2 && !known) throw new ApiError(ApiError.USER_NOT_FOUND, "该手机号未注册");
            state.sendSmsCode(phone, type);
            return flag(true);
        };
        router.open("POST", "sys/v1/mes/sendMsg", sendMsg);
        router.open("POST", "sys/v2/mes/sendMsg", sendMsg);

        // ---- Login: UserService.login / alternateLogin / alternateUserLogin / alternateAccountLogin
        // over UserApi.USER_LOGIN..USER_LOGINV4 (the host picks v3: IUserModuleProviderImpl.appUseV3Login).
        // Answer: LoginBean {token, userInfo}.
        Router.Handler login = r -> {
            String who = pw.decryptIfOurs(r.required("phone", "account", "mobile", "username"));
            String password = r.str("password");
            String captcha = r.str("phoneCaptcha", "captcha", "smsCode");
            Integer loginType = r.integer("loginType");
            boolean bySms = loginType != null ? loginType == 1 : (captcha != null && password == null);
            State.User user;
            if (bySms) {
                if (captcha == null) throw new ApiError(ApiError.WRONG_SMS_CODE, "请输入验证码");
                state.checkSmsCode(who, captcha);
                user = state.userByPhone(who);
                if (user == null) {
                    // First login by SMS makes the account; it has no password yet (isSetPass false
                    // sends the app to SetPwdAty).
                    user = state.addUser(who, who, null, null, null);
                }
            } else {
                if (password == null) throw ApiError.badRequest("请输入密码");
                user = state.userByLogin(who);
                if (user == null) throw new ApiError(ApiError.USER_NOT_FOUND, "账号不存在");
                if (!user.passwordSet) throw new ApiError(ApiError.WRONG_PASSWORD, "尚未设置密码，请使用验证码登录");
                if (!pw.matches(user.password, password)) throw new ApiError(ApiError.WRONG_PASSWORD, "账号或密码错误");
            }
            return loginBean(state, user, state.issueToken(user.id));
        };
        for (String path : new String[]{"sys/v1/login", "sys/v2/login", "sys/v3/login", "sys/v4/login"}) {
            router.open("POST", path, login);
        }

        // ---- Token refresh: TokenImpl posts {"token": current} and reads data.refreshToken.
        router.open("POST", "sys/v1/refreshToken", r -> {
            String old = r.str("token");
            if (old == null) old = r.token;
            JsonObject o = new JsonObject();
            o.addProperty("refreshToken", state.refreshToken(old));
            return o;
        });

        // ---- CommonService.getRefreshTokenCompany (the door QR menu): a user with a current company
        // gets a new token for it (flag true, the sent token is replaced); without one, flag false.
        router.register("GET", "sys/v1/refreshTokenCompany", r -> {
            if (state.currentCompany(r.user()) == null) return flag(false);
            JsonObject o = flag(true);
            o.addProperty("token", state.refreshToken(r.token));
            return o;
        });

        // ---- Logout: SettingService.logout / UserService.logout. Revokes the sent token.
        router.open("POST", "sys/v1/logout", r -> {
            state.revokeToken(r.token);
            return flag(true);
        });

        // ---- Register with phone + SMS code: UserService.register -> sys/v1/register.
        // Answers a LoginBean (the user is signed in).
        router.open("POST|PUT", "sys/v1/register", r -> {
            String phone = r.required("phone");
            String password = r.required("password");
            String captcha = r.required("captcha", "phoneCaptcha", "smsCode");
            if (state.userByLogin(phone) != null) throw new ApiError(ApiError.ALREADY_REGISTERED, "该手机号已注册");
            state.checkSmsCode(phone, captcha);
            State.User u = state.addUser(phone, phone, pw.toHeld(password), r.str("nickname"), r.integer("gender"));
            return loginBean(state, u, state.issueToken(u.id));
        });

        // ---- Register (CY): CommonService.registerCy {phone, password, verifyPassword} -> FlagBean.
        router.open("POST", "usr/v1/app/users/register", r -> {
            String account = r.required("phone", "account");
            String password = r.required("password");
            String again = r.str("verifyPassword");
            if (again != null && !again.equals(password)) throw new ApiError(ApiError.PASSWORD_MISMATCH, "两次密码不一致");
            if (state.userByLogin(account) != null) throw new ApiError(ApiError.ALREADY_REGISTERED, "该账号已注册");
            String phone = PHONE.matcher(account).matches() ? account : null;
            state.addUser(phone, account, pw.toHeld(password), null, null);
            return flag(true);
        });

        // ---- Whether registration is offered: CommonService.cyIsShowRegister -> FlagBean.
        router.open("GET", "usr/v1/app/users/register/config", r -> {
            JsonObject cfg = state.seed("config").isJsonObject() ? state.seed("config").getAsJsonObject() : new JsonObject();
            return flag(!cfg.has("registerOpen") || cfg.get("registerOpen").getAsBoolean());
        });

        // ---- Find password by SMS: UserService.resetPassword / alternateResetPassword / resetPassword2
        // -> usr/v1|v2/users/find-password. Sets the password, signs the user out elsewhere and
        // answers a LoginBean (RegisterRepository saves its token).
        Router.Handler findPassword = r -> {
            String phone = r.required("phone");
            String password = r.required("password");
            String captcha = r.required("phoneCaptcha", "captcha", "smsCode");
            State.User u = state.userByPhone(phone);
            if (u == null) throw new ApiError(ApiError.USER_NOT_FOUND, "该手机号未注册");
            state.checkSmsCode(phone, captcha);
            u.password = pw.toHeld(password);
            u.passwordSet = true;
            state.revokeTokensOf(u.id);
            return loginBean(state, u, state.issueToken(u.id));
        };
        router.open("POST|PUT", "usr/v1/users/find-password", findPassword);
        router.open("POST|PUT", "usr/v2/users/find-password", findPassword);

        // ---- Set password (signed in, e.g. after the first SMS login): UserService.setPassword /
        // alternateSetPassword -> usr/v1|v2/users/password {password} -> FlagBean.
        Router.Handler setPassword = r -> {
            State.User u = r.user();
            u.password = pw.toHeld(r.required("password"));
            u.passwordSet = true;
            return flag(true);
        };
        router.register("POST|PUT", "usr/v1/users/password", setPassword);
        router.register("POST|PUT", "usr/v2/users/password", setPassword);

        // ---- Change password with the old one: UserService.modifyLoginPassword /
        // alternateModifyLoginPassword -> usr/v1|v2/users/update/password -> FlagBean.
        Router.Handler modifyPassword = r -> {
            State.User u = r.user();
            String old = r.required("password", "oldPassword");
            String next = r.required("newPassword");
            String again = r.str("ageinNewPassword", "againNewPassword");
            if (!u.passwordSet || !pw.matches(u.password, old)) throw new ApiError(ApiError.WRONG_PASSWORD, "原密码错误");
            if (again != null && !pw.toHeld(again).equals(pw.toHeld(next))) {
                throw new ApiError(ApiError.PASSWORD_MISMATCH, "两次新密码不一致");
            }
            u.password = pw.toHeld(next);
            return flag(true);
        };
        router.register("POST|PUT", "usr/v1/users/update/password", modifyPassword);
        router.register("POST|PUT", "usr/v2/users/update/password", modifyPassword);
    }

    /** LoginBean / LoginBean2: {token, userInfo}. */
    public static JsonObject loginBean(State state, State.User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("userId", u.id);
        o.add("userInfo", UserHandlers.userInfo(state, u));
        return o;
    }

    /** FlagBean {flag}. */
    public static JsonObject flag(boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", value);
        return o;
    }
}
