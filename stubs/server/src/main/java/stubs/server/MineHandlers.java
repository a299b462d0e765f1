/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the account jobs of the user module
 * (MineService, the Mine tab's data, fans and following, change phone, log off).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * File upload (CommonService.directUploadImg), avatar (MineService.loadHeadImg / uploadHeadImg), board permission, identity, the Mine tab's menu,
 * points and follow counts (MineRepo.getTotalMineData2 over CommonService.loadUser / getMyScore /
 * getAttentionUser and MineService.loadMenu), the fans / following lists and the follow toggle
 * (CommonService.getAttentionList / attention), the phone change and the account log-off
 * (CommonService.getUserUpdatePhone / getUserCanclePhone). All need a token.
 *
 * <p>Follows are records "attentions" {userId, quiltAttUid} (userId follows quiltAttUid); points are
 * records "points" {userId, point}; posts are records "topics" {createdBy}; the menu is the seed
 * section "mineMenus".
 */
public final class MineHandlers {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** AttentionTextView: 1 not followed, 2 followed, 3 followed both ways. */
    private static final int NOT_FOLLOWED = 1;
    private static final int FOLLOWED = 2;
    private static final int MUTUAL = 3;

    private MineHandlers() {
    }

    /** The content of the file part of a multipart body (between its headers and the next boundary). */
    static byte[] filePart(Request r) {
        java.util.regex.Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        String body = new String(r.rawBody, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", Math.max(0, body.indexOf("filename=")));
        if (!b.find() || start < 0) return r.rawBody;
        int end = body.indexOf("\r\n--" + b.group(1), start + 4);
        return java.util.Arrays.copyOfRange(r.rawBody, start + 4, end < 0 ? r.rawBody.length : end);
    }

    public static void register(Router router, State state) {
        // MineService.loadHeadImg: GET usr/v1/users/faceImage -> HeadImgBean {faceImage}.
        router.register("GET", "usr/v1/users/faceImage", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("faceImage", r.user().avatar);
            return o;
        });

        // MineService.uploadHeadImg {faceImage} (the uploaded file's URL) -> the stored URL.
        router.register("POST|PUT", "usr/v1/users/faceImage", r -> {
            State.User u = r.user();
            u.avatar = r.required("faceImage");
            JsonObject o = new JsonObject();
            o.addProperty("faceImage", u.avatar);
            return o;
        });

        // CommonService.directUploadImg (multipart) -> DirectUploadEntity {url}: the avatar picked from
        // the album (OssUploadHelper over DirectUploadImpl) or taken by the camera. The file is kept
        // as a record "files" {id, userId, name, contentType, size}; the URL names that record.
        router.register("POST", "common/v1/file-upload", r -> {
            State.User u = r.user();
            if (!r.contentType.toLowerCase().startsWith("multipart/") || r.rawBody.length == 0) {
                throw ApiError.badRequest("请选择要上传的文件");
            }
            String head = new String(r.rawBody, 0, Math.min(r.rawBody.length, 2048), java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher type = Pattern.compile("(?i)Content-Type: *([^\\r\\n]+)").matcher(head);
            JsonObject file = new JsonObject();
            int id = state.nextId("files");
            file.addProperty("id", id);
            file.addProperty("userId", u.id);
            file.addProperty("name", name.find() ? name.group(1) : "file" + id);
            file.addProperty("contentType", type.find() ? type.group(1).trim() : "application/octet-stream");
            file.addProperty("size", r.rawBody.length);
            file.addProperty("content", java.util.Base64.getEncoder().encodeToString(filePart(r)));
            state.records("files").add(file);
            JsonObject o = new JsonObject();
            o.addProperty("url", r.origin() + Router.API_PREFIX + "common/v1/files/" + id
                    + "/" + State.str(file, "name"));
            return o;
        });

        // The address that file-upload gives a file (the new avatar, loaded by Glide without a token):
        // the stored file's bytes, as uploaded.
        router.open("GET", "common/v1/files/{id}/{name}", r -> {
            for (JsonObject f : state.records("files")) {
                if (r.pathParams.get("id").equals(State.str(f, "id"))) {
                    return new Router.Raw(State.str(f, "contentType"), java.util.Base64.getDecoder().decode(State.str(f, "content")));
                }
            }
            throw ApiError.notFound("文件不存在");
        });

        // MineService.seeBoardPermission: whether the user may see the data board (seed user field
        // "boardPermission"; false when absent).
        router.register("GET", "home/v1/app/board/permission", r -> {
            JsonElement p = r.user().extra.get("boardPermission");
            return AuthHandlers.flag(p != null && !p.isJsonNull() && p.getAsBoolean());
        });

        // MineService.identityUser: the user's roles (seed user field "roles"; none when absent).
        router.register("GET", "ent/v1/user-role/identity", r -> {
            JsonElement roles = r.user().extra.get("roles");
            return roles != null && roles.isJsonArray() ? roles.deepCopy() : new JsonArray();
        });

        // MineService.loadMenu: the Mine tab's menu blocks (seed "mineMenus"). An item marked
        // "needAuth" is shown as not authorised (isUnAuthed, statusDesc) while the user has no
        // authorised company.
        router.register("GET", "biz/v2/app/menu-list", r -> {
            State.User u = r.user();
            boolean authorised = !u.authorisedCompanyIds().isEmpty();
            JsonArray out = new JsonArray();
            JsonElement menus = state.seed("mineMenus");
            if (!menus.isJsonArray()) return out;
            for (JsonElement m : menus.getAsJsonArray()) {
                JsonObject block = m.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement i : State.array(block, "menuItems")) {
                    JsonObject item = i.getAsJsonObject();
                    boolean needAuth = item.has("needAuth") && item.get("needAuth").getAsBoolean();
                    item.remove("needAuth");
                    item.addProperty("isUnAuthed", needAuth && !authorised);
                    if (needAuth && !authorised) item.addProperty("statusDesc", "未认证");
                    // A web menu's page (seed "path") is on this server.
                    if (item.has("path")) {
                        item.addProperty("url", r.origin() + "/" + State.str(item, "path"));
                        item.remove("path");
                    }
                    items.add(item);
                }
                block.add("menuItems", items);
                out.add(block);
            }
            return out;
        });

        // CommonService.getMyScore: GET point/v1/app/point-my?userId -> MyScoreBean {pointTotal}, the
        // sum of the user's point records.
        router.register("GET", "point/v1/app/point-my", r -> {
            int userId = r.intOr(r.user().id, "userId");
            long total = 0;
            for (JsonObject p : state.records("points")) {
                if (intOf(p, "userId") == userId) total += p.has("point") ? p.get("point").getAsLong() : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("pointTotal", total);
            return o;
        });

        // CommonService.getAttentionUser: GET topic/v1/info-attention/{userId} -> AttentionUserBean
        // with the counts of posts, follows and fans, and the caller's follow status towards them.
        router.register("GET", "topic/v1/info-attention/{userId}", r -> {
            State.User other = state.user(r.pathInt("userId"));
            if (other == null || loggedOff(other)) throw ApiError.notFound("用户不存在");
            return attentionUser(state, r.user(), other);
        });

        // CommonService.getAttentionList: GET topic/v1/info-attention-list?userId&fanType&pageNum&pageSize
        // -> ListResponse<AttentionUserBean>: fanType 1 = whom userId follows, 2 = who follows userId.
        router.register("GET", "topic/v1/info-attention-list", r -> {
            State.User me = r.user();
            int userId = r.intOr(me.id, "userId");
            String fanType = r.str("fanType");
            if (!"1".equals(fanType) && !"2".equals(fanType)) throw ApiError.badRequest("fanType 只能是 1 或 2");
            int pageNum = Math.max(1, r.intOr(1, "pageNum"));
            int pageSize = Math.max(1, r.intOr(10, "pageSize"));
            List<State.User> people = new ArrayList<>();
            for (JsonObject a : state.records("attentions")) {
                int other = "1".equals(fanType)
                        ? (intOf(a, "userId") == userId ? intOf(a, "quiltAttUid") : -1)
                        : (intOf(a, "quiltAttUid") == userId ? intOf(a, "userId") : -1);
                State.User u = other < 0 ? null : state.user(other);
                if (u != null && !loggedOff(u)) people.add(u);
            }
            JsonArray list = new JsonArray();
            int from = (pageNum - 1) * pageSize;
            for (int i = from; i < Math.min(people.size(), from + pageSize); i++) {
                list.add(attentionUser(state, me, people.get(i)));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNum", pageNum);
            page.addProperty("pageSize", pageSize);
            page.addProperty("total", people.size());
            page.addProperty("pages", (people.size() + pageSize - 1) / pageSize);
            page.add("list", list);
            return page;
        });

        // CommonService.attention {quiltAttUid}: follows, or unfollows when already following ->
        // AttentionStatusBean {attentionStatus} (the new status).
        router.register("POST", "topic/v1/info-attention", r -> {
            State.User me = r.user();
            int target = r.intOr(-1, "quiltAttUid", "userId");
            State.User other = state.user(target);
            if (other == null || loggedOff(other)) throw ApiError.notFound("用户不存在");
            if (other.id == me.id) throw ApiError.badRequest("不能关注自己");
            JsonObject existing = follow(state, me.id, other.id);
            if (existing != null) {
                state.records("attentions").remove(existing);
            } else {
                JsonObject a = new JsonObject();
                a.addProperty("id", state.nextId("attentions"));
                a.addProperty("userId", me.id);
                a.addProperty("quiltAttUid", other.id);
                state.records("attentions").add(a);
            }
            JsonObject o = new JsonObject();
            o.addProperty("attentionStatus", status(state, me.id, other.id));
            o.addProperty("quiltAttUid", String.valueOf(other.id));
            return o;
        });

        // CommonService.getUserUpdatePhone {phoneCaptcha, newPhone}: the code was sent to the new
        // phone (SMS type 4); the phone must be free.
        router.register("PUT", "usr/v1/users/update-phone", r -> {
            State.User u = r.user();
            String phone = r.required("newPhone", "phone", "mobile");
            if (!PHONE.matcher(phone).matches()) throw ApiError.badRequest("手机号格式不正确");
            if (phone.equals(u.phone)) throw ApiError.badRequest("新手机号与当前手机号相同");
            State.User owner = state.userByLogin(phone);
            if (owner != null && owner.id != u.id) throw new ApiError(ApiError.ALREADY_REGISTERED, "该手机号已被其他账号使用");
            state.checkSmsCode(phone, r.required("phoneCaptcha", "captcha", "smsCode"));
            u.phone = phone;
            return AuthHandlers.flag(true);
        });

        // CommonService.getUserCanclePhone {phoneCaptcha}: logs the account off with the code sent to
        // its phone. Refused while the user still belongs to an authorised company (LogoffFailAty).
        // The account then has no phone or account name and all its tokens are revoked, so it can no
        // longer sign in; its follows are dropped.
        router.register("PUT", "usr/v1/users/cancel-phone", r -> {
            State.User u = r.user();
            if (!u.authorisedCompanyIds().isEmpty()) throw ApiError.badRequest("请先退出已认证的企业");
            state.checkSmsCode(u.phone, r.required("phoneCaptcha", "captcha", "smsCode"));
            u.extra.addProperty("loggedOff", true);
            u.extra.addProperty("loggedOffPhone", u.phone);
            u.phone = null;
            u.account = null;
            u.passwordSet = false;
            u.password = null;
            state.records("attentions").removeIf(a -> intOf(a, "userId") == u.id || intOf(a, "quiltAttUid") == u.id);
            state.revokeTokensOf(u.id);
            return AuthHandlers.flag(true);
        });
    }

    /** AttentionUserBean: uid, name, avatar, attentionStatus (the viewer's towards them) and counts. */
    static JsonObject attentionUser(State state, State.User viewer, State.User u) {
        int follows = 0;
        int fans = 0;
        for (JsonObject a : state.records("attentions")) {
            if (intOf(a, "userId") == u.id) follows++;
            if (intOf(a, "quiltAttUid") == u.id) fans++;
        }
        int posts = 0;
        for (JsonObject t : state.records("topics")) {
            if (intOf(t, "createdBy") == u.id) posts++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(u.id));
        o.addProperty("userId", u.id);
        o.addProperty("name", u.nickname != null ? u.nickname : u.name);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("attentionStatus", viewer.id == u.id ? 0 : status(state, viewer.id, u.id));
        o.addProperty("releaseSum", posts);
        o.addProperty("attentionSum", follows);
        o.addProperty("fanSum", fans);
        return o;
    }

    private static int status(State state, int from, int to) {
        boolean out = follow(state, from, to) != null;
        boolean in = follow(state, to, from) != null;
        return out ? (in ? MUTUAL : FOLLOWED) : NOT_FOLLOWED;
    }

    private static JsonObject follow(State state, int from, int to) {
        for (JsonObject a : state.records("attentions")) {
            if (intOf(a, "userId") == from && intOf(a, "quiltAttUid") == to) return a;
        }
        return null;
    }

    private static boolean loggedOff(State.User u) {
        JsonElement e = u.extra.get("loggedOff");
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return -1;
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
