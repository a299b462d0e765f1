/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the staff home (员工之家) activity rooms
 * (com.zendenor.staff.home.repository.StaffHomeService, paths in
 * com.zendenor.staff.home.config.StaffHomeApi).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity rooms (with their cameras), a room's bookable days and the periods of the chosen day,
 * reserving, my reservations and cancelling. All need a token.
 *
 * <p>Seed (top-level "staffHome"): {days, rooms: [{id, name, addressDesc, coverImage, reserve, type,
 * deviceIds}], periods: [{id, slot (morning, noon, afternoon, evening), remark, capacity}]}; the
 * cameras are the devices of "lot". Made here: "staffHomeReserves" {id, userId, roomId, periodId, day,
 * status (1 reserved, 2 cancelled), createdAt}.
 *
 * <p>Rules: the bookable days are today and the following days-1 days (local midnight, ms); a
 * period holds up to its capacity of reservations (not cancelled) per room and day; a user reserves a
 * room's period of a day once; a room with "reserve": false is not bookable; only one's own reserved
 * (1) reservation can be cancelled, which frees its place.
 */
public final class StaffHomeHandlers {

    static final int RESERVED = 1;
    static final int CANCELLED = 2;
    private static final String[] SLOTS = {"morning", "noon", "afternoon", "evening"};
    private static final String[] SLOT_KEYS = {"gatherMapMorning", "gatherMapNoon", "gatherMapAfternoon", "gatherMapEvening"};

    private StaffHomeHandlers() {
    }

    public static void register(Router router, State state) {
        // getStaffHome(pageNum, pageSize): the rooms with their cameras.
        router.register("GET", "activityroom/v1/activity-room-list", r -> {
            r.user();
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonElement e : State.array(seed(state), "rooms")) {
                JsonObject room = e.getAsJsonObject();
                JsonObject v = new JsonObject();
                v.add("id", room.get("id"));
                v.add("name", room.get("name"));
                v.add("addressDesc", room.get("addressDesc"));
                v.add("coverImage", room.get("coverImage"));
                v.add("reserve", room.get("reserve"));
                JsonArray devices = new JsonArray();
                for (JsonElement id : State.array(room, "deviceIds")) {
                    devices.add(LotHandlers.view(LotHandlers.device(state, id.getAsString())));
                }
                v.add("deviceList", devices);
                rooms.add(v);
            }
            return page(rooms, r);
        });

        // getReserveInfo(activRoomId, reserveTime): the bookable days and the periods of the chosen
        // day (the first day when none or another is asked).
        router.register("GET", "activityroom/v1/activity-room-trac/gather", r -> {
            State.User u = r.user();
            JsonObject room = room(state, r.required("activRoomId"));
            List<Long> days = days(state);
            Long asked = r.longValue("reserveTime");
            long day = asked != null && days.contains(dayOf(asked)) ? dayOf(asked) : days.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("type", State.str(room, "type"));
            JsonArray times = new JsonArray();
            days.forEach(times::add);
            o.add("times", times);
            synchronized (state) {
                for (int i = 0; i < SLOTS.length; i++) {
                    JsonObject p = periodBySlot(state, SLOTS[i]);
                    if (p == null) continue;
                    int left = p.get("capacity").getAsInt() - taken(state, room, p, day);
                    boolean mine = own(state, u, room, p, day) != null;
                    JsonObject v = new JsonObject();
                    v.add("id", p.get("id"));
                    v.addProperty("remark", State.str(p, "remark"));
                    v.addProperty("statusText", mine ? "已预约" : left > 0 ? "剩余" + left + "个名额" : "已约满");
                    v.addProperty("enable", left > 0 && !mine && room.get("reserve").getAsBoolean());
                    o.add(SLOT_KEYS[i], v);
                }
            }
            return o;
        });

        // addReserve {activRoomId, period, reserveTime}.
        router.register("POST", "activityroom/v1/activity-room-track", r -> {
            State.User u = r.user();
            JsonObject room = room(state, r.required("activRoomId"));
            if (!room.get("reserve").getAsBoolean()) throw ApiError.badRequest("该活动室暂不开放预约");
            JsonObject p = period(state, r.required("period"));
            Long time = r.longValue("reserveTime");
            if (time == null || !days(state).contains(dayOf(time))) throw ApiError.badRequest("请选择可预约的日期");
            long day = dayOf(time);
            synchronized (state) {
                if (own(state, u, room, p, day) != null) throw ApiError.badRequest("您已预约该时间段");
                if (taken(state, room, p, day) >= p.get("capacity").getAsInt()) throw ApiError.badRequest("该时间段已约满");
                JsonObject res = new JsonObject();
                res.addProperty("id", state.nextId("staffHomeReserves"));
                res.addProperty("userId", u.id);
                res.add("roomId", room.get("id"));
                res.add("periodId", p.get("id"));
                res.addProperty("day", day);
                res.addProperty("status", RESERVED);
                res.addProperty("createdAt", System.currentTimeMillis());
                state.records("staffHomeReserves").add(res);
                JsonObject flag = AuthHandlers.flag(true);
                flag.addProperty("orderId", State.str(res, "id"));
                return flag;
            }
        });

        // getReserveList(pageNum, pageSize): the caller's reservations, newest first.
        router.register("GET", "activityroom/v1/activity-room-record-list", r -> {
            State.User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            synchronized (state) {
                List<JsonObject> all = state.records("staffHomeReserves");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject res = all.get(i);
                    if (res.get("userId").getAsInt() != u.id) continue;
                    JsonObject room = room(state, State.str(res, "roomId"));
                    JsonObject p = period(state, State.str(res, "periodId"));
                    int status = res.get("status").getAsInt();
                    JsonObject v = new JsonObject();
                    v.add("id", res.get("id"));
                    v.add("activRoomName", room.get("name"));
                    v.addProperty("orderStatus", status);
                    v.addProperty("orderStatusDesc", status == RESERVED ? "已预约" : "已取消");
                    v.add("typeDesc", room.get("type"));
                    v.addProperty("createdByName", u.name);
                    v.addProperty("reserveTimeDesc", LocalDate.ofInstant(Instant.ofEpochMilli(res.get("day").getAsLong()),
                            ZoneId.systemDefault()) + " " + State.str(p, "remark"));
                    v.add("addressDesc", room.get("addressDesc"));
                    v.add("createdAt", res.get("createdAt"));
                    out.add(v);
                }
            }
            return page(out, r);
        });

        // cancelReserve {id}: the caller's own reservation, only while reserved.
        router.register("PUT", "activityroom/v1/activity-room-cancel", r -> {
            State.User u = r.user();
            String id = r.required("id");
            synchronized (state) {
                JsonObject res = state.record("staffHomeReserves", id);
                if (res == null || res.get("userId").getAsInt() != u.id) throw ApiError.notFound("预约不存在");
                if (res.get("status").getAsInt() != RESERVED) throw ApiError.badRequest("该预约已取消");
                res.addProperty("status", CANCELLED);
            }
            return AuthHandlers.flag(true);
        });
    }

    private static int taken(State state, JsonObject room, JsonObject p, long day) {
        int n = 0;
        for (JsonObject res : state.records("staffHomeReserves")) {
            if (same(res, room, p, day) && res.get("status").getAsInt() == RESERVED) n++;
        }
        return n;
    }

    private static JsonObject own(State state, State.User u, JsonObject room, JsonObject p, long day) {
        for (JsonObject res : state.records("staffHomeReserves")) {
            if (same(res, room, p, day) && res.get("status").getAsInt() == RESERVED && res.get("userId").getAsInt() == u.id) return res;
        }
        return null;
    }

    private static boolean same(JsonObject res, JsonObject room, JsonObject p, long day) {
        return State.str(res, "roomId").equals(State.str(room, "id")) && State.str(res, "periodId").equals(State.str(p, "id"))
                && res.get("day").getAsLong() == day;
    }

    /** Today and the following days, as local midnights in ms. */
    static List<Long> days(State state) {
        JsonElement n = seed(state).get("days");
        int count = n == null ? 7 : n.getAsInt();
        List<Long> out = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < count; i++) {
            out.add(today.plusDays(i).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        return out;
    }

    private static long dayOf(long millis) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject room(State state, String id) {
        for (JsonElement e : State.array(seed(state), "rooms")) {
            if (id.equals(State.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        throw ApiError.notFound("活动室不存在");
    }

    private static JsonObject period(State state, String id) {
        for (JsonElement e : State.array(seed(state), "periods")) {
            if (id.equals(State.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        throw ApiError.badRequest("请选择时间段");
    }

    private static JsonObject periodBySlot(State state, String slot) {
        for (JsonElement e : State.array(seed(state), "periods")) {
            if (slot.equals(State.str(e.getAsJsonObject(), "slot"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject seed(State state) {
        JsonElement e = state.seed("staffHome");
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

}
