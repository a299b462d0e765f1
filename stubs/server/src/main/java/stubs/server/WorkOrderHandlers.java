/*
 * Backend stand-in for the app's HTTP backend (stubs/server): work orders (工单) as the property
 * service, todo list, detail and scan-registration screens of com.zendenor.work.order call them
 * (com.zendenor.base.work.order.vm.service.OrderService, paths in OrderApiPaths; the form template
 * and form data of com.zendenor.form.service.FormService).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * All need a token.
 *
 * <p>Seed: "ticketTypes" {id, typeName, formTemplateKey, completeTemplateKey, typeId, handlerId,
 * supervisorId} (records); "ticketSources" {id = source code, name} (records); "formTemplates"
 * {id = templateCode, code, templateName, formFieldList} (records); "visitorCollectives" {colId, userId, name,
 * phone, plateNumber, visitTimeBegin, visitTimeEnd, passPerson, passPhone, collectiveTime, dxReason}
 * (records). Made here: "formDatas" {id, templateCode, userId, data}, "workOrders" {id, ticketSn,
 * ticketTypeId, ticketTypeName, formDataId, brief, source, createdBy, createdAt, status, handlerId, taskId,
 * handledBy, completedAt, mergedInto, tracks}.
 *
 * <p>Rules: a form is saved only when its template exists and every required field (isRequired 1)
 * has a value; a work order needs a known ticket type and a saved form of the type's template by the
 * same user. A new order waits for its type's handler (status 1 待接单); the handler accepts it (2
 * 处理中); its creator can cancel it while it waits (4 已撤销); the handler who accepted it completes it
 * with a saved form of the type's complete template (3 已完成), or suspends it with a saved form of his
 * (6 已挂起) and takes it up again (2); the handler merges waiting orders of one
 * type into another (5 已合并). Lists: launch = the user's own orders, todo = orders waiting for or
 * being handled by the user, handled = orders the user accepted; the type's supervisor sees its orders
 * under supervision (supStatus 1 while open, 2 once done). The analysis counts the orders made in this
 * week, month or year. Each change is added to the order's tracks.
 */
public final class WorkOrderHandlers {

    static final int WAITING = 1;
    static final int HANDLING = 2;
    static final int COMPLETED = 3;
    static final int CANCELLED = 4;
    static final int MERGED = 5;
    static final int SUSPENDED = 6;

    private WorkOrderHandlers() {
    }

    public static void register(Router router, State state) {
        // CommonService.loadTicketTypes(status, userId): the work order types (service buttons).
        router.register("GET", "tik/v1/ticket-types-list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : state.records("ticketTypes")) {
                JsonObject o = t.deepCopy();
                o.remove("handlerId");
                out.add(o);
            }
            return out;
        });

        // FormService.getFormTemplate(templateCode).
        router.register("GET", "form/v1/templates/{templateCode}", r -> {
            String code = r.pathParams.get("templateCode");
            JsonObject t = state.record("formTemplates", code);
            // A template is asked for by its id or by its code (the month-card form: park_monthly_record).
            for (JsonObject o : state.records("formTemplates")) if (t == null && code.equals(State.str(o, "code"))) t = o;
            if (t == null) throw ApiError.notFound("表单模板不存在");
            JsonObject o = new JsonObject();
            o.addProperty("templateCode", t.get("id").getAsInt());
            o.addProperty("templateName", State.str(t, "templateName"));
            o.add("formFieldList", State.array(t, "formFieldList").deepCopy());
            return o;
        });

        // FormService.submit {templateCode, data: JSON text of the fields} -> the form data id.
        router.register("POST", "form/v1/datas", r -> {
            String code = r.required("templateCode");
            JsonObject t = state.record("formTemplates", code);
            if (t == null) throw ApiError.notFound("表单模板不存在");
            JsonArray fields = parseFields(r.required("data"));
            for (JsonElement e : State.array(t, "formFieldList")) {
                JsonObject f = e.getAsJsonObject();
                if (RentalHandlers.intOf(f, "isRequired") != 1) continue;
                String value = valueOf(fields, State.str(f, "fieldId"));
                if (value == null || value.trim().isEmpty()) throw ApiError.badRequest("请填写" + State.str(f, "fieldName"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", state.nextId("formDatas"));
            d.addProperty("templateCode", code);
            d.addProperty("userId", r.user().id);
            d.add("data", fields);
            state.records("formDatas").add(d);
            return d.get("id").getAsInt();
        });

        // FormService.getFormDetails(formDataId).
        router.register("GET", "form/v1/datas/{formDataId}", r -> {
            JsonObject d = state.record("formDatas", r.pathParams.get("formDataId"));
            if (d == null) throw ApiError.notFound("表单记录不存在");
            JsonObject o = new JsonObject();
            o.addProperty("id", State.str(d, "id"));
            o.addProperty("templateCode", d.get("templateCode").getAsInt());
            o.addProperty("data", d.get("data").toString());
            return o;
        });

        // OrderService.submitOrderV2 {ticketTypeId, formDataId, source} and submitOrder(ticketTypeId) {formDataId}.
        router.register("POST", "tik/v2/ticket-datas", r -> submit(state, r, r.required("ticketTypeId")));
        router.register("POST", "tik/v1/ticket-ops/{ticketTypeId}", r -> submit(state, r, r.pathParams.get("ticketTypeId")));

        // OrderService.loadOrderRecords(statusGroup, pageNum, pageSize, status, ...).
        router.register("GET", "tik/v1/app/ticket-datas", r -> {
            int userId = r.user().id;
            String group = r.str("statusGroup");
            String status = r.str("status");
            String typeId = r.str("ticketTypeId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : state.records("workOrders")) {
                int st = RentalHandlers.intOf(o, "status");
                if (typeId != null && !typeId.equals(State.str(o, "ticketTypeId"))) continue;
                boolean in;
                if ("todo".equals(group)) {
                    in = RentalHandlers.intOf(o, "handlerId") == userId && (st == WAITING || st == HANDLING);
                } else if ("handled".equals(group)) {
                    in = RentalHandlers.intOf(o, "handledBy") == userId;
                } else {
                    in = RentalHandlers.intOf(o, "createdBy") == userId;
                }
                if (in && (status == null || status.isEmpty() || status.equals(String.valueOf(st)))) rows.add(recordView(state, o));
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdAt").getAsLong()).reversed());
            return page(rows, r);
        });

        // OrderService.fetchOrderDetails / fetchOrderDetailsLegacy.
        router.register("GET", "tik/v1/ticket-datas/{ticketSn}", r -> detailView(state, visible(state, r, r.pathParams.get("ticketSn"))));

        // The order's operations for the caller: OrderService.fetchOperationStatus(ticketSn), the
        // legacy and V22 forms.
        router.register("GET", "tik/v1/ticket-ops/operations", r -> operations(state, r, r.required("ticketSn")));
        router.register("GET", "tik/v1/ticket-ops/operations/{ticketSn}", r -> operations(state, r, r.pathParams.get("ticketSn")));
        router.register("GET", "tik/v3/ticket-ops/operations", r -> operations(state, r, r.required("ticketSn")));

        // The tracks: OrderService.fetchOrderTracks(ticketSn), the V22 and V222 forms.
        router.register("GET", "tik/v1/app/ticket-datas/tracks/{ticketSn}", r -> tracks(state, r, r.pathParams.get("ticketSn")));
        router.register("GET", "tik/v1/app/ticket-datas/tracks", r -> tracks(state, r, r.required("ticketSn")));
        router.register("GET", "tik/v2/app/ticket-datas/tracks", r -> tracks(state, r, r.required("ticketSn")));

        // OrderService.acceptTask(ticketSn, taskId) and acceptTaskByBody {ticketSn, taskId}: the handler takes it.
        router.register("POST", "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/accept", r -> accept(state, r, r.pathParams.get("ticketSn")));
        router.register("POST", "tik/v1/ticket-ops/tasks/accept", r -> accept(state, r, r.required("ticketSn")));

        // OrderService.hangUp(ticketSn, taskId) {formDataId} and hangUpByBody {ticketSn, taskId, formDataId}.
        router.register("POST", "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/hangup", r -> hangUp(state, r, r.pathParams.get("ticketSn")));
        router.register("POST", "tik/v1/ticket-ops/tasks/hangup", r -> hangUp(state, r, r.required("ticketSn")));

        // OrderService.hangDown(ticketSn, taskId) and hangDownByBody {ticketSn, taskId}: the suspended order is handled again.
        router.register("POST", "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/unhangup", r -> hangDown(state, r, r.pathParams.get("ticketSn")));
        router.register("POST", "tik/v1/ticket-ops/tasks/unhangup", r -> hangDown(state, r, r.required("ticketSn")));

        // OrderService.undo {ticketSn} and undoLegacy(ticketSn): the creator cancels a waiting order.
        router.register("POST", "tik/v1/ticket-ops/tasks/cancel", r -> cancel(state, r, r.required("ticketSn")));
        router.register("POST", "tik/v1/ticket-ops/{ticketSn}/tasks/cancel", r -> cancel(state, r, r.pathParams.get("ticketSn")));

        // OrderService.completeTask(ticketSn, taskId) {formDataId} and completeTaskByBody {ticketSn, taskId, formDataId}.
        router.register("POST", "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/complete", r -> complete(state, r, r.pathParams.get("ticketSn")));
        router.register("POST", "tik/v1/ticket-ops/tasks/complete", r -> complete(state, r, r.required("ticketSn")));

        // CommonService.getWorkMergeList(ticketTypeId, ticketSn, site, pageNum, pageSize): the other
        // waiting orders of the type that the caller handles, by place.
        router.register("GET", "tik/v1/app/ticket-data/merge", r -> {
            String typeId = r.required("ticketTypeId");
            String sn = r.required("ticketSn");
            String site = r.str("site");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : state.records("workOrders")) {
                if (!typeId.equals(State.str(o, "ticketTypeId")) || sn.equals(State.str(o, "ticketSn"))) continue;
                if (RentalHandlers.intOf(o, "status") != WAITING || RentalHandlers.intOf(o, "handlerId") != r.user().id) continue;
                String brief = State.str(o, "brief");
                if (site != null && (brief == null || !brief.contains(site))) continue;
                JsonObject v = recordView(state, o);
                v.addProperty("site", brief);
                State.User creator = state.user(RentalHandlers.intOf(o, "createdBy"));
                v.addProperty("ticketPerson", creator == null ? null : name(creator));
                rows.add(v);
            }
            return page(rows, r);
        });

        // CommonService.mergeFlowSnMore and mergeFlowSn {flowSn, assistantFlowSnList}: the listed
        // orders are merged into flowSn.
        router.register("POST", "tik/v1/app/ticket-merge/assistant", r -> merge(state, r));
        router.register("POST", "tik/v1/app/ticket-merge", r -> merge(state, r));

        // OrderService.fetchSupRecordList(supStatus, pageNum, pageSize, status, ticketTypeId): the
        // orders of the types the caller supervises.
        router.register("GET", "tik/v1/ticket-datas/sup-record", r -> {
            int supStatus = r.intOr(1, "supStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : state.records("workOrders")) {
                JsonObject type = state.record("ticketTypes", State.str(o, "ticketTypeId"));
                if (type == null || RentalHandlers.intOf(type, "supervisorId") != r.user().id) continue;
                int st = RentalHandlers.intOf(o, "status");
                boolean open = st == WAITING || st == HANDLING;
                if (open == (supStatus == 1)) rows.add(recordView(state, o));
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdAt").getAsLong()).reversed());
            return page(rows, r);
        });

        // OrderService.loadSupervisePerson(taskId): the supervisors of the order's type.
        router.register("GET", "tik/v1/ticket-ops/supervise-person/{taskId}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : state.records("workOrders")) {
                if (!r.pathParams.get("taskId").equals(State.str(o, "taskId"))) continue;
                JsonObject type = state.record("ticketTypes", State.str(o, "ticketTypeId"));
                State.User u = type == null ? null : state.user(RentalHandlers.intOf(type, "supervisorId"));
                if (u == null) continue;
                JsonObject p = new JsonObject();
                p.addProperty("userId", u.id);
                p.addProperty("name", name(u));
                p.addProperty("nickName", u.nickname);
                out.add(p);
            }
            return out;
        });

        // The analysis of the orders made in the period (timeType 1 this week, 2 this month, 3 this year).
        router.register("GET", "tik/v1/ticket-datas/total-report", r -> {
            List<JsonObject> orders = inPeriod(state, r.intOr(1, "timeType"));
            int done = 0;
            int cancelled = 0;
            for (JsonObject o : orders) {
                int st = RentalHandlers.intOf(o, "status");
                if (st == COMPLETED) done++;
                if (st == CANCELLED) cancelled++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("ticketTotal", orders.size());
            out.addProperty("processTotal", orders.size() - done - cancelled);
            out.addProperty("completeTotal", done);
            out.addProperty("returnTotal", cancelled);
            out.addProperty("returnTotalRate", orders.isEmpty() ? 0 : Math.round(cancelled * 1000.0 / orders.size()) / 10.0);
            return out;
        });
        router.register("GET", "tik/v1/app/report/type-num", r -> ratio(inPeriod(state, r.intOr(1, "timeType")), o -> State.str(o, "ticketTypeName")));
        router.register("GET", "tik/v1/app/report/source-num", r -> ratio(inPeriod(state, r.intOr(1, "timeType")), o -> {
            JsonObject source = state.record("ticketSources", State.str(o, "source"));
            return source == null ? State.str(o, "source") : State.str(source, "name");
        }));
        // The average hours from made to completed, by type.
        router.register("GET", "tik/v1/app/report/efficacy", r -> {
            Map<String, double[]> byType = new LinkedHashMap<>();
            for (JsonObject o : inPeriod(state, r.intOr(1, "timeType"))) {
                if (RentalHandlers.intOf(o, "status") != COMPLETED) continue;
                double hours = (o.get("completedAt").getAsLong() - o.get("createdAt").getAsLong()) / 3_600_000.0;
                double[] sum = byType.computeIfAbsent(State.str(o, "ticketTypeName"), k -> new double[2]);
                sum[0] += hours;
                sum[1]++;
            }
            double max = 0;
            for (double[] sum : byType.values()) max = Math.max(max, sum[0] / sum[1]);
            JsonArray out = new JsonArray();
            for (Map.Entry<String, double[]> e : byType.entrySet()) {
                double avg = e.getValue()[0] / e.getValue()[1];
                JsonObject t = new JsonObject();
                t.addProperty("ticketTypeName", e.getKey());
                t.addProperty("timeText", String.format(java.util.Locale.ROOT, "%.1f", avg));
                t.addProperty("percent", max == 0 ? 0f : (float) (avg * 100 / max));
                out.add(t);
            }
            return out;
        });

        // OrderService.loadCollectivePage(pageNum, pageSize, timeSelect 0 today, 1 seven days, 2 thirty days).
        router.register("GET", "vit/v1/app/visitor/collective-page", r -> {
            Integer time = r.integer("timeSelect");
            long now = System.currentTimeMillis();
            long day = 24L * 60 * 60 * 1000;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : state.records("visitorCollectives")) {
                if (RentalHandlers.intOf(c, "userId") != r.user().id) continue;
                long begin = c.get("visitTimeBegin").getAsLong();
                if (time != null) {
                    // today, or the last 7 / 30 days up to the end of today; no later visits
                    long todayStart = MeetingHandlers.millis(LocalDate.now().atStartOfDay());
                    long from = time == 0 ? todayStart : time == 1 ? now - 7 * day : now - 30 * day;
                    if (begin < from || begin >= todayStart + day) continue;
                }
                rows.add(c);
            }
            return page(rows, r);
        });
    }

    private static JsonObject submit(State state, Request r, String ticketTypeId) {
        State.User u = r.user();
        JsonObject type = state.record("ticketTypes", ticketTypeId);
        if (type == null) throw ApiError.badRequest("工单类型不存在");
        String formDataId = r.required("formDataId");
        JsonObject form = state.record("formDatas", formDataId);
        if (form == null || RentalHandlers.intOf(form, "userId") != u.id
                || !State.str(type, "formTemplateKey").equals(State.str(form, "templateCode"))) {
            throw ApiError.badRequest("表单记录不存在");
        }
        int id = state.nextId("workOrders");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("ticketSn", String.valueOf(100000 + id));
        o.addProperty("ticketTypeId", ticketTypeId);
        o.addProperty("ticketTypeName", State.str(type, "typeName"));
        o.addProperty("formDataId", formDataId);
        o.addProperty("brief", brief(form));
        o.addProperty("source", r.str("source"));
        o.addProperty("createdBy", u.id);
        o.addProperty("createdAt", System.currentTimeMillis());
        o.addProperty("status", WAITING);
        o.addProperty("handlerId", RentalHandlers.intOf(type, "handlerId"));
        o.addProperty("taskId", "T" + id);
        o.add("tracks", new JsonArray());
        track(o, "提交工单", name(u));
        state.records("workOrders").add(o);
        JsonObject flag = AuthHandlers.flag(true);
        flag.addProperty("orderId", State.str(o, "ticketSn"));
        return flag;
    }

    private static JsonObject accept(State state, Request r, String ticketSn) {
        JsonObject o = order(state, ticketSn);
        if (RentalHandlers.intOf(o, "handlerId") != r.user().id) throw ApiError.badRequest("您不是该工单的处理人");
        if (RentalHandlers.intOf(o, "status") != WAITING) throw ApiError.badRequest("工单已被接单或已撤销");
        o.addProperty("status", HANDLING);
        o.addProperty("handledBy", r.user().id);
        track(o, "已接单", name(r.user()));
        return AuthHandlers.flag(true);
    }

    private static JsonObject cancel(State state, Request r, String ticketSn) {
        JsonObject o = order(state, ticketSn);
        if (RentalHandlers.intOf(o, "createdBy") != r.user().id) throw ApiError.badRequest("只能撤销自己的工单");
        if (RentalHandlers.intOf(o, "status") != WAITING) throw ApiError.badRequest("只有待接单的工单可以撤销");
        o.addProperty("status", CANCELLED);
        track(o, "已撤销", name(r.user()));
        return AuthHandlers.flag(true);
    }

    private static JsonObject complete(State state, Request r, String ticketSn) {
        JsonObject o = order(state, ticketSn);
        if (RentalHandlers.intOf(o, "handledBy") != r.user().id) throw ApiError.badRequest("您不是该工单的处理人");
        if (RentalHandlers.intOf(o, "status") != HANDLING) throw ApiError.badRequest("只有处理中的工单可以完成");
        JsonObject type = state.record("ticketTypes", State.str(o, "ticketTypeId"));
        JsonObject form = state.record("formDatas", r.required("formDataId"));
        if (form == null || RentalHandlers.intOf(form, "userId") != r.user().id
                || !State.str(type, "completeTemplateKey").equals(State.str(form, "templateCode"))) {
            throw ApiError.badRequest("表单记录不存在");
        }
        o.addProperty("status", COMPLETED);
        o.addProperty("completedAt", System.currentTimeMillis());
        track(o, "已完成", name(r.user()));
        return AuthHandlers.flag(true);
    }

    private static JsonObject hangUp(State state, Request r, String ticketSn) {
        JsonObject o = order(state, ticketSn);
        if (RentalHandlers.intOf(o, "handledBy") != r.user().id) throw ApiError.badRequest("您不是该工单的处理人");
        if (RentalHandlers.intOf(o, "status") != HANDLING) throw ApiError.badRequest("只有处理中的工单可以挂起");
        JsonObject form = state.record("formDatas", r.required("formDataId"));
        if (form == null || RentalHandlers.intOf(form, "userId") != r.user().id) throw ApiError.badRequest("表单记录不存在");
        o.addProperty("status", SUSPENDED);
        track(o, "已挂起", name(r.user()));
        return AuthHandlers.flag(true);
    }

    private static JsonObject hangDown(State state, Request r, String ticketSn) {
        JsonObject o = order(state, ticketSn);
        if (RentalHandlers.intOf(o, "handledBy") != r.user().id) throw ApiError.badRequest("您不是该工单的处理人");
        if (RentalHandlers.intOf(o, "status") != SUSPENDED) throw ApiError.badRequest("只有挂起的工单可以解挂");
        o.addProperty("status", HANDLING);
        track(o, "已解挂", name(r.user()));
        return AuthHandlers.flag(true);
    }

    private static JsonObject merge(State state, Request r) {
        JsonObject main = order(state, r.required("flowSn"));
        List<JsonObject> merged = new ArrayList<>();
        JsonElement list = r.body.get("assistantFlowSnList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw ApiError.badRequest("请至少选择一条工单");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = order(state, e.getAsString());
            if (o == main || RentalHandlers.intOf(o, "handlerId") != r.user().id
                    || RentalHandlers.intOf(o, "handlerId") != RentalHandlers.intOf(main, "handlerId")
                    || !State.str(o, "ticketTypeId").equals(State.str(main, "ticketTypeId"))
                    || RentalHandlers.intOf(o, "status") != WAITING) {
                throw ApiError.badRequest("工单" + State.str(o, "ticketSn") + "不能合并");
            }
            merged.add(o);
        }
        for (JsonObject o : merged) {
            o.addProperty("status", MERGED);
            o.addProperty("mergedInto", State.str(main, "ticketSn"));
            track(o, "已合并到" + State.str(main, "ticketSn"), name(r.user()));
            track(main, "合并工单" + State.str(o, "ticketSn"), name(r.user()));
        }
        return AuthHandlers.flag(true);
    }

    /** The orders made since the start of this week, month or year. */
    private static List<JsonObject> inPeriod(State state, int timeType) {
        LocalDate today = LocalDate.now();
        LocalDate from = timeType == 3 ? today.withDayOfYear(1) : timeType == 2 ? today.withDayOfMonth(1) : today.with(DayOfWeek.MONDAY);
        long since = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : state.records("workOrders")) {
            if (o.get("createdAt").getAsLong() >= since) out.add(o);
        }
        return out;
    }

    /** Count and percentage of the orders by a name. */
    private static JsonArray ratio(List<JsonObject> orders, Function<JsonObject, String> nameOf) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject o : orders) counts.merge(String.valueOf(nameOf.apply(o)), 1, Integer::sum);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("name", e.getKey());
            t.addProperty("num", e.getValue());
            t.addProperty("rate", e.getValue() * 100f / orders.size());
            out.add(t);
        }
        return out;
    }

    private static JsonObject operations(State state, Request r, String ticketSn) {
        JsonObject o = visible(state, r, ticketSn);
        int userId = r.user().id;
        int st = RentalHandlers.intOf(o, "status");
        JsonArray ops = new JsonArray();
        JsonArray corner = new JsonArray();
        if (st == WAITING && RentalHandlers.intOf(o, "handlerId") == userId) ops.add(operation("accept", "接单"));
        if (st == WAITING && RentalHandlers.intOf(o, "createdBy") == userId) corner.add(operation("undo", "撤销"));
        if (st == HANDLING && RentalHandlers.intOf(o, "handledBy") == userId) {
            JsonObject complete = operation("complete-process", "完成处理");
            JsonObject type = state.record("ticketTypes", State.str(o, "ticketTypeId"));
            complete.addProperty("templateCode", type == null ? null : State.str(type, "completeTemplateKey"));
            ops.add(complete);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ticketSn", State.str(o, "ticketSn"));
        out.addProperty("taskId", State.str(o, "taskId"));
        out.addProperty("nodeId", "N" + st);
        out.add("operations", ops);
        out.add("cornerOperation", corner);
        return out;
    }

    private static JsonArray tracks(State state, Request r, String ticketSn) {
        return State.array(visible(state, r, ticketSn), "tracks").deepCopy();
    }

    private static JsonObject operation(String key, String name) {
        JsonObject op = new JsonObject();
        op.addProperty("actionKey", key);
        op.addProperty("actionName", name);
        op.addProperty("actionType", 0);
        return op;
    }

    /** The order if the caller created it or handles it. */
    private static JsonObject visible(State state, Request r, String ticketSn) {
        JsonObject o = order(state, ticketSn);
        int userId = r.user().id;
        if (RentalHandlers.intOf(o, "createdBy") != userId && RentalHandlers.intOf(o, "handlerId") != userId) {
            throw ApiError.notFound("工单不存在");
        }
        return o;
    }

    private static JsonObject order(State state, String ticketSn) {
        for (JsonObject o : state.records("workOrders")) {
            if (ticketSn.equals(State.str(o, "ticketSn"))) return o;
        }
        throw ApiError.notFound("工单不存在");
    }

    private static void track(JsonObject o, String title, String who) {
        JsonArray tracks = State.array(o, "tracks");
        JsonObject t = new JsonObject();
        t.addProperty("trackId", String.valueOf(tracks.size() + 1));
        t.addProperty("title", title);
        t.addProperty("subTitle", who);
        t.addProperty("createdAt", System.currentTimeMillis());
        tracks.add(t);
        o.add("tracks", tracks);
    }

    private static String statusName(int status) {
        switch (status) {
            case WAITING: return "待接单";
            case HANDLING: return "处理中";
            case COMPLETED: return "已完成";
            case CANCELLED: return "已撤销";
            case MERGED: return "已合并";
            case SUSPENDED: return "已挂起";
            default: return "未知";
        }
    }

    private static JsonObject recordView(State state, JsonObject o) {
        JsonObject v = new JsonObject();
        v.addProperty("ticketSn", State.str(o, "ticketSn"));
        v.addProperty("ticketTypeName", State.str(o, "ticketTypeName"));
        v.addProperty("ticketRecordTitle", State.str(o, "ticketTypeName"));
        v.addProperty("brief", State.str(o, "brief"));
        v.addProperty("createdAt", o.get("createdAt").getAsLong());
        v.addProperty("status", RentalHandlers.intOf(o, "status"));
        v.addProperty("statusName", statusName(RentalHandlers.intOf(o, "status")));
        State.User creator = state.user(RentalHandlers.intOf(o, "createdBy"));
        v.addProperty("createdByName", creator == null ? null : name(creator));
        return v;
    }

    private static JsonObject detailView(State state, JsonObject o) {
        JsonObject v = new JsonObject();
        v.addProperty("ticketSn", State.str(o, "ticketSn"));
        v.addProperty("ticketType", State.str(o, "ticketTypeId"));
        v.addProperty("ticketRecordTitle", State.str(o, "ticketTypeName"));
        State.User creator = state.user(RentalHandlers.intOf(o, "createdBy"));
        v.addProperty("ticketPerson", creator == null ? null : name(creator));
        v.addProperty("userId", RentalHandlers.intOf(o, "createdBy"));
        v.addProperty("phone", creator == null ? null : creator.phone);
        v.addProperty("status", RentalHandlers.intOf(o, "status"));
        v.addProperty("statusName", statusName(RentalHandlers.intOf(o, "status")));
        return v;
    }

    private static String name(State.User u) {
        return u.name != null ? u.name : u.account;
    }

    private static JsonArray parseFields(String data) {
        try {
            JsonElement e = JsonParser.parseString(data);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw ApiError.badRequest("表单数据格式不正确");
    }

    private static String valueOf(JsonArray fields, String fieldId) {
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            if (fieldId != null && fieldId.equals(State.str(f, "fieldId"))) return State.str(f, "fieldValue");
        }
        return null;
    }

    /** The first filled text field of the form, as the order's brief. */
    private static String brief(JsonObject form) {
        for (JsonElement e : State.array(form, "data")) {
            String v = State.str(e.getAsJsonObject(), "fieldValue");
            if (v != null && !v.trim().isEmpty()) return v;
        }
        return null;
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
