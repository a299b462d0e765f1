/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the current user and their companies
 * (CommonService loadUser*, ScaffoldService.getUserPhone, MineApi paths).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.regex.Pattern;

/** User profile and company endpoints; all need a token. */
public final class UserHandlers {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private UserHandlers() {
    }

    public static void register(Router router, State state) {
        Passwords pw = state.passwords();

        // CommonService.loadUser / loadUser2: GET usr/v1|v3/users/{id}?userId= -> UserInfo.
        Router.Handler byId = r -> {
            State.User u = state.user(r.pathInt("id"));
            if (u == null) throw ApiError.notFound("用户不存在");
            return userInfo(state, u);
        };
        router.register("GET", "usr/v1/users/{id}", byId);
        router.register("GET", "usr/v3/users/{id}", byId);

        // CommonService.loadUser33 / loadUser3: the token's user.
        Router.Handler byToken = r -> userInfo(state, r.user());
        router.register("GET", "usr/v1/users/bytoken", byToken);
        router.register("GET", "usr/v3/users/bytoken", byToken);

        // UserService.setUserInfo {nickname, gender} (RegisterInfoWriteActivity) and
        // MineService.updateUserInfo {nickname, gender, birth}: usr/v1/users/nickName -> FlagBean.
        router.register("POST|PUT", "usr/v1/users/nickName", r -> {
            State.User u = r.user();
            String nickname = r.str("nickname");
            Integer gender = r.integer("gender");
            Long birth = r.longValue("birth");
            if (nickname == null && gender == null && birth == null) throw ApiError.badRequest("没有要修改的内容");
            if (gender != null && gender != 1 && gender != 2) throw ApiError.badRequest("性别只能是 1 或 2");
            if (nickname != null) u.nickname = nickname;
            if (gender != null) u.gender = gender;
            if (birth != null) u.birth = birth;
            return AuthHandlers.flag(true);
        });

        // ScaffoldService.getUserPhone: PUT usr/v1/user-phone {userId, phone, gender, nickname,
        // password (SHA-256 hex), phoneCaptcha} from MainActivity's complete-profile dialog (SMS type 4).
        router.register("PUT", "usr/v1/user-phone", r -> {
            State.User u = r.user();
            Integer userId = r.integer("userId");
            if (userId != null && userId != u.id) throw ApiError.badRequest("只能修改自己的资料");
            String phone = r.required("phone");
            if (!PHONE.matcher(phone).matches()) throw ApiError.badRequest("手机号格式不正确");
            State.User owner = state.userByPhone(phone);
            if (owner != null && owner.id != u.id) throw new ApiError(ApiError.ALREADY_REGISTERED, "该手机号已被其他账号使用");
            state.checkSmsCode(phone, r.required("phoneCaptcha", "captcha", "smsCode"));
            u.phone = phone;
            String nickname = r.str("nickname");
            if (nickname != null) u.nickname = nickname;
            Integer gender = r.integer("gender");
            if (gender != null) u.gender = gender;
            String password = r.str("password");
            if (password != null) {
                u.password = pw.toHeld(password);
                u.passwordSet = true;
            }
            return userInfo(state, u);
        });

        // CommonService.getUserCompanyList: GET ent/v1/company-user-list?authStatus=2 -> List<UserCompanyBean>.
        router.register("GET", "ent/v1/company-user-list", r -> {
            State.User u = r.user();
            Integer authStatus = r.integer("authStatus");
            State.Company current = state.currentCompany(u);
            JsonArray list = new JsonArray();
            for (State.CompanyLink l : u.companies) {
                if (authStatus != null && l.authStatus != authStatus) continue;
                State.Company c = state.company(l.companyId);
                if (c != null) list.add(userCompany(c, l.authStatus, current != null && current.id == c.id));
            }
            return list;
        });

        // CommonService.getUserCompanyList2: GET ent/v1/companys/auth-list -> the authorised companies.
        router.register("GET", "ent/v1/companys/auth-list", r -> {
            State.User u = r.user();
            State.Company current = state.currentCompany(u);
            JsonArray list = new JsonArray();
            for (Integer id : u.authorisedCompanyIds()) {
                State.Company c = state.company(id);
                if (c != null) list.add(userCompany(c, 2, current != null && current.id == c.id));
            }
            return list;
        });

        // MineRepo.companyChange / companyChangeChuanYin (MineRepo and MineService are missing; paths
        // MineApi.COMPANY_CHANGE / COMPANY_CHANGE_CHUANYIN): switch the current company to an
        // authorised one. Answers {flag, token} (MineFragment keeps a returned token).
        Router.Handler switchCompany = r -> {
            State.User u = r.user();
            int companyId = r.intOr(-1, "companyId", "id");
            if (!u.authorisedCompanyIds().contains(companyId)) throw new ApiError(403, "未认证该企业");
            u.currentCompanyId = companyId;
            JsonObject o = AuthHandlers.flag(true);
            o.addProperty("token", r.token);
            return o;
        };
        router.register("GET|POST|PUT", "ent/v1/company-user/ops-switch-authedcompany", switchCompany);
        router.register("GET|POST|PUT", "sys/v1/saveAuthCompanyInfo", switchCompany);
    }

    /**
     * UserInfo as the app reads it: userId, nickname, realname, phone, avatar, gender, birth,
     * isSetPass, userAuthCompanyInfo {companyId, companyName, appId, auditPassCount}.
     */
    public static JsonObject userInfo(State state, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userId", u.id);
        o.addProperty("account", u.account);
        o.addProperty("phone", u.phone);
        o.addProperty("nickname", u.nickname);
        o.addProperty("realname", u.name);
        o.addProperty("realName", u.name);
        o.addProperty("gender", u.gender);
        o.addProperty("avatar", u.avatar);
        o.addProperty("birth", u.birth);
        o.addProperty("isSetPass", u.passwordSet);
        State.Company c = state.currentCompany(u);
        if (c == null) {
            o.add("userAuthCompanyInfo", null);
        } else {
            JsonObject ci = new JsonObject();
            ci.addProperty("companyId", c.id);
            ci.addProperty("companyName", c.name);
            ci.addProperty("appId", c.appId);
            ci.addProperty("auditPassCount", u.authorisedCompanyIds().size());
            o.add("userAuthCompanyInfo", ci);
        }
        return o;
    }

    /** UserCompanyBean: companyId, companyName, appId, authStatus, current. */
    public static JsonObject userCompany(State.Company c, int authStatus, boolean current) {
        JsonObject o = new JsonObject();
        o.addProperty("companyId", c.id);
        o.addProperty("companyName", c.name);
        o.addProperty("appId", c.appId);
        o.addProperty("authStatus", authStatus);
        o.addProperty("current", current);
        return o;
    }
}
