/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the approval module
 * (com.zendenor.approval.vm.ApprovalService, paths in com.zendenor.approval.config.ApprovalApi, and
 * the track list of com.zendenor.base.approval.vm.ApprovalBaseService).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * My approvals: the to-do list (flows waiting for me) and the done list (flows I handled), with a
 * keyword and a date range; a flow's form, its track and what I may do; handling (agree, refuse,
 * overrule). All need a token.
 *
 * <p>Records (seeded from data.json "approvalFlows"): {flowSn, flowName, applyUserId, createTime
 * (epoch ms), status, approverIds: [userId], taskId, overruleButton, transferButton, form:
 * [{fieldName, fieldDesc, attrValue, fieldType}], handles: [{userId, operate, comments, time}]}; a
 * seeded flow gives "createdDaysAgo" instead of createTime.
 *
 * <p>Rules: a flow is pending (status 0) until one of its approvers handles it with the current
 * taskId: agree (1) -> 1, refuse (2) -> 2, overrule (3, only where overruleButton is 1) -> 3. Refusing
 * and overruling need comments. A handled flow leaves the approvers' to-do list and joins the
 * handler's done list; it cannot be handled again.
 */
public final class ApprovalHandlers {

    static final int PENDING = 0;
    static final int AGREED = 1;
    static final int REFUSED = 2;
    static final int OVERRULED = 3;
    /** Withdrawn by the applicant (a dormitory application cancelled in EnterpriseHandlers). */
    static final int CANCELLED = 4;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private ApprovalHandlers() {
    }

    public static void register(Router router, State state) {
        if (state.records("approvalFlows").isEmpty()) {
            JsonElement seed = state.seed("approvalFlows");
            // "createdDaysAgo" in the seed places a flow that many days before the server's start.
            if (seed.isJsonArray()) for (JsonElement e : seed.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                if (!f.has("createTime")) {
                    f.addProperty("createTime", System.currentTimeMillis() - intOf(f, "createdDaysAgo") * 86_400_000L);
                }
                state.records("approvalFlows").add(f);
            }
        }

        // toDoList(pageNum, pageSize, supStatus, endTime, startTime, selectText): supStatus 1 = the
        // pending flows where I am an approver, 2 = the flows I handled; newest first.
        router.register("GET", "appro/v1/flow-record/todo-page", r -> {
            int userId = r.user().id;
            int supStatus = r.intOr(1, "supStatus");
            if (supStatus != 1 && supStatus != 2) throw ApiError.badRequest("supStatus 只能为 1 或 2");
            String text = r.str("selectText");
            LocalDate start = day(r.str("startTime"));
            LocalDate end = day(r.str("endTime"));
            if (start != null && end != null && end.isBefore(start)) throw ApiError.badRequest("结束日期早于开始日期");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject f : state.records("approvalFlows")) {
                boolean mine = supStatus == 1
                        ? intOf(f, "status") == PENDING && isApprover(f, userId)
                        : handledBy(f, userId);
                if (!mine) continue;
                LocalDate created = Instant.ofEpochMilli(f.get("createTime").getAsLong()).atZone(ZONE).toLocalDate();
                if (start != null && created.isBefore(start)) continue;
                if (end != null && created.isAfter(end)) continue;
                if (text != null && !contains(State.str(f, "flowName"), text) && !contains(applicant(state, f), text)
                        && !text.equals(State.str(f, "flowSn"))) continue;
                found.add(listView(state, f));
            }
            found.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            return page(found, r);
        });

        // detailForm(flowSn): the form entries, for the applicant and the approvers.
        router.register("GET", "appro/v1/flow-record/form-info", r -> {
            JsonObject f = visibleFlow(state, r);
            return State.array(f, "form").deepCopy();
        });

        // loadDetailTrack(flowSn): start, every handling, then the waiting node or the end.
        router.register("GET", "appro/v1/flow-record/track-list", r -> track(state, visibleFlow(state, r)));

        // detailOperation(flowSn): showStatus 1 while the flow waits for me, with my task id.
        router.register("GET", "appro/v1/web/flow-operation/ops-data", r -> {
            JsonObject f = visibleFlow(state, r);
            boolean canHandle = intOf(f, "status") == PENDING && isApprover(f, r.user().id);
            JsonObject o = new JsonObject();
            o.addProperty("showStatus", canHandle ? 1 : 0);
            o.addProperty("taskId", canHandle ? State.str(f, "taskId") : null);
            return o;
        });

        // operationButton(flowSn): which extra buttons the handling screen offers.
        router.register("GET", "appro/v1/web/flow-operation/button/{flowSn}", r -> {
            JsonObject f = flow(state, r.pathParams.get("flowSn"));
            JsonObject o = new JsonObject();
            o.addProperty("overruleButton", intOf(f, "overruleButton"));
            o.addProperty("transferButton", intOf(f, "transferButton"));
            return o;
        });

        // operationHandle(flowSn, taskId, approvalComments, approveOperate, annexList, transferUserId).
        router.register("POST", "appro/v1/app/flow-operation/handle", r -> {
            State.User u = r.user();
            JsonObject f = flow(state, r.required("flowSn"));
            if (!isApprover(f, u.id)) throw ApiError.badRequest("您不是该审批的处理人");
            if (intOf(f, "status") != PENDING) throw ApiError.badRequest("该审批已处理");
            if (!r.required("taskId").equals(State.str(f, "taskId"))) throw ApiError.badRequest("任务已变更，请刷新后重试");
            int operate = r.intOr(0, "approveOperate");
            String comments = r.str("approvalComments");
            switch (operate) {
                case AGREED:
                    break;
                case OVERRULED:
                    if (intOf(f, "overruleButton") != 1) throw ApiError.badRequest("该审批不可驳回");
                    // fall through: overruling needs comments as refusing does
                case REFUSED:
                    if (comments == null) throw ApiError.badRequest("请填写审批意见");
                    break;
                default:
                    throw ApiError.badRequest("不支持的处理方式: " + operate);
            }
            JsonObject h = new JsonObject();
            h.addProperty("userId", u.id);
            h.addProperty("operate", operate);
            h.addProperty("comments", comments);
            h.addProperty("time", System.currentTimeMillis());
            if (!f.has("handles") || !f.get("handles").isJsonArray()) f.add("handles", new JsonArray());
            f.getAsJsonArray("handles").add(h);
            f.addProperty("status", operate);
            JsonObject o = new JsonObject();
            o.addProperty("flag", true);
            return o;
        });
    }

    private static JsonObject flow(State state, String flowSn) {
        if (flowSn == null) throw ApiError.badRequest("缺少参数: flowSn");
        for (JsonObject f : state.records("approvalFlows")) {
            if (flowSn.equals(State.str(f, "flowSn"))) return f;
        }
        throw ApiError.notFound("审批不存在: " + flowSn);
    }

    /** A flow that the signed-in user may read: the applicant's or an approver's. */
    private static JsonObject visibleFlow(State state, Request r) {
        JsonObject f = flow(state, r.required("flowSn"));
        int userId = r.user().id;
        if (intOf(f, "applyUserId") != userId && !isApprover(f, userId)) throw ApiError.notFound("审批不存在");
        return f;
    }

    private static boolean isApprover(JsonObject f, int userId) {
        for (JsonElement e : State.array(f, "approverIds")) if (e.getAsInt() == userId) return true;
        return false;
    }

    private static boolean handledBy(JsonObject f, int userId) {
        for (JsonElement e : State.array(f, "handles")) if (intOf(e.getAsJsonObject(), "userId") == userId) return true;
        return false;
    }

    private static String applicant(State state, JsonObject f) {
        State.User u = state.user(intOf(f, "applyUserId"));
        return u == null ? null : u.name;
    }

    private static String statusDesc(int status) {
        switch (status) {
            case AGREED: return "已同意";
            case REFUSED: return "已拒绝";
            case OVERRULED: return "已驳回";
            case CANCELLED: return "已撤销";
            default: return "审批中";
        }
    }

    private static JsonObject listView(State state, JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("flowSn", State.str(f, "flowSn"));
        o.addProperty("flowName", State.str(f, "flowName"));
        o.addProperty("applyUserName", applicant(state, f));
        o.addProperty("createTime", Instant.ofEpochMilli(f.get("createTime").getAsLong()).atZone(ZONE).format(MINUTE));
        o.addProperty("statusDesc", statusDesc(intOf(f, "status")));
        return o;
    }

    private static JsonArray track(State state, JsonObject f) {
        JsonArray out = new JsonArray();
        int seq = 1;
        JsonObject start = node(seq++, "发起申请", f.get("createTime").getAsLong(), null);
        start.addProperty("isStartPoint", true);
        start.addProperty("isDone", true);
        start.add("users", users(state, applicantIds(f)));
        out.add(start);
        for (JsonElement e : State.array(f, "handles")) {
            JsonObject h = e.getAsJsonObject();
            int operate = intOf(h, "operate");
            JsonObject n = node(seq++, statusDesc(operate), h.get("time").getAsLong(), State.str(h, "comments"));
            n.addProperty("isDone", true);
            n.addProperty("isRefused", operate == REFUSED || operate == OVERRULED);
            JsonArray ids = new JsonArray();
            ids.add(intOf(h, "userId"));
            n.add("users", users(state, ids));
            out.add(n);
        }
        if (intOf(f, "status") == PENDING) {
            JsonObject n = node(seq, "审批人", null, null);
            n.addProperty("isCurrentPoint", true);
            n.add("users", users(state, State.array(f, "approverIds")));
            out.add(n);
        } else {
            JsonObject n = node(seq, "结束", null, null);
            n.addProperty("isFinishPoint", true);
            n.addProperty("isDone", true);
            out.add(n);
        }
        return out;
    }

    private static JsonArray applicantIds(JsonObject f) {
        JsonArray a = new JsonArray();
        a.add(intOf(f, "applyUserId"));
        return a;
    }

    private static JsonObject node(int seq, String label, Long time, String comments) {
        JsonObject n = new JsonObject();
        n.addProperty("seq", seq);
        n.addProperty("operateLabel", label);
        n.addProperty("approvalTime", time);
        n.addProperty("approvalComments", comments);
        return n;
    }

    private static JsonArray users(State state, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) {
            State.User u = state.user(e.getAsInt());
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("avatar", u.avatar);
            o.addProperty("nickname", u.name);
            out.add(o);
        }
        return out;
    }

    private static LocalDate day(String text) {
        if (text == null) return null;
        try {
            return LocalDate.parse(text, DAY);
        } catch (RuntimeException e) {
            throw ApiError.badRequest("日期格式应为 yyyy-MM-dd: " + text);
        }
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

}
