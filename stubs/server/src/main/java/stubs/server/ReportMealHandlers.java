/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the canteen meal-report module
 * (com.zendenor.report.meal.vm.ReportMealService, paths in com.zendenor.report.meal.config.ReportMealApi).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Reporting meals at the staff canteen (报餐): the day's meal times with their set meals and the
 * portions reported so far, reporting, my reports with their pick-up code, cancelling, and the
 * canteen's write-off of a scanned code. All need a token.
 *
 * <p>Records: "canteenMealTimes" {id, mealTimes, mealTimesDesc, canteenTime, describe, enable,
 * setMeals: [{setMeal, setMealDesc}]}, "canteenPhones" {id, phone}; made here: "mealReports" {id,
 * userId, applyDate, mealTimes, setMeal, quantity, note, status, rand, createdAt, pickupAt, cancelAt}.
 *
 * <p>Rules: a report is for a day from today to six days on (today only until 16:30:59), an open meal
 * time and one of its set meals, 1 to 100 portions; it starts "waiting for pick-up" (1) and its code
 * is valid to the end of that day, after which it reads expired (4). Cancelling (the reporter's own,
 * only while 1) makes it 3; the write-off (only while 1) makes it 2. The overview counts today's
 * portions: in total, picked up, and per set meal.
 */
public final class ReportMealHandlers {

    static final int WAIT_PICKUP = 1;
    static final int PICKED_UP = 2;
    static final int CANCELLED = 3;
    static final int EXPIRED = 4;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private ReportMealHandlers() {
    }

    public static void register(Router router, State state) {
        // loadReportInfo: the canteen's phones, today's totals and each meal time with its set meals.
        router.register("GET", "dininghall/v1/canteen-record", r -> {
            r.user();
            String today = LocalDate.now(ZoneId.systemDefault()).format(DAY);
            JsonObject o = new JsonObject();
            JsonArray phones = new JsonArray();
            for (JsonObject p : state.records("canteenPhones")) phones.add(State.str(p, "phone"));
            o.add("phoneList", phones);
            int total = 0;
            int finished = 0;
            for (JsonObject rep : state.records("mealReports")) {
                int status = status(rep);
                if (!today.equals(State.str(rep, "applyDate")) || status == CANCELLED) continue;
                total += RentalHandlers.intOf(rep, "quantity");
                if (status == PICKED_UP) finished += RentalHandlers.intOf(rep, "quantity");
            }
            o.addProperty("total", total);
            o.addProperty("finishNumber", finished);
            JsonArray times = new JsonArray();
            for (JsonObject t : state.records("canteenMealTimes")) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"mealTimes", "mealTimesDesc", "canteenTime", "describe", "enable"}) v.add(k, t.get(k));
                JsonArray meals = new JsonArray();
                for (JsonElement e : State.array(t, "setMeals")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("count", portions(state, today, RentalHandlers.intOf(t, "mealTimes"), RentalHandlers.intOf(m, "setMeal")));
                    meals.add(m);
                }
                v.add("setMealList", meals);
                times.add(v);
            }
            o.add("canteenVOList", times);
            return o;
        });

        // reportMeal {applyDate, type (the meal time), setMeal, quantity, note}.
        router.register("POST", "dininghall/v1/canteen-record", r -> {
            State.User u = r.user();
            String applyDate = r.str("applyDate");
            LocalDate day;
            try {
                day = LocalDate.parse(applyDate == null ? "" : applyDate, DAY);
            } catch (DateTimeParseException e) {
                throw ApiError.badRequest("请选择用餐日期");
            }
            LocalDate today = LocalDate.now(ZoneId.systemDefault());
            if (day.isBefore(today) || day.isAfter(today.plusDays(6))) throw ApiError.badRequest("只能报今天起7天内的餐");
            if (day.equals(today) && java.time.LocalTime.now().isAfter(java.time.LocalTime.of(16, 30, 59))) {
                throw ApiError.badRequest("今天的报餐已截止");
            }
            JsonObject time = mealTime(state, r.intOr(-1, "type", "mealTimes"));
            if (time == null || !time.get("enable").getAsBoolean()) throw ApiError.badRequest("该餐次未开放报餐");
            int setMeal = r.intOr(-1, "setMeal");
            boolean known = false;
            for (JsonElement e : State.array(time, "setMeals")) known |= RentalHandlers.intOf(e.getAsJsonObject(), "setMeal") == setMeal;
            if (!known) throw ApiError.badRequest("请选择套餐");
            int quantity = r.intOr(0, "quantity");
            if (quantity < 1 || quantity > 100) throw ApiError.badRequest("份数须在1到100之间");
            JsonObject rep = new JsonObject();
            rep.addProperty("id", state.nextId("mealReports"));
            rep.addProperty("userId", u.id);
            rep.addProperty("applyDate", day.format(DAY));
            rep.addProperty("mealTimes", RentalHandlers.intOf(time, "mealTimes"));
            rep.addProperty("setMeal", setMeal);
            rep.addProperty("quantity", quantity);
            rep.addProperty("note", r.str("note"));
            rep.addProperty("status", WAIT_PICKUP);
            rep.addProperty("rand", newRand());
            rep.addProperty("createdAt", System.currentTimeMillis());
            state.records("mealReports").add(rep);
            return AuthHandlers.flag(true);
        });

        // loadMyMeal: the caller's reports, newest first.
        router.register("GET", "dininghall/v1/canteen-mine", r -> {
            int userId = r.user().id;
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> all = new ArrayList<>(state.records("mealReports"));
            all.sort(Comparator.comparingInt((JsonObject o) -> RentalHandlers.intOf(o, "id")).reversed());
            for (JsonObject rep : all) {
                if (RentalHandlers.intOf(rep, "userId") == userId) out.add(mineView(state, rep));
            }
            return page(out, r);
        });

        // loadMealCodeDetail(rand): the report behind a scanned pick-up code.
        router.register("GET", "dininghall/v1/canteen-record/{rand}", r -> {
            r.user();
            return detailView(state, byRand(state, r.pathParams.get("rand")));
        });

        // verifyQr {id}: the canteen writes off a report waiting for pick-up.
        router.register("PUT", "dininghall/v1/canteen-record", r -> {
            r.user();
            JsonObject rep = state.record("mealReports", r.required("id"));
            if (rep == null) throw ApiError.notFound("报餐记录不存在");
            int status = status(rep);
            if (status == EXPIRED) throw ApiError.badRequest("取餐码已过期");
            if (status != WAIT_PICKUP) throw ApiError.badRequest("该报餐" + statusDesc(status));
            rep.addProperty("status", PICKED_UP);
            rep.addProperty("pickupAt", System.currentTimeMillis());
            return AuthHandlers.flag(true);
        });

        // cancelOrder {id}: the caller's own report, only while waiting for pick-up.
        router.register("PUT", "dininghall/v1/canteen-record/cancel", r -> {
            State.User u = r.user();
            JsonObject rep = state.record("mealReports", r.required("id"));
            if (rep == null || RentalHandlers.intOf(rep, "userId") != u.id) throw ApiError.notFound("报餐记录不存在");
            if (status(rep) != WAIT_PICKUP) throw ApiError.badRequest("只有待取餐的报餐可以取消");
            rep.addProperty("status", CANCELLED);
            rep.addProperty("cancelAt", System.currentTimeMillis());
            return AuthHandlers.flag(true);
        });
    }

    private static JsonObject mealTime(State state, int mealTimes) {
        for (JsonObject t : state.records("canteenMealTimes")) {
            if (RentalHandlers.intOf(t, "mealTimes") == mealTimes) return t;
        }
        return null;
    }

    private static String setMealDesc(JsonObject time, int setMeal) {
        if (time == null) return "";
        for (JsonElement e : State.array(time, "setMeals")) {
            JsonObject m = e.getAsJsonObject();
            if (RentalHandlers.intOf(m, "setMeal") == setMeal) return State.str(m, "setMealDesc");
        }
        return "";
    }

    private static int portions(State state, String day, int mealTimes, int setMeal) {
        int n = 0;
        for (JsonObject rep : state.records("mealReports")) {
            if (day.equals(State.str(rep, "applyDate")) && RentalHandlers.intOf(rep, "mealTimes") == mealTimes
                    && RentalHandlers.intOf(rep, "setMeal") == setMeal && status(rep) != CANCELLED) {
                n += RentalHandlers.intOf(rep, "quantity");
            }
        }
        return n;
    }

    private static JsonObject byRand(State state, String rand) {
        for (JsonObject rep : state.records("mealReports")) {
            if (rand != null && rand.equals(State.str(rep, "rand"))) return rep;
        }
        throw ApiError.notFound("取餐码无效");
    }

    /** The last millisecond of the report's day. */
    private static long validTime(JsonObject rep) {
        LocalDate day = LocalDate.parse(State.str(rep, "applyDate"), DAY);
        return day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
    }

    /** The stored status, with a report waiting past its day read as expired. */
    private static int status(JsonObject rep) {
        int status = RentalHandlers.intOf(rep, "status");
        if (status == WAIT_PICKUP && System.currentTimeMillis() > validTime(rep)) return EXPIRED;
        return status;
    }

    private static String statusDesc(int status) {
        switch (status) {
            case WAIT_PICKUP: return "待取餐";
            case PICKED_UP: return "已取餐";
            case CANCELLED: return "已取消";
            case EXPIRED: return "已过期";
            default: return "";
        }
    }

    private static JsonObject mineView(State state, JsonObject rep) {
        JsonObject time = mealTime(state, RentalHandlers.intOf(rep, "mealTimes"));
        JsonObject o = new JsonObject();
        o.addProperty("id", State.str(rep, "id"));
        o.addProperty("name", (time == null ? "" : State.str(time, "mealTimesDesc")) + " · "
                + setMealDesc(time, RentalHandlers.intOf(rep, "setMeal")));
        int status = status(rep);
        o.addProperty("status", status);
        o.addProperty("statusDesc", statusDesc(status));
        o.add("time", rep.get("applyDate"));
        o.add("quantity", rep.get("quantity"));
        o.add("note", rep.get("note"));
        o.addProperty("validTime", validTime(rep));
        o.add("createdAt", rep.get("createdAt"));
        if (status == PICKED_UP) o.add("changeAt", rep.get("pickupAt"));
        if (status == CANCELLED) o.add("changeAt", rep.get("cancelAt"));
        if (status == WAIT_PICKUP) o.add("rand", rep.get("rand"));
        return o;
    }

    private static JsonObject detailView(State state, JsonObject rep) {
        JsonObject time = mealTime(state, RentalHandlers.intOf(rep, "mealTimes"));
        JsonObject o = new JsonObject();
        o.addProperty("id", RentalHandlers.intOf(rep, "id"));
        State.User owner = state.user(RentalHandlers.intOf(rep, "userId"));
        o.addProperty("createdName", owner == null ? "" : owner.name);
        State.Company c = owner == null || owner.currentCompanyId == null ? null : state.company(owner.currentCompanyId);
        o.addProperty("orgName", c == null ? "" : c.name);
        int status = status(rep);
        o.addProperty("status", status);
        o.addProperty("statusDesc", statusDesc(status));
        o.add("time", rep.get("applyDate"));
        o.addProperty("mealTimesDesc", time == null ? "" : State.str(time, "mealTimesDesc"));
        o.addProperty("setMealDesc", setMealDesc(time, RentalHandlers.intOf(rep, "setMeal")));
        o.add("quantity", rep.get("quantity"));
        o.add("note", rep.get("note"));
        o.add("createdAt", rep.get("createdAt"));
        if (rep.has("pickupAt")) o.add("pickupAt", rep.get("pickupAt"));
        return o;
    }

    private static String newRand() {
        StringBuilder b = new StringBuilder("ML");
        for (int i = 0; i < 16; i++) b.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return b.toString();
    }

}
