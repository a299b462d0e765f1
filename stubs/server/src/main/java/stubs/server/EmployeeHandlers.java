/*
 * Backend stand-in for the app's HTTP backend (stubs/server): employee management (员工管理,
 * com.zendenor.employee.management: OrgUserApplyService, and the CommonService lookups its screens
 * use: the org tree, the posts of an org, the staff record and the station of a phone).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * All routes need a token. Seed section "employeeManagement": "orgs" (a tree {orgId, orgName, list}),
 * "positions" {id, name, postCode, orgId}, "staff" {phone, name, gender, orgId, positionId,
 * stationName, stationAddress, status}; copied into the records "employeeOrgs", "employeePositions"
 * and "employeeStaff". Made here: "employeeApplies" {id, type, userId, orderNo, phone, status, ...},
 * and for each application an order of business type 10020 in "orders" (see OrderHandlers), so that
 * it is listed and shown with the other orders.
 *
 * <p>Types: 0 入职 (new employee), 1 变动 (personnel change), 2 离职 (resignation). An application is
 * under approval (orderStatus -1) when made. Staff status: 1 在职, 2 离职审批中.
 *
 * <p>Rules: a new employee needs a name, an 11-digit phone that is not on the staff nor in an entry
 * under approval, gender 1 or 2, a known org, a post of that org (by id or postCode) and a station
 * (door "buildingId|floorId|doorId" of the seat tree, and the station name). A change names a staff
 * member and at least one new value: a new name other than the old one, a new phone with the SMS code
 * sent to it, a known org, a known post. A resignation names a staff member in post (status 1) and a
 * leave date not before today; the member moves to 2 (离职审批中).
 */
public final class EmployeeHandlers {

    static final int TYPE_ENTRY = 0;
    static final int TYPE_CHANGE = 1;
    static final int TYPE_LEAVE = 2;
    static final int IN_POST = 1;
    static final int LEAVING = 2;

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final String[] TYPE_DESC = {"入职", "变动", "离职"};

    private EmployeeHandlers() {
    }

    public static void register(Router router, State state) {
        seed(state);

        // CommonService.listOrg(orgName): the org tree; with a name, the orgs whose name contains it.
        router.register("GET", "sys/v3/org/list", r -> {
            String name = r.str("orgName");
            JsonArray out = new JsonArray();
            for (JsonObject o : state.records("employeeOrgs")) {
                if (name == null) out.add(o.deepCopy());
                else collectOrgs(o, name, out);
            }
            return out;
        });

        // CommonService.listPost(orgId): the posts of the org (all posts without orgId).
        router.register("GET", "sys/v1/org-position-down-list", r -> {
            String orgId = r.str("orgId");
            JsonArray out = new JsonArray();
            for (JsonObject p : state.records("employeePositions")) {
                if (orgId != null && !orgId.equals(State.str(p, "orgId"))) continue;
                out.add(post(p));
            }
            return out;
        });

        // CommonService.queryUserByPhone(phone): the staff record of the phone.
        router.register("GET", "sys/v1/org-user-apply/user-info", r -> userInfo(staff(state, r.required("phone"))));

        // CommonService.queryUserByPhone2(phone): the station of the staff member.
        router.register("GET", "commovemachine/v2/station-list", r -> {
            JsonObject s = staff(state, r.required("phone"));
            JsonObject o = new JsonObject();
            o.addProperty("name", State.str(s, "name"));
            o.addProperty("mobile", State.str(s, "phone"));
            o.addProperty("stationName", State.str(s, "stationName"));
            o.addProperty("stationAddress", State.str(s, "stationAddress"));
            return o;
        });

        // OrgUserApplyService.enter {stationAddress, stationName, gender, name, phone, orgId,
        // positionId, submitInstructions, time}: a new employee.
        router.register("POST", "sys/v1/org-user-apply/entry", r -> {
            String name = notBlank(r.str("name"), "请输入姓名");
            String phone = notBlank(r.str("phone"), "请输入手机号");
            if (!PHONE.matcher(phone).matches()) throw ApiError.badRequest("手机号格式不正确");
            if (staffOrNull(state, phone) != null) throw ApiError.badRequest("该手机号已是在职员工");
            if (pending(state, phone, TYPE_ENTRY) != null) throw ApiError.badRequest("该手机号已有入职申请在审批中");
            Integer gender = r.integer("gender");
            if (gender == null || (gender != 1 && gender != 2)) throw ApiError.badRequest("请选择性别");
            JsonObject org = org(state, r.str("orgId"));
            JsonObject post = postOf(state, r.str("positionId"), State.str(org, "orgId"));
            String address = stationAddress(state, r.str("stationAddress"));
            String stationName = notBlank(r.str("stationName"), "请选择工位");
            JsonObject detail = new JsonObject();
            detail.addProperty("freshName", name);
            detail.addProperty("freshPhone", phone);
            detail.addProperty("sex", gender);
            detail.addProperty("sexDesc", gender == 1 ? "男" : "女");
            detail.addProperty("freshOrgId", State.str(org, "orgId"));
            detail.addProperty("freshOrgName", State.str(org, "orgName"));
            detail.addProperty("freshPositionId", State.str(post, "id"));
            detail.addProperty("freshPositionName", State.str(post, "name"));
            detail.addProperty("stationAddressDesc", address);
            detail.addProperty("stationName", stationName);
            detail.addProperty("time", r.longValue("time"));
            return apply(state, r, TYPE_ENTRY, phone, name, State.str(org, "orgName"), detail, r.str("submitInstructions"));
        });

        // OrgUserApplyService.apply {name, phone, orgId, positionId, newName, newPhone, newOrg, newPost,
        // submitInstructions, code}: a personnel change.
        router.register("POST", "sys/v1/org-user-apply", r -> {
            JsonObject s = staff(state, notBlank(r.str("phone"), "未查询到员工档案"));
            String newName = trimmed(r.str("newName"));
            String newPhone = trimmed(r.str("newPhone"));
            JsonObject newOrg = object(r.body.get("newOrg"));
            JsonObject newPost = object(r.body.get("newPost"));
            if (newName == null && newPhone == null && newOrg == null && newPost == null) {
                throw ApiError.badRequest("请至少变更一项信息");
            }
            if (newName != null && newName.equals(State.str(s, "name"))) throw ApiError.badRequest("变更的姓名不能与原姓名相同");
            if (newPhone != null) {
                if (!PHONE.matcher(newPhone).matches()) throw ApiError.badRequest("手机号格式不正确");
                if (staffOrNull(state, newPhone) != null) throw ApiError.badRequest("该手机号已是在职员工");
                state.checkSmsCode(newPhone, r.str("code"));
            }
            JsonObject org = newOrg == null ? null : org(state, State.str(newOrg, "orgId"));
            String orgId = org != null ? State.str(org, "orgId") : State.str(s, "orgId");
            JsonObject post = newPost == null ? null : postOf(state, State.str(newPost, "id"), orgId);
            JsonObject detail = new JsonObject();
            detail.addProperty("oldName", State.str(s, "name"));
            detail.addProperty("oldPhone", State.str(s, "phone"));
            detail.addProperty("freshName", newName != null ? newName : State.str(s, "name"));
            detail.addProperty("freshPhone", newPhone != null ? newPhone : State.str(s, "phone"));
            detail.addProperty("freshOrgId", orgId);
            detail.addProperty("freshOrgName", orgName(state, orgId));
            detail.addProperty("freshPositionId", post != null ? State.str(post, "id") : State.str(s, "positionId"));
            detail.addProperty("freshPositionName", post != null ? State.str(post, "name")
                    : nameOf(positionOrNull(state, State.str(s, "positionId"))));
            detail.addProperty("stationAddressDesc", State.str(s, "stationAddress"));
            detail.addProperty("stationName", State.str(s, "stationName"));
            return apply(state, r, TYPE_CHANGE, State.str(s, "phone"), State.str(s, "name"),
                    orgName(state, orgId), detail, r.str("submitInstructions"));
        });

        // OrgUserApplyService.leave {stationName, stationAddress, name, phone, orgId, positionId, time,
        // submitInstructions}: a resignation.
        router.register("POST", "sys/v1/org-user-apply/leave", r -> {
            JsonObject s = staff(state, notBlank(r.str("phone"), "请先查询离职员工"));
            if (RentalHandlers.intOf(s, "status") != IN_POST) throw ApiError.badRequest("该员工已在离职审批中");
            Long time = r.longValue("time");
            if (time == null) throw ApiError.badRequest("请选择离职时间");
            LocalDate day = new Date(time).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.isBefore(LocalDate.now())) throw ApiError.badRequest("离职时间不能早于今天");
            JsonObject detail = new JsonObject();
            detail.addProperty("freshName", State.str(s, "name"));
            detail.addProperty("freshPhone", State.str(s, "phone"));
            detail.addProperty("freshOrgName", orgName(state, State.str(s, "orgId")));
            detail.addProperty("freshPositionName", nameOf(positionOrNull(state, State.str(s, "positionId"))));
            detail.addProperty("stationAddressDesc", State.str(s, "stationAddress"));
            detail.addProperty("stationName", State.str(s, "stationName"));
            detail.addProperty("time", time);
            Object flag = apply(state, r, TYPE_LEAVE, State.str(s, "phone"), State.str(s, "name"),
                    orgName(state, State.str(s, "orgId")), detail, r.str("submitInstructions"));
            s.addProperty("status", LEAVING);
            return flag;
        });
    }

    /** Keeps the application and its order (under approval); answers FlagBean {flag, orderId}. */
    private static Object apply(State state, Request r, int type, String phone, String name, String orgName,
                                JsonObject detail, String remark) {
        State.User u = r.user();
        int orderId = state.nextId("orders");
        String orderNo = "YG" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orderId);
        JsonObject a = new JsonObject();
        a.addProperty("id", state.nextId("employeeApplies"));
        a.addProperty("type", type);
        a.addProperty("userId", u.id);
        a.addProperty("orderNo", orderNo);
        a.addProperty("phone", phone);
        a.addProperty("status", -1);
        a.add("detail", detail);
        state.records("employeeApplies").add(a);

        detail.addProperty("type", type);
        detail.addProperty("typeDesc", TYPE_DESC[type]);
        detail.addProperty("submitInstructions", remark);
        detail.addProperty("applyName", u.name);
        JsonObject data = new JsonObject();
        data.addProperty("businessId", a.get("id").getAsInt());
        data.addProperty("type", type);
        data.addProperty("typeDesc", TYPE_DESC[type]);
        data.addProperty("name", name);
        data.addProperty("orgName", orgName);
        JsonObject o = new JsonObject();
        o.addProperty("id", orderId);
        o.addProperty("orderNo", orderNo);
        o.addProperty("userId", u.id);
        o.addProperty("businessType", 10020);
        o.addProperty("orderStatus", -1);
        o.addProperty("createdAt", System.currentTimeMillis());
        o.add("businessData", data);
        o.add("detail", detail);
        state.records("orders").add(o);

        JsonObject flag = AuthHandlers.flag(true);
        flag.addProperty("orderId", orderNo);
        return flag;
    }

    private static void seed(State state) {
        JsonElement e = state.seed("employeeManagement");
        if (!e.isJsonObject()) return;
        JsonObject s = e.getAsJsonObject();
        for (JsonElement o : State.array(s, "orgs")) state.records("employeeOrgs").add(o.getAsJsonObject().deepCopy());
        for (JsonElement p : State.array(s, "positions")) state.records("employeePositions").add(p.getAsJsonObject().deepCopy());
        for (JsonElement m : State.array(s, "staff")) state.records("employeeStaff").add(m.getAsJsonObject().deepCopy());
    }

    /** The application of the type under approval for the phone, or null. */
    private static JsonObject pending(State state, String phone, int type) {
        for (JsonObject a : state.records("employeeApplies")) {
            if (RentalHandlers.intOf(a, "type") == type && RentalHandlers.intOf(a, "status") == -1
                    && phone.equals(State.str(a, "phone"))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject staffOrNull(State state, String phone) {
        for (JsonObject s : state.records("employeeStaff")) {
            if (phone.equals(State.str(s, "phone"))) return s;
        }
        return null;
    }

    private static JsonObject staff(State state, String phone) {
        JsonObject s = staffOrNull(state, phone);
        if (s == null) throw ApiError.notFound("未查询到该手机号的员工档案");
        return s;
    }

    private static JsonObject userInfo(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("name", State.str(s, "name"));
        o.addProperty("mobile", State.str(s, "phone"));
        o.addProperty("orgId", State.str(s, "orgId"));
        o.addProperty("positionId", State.str(s, "positionId"));
        o.addProperty("stationName", State.str(s, "stationName"));
        o.addProperty("stationAddress", State.str(s, "stationAddress"));
        return o;
    }

    private static void collectOrgs(JsonObject node, String name, JsonArray out) {
        String orgName = State.str(node, "orgName");
        if (orgName != null && orgName.contains(name)) {
            JsonObject o = new JsonObject();
            o.addProperty("orgId", State.str(node, "orgId"));
            o.addProperty("orgName", orgName);
            out.add(o);
        }
        for (JsonElement c : State.array(node, "list")) collectOrgs(c.getAsJsonObject(), name, out);
    }

    private static JsonObject findOrg(JsonObject node, String orgId) {
        if (orgId.equals(State.str(node, "orgId"))) return node;
        for (JsonElement c : State.array(node, "list")) {
            JsonObject found = findOrg(c.getAsJsonObject(), orgId);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject org(State state, String orgId) {
        if (orgId == null || orgId.trim().isEmpty()) throw ApiError.badRequest("请选择部门");
        for (JsonObject root : state.records("employeeOrgs")) {
            JsonObject o = findOrg(root, orgId);
            if (o != null) return o;
        }
        throw ApiError.badRequest("部门不存在");
    }

    private static String orgName(State state, String orgId) {
        if (orgId == null) return null;
        for (JsonObject root : state.records("employeeOrgs")) {
            JsonObject o = findOrg(root, orgId);
            if (o != null) return State.str(o, "orgName");
        }
        return null;
    }

    private static JsonObject positionOrNull(State state, String idOrCode) {
        if (idOrCode == null) return null;
        for (JsonObject p : state.records("employeePositions")) {
            if (idOrCode.equals(State.str(p, "id")) || idOrCode.equals(State.str(p, "postCode"))) return p;
        }
        return null;
    }

    /** The post (by id or postCode), which must belong to the org. */
    private static JsonObject postOf(State state, String idOrCode, String orgId) {
        if (idOrCode == null || idOrCode.trim().isEmpty()) throw ApiError.badRequest("请选择岗位");
        JsonObject p = positionOrNull(state, idOrCode);
        if (p == null) throw ApiError.badRequest("岗位不存在");
        if (orgId != null && !orgId.equals(State.str(p, "orgId"))) throw ApiError.badRequest("岗位不属于所选部门");
        return p;
    }

    private static JsonObject post(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", State.str(p, "id"));
        o.addProperty("name", State.str(p, "name"));
        o.addProperty("postCode", State.str(p, "postCode"));
        return o;
    }

    /**
     * The door of "buildingId|floorId|doorId" (the app may send its list of them, "[b|f|d]"), as
     * "building/floor/door" names.
     */
    private static String stationAddress(State state, String value) {
        String v = value == null ? "" : value.replace("[", "").replace("]", "").trim();
        if (v.contains(",")) v = v.substring(0, v.indexOf(',')).trim();
        String[] parts = v.split("\\|");
        if (parts.length != 3) throw ApiError.badRequest("请选择工位位置");
        StringBuilder names = new StringBuilder();
        String parent = null;
        for (int i = 0; i < 3; i++) {
            JsonObject n = state.record("stationNodes", parts[i].trim());
            if (n == null || RentalHandlers.intOf(n, "nodeType") != i + 1) throw ApiError.badRequest("工位位置不存在");
            String nodeParent = State.str(n, "parentId");
            if (i > 0 && !parent.equals(nodeParent)) throw ApiError.badRequest("工位位置不存在");
            parent = parts[i].trim();
            if (i > 0) names.append('/');
            names.append(State.str(n, "name"));
        }
        return names.toString();
    }

    private static String nameOf(JsonObject p) {
        return p == null ? null : State.str(p, "name");
    }

    private static JsonObject object(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String trimmed(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static String notBlank(String s, String message) {
        if (s == null || s.trim().isEmpty()) throw ApiError.badRequest(message);
        return s.trim();
    }
}
