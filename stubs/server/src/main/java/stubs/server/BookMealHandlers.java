/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the box (private dining room) booking
 * module (com.zendenor.book.meal.repository.BookMealService, paths in
 * com.zendenor.book.meal.config.BookMealApi).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Browsing boxes, a box's details, the meals that can still be booked day by day, and booking meals.
 * All need a token.
 *
 * <p>Records: "boxes" {id, name, coverImage, typeDesc, quantity, area, floor, addressDesc, phone,
 * images, roomTypeDesc, openTimeDesc, detail, receptionists}; made here: "boxReservations" {id, boxId,
 * userId, meals: [{dayFormat, meal}], reservationStartTime, reservationEndTime, staffQuantity,
 * guestQuantity, mealType, note, createdAt}.
 *
 * <p>Rules: a box serves breakfast, lunch and dinner each day; a meal can be booked until it is over
 * (09:00, 14:00, 20:00) and by one booking only. A booking names at least one meal, all bookable, and
 * at most the box's quantity of people (staff plus guests); its meals are then no longer bookable, and
 * the box list leaves out boxes already booked for a meal asked for in its filter.
 */
public final class BookMealHandlers {

    static final String[] MEALS = {"breakfast", "lunch", "dinner"};
    static final String[] MEAL_NAMES = {"早餐", "午餐", "晚餐"};
    static final LocalTime[] MEAL_ENDS = {LocalTime.of(9, 0), LocalTime.of(14, 0), LocalTime.of(20, 0)};

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private BookMealHandlers() {
    }

    public static void register(Router router, State state) {
        // getBoxList {pageNum, pageSize, quantityStart, quantityEnd, mealTimes: [{dayFormat, breakfast,
        // lunch, dinner}]}: boxes within the quantity range and free for every meal asked for.
        router.register("POST", "boxs/v1/box-list", r -> {
            Integer from = r.integer("quantityStart");
            Integer to = r.integer("quantityEnd");
            JsonArray wanted = r.body.has("mealTimes") && r.body.get("mealTimes").isJsonArray()
                    ? r.body.getAsJsonArray("mealTimes") : new JsonArray();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject box : state.records("boxes")) {
                int q = RentalHandlers.intOf(box, "quantity");
                if (from != null && q < from) continue;
                if (to != null && q > to) continue;
                if (!freeFor(state, State.str(box, "id"), wanted)) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "coverImage", "typeDesc", "quantity", "area", "floor"}) {
                    if (box.has(k)) o.add(k, box.get(k));
                }
                out.add(o);
            }
            return page(out, r);
        });

        // getBoxDetail(id).
        router.register("GET", "boxs/v1/box/{id}", r -> {
            JsonObject box = box(state, r.pathParams.get("id"));
            JsonObject o = new JsonObject();
            o.addProperty("roomId", State.str(box, "id"));
            for (String k : new String[]{"name", "quantity", "area", "floor", "addressDesc", "phone", "images",
                    "roomTypeDesc", "openTimeDesc", "detail", "receptionists"}) {
                if (box.has(k)) o.add(k, box.get(k));
            }
            return o;
        });

        // getBoxReservationMealList(boxId, reservationStartTime, reservationEndTime ("yyyy-MM-dd";
        // blank = today and the next 6 days)): each day with the meals that can still be booked.
        router.register("GET", "boxs/v1/reservation-meal-time", r -> {
            JsonObject box = box(state, r.required("boxId"));
            LocalDate start = day(r.str("reservationStartTime"), LocalDate.now());
            LocalDate end = day(r.str("reservationEndTime"), start.plusDays(6));
            if (end.isBefore(start)) throw ApiError.badRequest("结束日期不能早于开始日期");
            if (start.plusDays(30).isBefore(end)) throw ApiError.badRequest("最多预订31天");
            JsonArray out = new JsonArray();
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                JsonObject o = new JsonObject();
                o.addProperty("dateMills", MeetingHandlers.millis(d.atStartOfDay()));
                o.addProperty("dayFormat", d.format(DAY));
                o.addProperty("dayFriendly", String.format(Locale.ROOT, "%02d月%02d日 %s",
                        d.getMonthValue(), d.getDayOfMonth(), WEEK[d.getDayOfWeek().getValue() - 1]));
                for (int i = 0; i < MEALS.length; i++) {
                    o.addProperty(MEALS[i], 0);
                    o.addProperty("canBook" + Character.toUpperCase(MEALS[i].charAt(0)) + MEALS[i].substring(1),
                            bookable(state, State.str(box, "id"), d, i));
                }
                out.add(o);
            }
            return out;
        });

        // boxReservation {boxId, reservationStartTime, reservationEndTime, mealTime: [{dayFormat,
        // breakfast, lunch, dinner}], staffQuantity, guestQuantity, mealType, note, ...}.
        router.register("POST", "boxs/v1/reservation", r -> {
            State.User u = r.user();
            JsonObject box = box(state, r.required("boxId"));
            String boxId = State.str(box, "id");
            JsonArray meals = new JsonArray();
            JsonArray asked = r.body.has("mealTime") && r.body.get("mealTime").isJsonArray()
                    ? r.body.getAsJsonArray("mealTime") : new JsonArray();
            for (JsonElement e : asked) {
                JsonObject m = e.getAsJsonObject();
                LocalDate d = day(State.str(m, "dayFormat"), null);
                for (int i = 0; i < MEALS.length; i++) {
                    if (RentalHandlers.intOf(m, MEALS[i]) != 1) continue;
                    if (!bookable(state, boxId, d, i)) {
                        throw ApiError.badRequest(d.format(DAY) + MEAL_NAMES[i] + "已不能预订");
                    }
                    JsonObject meal = new JsonObject();
                    meal.addProperty("dayFormat", d.format(DAY));
                    meal.addProperty("meal", MEALS[i]);
                    meals.add(meal);
                }
            }
            if (meals.size() == 0) throw ApiError.badRequest("请选择餐次");
            int staff = Math.max(0, r.intOr(0, "staffQuantity"));
            int guest = Math.max(0, r.intOr(0, "guestQuantity"));
            if (staff + guest <= 0) throw ApiError.badRequest("请填写用餐人数");
            int capacity = RentalHandlers.intOf(box, "quantity");
            if (capacity > 0 && staff + guest > capacity) {
                throw ApiError.badRequest("用餐人数超过包厢容纳人数（" + capacity + "人）");
            }
            JsonObject res = new JsonObject();
            res.addProperty("id", state.nextId("boxReservations"));
            res.addProperty("boxId", boxId);
            res.addProperty("userId", u.id);
            res.add("meals", meals);
            res.addProperty("reservationStartTime", r.str("reservationStartTime"));
            res.addProperty("reservationEndTime", r.str("reservationEndTime"));
            res.addProperty("staffQuantity", staff);
            res.addProperty("guestQuantity", guest);
            Integer mealType = r.integer("mealType");
            if (mealType != null) res.addProperty("mealType", mealType);
            res.addProperty("note", r.str("note"));
            res.addProperty("createdAt", System.currentTimeMillis());
            state.records("boxReservations").add(res);
            JsonObject flag = AuthHandlers.flag(true);
            flag.addProperty("orderId", State.str(res, "id"));
            return flag;
        });
    }

    private static JsonObject box(State state, String id) {
        JsonObject box = state.record("boxes", id);
        if (box == null) throw ApiError.notFound("包厢不存在");
        return box;
    }

    /** The meal (index into MEALS) of the day is not over and not booked for the box. */
    private static boolean bookable(State state, String boxId, LocalDate d, int meal) {
        if (!d.atTime(MEAL_ENDS[meal]).isAfter(java.time.LocalDateTime.now())) return false;
        String dayFormat = d.format(DAY);
        for (JsonObject res : state.records("boxReservations")) {
            if (!boxId.equals(State.str(res, "boxId"))) continue;
            for (JsonElement e : State.array(res, "meals")) {
                JsonObject m = e.getAsJsonObject();
                if (dayFormat.equals(State.str(m, "dayFormat")) && MEALS[meal].equals(State.str(m, "meal"))) return false;
            }
        }
        return true;
    }

    /** The box is free for every meal selected in the filter. */
    private static boolean freeFor(State state, String boxId, JsonArray wanted) {
        for (JsonElement e : wanted) {
            if (!e.isJsonObject()) continue;
            JsonObject m = e.getAsJsonObject();
            String dayFormat = State.str(m, "dayFormat");
            if (dayFormat == null) continue;
            LocalDate d = day(dayFormat, null);
            for (int i = 0; i < MEALS.length; i++) {
                if (RentalHandlers.intOf(m, MEALS[i]) == 1 && !bookable(state, boxId, d, i)) return false;
            }
        }
        return true;
    }

    private static LocalDate day(String text, LocalDate fallback) {
        if (text == null || text.trim().isEmpty()) {
            if (fallback == null) throw ApiError.badRequest("缺少日期");
            return fallback;
        }
        try {
            return LocalDate.parse(text.trim().length() > 10 ? text.trim().substring(0, 10) : text.trim(), DAY);
        } catch (RuntimeException e) {
            throw ApiError.badRequest("日期格式不对: " + text);
        }
    }

}
