/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the office-room application
 * (com.zendenor.office.vm.OfficeService) and the resource tree it chooses from
 * (CommonService.loadResourceNode).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Buildings, floors and doors (rooms) of the office resource tree, and applying for rooms. All need
 * a token.
 *
 * <p>Seed (top-level "officeResources"): [{id, name, nodeType (1 building, 2 floor, 3 door), parentId,
 * settledStatus, settledStatusDesc}]. Made here: "officeRoomApplies" {id, orderNo, userId,
 * departmentId, departmentName, doorIds, roomList, reason, imgUrls, userName, startDate, endDate,
 * orderStatus, orderStatusDesc, createdAt}.
 *
 * <p>Rules: the department is one of the caller's authorised companies; every chosen door exists and
 * is free (settledStatus not 2, 3 or 4); the end date is not before the start date; a door already
 * applied for on overlapping dates (an application not withdrawn) is refused. A new application waits
 * for approval (orderStatus -1).
 */
public final class OfficeHandlers {

    static final long DAY = 86_400_000L;

    private OfficeHandlers() {
    }

    public static void register(Router router, State state) {
        // loadResourceNode(parentId, nodeType): the buildings (nodeType 1), or the floors / doors under
        // parentId; doors carry their status, "已申请" while an application covers today.
        router.register("GET", "office/v1/resource/resource-node", r -> {
            r.user();
            int nodeType = r.intOr(1, "nodeType");
            String parentId = r.str("parentId");
            if (nodeType != 1 && parentId == null) throw ApiError.badRequest("缺少参数: parentId");
            JsonArray out = new JsonArray();
            long now = System.currentTimeMillis();
            synchronized (state) {
                for (JsonObject n : resources(state)) {
                    if (n.get("nodeType").getAsInt() != nodeType) continue;
                    if (nodeType != 1 && !parentId.equals(State.str(n, "parentId"))) continue;
                    JsonObject v = n.deepCopy();
                    v.addProperty("level", nodeType);
                    if (nodeType == 3 && busy(state, State.str(n, "id"), now, now) != null) {
                        v.addProperty("settledStatus", 4);
                        v.addProperty("settledStatusDesc", "已申请");
                    }
                    out.add(v);
                }
            }
            return out;
        });

        // roomApply {departmentId, reason, imgUrls, doorIds: ["building|floor|door", ...], userName,
        // startDate, endDate}.
        router.register("POST", "workroom/v1/workroom", r -> {
            State.User u = r.user();
            int departmentId = r.intOr(-1, "departmentId");
            if (!u.authorisedCompanyIds().contains(departmentId)) throw ApiError.badRequest("请选择所属部门");
            String userName = r.required("userName");
            String reason = r.required("reason");
            Long start = r.longValue("startDate");
            Long end = r.longValue("endDate");
            if (start == null || end == null) throw ApiError.badRequest("请选择使用日期");
            if (end < start) throw ApiError.badRequest("结束日期不能早于开始日期");
            JsonElement ids = r.body.get("doorIds");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw ApiError.badRequest("请选择房间");
            }
            synchronized (state) {
                List<String> doorIds = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (JsonElement e : ids.getAsJsonArray()) {
                    String s = e.getAsString();
                    String doorId = s.substring(s.lastIndexOf('|') + 1);
                    JsonObject door = node(state, doorId);
                    if (door == null || door.get("nodeType").getAsInt() != 3) throw ApiError.notFound("房间不存在");
                    JsonElement st = door.get("settledStatus");
                    int settled = st == null || st.isJsonNull() ? 1 : st.getAsInt();
                    if (settled == 2 || settled == 3 || settled == 4) {
                        throw ApiError.badRequest(State.str(door, "name") + "不可申请");
                    }
                    JsonObject other = busy(state, doorId, start, end + DAY - 1);
                    if (other != null) throw ApiError.badRequest(State.str(door, "name") + "在所选日期已被申请");
                    doorIds.add(doorId);
                    names.add(path(state, door));
                }
                State.Company c = state.company(departmentId);
                int id = state.nextId("officeRoomApplies");
                JsonObject a = new JsonObject();
                a.addProperty("id", id);
                a.addProperty("orderNo", String.format("BG%08d", id));
                a.addProperty("userId", u.id);
                a.addProperty("departmentId", departmentId);
                a.addProperty("departmentName", c == null ? null : c.name);
                JsonArray doors = new JsonArray();
                doorIds.forEach(doors::add);
                a.add("doorIds", doors);
                a.addProperty("roomList", String.join("、", names));
                a.addProperty("reason", reason);
                a.addProperty("imgUrls", r.str("imgUrls"));
                a.addProperty("userName", userName);
                a.addProperty("startDate", start);
                a.addProperty("endDate", end);
                a.addProperty("orderStatus", -1);
                a.addProperty("orderStatusDesc", "待审核");
                a.addProperty("createdAt", System.currentTimeMillis());
                state.records("officeRoomApplies").add(a);
                JsonObject flag = AuthHandlers.flag(true);
                flag.addProperty("orderId", String.valueOf(id));
                return flag;
            }
        });
    }

    /** An application not withdrawn that holds the door between from and to (inclusive), or null. */
    private static JsonObject busy(State state, String doorId, long from, long to) {
        for (JsonObject a : state.records("officeRoomApplies")) {
            if (a.get("orderStatus").getAsInt() == -2) continue;
            boolean holds = false;
            for (JsonElement d : State.array(a, "doorIds")) if (d.getAsString().equals(doorId)) holds = true;
            if (!holds) continue;
            long start = a.get("startDate").getAsLong();
            long end = a.get("endDate").getAsLong() + DAY - 1;
            if (start <= to && from <= end) return a;
        }
        return null;
    }

    private static String path(State state, JsonObject door) {
        JsonObject floor = node(state, State.str(door, "parentId"));
        JsonObject building = floor == null ? null : node(state, State.str(floor, "parentId"));
        StringBuilder sb = new StringBuilder();
        if (building != null) sb.append(State.str(building, "name")).append('/');
        if (floor != null) sb.append(State.str(floor, "name")).append('/');
        return sb.append(State.str(door, "name")).toString();
    }

    private static JsonObject node(State state, String id) {
        for (JsonObject n : resources(state)) if (State.str(n, "id").equals(id)) return n;
        return null;
    }

    /** The live resource tree, seeded once from the top-level "officeResources". */
    static List<JsonObject> resources(State state) {
        synchronized (state) {
            List<JsonObject> list = state.records("officeResources");
            if (Seeds.first(state, "officeResources")) {
                JsonElement e = state.seed("officeResources");
                if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsJsonObject());
            }
            return list;
        }
    }
}
