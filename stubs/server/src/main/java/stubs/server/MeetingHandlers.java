/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the meeting-room module
 * (com.zendenor.meeting.vm.service.MeetingService, paths in com.zendenor.meeting.config.MeetingApi),
 * the room and resource lists it reads through com.zendenor.base.room.config.BaseRoomService, and the
 * device / organisation / president pickers of its reserve screen (com.zendenor.base.vm.service.CommonService).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Browsing meeting rooms, a room's bookable days and periods, booking (free or paid), checking a
 * period, the pay parameters of a paid booking, the reserve screen's pickers, and the resource
 * types and resources. All need a token.
 *
 * <p>Records: "meetingRooms" {id, name, cover, quantity, area, floor, unitPrice, price, maxCapacity,
 * minCapacity, roomTypeDesc, addressDesc, phone, images, openTimeDesc, detail, openStart, openEnd,
 * slotMinutes, needAudit}; "meetingDevices" {id, deviceName}; "meetingPresidents" {id, userName};
 * "meetingOrgs" {orgId, orgName}; "orgPositionTree" (nested {key, title, orgName, type, children});
 * "resourceTypes" {id, typeName}; "resources" {id, typeId, resourceName, cover, amount,
 * costTimeIntervalDesc, personCapacity, area, floorName}; made here: "meetingBookings" {id, roomId,
 * userId, startTime, endTime, title, personNum, status, payWay, orderNo, createdAt}.
 *
 * <p>Rules: a room is open from openStart to openEnd, cut into slotMinutes periods. A booking takes a
 * span inside one day's opening hours, not in the past, that overlaps no other booking of the room,
 * for at most maxCapacity people; it is then listed as booked periods of that day. A room with
 * needAudit starts its bookings "waiting for audit" (0), else booked (1); a paid booking (payWay)
 * starts unpaid (0) and gets an orderNo whose pay parameters are served until a test marks it paid.
 * Each booking is also the user's order "M" + id in the order module's "orders"
 * (OrderHandlers.addMeetingOrder), so it is listed, paid and cancelled in My orders.
 */
public final class MeetingHandlers {

    static final int WAIT_AUDIT = 0;
    static final int BOOKED = 1;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private MeetingHandlers() {
    }

    public static void register(Router router, State state) {
        // getMeetingList(pageNum, pageSize, floorStart, floorEnd): rooms, optionally by floor range.
        router.register("GET", "meetingroom/v1/meeting-list", r -> {
            Integer floorStart = r.integer("floorStart");
            Integer floorEnd = r.integer("floorEnd");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject room : state.records("meetingRooms")) {
                int floor = RentalHandlers.intOf(room, "floor");
                if (floorStart != null && floor < floorStart) continue;
                if (floorEnd != null && floor > floorEnd) continue;
                out.add(roomListView(room));
            }
            return page(out, r);
        });

        // getMeetingRoomDetail(id).
        router.register("GET", "meetingroom/v1/meeting/{id}", r -> roomDetailView(room(state, r.pathParams.get("id"))));

        // getMeetingDate(roomId, time, days): the next `days` days from today and the periods of the
        // day of `time` (milliseconds; blank = today), each marked booked or expired from the bookings.
        router.register("GET", "meetingroom/v1/meeting/period", r -> {
            JsonObject room = room(state, r.required("roomId", "id"));
            Long time = r.longValue("time");
            LocalDate day = time == null ? LocalDate.now() : toDateTime(time).toLocalDate();
            int days = Math.max(1, r.intOr(7, "days"));
            JsonArray dayList = new JsonArray();
            LocalDate today = LocalDate.now();
            for (int i = 0; i < days; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("day", millis(today.plusDays(i).atStartOfDay()));
                d.addProperty("status", 1);
                dayList.add(d);
            }
            JsonObject o = new JsonObject();
            o.add("days", dayList);
            o.add("periods", periods(state, room, day));
            o.addProperty("selectDay", millis(day.atStartOfDay()));
            return o;
        });

        // verifyRoom {day, type, roomId, startTime, endTime}: refused when the span clashes.
        router.register("POST", "meetingroom/v1/meeting/verify", r -> {
            JsonObject room = room(state, r.required("roomId"));
            String day = r.required("day");
            long start = parseTime(day, r.required("startTime"));
            long end = parseTime(day, r.required("endTime"));
            checkSpan(state, room, start, end);
            return new JsonObject();
        });

        // bookRoom: {roomId, reserveTimeStart, reserveTimeEnd (ms), reserveTitle, personNum, ...} from
        // the reserve screen, or {roomId, reservationStartTime, reservationEndTime ("yyyy-MM-dd HH:mm"),
        // userName, payWay} for a paid booking.
        router.register("POST", "meetingroom/v1/destine", r -> {
            State.User u = r.user();
            JsonObject room = room(state, r.required("roomId"));
            long start;
            long end;
            if (r.str("reserveTimeStart") != null) {
                start = r.longValue("reserveTimeStart");
                end = r.longValue("reserveTimeEnd") == null ? 0 : r.longValue("reserveTimeEnd");
            } else {
                String s = r.str("reservationStartTime");
                String e = r.str("reservationEndTime");
                if (s == null || e == null) throw ApiError.badRequest("请选择预定时间");
                start = parseTime(null, s);
                end = parseTime(null, e);
            }
            checkSpan(state, room, start, end);
            Integer personNum = r.integer("personNum");
            int max = RentalHandlers.intOf(room, "maxCapacity");
            if (personNum != null && max > 0 && personNum > max) {
                throw ApiError.badRequest("参会人数超过会议室容纳人数（" + max + "人）");
            }
            Integer payWay = r.integer("payWay");
            int id = state.nextId("meetingBookings");
            JsonObject b = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("roomId", State.str(room, "id"));
            b.addProperty("userId", u.id);
            b.addProperty("startTime", start);
            b.addProperty("endTime", end);
            b.addProperty("title", r.str("reserveTitle", "userName"));
            if (personNum != null) b.addProperty("personNum", personNum);
            boolean audit = room.has("needAudit") && room.get("needAudit").getAsBoolean();
            b.addProperty("status", payWay != null || audit ? WAIT_AUDIT : BOOKED);
            if (payWay != null) {
                b.addProperty("payWay", payWay);
                b.addProperty("orderNo", "M" + id);
            }
            b.addProperty("createdAt", System.currentTimeMillis());
            state.records("meetingBookings").add(b);
            int orderId = OrderHandlers.addMeetingOrder(state, b, room);

            JsonObject res = new JsonObject();
            res.addProperty("id", String.valueOf(orderId));
            res.addProperty("orderStatus", b.get("status").getAsInt());
            JsonObject pay = new JsonObject();
            pay.addProperty("orderNo", payWay != null ? "M" + id : String.valueOf(id));
            pay.addProperty("orderTradeNo", payWay != null ? "M" + id : null);
            res.add("payParameters", pay);
            return res;
        });

        // getOrderWxPayInfo(orderNo): WeChat pay parameters of an unpaid meeting order (a booking's
        // order or one of my orders).
        router.register("GET", "meetingroom/v1/app/order-wxpay/{orderNo}", r -> {
            String orderNo = r.pathParams.get("orderNo");
            if (OrderHandlers.byOrderNo(state, orderNo) == null) throw ApiError.notFound("订单不存在");
            if (state.isPaid(orderNo)) throw ApiError.badRequest("订单已支付");
            JsonObject p = new JsonObject();
            p.addProperty("outTradeNo", orderNo);
            p.addProperty("payType", "2");
            p.addProperty("appid", "wx-stub-app");
            p.addProperty("partnerid", "stub-partner");
            p.addProperty("prepayid", "wx" + orderNo);
            p.addProperty("package", "Sign=WXPay");
            p.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            p.addProperty("timeStamp", System.currentTimeMillis() / 1000);
            p.addProperty("paySign", "stub-sign");
            p.addProperty("orderNo", orderNo);
            return p;
        });

        // The reserve screen's pickers.
        router.register("GET", "meetingroom/v1/meeting-device-list", r -> list(state, "meetingDevices"));
        router.register("GET", "meetingroom/v1/meeting-president-list", r -> list(state, "meetingPresidents"));
        router.register("GET", "sys/v1/org/array-list", r -> {
            String name = r.str("orgName");
            JsonArray out = new JsonArray();
            for (JsonObject o : state.records("meetingOrgs")) {
                String orgName = State.str(o, "orgName");
                if (name == null || (orgName != null && orgName.contains(name))) out.add(o.deepCopy());
            }
            return out;
        });

        // isOrganization: data only for a user of an authorised company.
        router.register("GET", "sys/v1/org/user/verify", r -> {
            State.User u = r.user();
            if (u.authorisedCompanyIds().isEmpty()) throw ApiError.badRequest("您还不是组织用户");
            JsonObject o = new JsonObject();
            o.addProperty("organization", true);
            return o;
        });

        // orgJobsList / orgPositionPresidentList: the organisation tree; searchOrgList(name): the
        // positions whose title contains the name.
        router.register("GET", "sys/v1/org-position-tree", r -> list(state, "orgPositionTree"));
        router.register("GET", "sys/v1/org-position-president-list", r -> list(state, "orgPositionTree"));
        router.register("GET", "sys/v1/org-position-tree-search", r -> {
            String name = r.str("name");
            JsonArray out = new JsonArray();
            for (JsonObject node : state.records("orgPositionTree")) collectPositions(node, name, out);
            return out;
        });

        // configSourceTabList: the resource types.
        router.register("GET", "resource/v1/app-resource-type/list-page", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : state.records("resourceTypes")) out.add(t.deepCopy());
            return page(out, r);
        });

        // getResourceList(pageNum, pageSize, resourceTypeId, keyword): the resources of a type whose
        // name contains the keyword.
        router.register("GET", "resource/v1/app/resource-manage/list-page", r -> {
            String type = r.str("resourceTypeId");
            String keyword = r.str("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : state.records("resources")) {
                if (type != null && !type.equals(State.str(res, "typeId"))) continue;
                String name = State.str(res, "resourceName");
                if (keyword != null && (name == null || !name.contains(keyword))) continue;
                out.add(res.deepCopy());
            }
            return page(out, r);
        });
    }

    // ---------------------------------------------------------------- rooms and periods

    private static JsonObject room(State state, String id) {
        JsonObject room = state.record("meetingRooms", id);
        if (room == null) throw ApiError.notFound("会议室不存在");
        return room;
    }

    private static JsonObject roomListView(JsonObject room) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "cover", "quantity", "area", "floor", "unitPrice",
                "maxCapacity", "minCapacity", "roomTypeDesc"}) {
            if (room.has(k)) o.add(k, room.get(k));
        }
        return o;
    }

    private static JsonObject roomDetailView(JsonObject room) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", State.str(room, "id"));
        for (String k : new String[]{"name", "quantity", "area", "floor", "addressDesc", "phone", "images",
                "roomTypeDesc", "openTimeDesc", "detail", "receptionists"}) {
            if (room.has(k)) o.add(k, room.get(k));
        }
        return o;
    }

    /** The day's periods from openStart to openEnd, each booked when a booking overlaps it. */
    private static JsonArray periods(State state, JsonObject room, LocalDate day) {
        LocalTime open = LocalTime.parse(orDefault(State.str(room, "openStart"), "08:00"), HM);
        LocalTime close = LocalTime.parse(orDefault(State.str(room, "openEnd"), "18:00"), HM);
        int slot = Math.max(1, RentalHandlers.intOf(room, "slotMinutes") > 0 ? RentalHandlers.intOf(room, "slotMinutes") : 30);
        String price = orDefault(State.str(room, "price"), "0");
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (LocalTime t = open; t.isBefore(close); t = t.plusMinutes(slot)) {
            LocalTime e = t.plusMinutes(slot).isAfter(close) ? close : t.plusMinutes(slot);
            long start = millis(day.atTime(t));
            long end = millis(day.atTime(e));
            JsonObject p = new JsonObject();
            p.addProperty("startTime", start);
            p.addProperty("endTime", end);
            p.addProperty("isEnable", true);
            p.addProperty("isBooked", clash(state, State.str(room, "id"), start, end) != null);
            p.addProperty("isExpired", end <= now);
            p.addProperty("isFree", Double.parseDouble(price) == 0);
            p.addProperty("price", price);
            out.add(p);
            if (e.equals(close)) break;
        }
        return out;
    }

    /** Refuses an empty, past, out-of-hours or clashing span. */
    private static void checkSpan(State state, JsonObject room, long start, long end) {
        if (start <= 0 || end <= start) throw ApiError.badRequest("请选择预定时间");
        if (start < System.currentTimeMillis()) throw ApiError.badRequest("不能预定已过去的时段");
        LocalDateTime s = toDateTime(start);
        LocalDateTime e = toDateTime(end);
        LocalTime open = LocalTime.parse(orDefault(State.str(room, "openStart"), "08:00"), HM);
        LocalTime close = LocalTime.parse(orDefault(State.str(room, "openEnd"), "18:00"), HM);
        if (!s.toLocalDate().equals(e.toLocalDate()) || s.toLocalTime().isBefore(open) || e.toLocalTime().isAfter(close)) {
            throw ApiError.badRequest("请在开放时间" + open.format(HM) + "-" + close.format(HM) + "内预定");
        }
        if (clash(state, State.str(room, "id"), start, end) != null) throw ApiError.badRequest("该时段已被预定");
    }

    /** A booking of the room overlapping [start, end), or null. */
    private static JsonObject clash(State state, String roomId, long start, long end) {
        for (JsonObject b : state.records("meetingBookings")) {
            if (!roomId.equals(State.str(b, "roomId"))) continue;
            // a booking whose order was cancelled or closed in My orders no longer holds the room
            JsonObject order = OrderHandlers.byOrderNo(state, "M" + State.str(b, "id"));
            if (order != null && RentalHandlers.intOf(order, "orderStatus") == 3) continue;
            long bs = b.get("startTime").getAsLong();
            long be = b.get("endTime").getAsLong();
            if (bs < end && start < be) return b;
        }
        return null;
    }

    /** Milliseconds, or "HH:mm" on the given day, or "yyyy-MM-dd HH:mm". */
    private static long parseTime(String day, String value) {
        try {
            if (value.matches("\\d{10,}")) return Long.parseLong(value);
            if (day != null && value.length() <= 5) return millis(LocalDate.parse(day, DAY).atTime(LocalTime.parse(value, HM)));
            return millis(LocalDateTime.parse(value, DAY_TIME));
        } catch (RuntimeException e) {
            throw ApiError.badRequest("时间格式不对: " + value);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void collectPositions(JsonObject node, String name, JsonArray out) {
        if (!"org".equals(State.str(node, "type"))) {
            String title = State.str(node, "title");
            if (name == null || (title != null && title.contains(name))) out.add(node.deepCopy());
        }
        for (JsonElement c : State.array(node, "children")) collectPositions(c.getAsJsonObject(), name, out);
    }

    private static JsonArray list(State state, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject o : state.records(kind)) out.add(o.deepCopy());
        return out;
    }

    static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime toDateTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    private static String orDefault(String v, String fallback) {
        return v == null ? fallback : v;
    }
}
