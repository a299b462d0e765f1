/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the message module
 * (com.zendenor.message.api.MessageService, the type list of com.zendenor.base.vm.service.CommonService).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The message centre (the types with their unread counts, a type's messages, reading one, reading or
 * deleting all of a type, deleting one) and the company-authentication application that a 900/901
 * message leads to (its detail, the reviewer's approval or refusal). All need a token.
 *
 * <p>Records: "messageTypes" {messageType, messageName, group} (group = the app's type-list "type");
 * "messageNotices" {id, userId, messageType, title, content, readFlag (0/1), businessId, url,
 * createdAt}; "companyAuths" {id, userId, companyId, realName, phone, status (1 waiting, 2 authed,
 * 3 refused), auditorIds: [userId], updatedBy, createdAt, updatedAt}.
 *
 * <p>Rules: a user sees and changes only their own messages; counts are of unread ones. An
 * application is seen by its applicant and its reviewers; only a reviewer audits it, only while it
 * waits (later attempts answer type=false with the reason). Approving sets the applicant's link to the
 * company to authorised (2), refusing to refused (3); either way the applicant gets a 901 message.
 */
public final class MessageHandlers {

    static final int WAITING = 1;
    static final int AUTHED = 2;
    static final int REFUSED = 3;

    static final int TYPE_AUTH_AUDIT = 900;
    static final int TYPE_AUTH_AUDITED = 901;

    private MessageHandlers() {
    }

    public static void register(Router router, State state) {
        // getTypeMessageList(type) / getTypeMessageListCy(type): the types of the group, each with the
        // caller's unread count.
        Router.Handler typeList = r -> {
            int userId = r.user().id;
            int group = r.intOr(1, "type");
            JsonArray out = new JsonArray();
            for (JsonObject t : state.records("messageTypes")) {
                if (RentalHandlers.intOf(t, "group") != group) continue;
                int type = RentalHandlers.intOf(t, "messageType");
                int unread = 0;
                for (JsonObject n : state.records("messageNotices")) {
                    if (RentalHandlers.intOf(n, "userId") == userId && RentalHandlers.intOf(n, "messageType") == type
                            && RentalHandlers.intOf(n, "readFlag") == 0) unread++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("messageType", type);
                o.addProperty("messageName", State.str(t, "messageName"));
                o.addProperty("count", unread);
                out.add(o);
            }
            return out;
        };
        router.register("GET", "common/v1/message-notices/type-list", typeList);
        router.register("GET", "common/v2/message-notices/type-list", typeList);

        // noticeCount(messageType) (the Mine tab's message badge): the caller's unread messages of the
        // types of that group (the type list's "type", IBaseHelper.unReadMessageType) as {count}.
        // Registered as a literal path: it outranks the {id} routes of the same length.
        router.register("GET", "common/v1/message-notices/unread-count", r -> {
            int userId = r.user().id;
            int group = r.intOr(1, "messageType");
            int unread = 0;
            for (JsonObject t : state.records("messageTypes")) {
                if (RentalHandlers.intOf(t, "group") != group) continue;
                int type = RentalHandlers.intOf(t, "messageType");
                for (JsonObject n : state.records("messageNotices")) {
                    if (RentalHandlers.intOf(n, "userId") == userId && RentalHandlers.intOf(n, "messageType") == type
                            && RentalHandlers.intOf(n, "readFlag") == 0) unread++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", unread);
            return o;
        });

        // getMessageList(pageNum, pageSize, messageType): the caller's messages of the type, newest first.
        router.register("GET", "common/v1/message-notices/page", r -> {
            int userId = r.user().id;
            int type = r.intOr(0, "messageType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : state.records("messageNotices")) {
                if (RentalHandlers.intOf(n, "userId") == userId && RentalHandlers.intOf(n, "messageType") == type) {
                    out.add(n.deepCopy());
                }
            }
            out.sort(Comparator.comparingLong((JsonObject n) -> longOf(n, "createdAt")).reversed());
            return page(out, r);
        });

        // modifyMessageStatus(id): the caller's message is read.
        router.register("PUT", "common/v1/message-notices/{id}/read", r -> {
            JsonObject n = ownNotice(state, r, r.pathParams.get("id"));
            n.addProperty("readFlag", 1);
            return AuthHandlers.flag(true);
        });

        // modifyMessageAll(messageType): all the caller's messages of the type are read.
        router.register("PUT", "common/v1/message-notices/read-all", r -> {
            int userId = r.user().id;
            int type = Integer.parseInt(r.required("messageType"));
            for (JsonObject n : state.records("messageNotices")) {
                if (RentalHandlers.intOf(n, "userId") == userId && RentalHandlers.intOf(n, "messageType") == type) {
                    n.addProperty("readFlag", 1);
                }
            }
            return AuthHandlers.flag(true);
        });

        // modifyMessageDelAll(messageType): all the caller's messages of the type are deleted.
        router.register("DELETE", "common/v1/message-notices/del-all", r -> {
            int userId = r.user().id;
            int type = Integer.parseInt(r.required("messageType"));
            synchronized (state) {
                Iterator<JsonObject> it = state.records("messageNotices").iterator();
                while (it.hasNext()) {
                    JsonObject n = it.next();
                    if (RentalHandlers.intOf(n, "userId") == userId && RentalHandlers.intOf(n, "messageType") == type) it.remove();
                }
            }
            return AuthHandlers.flag(true);
        });

        // modifyMessageDelOne(id): the caller's message is deleted.
        router.register("DELETE", "common/v1/message-notices/{id}", r -> {
            JsonObject n = ownNotice(state, r, r.pathParams.get("id"));
            synchronized (state) {
                state.records("messageNotices").remove(n);
            }
            return AuthHandlers.flag(true);
        });

        // getAuthMessageDetails(id): the application, for its applicant or a reviewer.
        router.register("GET", "ent/v1/company-user/auth-detail/{id}", r -> {
            State.User u = r.user();
            JsonObject a = auth(state, r.pathParams.get("id"));
            if (RentalHandlers.intOf(a, "userId") != u.id && !isAuditor(a, u.id)) throw ApiError.notFound("认证申请不存在");
            return authView(state, a);
        });

        // auth {id, status}: the reviewer approves (2) or refuses (3) a waiting application.
        router.register("PUT", "ent/v1/company-user/auth-audit", r -> {
            State.User u = r.user();
            JsonObject a = auth(state, r.required("id"));
            int status = r.intOr(0, "status");
            if (status != AUTHED && status != REFUSED) throw ApiError.badRequest("审核结果只能是通过或拒绝");
            JsonObject result = new JsonObject();
            if (!isAuditor(a, u.id)) {
                result.addProperty("type", false);
                result.addProperty("status", RentalHandlers.intOf(a, "status"));
                result.addProperty("describe", "您不是该公司的审核人");
                return result;
            }
            if (RentalHandlers.intOf(a, "status") != WAITING) {
                result.addProperty("type", false);
                result.addProperty("status", RentalHandlers.intOf(a, "status"));
                result.addProperty("describe", "该申请已审核");
                return result;
            }
            long now = System.currentTimeMillis();
            a.addProperty("status", status);
            a.addProperty("updatedBy", u.id);
            a.addProperty("updatedAt", now);
            State.User applicant = state.user(RentalHandlers.intOf(a, "userId"));
            int companyId = RentalHandlers.intOf(a, "companyId");
            if (applicant != null) {
                synchronized (state) {
                    applicant.companies.removeIf(l -> l.companyId == companyId);
                    applicant.companies.add(new State.CompanyLink(companyId, status));
                }
                JsonObject n = new JsonObject();
                n.addProperty("id", state.nextId("messageNotices"));
                n.addProperty("userId", applicant.id);
                n.addProperty("messageType", TYPE_AUTH_AUDITED);
                n.addProperty("title", "公司认证结果");
                n.addProperty("content", companyName(state, companyId) + (status == AUTHED ? "认证已通过" : "认证未通过"));
                n.addProperty("readFlag", 0);
                n.addProperty("businessId", State.str(a, "id"));
                n.addProperty("createdAt", now);
                state.records("messageNotices").add(n);
            }
            result.addProperty("type", true);
            result.addProperty("status", status);
            return result;
        });
    }

    static JsonObject authView(State state, JsonObject a) {
        JsonObject o = new JsonObject();
        int status = RentalHandlers.intOf(a, "status");
        o.addProperty("id", RentalHandlers.intOf(a, "id"));
        o.addProperty("status", status);
        o.addProperty("statusDesc", status == WAITING ? "待审核" : status == AUTHED ? "已认证" : "已拒绝");
        o.addProperty("realName", State.str(a, "realName"));
        o.addProperty("phone", State.str(a, "phone"));
        o.addProperty("companyName", companyName(state, RentalHandlers.intOf(a, "companyId")));
        State.User by = a.has("updatedBy") ? state.user(RentalHandlers.intOf(a, "updatedBy")) : null;
        o.addProperty("updatedByName", by == null ? null : (by.name != null ? by.name : by.nickname));
        o.addProperty("createdAt", longOf(a, "createdAt"));
        return o;
    }

    private static String companyName(State state, int companyId) {
        State.Company c = state.company(companyId);
        return c == null ? "" : c.name;
    }

    private static boolean isAuditor(JsonObject a, int userId) {
        for (JsonElement e : State.array(a, "auditorIds")) if (e.getAsInt() == userId) return true;
        return false;
    }

    private static JsonObject auth(State state, String id) {
        JsonObject a = state.record("companyAuths", id);
        if (a == null) throw ApiError.notFound("认证申请不存在");
        return a;
    }

    private static JsonObject ownNotice(State state, Request r, String id) {
        int userId = r.user().id;
        JsonObject n = state.record("messageNotices", id);
        if (n == null || RentalHandlers.intOf(n, "userId") != userId) throw ApiError.notFound("消息不存在");
        return n;
    }

    private static long longOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

}
