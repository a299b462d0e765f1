/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the activity module
 * (com.zendenor.activity.vm.ActivityService, paths in com.zendenor.activity.config.ActivityApi) and the
 * lists it reads through com.zendenor.base.vm.service.CommonService (activities, information,
 * announcements).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Park activities with sign-up, information articles and announcements. All need a token.
 *
 * <p>Records: "parkActivities" {id, activityName, cover, address, description, scopeName, price,
 * limitNum, startInDays, durationHours, registrationCloseInDays} (times are counted from now when the
 * stand-in starts: startTime, endTime, registrationEnd); "consults" {id, name, cover, typeId,
 * descriptionHtml, browse, updateDaysAgo}; "consultTypes" {id, name}; "notices" {id, title,
 * textContent, formatDate}; made here: "activityEnrolls" {id, activityId, userId, name, phone,
 * enrolledAt}.
 *
 * <p>Rules: an activity can be signed up for while its registration is open, it isn't full and the
 * caller hasn't signed up yet (registrationStatus 1); otherwise 3 closed, 4 full or 5 signed up, and a
 * sign-up is refused with that reason. Reading an article counts one more view.
 */
public final class ActivityHandlers {

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    private ActivityHandlers() {
    }

    public static void register(Router router, State state) {
        seed(state);

        // getActivityList (the discover list): every activity, the soonest first.
        router.register("GET", "activity/v1/activity-list", r -> {
            int me = r.user().id;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : soonestFirst(state)) {
                JsonObject o = new JsonObject();
                copy(a, o, "id", "activityName", "cover", "startTime", "scopeName");
                int status = registrationStatus(state, a, me);
                o.addProperty("registrationStatusDesc", statusDesc(status));
                o.addProperty("isCanApply", status == 1);
                out.add(o);
            }
            return page(out, r);
        });

        // listActivity2 (the activity list): every activity, the soonest first.
        router.register("GET", "activity/v2/activity-list", r -> {
            r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : soonestFirst(state)) out.add(listView(a, r));
            return page(out, r);
        });

        // recentActivity: the next activity still to start, none when there is none.
        router.register("GET", "activity/v1/app/activity-recent", r -> {
            r.user();
            long now = System.currentTimeMillis();
            for (JsonObject a : soonestFirst(state)) {
                if (a.get("startTime").getAsLong() > now) return listView(a, r);
            }
            return null;
        });

        // activityDetail(activityId).
        router.register("GET", "activity/v1/app/activity-detail/{activityId}", r -> {
            int me = r.user().id;
            return detailView(state, activity(state, r.pathParams.get("activityId")), me);
        });

        // joinActivity {activityId, name, phone}.
        router.register("POST", "activity/v1/app/activity-enroll", r -> {
            State.User u = r.user();
            JsonObject a = activity(state, r.required("activityId"));
            String name = r.str("name");
            if (name == null || name.trim().isEmpty()) throw ApiError.badRequest("请输入姓名");
            int status = registrationStatus(state, a, u.id);
            if (status != 1) throw ApiError.badRequest(statusDesc(status) + "，不能报名");
            JsonObject e = new JsonObject();
            e.addProperty("id", state.nextId("activityEnrolls"));
            e.addProperty("activityId", State.str(a, "id"));
            e.addProperty("userId", u.id);
            e.addProperty("name", name.trim());
            e.addProperty("phone", r.str("phone"));
            e.addProperty("enrolledAt", System.currentTimeMillis());
            state.records("activityEnrolls").add(e);
            JsonObject out = AuthHandlers.flag(true);
            out.addProperty("activityId", State.str(a, "id"));
            return out;
        });

        // getInformationList(typeId, consultType): the articles, of one type when typeId is given,
        // the latest first.
        router.register("GET", "consult/v1/consult-list", r -> {
            r.user();
            String typeId = r.str("typeId");
            List<JsonObject> all = new ArrayList<>(state.records("consults"));
            all.sort(Comparator.comparingLong((JsonObject o) -> o.get("updateTime").getAsLong()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : all) {
                if (typeId != null && !typeId.isEmpty() && !"null".equals(typeId) && !typeId.equals(State.str(c, "typeId"))) continue;
                JsonObject o = new JsonObject();
                copy(c, o, "id", "name", "cover", "browse");
                o.addProperty("durationTimeDesc", daysAgo(c.get("updateTime").getAsLong()));
                out.add(o);
            }
            return page(out, r);
        });

        // informationDetail(id): one article; each read counts a view.
        router.register("GET", "consult/v1/app/consult/{id}", r -> {
            r.user();
            JsonObject c = state.record("consults", r.pathParams.get("id"));
            if (c == null) throw ApiError.notFound("资讯不存在");
            c.addProperty("browse", RentalHandlers.intOf(c, "browse") + 1);
            JsonObject o = new JsonObject();
            copy(c, o, "id", "name", "updateTime", "browse", "descriptionHtml");
            return o;
        });

        // getSourceTabLists: the information types (the tabs of the information list), in seed order.
        router.register("GET", "consult/v1/app/consult-type-list", r -> {
            r.user();
            JsonArray out = new JsonArray();
            for (JsonObject t : state.records("consultTypes")) out.add(t.deepCopy());
            return out;
        });

        // getAnnouncementsList: the announcements, in seed order.
        router.register("GET", "consult/v1/app/notice-page", r -> {
            r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : state.records("notices")) out.add(n.deepCopy());
            return page(out, r);
        });

        // announcementDetail(id).
        router.register("GET", "consult/v1/app/notice/{id}", r -> {
            r.user();
            JsonObject n = state.record("notices", r.pathParams.get("id"));
            if (n == null) throw ApiError.notFound("公告不存在");
            return n.deepCopy();
        });
    }

    /** Turns the relative times of the seed into timestamps, once per stand-in. */
    private static void seed(State state) {
        long now = System.currentTimeMillis();
        for (JsonObject a : state.records("parkActivities")) {
            if (a.has("startTime")) continue;
            long start = now + (long) (a.get("startInDays").getAsDouble() * DAY);
            a.addProperty("startTime", start);
            a.addProperty("endTime", start + a.get("durationHours").getAsLong() * HOUR);
            a.addProperty("registrationEnd", now + (long) (a.get("registrationCloseInDays").getAsDouble() * DAY));
        }
        for (JsonObject c : state.records("consults")) {
            if (!c.has("updateTime")) c.addProperty("updateTime", now - c.get("updateDaysAgo").getAsLong() * DAY);
        }
    }

    private static JsonObject activity(State state, String id) {
        JsonObject a = id == null ? null : state.record("parkActivities", id);
        if (a == null) throw ApiError.notFound("活动不存在");
        return a;
    }

    private static int enrolled(State state, JsonObject a) {
        int n = 0;
        for (JsonObject e : state.records("activityEnrolls")) if (State.str(a, "id").equals(State.str(e, "activityId"))) n++;
        return n;
    }

    /** 1 open, 3 closed, 4 full, 5 already signed up by the caller. */
    private static int registrationStatus(State state, JsonObject a, int userId) {
        for (JsonObject e : state.records("activityEnrolls")) {
            if (State.str(a, "id").equals(State.str(e, "activityId")) && RentalHandlers.intOf(e, "userId") == userId) return 5;
        }
        if (System.currentTimeMillis() > a.get("registrationEnd").getAsLong()) return 3;
        if (enrolled(state, a) >= RentalHandlers.intOf(a, "limitNum")) return 4;
        return 1;
    }

    private static String statusDesc(int status) {
        switch (status) {
            case 1: return "报名中";
            case 3: return "报名已结束";
            case 4: return "名额已满";
            case 5: return "已报名";
            default: return "";
        }
    }

    /** A list row; the app opens its h5Url, the activity's page on this server. */
    private static JsonObject listView(JsonObject a, Request r) {
        JsonObject o = new JsonObject();
        copy(a, o, "id", "activityName", "cover", "scopeName", "price");
        o.addProperty("h5Url", r.origin() + "/h5/activity/#/pages/activity-detail/index?id=" + State.str(a, "id"));
        boolean started = System.currentTimeMillis() > a.get("startTime").getAsLong();
        o.addProperty("activityStatus", started ? 2 : 1);
        o.addProperty("activityStatusDesc", started ? "已开始" : "未开始");
        o.addProperty("displayPrice", a.has("price"));
        return o;
    }

    private static JsonObject detailView(State state, JsonObject a, int userId) {
        JsonObject o = new JsonObject();
        copy(a, o, "id", "activityName", "cover", "startTime", "endTime", "address", "description", "limitNum");
        int status = registrationStatus(state, a, userId);
        o.addProperty("registrationStatus", status);
        o.addProperty("registrationStatusDesc", statusDesc(status));
        o.addProperty("participants", enrolled(state, a));
        o.addProperty("countdownTime", Math.max(0L, a.get("registrationEnd").getAsLong() - System.currentTimeMillis()));
        return o;
    }

    private static List<JsonObject> soonestFirst(State state) {
        List<JsonObject> l = new ArrayList<>(state.records("parkActivities"));
        l.sort(Comparator.comparingLong((JsonObject o) -> o.get("startTime").getAsLong()));
        return l;
    }

    private static String daysAgo(long time) {
        long days = (System.currentTimeMillis() - time) / DAY;
        return days <= 0 ? "今天" : days + "天前";
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null && !e.isJsonNull()) to.add(k, e.deepCopy());
        }
    }

}
