/*
 * Backend stand-in for the app's HTTP backend (stubs/server): temporary work-seat applications
 * (com.zendenor.work.seat.vm.SeatService, paths in com.zendenor.work.seat.config.ApiPaths, and the
 * CommonService lookups the seat screen uses).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The enum lists, the building / floor / door tree of the office seats, the seats of one door with
 * their state, the check for an application already under review, and the application itself. All
 * need a token.
 *
 * <p>Records: "stationNodes" {id, name, nodeType (1 building, 2 floor, 3 door), parentId}; "stations"
 * {id, stationNo, doorplateId}; made here: "stationApplications" {id, userId, stationIds, doorKey,
 * useStartTime, useEndTime, officeDepot, applyReason, stationType, status, createdAt}. Seed section
 * "enums" holds "stationTypeEnum" {label, value}.
 *
 * <p>Rules: an application names one or more seats of the chosen door ("buildingId|floorId|doorId")
 * and a day range (start not in the past, end not before start); it is refused while the user has an
 * application under review (code 203 with that application's id, which the app shows as "under
 * review"), when a seat is taken (another application under review or approved overlaps the range),
 * or when the type is not one of stationTypeEnum. A new application is under review (status 1). A
 * seat shows settledStatus 2 (已预约) while an application under review or approved holds it, else 1.
 */
public final class SeatHandlers {

    static final int UNDER_REVIEW = 1;
    static final int APPROVED = 2;

    private SeatHandlers() {
    }

    public static void register(Router router, State state) {
        // CommonService.getEnumList: every enum list of the seed section "enums", by name.
        router.register("GET", "biz/v1/enum-list", r -> {
            JsonElement enums = state.seed("enums");
            return enums.isJsonObject() ? enums : new JsonObject();
        });

        // CommonService.loadResourceNode3(deptId, parentId, nodeType): the children of parentId of
        // that node type (buildings when parentId is absent).
        router.register("GET", "officestation/v1/station/station-node", r -> {
            int nodeType = r.intOr(1, "nodeType");
            String parentId = r.str("parentId");
            JsonArray out = new JsonArray();
            for (JsonObject n : state.records("stationNodes")) {
                if (RentalHandlers.intOf(n, "nodeType") != nodeType) continue;
                String parent = State.str(n, "parentId");
                if (parentId == null ? parent != null : !parentId.equals(parent)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", n.get("id").getAsLong());
                o.addProperty("name", State.str(n, "name"));
                o.addProperty("level", nodeType);
                o.addProperty("address", State.str(n, "name"));
                out.add(o);
            }
            return out;
        });

        // CommonService.loadOfficeationList(buildingId, floorId, doorplateId): the seats of the door.
        router.register("GET", "officestation/v1/station/station/list", r -> {
            String door = r.required("doorplateId");
            JsonObject doorNode = state.record("stationNodes", door);
            if (doorNode == null || RentalHandlers.intOf(doorNode, "nodeType") != 3) throw ApiError.notFound("门牌不存在");
            if (!r.required("floorId").equals(State.str(doorNode, "parentId"))) {
                throw ApiError.badRequest("门牌不在该楼层");
            }
            JsonArray out = new JsonArray();
            for (JsonObject s : state.records("stations")) {
                if (!door.equals(State.str(s, "doorplateId"))) continue;
                boolean taken = holder(state, State.str(s, "id"), null, null) != null;
                JsonObject o = new JsonObject();
                o.addProperty("id", State.str(s, "id"));
                o.addProperty("stationId", s.get("id").getAsLong());
                o.addProperty("stationNo", State.str(s, "stationNo"));
                o.addProperty("settledStatus", taken ? 2 : 1);
                o.addProperty("settledStatusDesc", taken ? "已预约" : "空闲");
                out.add(o);
            }
            return out;
        });

        // SeatService.checkOrder: refused (code 203 with the application's id) while one is under review.
        router.register("POST", "commovemachine/v1/station-verification", r -> {
            JsonObject pending = pendingOf(state, r.user().id);
            return pending == null ? AuthHandlers.flag(true) : underReview(pending);
        });

        // SeatService.temporarySeatApply {stationAddress, stationName, useStartTime, useEndTime,
        // officeDepot, applyReason, stationType}.
        router.register("POST", "commovemachine/v1/station", r -> {
            State.User u = r.user();
            JsonObject pending = pendingOf(state, u.id);
            if (pending != null) return underReview(pending);
            String doorKey = r.required("stationAddress");
            String[] parts = doorKey.split("\\|");
            if (parts.length != 3 || state.record("stationNodes", parts[2]) == null) throw ApiError.badRequest("请选择工位位置");
            LocalDate start = day(r.required("useStartTime"));
            LocalDate end = day(r.required("useEndTime"));
            if (start.isBefore(LocalDate.now())) throw ApiError.badRequest("开始日期不能早于今天");
            if (end.isBefore(start)) throw ApiError.badRequest("结束日期不能早于开始日期");
            String depot = r.str("officeDepot");
            if (depot == null || depot.trim().isEmpty()) throw ApiError.badRequest("请输入物品保管需求");
            Integer type = r.integer("stationType");
            if (type == null || !knownType(state, type)) throw ApiError.badRequest("请选择工位类型");
            List<String> ids = new ArrayList<>();
            for (String id : r.required("stationName").split("、")) {
                JsonObject s = state.record("stations", id.trim());
                if (s == null || !parts[2].equals(State.str(s, "doorplateId"))) throw ApiError.badRequest("工位不存在");
                if (holder(state, id.trim(), start, end) != null) {
                    throw ApiError.badRequest("工位" + State.str(s, "stationNo") + "已被预约");
                }
                ids.add(id.trim());
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", state.nextId("stationApplications"));
            a.addProperty("userId", u.id);
            JsonArray stationIds = new JsonArray();
            ids.forEach(stationIds::add);
            a.add("stationIds", stationIds);
            a.addProperty("doorKey", doorKey);
            a.addProperty("useStartTime", start.toString());
            a.addProperty("useEndTime", end.toString());
            a.addProperty("officeDepot", depot);
            a.addProperty("applyReason", r.str("applyReason"));
            a.addProperty("stationType", type);
            a.addProperty("status", UNDER_REVIEW);
            a.addProperty("createdAt", System.currentTimeMillis());
            state.records("stationApplications").add(a);
            JsonObject flag = AuthHandlers.flag(true);
            flag.addProperty("orderId", State.str(a, "id"));
            return flag;
        });
    }

    private static JsonObject underReview(JsonObject pending) {
        JsonObject flag = AuthHandlers.flag(false);
        flag.addProperty("code", 203);
        flag.addProperty("orderId", State.str(pending, "id"));
        flag.addProperty("message", "您有工位申请正在审核中，请耐心等待审核结果");
        return flag;
    }

    private static JsonObject pendingOf(State state, int userId) {
        for (JsonObject a : state.records("stationApplications")) {
            if (RentalHandlers.intOf(a, "userId") == userId && RentalHandlers.intOf(a, "status") == UNDER_REVIEW) return a;
        }
        return null;
    }

    /** The application under review or approved that holds the seat in the range (any range when null). */
    private static JsonObject holder(State state, String stationId, LocalDate start, LocalDate end) {
        for (JsonObject a : state.records("stationApplications")) {
            int status = RentalHandlers.intOf(a, "status");
            if (status != UNDER_REVIEW && status != APPROVED) continue;
            boolean names = false;
            for (JsonElement id : State.array(a, "stationIds")) names |= id.getAsString().equals(stationId);
            if (!names) continue;
            if (start == null) return a;
            LocalDate s = LocalDate.parse(State.str(a, "useStartTime"));
            LocalDate e = LocalDate.parse(State.str(a, "useEndTime"));
            if (!s.isAfter(end) && !e.isBefore(start)) return a;
        }
        return null;
    }

    private static boolean knownType(State state, int type) {
        JsonElement enums = state.seed("enums");
        if (!enums.isJsonObject()) return false;
        for (JsonElement e : State.array(enums.getAsJsonObject(), "stationTypeEnum")) {
            if (RentalHandlers.intOf(e.getAsJsonObject(), "value") == type) return true;
        }
        return false;
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw ApiError.badRequest("日期格式不正确: " + text);
        }
    }
}
