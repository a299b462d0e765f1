/*
 * Backend stand-in for the app's HTTP backend (stubs/server): points (积分) - daily sign-in, tasks,
 * points record, exchange orders, the points mall, member level and lottery records
 * (com.zendenor.integral.config.IntegralService).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * All need a token.
 *
 * <p>Records: "points" {id, userId, point, reason, createdAt, orderNo, day, taskId} (shared with the
 * "my points" total of MineHandlers; a sign-in or a claimed task adds one, an exchange order holds a
 * negative one); "integralGoods" {id, goodsCode, goodsName, cover, point, stock, description};
 * "integralOrders" {id, userId, goodsName, cover, usePoint, createdAt}; "integralLotteries" {id,
 * activityName, activityCover, lotteryActivityPath}; "lotteryRecords" {id, userId, lotteryId, ...}.
 * Seed section "integral": {checkInPoint, tasks: [{id, pointsType, pointsTypeDesc, businessType,
 * businessTypeDesc, remark, taskPoint, taskFinishTotal, grow}], grades: [{gradle, gradleName, icon
 * (a "staticFiles" path, answered as gradleIcon on this server), minGrowth, gainList}]}.
 *
 * <p>Rules: one sign-in a day, worth checkInPoint; the streak counts the days back from today (or
 * yesterday when not yet signed today) with a sign-in. A task can be claimed taskFinishTotal times a
 * day (0 = no limit, grow tasks once ever); its status is 1 (claim) while claimable, else 2. The
 * member grade is the highest whose minGrowth the points earned (not spent) reach.
 */
public final class IntegralHandlers {

    private static final ZoneId ZONE = ZoneId.systemDefault();

    private IntegralHandlers() {
    }

    public static void register(Router router, State state) {
        // dailySignIn: refused when already signed today.
        router.register("POST", "point/v1/app/point-daily-check-in", r -> {
            State.User u = r.user();
            if (signedOn(state, u.id, today())) throw ApiError.badRequest("今日已签到");
            addPoints(state, u.id, checkInPoint(state), "签到", null, today(), null);
            return AuthHandlers.flag(true);
        });

        // getIntegralTask: total, streak, this week's sign-in days and the tasks with their state.
        router.register("GET", "point/v1/app/point-my-task", r -> {
            State.User u = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("pointTotal", total(state, u.id));
            o.addProperty("continuousDay", streak(state, u.id));
            o.addProperty("isFreeze", false);
            o.addProperty("isCheckIn", signedOn(state, u.id, today()));
            JsonObject grade = userGrade(state, u.id);
            if (grade != null && grade.has("icon")) o.addProperty("gradleIcon", r.origin() + "/" + State.str(grade, "icon"));
            JsonArray days = new JsonArray();
            LocalDate monday = today().with(DayOfWeek.MONDAY);
            for (int i = 0; i < 7; i++) {
                LocalDate d = monday.plusDays(i);
                JsonObject day = new JsonObject();
                day.addProperty("date", d.atStartOfDay(ZONE).toInstant().toEpochMilli());
                day.addProperty("checkInPoint", checkInPoint(state));
                day.addProperty("isCheckIn", signedOn(state, u.id, d));
                days.add(day);
            }
            o.add("pointsDailyCheckInList", days);
            JsonArray daily = new JsonArray();
            JsonArray grow = new JsonArray();
            for (JsonElement e : tasks(state)) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                boolean isGrow = t.has("grow") && t.get("grow").getAsBoolean();
                t.addProperty("taskFinishQuantity", claims(state, u.id, State.str(t, "id"), isGrow ? null : today()));
                t.addProperty("status", claimable(state, u.id, t) ? 1 : 2);
                (isGrow ? grow : daily).add(t);
            }
            o.add("dailyTaskList", daily);
            o.add("growTaskList", grow);
            return o;
        });

        // getIntegral {pointsTaskId, pointsType, businessType}: claims a task's points.
        router.register("POST", "point/v1/point-record", r -> {
            State.User u = r.user();
            JsonObject task = null;
            String taskId = r.required("pointsTaskId");
            for (JsonElement e : tasks(state)) {
                if (taskId.equals(State.str(e.getAsJsonObject(), "id"))) task = e.getAsJsonObject();
            }
            if (task == null) throw ApiError.notFound("任务不存在");
            if (!claimable(state, u.id, task)) throw ApiError.badRequest("该任务今日已完成");
            addPoints(state, u.id, RentalHandlers.intOf(task, "taskPoint"), State.str(task, "pointsTypeDesc"), null, today(), taskId);
            return AuthHandlers.flag(true);
        });

        // loadIntegralRecord(pageNum, pageSize, queryDate "yyyy-MM"): the user's point changes, newest first.
        router.register("GET", "point/v1/app/point-record-page", r -> {
            int userId = r.user().id;
            String month = r.str("queryDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : state.records("points")) {
                if (RentalHandlers.intOf(p, "userId") != userId) continue;
                long at = p.has("createdAt") ? p.get("createdAt").getAsLong() : 0L;
                if (month != null && !month.isEmpty() && !date(at).toString().startsWith(month)) continue;
                int point = RentalHandlers.intOf(p, "point");
                JsonObject o = new JsonObject();
                o.addProperty("id", State.str(p, "id"));
                o.addProperty("reason", State.str(p, "reason"));
                o.addProperty("integral", (point >= 0 ? "+" : "") + point);
                o.addProperty("orderNo", State.str(p, "orderNo"));
                o.addProperty("createdAt", at);
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdAt").getAsLong()).reversed());
            return page(rows, r);
        });

        // loadIntegralOrderRecord: the user's exchange orders.
        router.register("GET", "point/v1/app/order-page", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : state.records("integralOrders")) {
                if (RentalHandlers.intOf(o, "userId") == r.user().id) rows.add(o);
            }
            return page(rows, r);
        });

        // loadIntegralMall: the exchange notices ("<name>兑换了<goods>").
        router.register("GET", "point/v1/point-record", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : state.records("integralOrders")) {
                State.User buyer = state.user(RentalHandlers.intOf(o, "userId"));
                list.add((buyer == null ? "用户" : buyer.nickname == null ? buyer.name : buyer.nickname) + "兑换了" + State.str(o, "goodsName"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("pageNum", 1);
            out.addProperty("pages", 1);
            out.addProperty("total", list.size());
            out.add("list", list);
            return out;
        });

        // loadIntegralShopList(pageNum, pageSize): goods in stock.
        router.register("GET", "point/v1/shop-list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : state.records("integralGoods")) {
                if (RentalHandlers.intOf(g, "stock") > 0) rows.add(g);
            }
            return page(rows, r);
        });

        // loadGoodDetail(id = goodsCode).
        router.register("GET", "point/v1/shop/{id}", r -> {
            String code = r.pathParams.get("id");
            for (JsonObject g : state.records("integralGoods")) {
                if (code.equals(State.str(g, "goodsCode"))) {
                    JsonObject o = new JsonObject();
                    o.add("pointGoods", g.deepCopy());
                    o.addProperty("description", State.str(g, "description"));
                    return o;
                }
            }
            throw ApiError.notFound("商品不存在");
        });

        // loadActivityList.
        router.register("GET", "point/v1/point-lottery-list", r -> {
            JsonArray out = new JsonArray();
            state.records("integralLotteries").forEach(l -> out.add(l.deepCopy()));
            return out;
        });

        // loadMemberLevel: the grades (each with its icon on this server) and the user's, from the points earned.
        router.register("GET", "point/v1/app/grade-list", r -> {
            JsonArray grades = State.array(config(state), "grades").deepCopy();
            for (JsonElement g : grades) {
                JsonObject grade = g.getAsJsonObject();
                if (grade.has("icon")) grade.addProperty("gradleIcon", r.origin() + "/" + State.str(grade, "icon"));
                grade.remove("icon");
            }
            JsonObject mine = userGrade(state, r.user().id);
            JsonObject o = new JsonObject();
            o.addProperty("userGrade", mine == null ? null : State.str(mine, "gradle"));
            o.addProperty("growthValue", earned(state, r.user().id));
            o.add("gradeList", grades);
            return o;
        });

        // loadMyLotteryRecord(lotteryId, pageNum, pageSize).
        router.register("GET", "point/v1/lottery-record-list", r -> {
            String lotteryId = r.required("lotteryId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : state.records("lotteryRecords")) {
                if (RentalHandlers.intOf(o, "userId") == r.user().id && lotteryId.equals(State.str(o, "lotteryId"))) rows.add(o);
            }
            return page(rows, r);
        });
    }

    private static JsonObject config(State state) {
        JsonElement e = state.seed("integral");
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static long earned(State state, int userId) {
        long earned = 0;
        for (JsonObject p : state.records("points")) {
            int point = RentalHandlers.intOf(p, "point");
            if (RentalHandlers.intOf(p, "userId") == userId && point > 0) earned += point;
        }
        return earned;
    }

    /** The highest grade whose minGrowth the user's earned points reach; null when none. */
    private static JsonObject userGrade(State state, int userId) {
        long earned = earned(state, userId);
        JsonObject grade = null;
        for (JsonElement g : State.array(config(state), "grades")) {
            if (earned >= RentalHandlers.intOf(g.getAsJsonObject(), "minGrowth")) grade = g.getAsJsonObject();
        }
        return grade;
    }

    private static JsonArray tasks(State state) {
        return State.array(config(state), "tasks");
    }

    private static int checkInPoint(State state) {
        int p = RentalHandlers.intOf(config(state), "checkInPoint");
        return p < 0 ? 0 : p;
    }

    private static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    private static LocalDate date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    static void addPoints(State state, int userId, int point, String reason, String orderNo, LocalDate day, String taskId) {
        JsonObject p = new JsonObject();
        p.addProperty("id", state.nextId("points"));
        p.addProperty("userId", userId);
        p.addProperty("point", point);
        p.addProperty("reason", reason);
        p.addProperty("orderNo", orderNo);
        p.addProperty("createdAt", System.currentTimeMillis());
        p.addProperty("day", day.toString());
        p.addProperty("taskId", taskId);
        state.records("points").add(p);
    }

    static long total(State state, int userId) {
        long total = 0;
        for (JsonObject p : state.records("points")) {
            if (RentalHandlers.intOf(p, "userId") == userId) total += RentalHandlers.intOf(p, "point");
        }
        return total;
    }

    private static boolean signedOn(State state, int userId, LocalDate day) {
        for (JsonObject p : state.records("points")) {
            if (RentalHandlers.intOf(p, "userId") == userId && "签到".equals(State.str(p, "reason"))
                    && day.toString().equals(State.str(p, "day"))) return true;
        }
        return false;
    }

    private static int streak(State state, int userId) {
        LocalDate d = signedOn(state, userId, today()) ? today() : today().minusDays(1);
        int n = 0;
        while (signedOn(state, userId, d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** Claims of a task by the user on the day (ever when day is null). */
    private static int claims(State state, int userId, String taskId, LocalDate day) {
        int n = 0;
        for (JsonObject p : state.records("points")) {
            if (RentalHandlers.intOf(p, "userId") == userId && taskId.equals(State.str(p, "taskId"))
                    && (day == null || day.toString().equals(State.str(p, "day")))) n++;
        }
        return n;
    }

    private static boolean claimable(State state, int userId, JsonObject task) {
        boolean grow = task.has("grow") && task.get("grow").getAsBoolean();
        int total = grow ? 1 : RentalHandlers.intOf(task, "taskFinishTotal");
        return total <= 0 || claims(state, userId, State.str(task, "id"), grow ? null : today()) < total;
    }

    private static JsonObject page(List<JsonObject> all, Request r) {
        int pageNum = Math.max(1, r.intOr(1, "pageNum"));
        int pageSize = Math.max(1, r.intOr(10, "pageSize"));
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) list.add(all.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        o.add("list", list);
        return o;
    }
}
