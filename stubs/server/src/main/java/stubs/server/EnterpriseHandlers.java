/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the enterprise module
 * (com.zendenor.enterprise.vm.EnterpriseService: visitors, company authentication, dormitory,
 * accommodation bills, enterprise services) and the visitor dictionaries (vit/v1/dicts).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Seed (data.json "enterprise"): locations of the companies visitors can visit, the visitor
 * dictionaries, dormitory types, rooms and berths, accommodation bills and enterprise services.
 * All endpoints need a token.
 *
 * <p>Visitors ("entVisits", made here): a visitor's appointment waits for audit (auditStatus 0)
 * until a member of the visited company passes (1, with a passing limit) or refuses it (2, with a
 * reason); an employee's invitation of a visitor to one of his own companies is passed at once. A
 * pass code (QR) is valid while the visit is passed and not over. Appointment and invitation
 * records list what the signed-in user made; the audit list what waits at his companies.
 *
 * <p>Company authentication ("entAuthRequests", made here): a user applies to a company he is not
 * yet in (link status 1); an authorised member of that company approves (the link becomes 2) or
 * refuses (3).
 *
 * <p>Dormitory ("dormStays", "dormLeaves", "dormChanges", made here; state 0 waiting, 2
 * cancelled): check-in needs no current berth and no waiting check-in; check-out and room change
 * need a berth; only a waiting application can be cancelled, with a reason. Each application has an
 * approval flow ("approvalFlows", flowSn as the application's, approvers "dormApproverIds"), which a
 * cancelling ends.
 */
public final class EnterpriseHandlers {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private EnterpriseHandlers() {
    }

    public static void register(Router router, State state) {
        // ------------------------------------------------------------ visitors

        // getAllCompany(companyName): companies whose name contains the text (all when blank).
        router.register("GET", "vit/v1/app/visitor/company-list", r -> {
            String name = r.str("companyName");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : companies(state)) {
                String n = State.str(c, "companyName");
                if (name == null || (n != null && n.contains(name))) out.add(companyView(c));
            }
            return page(out, r);
        });

        // getCompanyAppoints(): the signed-in user's own companies, with their addresses.
        router.register("GET", "vit/v1/app/visitor/company-appoints", r -> myCompanies(state, r.user()));
        router.register("GET", "vit/v1/app/visitor/company-appoints/by-auth", r -> myCompanies(state, r.user()));

        // getNewEnumList(): reasons to refuse and passing limits, as parallel key/value lists.
        router.register("GET", "vit/v1/dicts", r -> {
            JsonObject out = new JsonObject();
            JsonObject dicts = seed(state).getAsJsonObject("dicts");
            for (String key : dicts.keySet()) {
                JsonArray keys = new JsonArray();
                JsonArray values = new JsonArray();
                for (JsonElement e : dicts.getAsJsonArray(key)) {
                    keys.add(State.str(e.getAsJsonObject(), "label"));
                    values.add(State.str(e.getAsJsonObject(), "value"));
                }
                JsonObject d = new JsonObject();
                d.add("dictKeyList", keys);
                d.add("dictValueList", values);
                out.add(key, d);
            }
            return out;
        });

        // visitorAppointment(body): a visitor asks to visit a company; it waits for audit.
        router.register("POST", "vit/v1/app/visitor/appointment", r -> {
            JsonObject v = newVisit(state, r, "appointment");
            v.addProperty("auditStatus", 0);
            state.records("entVisits").add(v);
            JsonObject o = new JsonObject();
            o.addProperty("status", 2);
            o.addProperty("visitId", intOf(v, "visitId"));
            return o;
        });

        // invite / inviteSDZH(body): an employee invites a visitor to one of his companies.
        router.register("POST", "vit/v1/app/visitor/invite", r -> {
            JsonObject v = newVisit(state, r, "invite");
            if (!r.user().authorisedCompanyIds().contains(intOf(v, "companyId"))) {
                throw ApiError.badRequest("只能邀请访客到您已认证的公司");
            }
            if (intOf(v, "passingLimit") <= 0) throw ApiError.badRequest("请选择通行限制");
            v.addProperty("auditStatus", 1);
            v.addProperty("qrCode", "VISIT-" + intOf(v, "visitId") + "-" + Long.toHexString(System.nanoTime()));
            state.records("entVisits").add(v);
            return flag(true);
        });

        // getAppointmentRecordList(pageNum, pageSize): my appointments, newest first.
        router.register("GET", "vit/v1/app/visitor/appointment-page", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : visits(state, r.user().id, "appointment")) out.add(visitView(state, v));
            return page(out, r);
        });

        // getVisitorRecorder(pageNum, pageSize): my invitations, newest first.
        router.register("GET", "vit/v1/app/visitor/invite-page", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : visits(state, r.user().id, "invite")) {
                JsonObject o = visitView(state, v);
                o.addProperty("inviteVisitors", true);
                out.add(o);
            }
            return page(out, r);
        });

        // getAuditList(pageNum, pageSize, auditStatus): appointments to my companies in that status.
        router.register("GET", "vit/v1/app/visitor/audit-page", r -> {
            int status = r.intOr(0, "auditStatus");
            List<Integer> mine = r.user().authorisedCompanyIds();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : allVisits(state)) {
                if (!"appointment".equals(State.str(v, "kind"))) continue;
                if (!mine.contains(intOf(v, "companyId")) || currentStatus(v) != status) continue;
                out.add(visitView(state, v));
            }
            return page(out, r);
        });

        // auditUser(body): pass (1, passingLimit) or refuse (2, auditMsg) a waiting appointment.
        router.register("PUT", "vit/v1/app/visitor/audit", r -> {
            JsonObject v = visit(state, r.required("visitId"));
            if (!r.user().authorisedCompanyIds().contains(intOf(v, "companyId"))) throw ApiError.notFound("预约不存在");
            int status = r.intOr(0, "auditStatus");
            JsonObject t = new JsonObject();
            if (currentStatus(v) != 0) {
                t.addProperty("type", false);
                t.addProperty("status", currentStatus(v));
                t.addProperty("describe", "该预约已处理");
                return t;
            }
            if (status == 1) {
                String limit = r.required("passingLimit");
                v.addProperty("passingLimit", Integer.parseInt(limit));
                v.addProperty("qrCode", "VISIT-" + intOf(v, "visitId") + "-" + Long.toHexString(System.nanoTime()));
            } else if (status == 2) {
                // The app sends the reason's label (the text the list shows as the refuse reason).
                v.addProperty("auditMsg", r.required("auditMsg"));
            } else {
                throw ApiError.badRequest("auditStatus 只能为 1 或 2");
            }
            v.addProperty("auditStatus", status);
            v.addProperty("updatedAt", System.currentTimeMillis());
            v.addProperty("auditUserId", r.user().id);
            t.addProperty("type", true);
            t.addProperty("status", status);
            t.addProperty("describe", status == 1 ? "已同意" : "已拒绝");
            return t;
        });

        // getIsSlectCy(): whether the signed-in user is a member of the park's own company (seed "cyCompanyId").
        router.register("GET", "ent/v1/company-users/is-cy", r -> {
            JsonElement cy = seed(state).get("cyCompanyId");
            return flag(cy != null && r.user().authorisedCompanyIds().contains(cy.getAsInt()));
        });

        // getQrDetails(visitId): the pass code of my appointment or invitation.
        router.register("GET", "vit/v1/app/visitor/qrcode/{visitId}", r -> {
            JsonObject v = visit(state, r.pathParams.get("visitId"));
            if (intOf(v, "userId") != r.user().id) throw ApiError.notFound("预约不存在");
            JsonObject o = visitView(state, v);
            int status = currentStatus(v);
            o.addProperty("status", status == 1 ? 0 : 1);
            o.addProperty("statusDesc", status == 1 ? "有效" : "二维码" + statusDesc(status));
            o.addProperty("qrCodes", status == 1 ? State.str(v, "qrCode") : null);
            o.addProperty("scanCodeNum", 0);
            o.addProperty("scanCodeTotal", 2);
            o.addProperty("destination", o.get("companyAddressDesc").getAsString());
            return o;
        });

        // getVisitorMessageDetails(visitId): an appointment to one of my companies.
        router.register("GET", "vit/v1/app/visitor/message/{visitId}", r -> {
            JsonObject v = visit(state, r.pathParams.get("visitId"));
            if (!r.user().authorisedCompanyIds().contains(intOf(v, "companyId")) && intOf(v, "userId") != r.user().id) {
                throw ApiError.notFound("预约不存在");
            }
            return visitView(state, v);
        });

        // getVisitorDetails(rand): the visit behind a scanned pass code, as a member of the visited
        // company sees it (noPermission for others), with the rows the details page lists.
        router.register("GET", "vit/v1/app/visitor/scan-details", r -> {
            String rand = r.required("rand");
            JsonObject v = null;
            for (JsonObject x : allVisits(state)) if (rand.equals(State.str(x, "qrCode"))) v = x;
            if (v == null) throw ApiError.notFound("二维码无效");
            JsonObject view = visitView(state, v);
            int status = currentStatus(v);
            String from = java.time.Instant.ofEpochMilli(v.get("visitTime").getAsLong()).atZone(ZONE).format(MINUTE);
            String to = java.time.Instant.ofEpochMilli(v.get("visitEndTime").getAsLong()).atZone(ZONE).format(MINUTE);
            JsonObject form = new JsonObject();
            form.addProperty("companyName", State.str(view, "visitCompanyDesc"));
            form.addProperty("visitReason", State.str(view, "visitReasonDesc"));
            form.addProperty("visitName", State.str(v, "visitorName"));
            form.addProperty("visitMobile", State.str(v, "visitorMobile"));
            form.addProperty("enterTime", from);
            form.addProperty("leaveTime", to);
            form.addProperty("formStatus", statusDesc(status));
            if (status != 1) form.addProperty("qrExceptionMsg", "二维码" + statusDesc(status));
            JsonArray rows = new JsonArray();
            String[][] pairs = {{"访客姓名：", State.str(v, "visitorName")}, {"访客电话：", State.str(v, "visitorMobile")},
                    {"访问事由：", State.str(view, "visitReasonDesc")}, {"访问时间：", from + " 至 " + to},
                    {"拜访公司：", State.str(view, "visitCompanyDesc")}, {"楼层地址：", State.str(view, "companyAddressDesc")},
                    {"通行限制：", State.str(view, "passingLimitDesc")}, {"车牌号码：", State.str(v, "carNo")},
                    {"接访人：", State.str(v, "receptName")}, {"手机号码：", State.str(v, "receptMobile")}};
            for (String[] p : pairs) {
                if (p[1] == null || p[1].isEmpty()) continue;
                JsonObject row = new JsonObject();
                row.addProperty("title", p[0]);
                row.addProperty("value", p[1]);
                rows.add(row);
            }
            form.add("submitData", rows);
            JsonObject formData = new JsonObject();
            formData.add("data", form);
            JsonObject data = new JsonObject();
            data.add("formData", formData);
            JsonObject o = new JsonObject();
            o.add("visitRecord", view);
            o.addProperty("noPermission", !r.user().authorisedCompanyIds().contains(intOf(v, "companyId")));
            o.addProperty("unPush", status == 1);
            o.addProperty("unNoCome", v.get("visitTime").getAsLong() > System.currentTimeMillis());
            o.add("data", data);
            return o;
        });

        // ------------------------------------------------------------ company authentication

        // getCompanyByName(companyName): companies by name, with my authentication status.
        router.register("GET", "ent/v1/app/company-auth/companys", r -> {
            String name = r.str("companyName");
            JsonArray out = new JsonArray();
            for (State.Company c : state.companies()) {
                if (name != null && (c.name == null || !c.name.contains(name))) continue;
                out.add(authView(r.user(), c));
            }
            return out;
        });

        // getAuthingCompany(): the companies I am in or have applied to.
        router.register("GET", "ent/v1/app/company-auth/my-companys", r -> {
            JsonArray out = new JsonArray();
            for (State.CompanyLink l : r.user().companies) {
                State.Company c = state.company(l.companyId);
                if (c != null) out.add(authView(r.user(), c));
            }
            return out;
        });

        // authCompany(companyId, name, employeeNo): apply to join a company.
        router.register("POST", "ent/v1/app/company-auth", r -> {
            State.User u = r.user();
            int companyId = r.intOr(0, "companyId");
            State.Company c = state.company(companyId);
            if (c == null) throw ApiError.notFound("公司不存在");
            String name = r.required("name");
            String employeeNo = r.required("employeeNo");
            State.CompanyLink link = link(u, companyId);
            if (link != null && link.authStatus == 2) throw ApiError.badRequest("您已认证该公司");
            if (link != null && link.authStatus == 1) throw ApiError.badRequest("请勿重复提交");
            if (link == null) u.companies.add(new State.CompanyLink(companyId, 1));
            else link.authStatus = 1;
            JsonObject a = new JsonObject();
            a.addProperty("id", state.nextId("entAuthRequests"));
            a.addProperty("userId", u.id);
            a.addProperty("companyId", companyId);
            a.addProperty("name", name);
            a.addProperty("employeeNo", employeeNo);
            a.addProperty("status", 1);
            a.addProperty("createTimestamp", System.currentTimeMillis());
            state.records("entAuthRequests").add(a);
            return flag(true);
        });

        // getAuthList(pageNum, pageSize, status): applications to my companies in that status.
        router.register("GET", "ent/v1/app/company-auth/audit-page", r -> {
            int status = r.intOr(1, "status");
            List<Integer> mine = r.user().authorisedCompanyIds();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : state.records("entAuthRequests")) {
                if (!mine.contains(intOf(a, "companyId")) || intOf(a, "status") != status) continue;
                State.Company c = state.company(intOf(a, "companyId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", intOf(a, "id"));
                o.addProperty("status", status);
                o.addProperty("content", State.str(a, "name") + "（工号 " + State.str(a, "employeeNo") + "）申请认证" + (c == null ? "" : c.name));
                o.addProperty("createTimestamp", a.get("createTimestamp").getAsLong());
                o.addProperty("updatedAt", a.has("updatedAt") ? a.get("updatedAt").getAsLong() : 0L);
                State.User by = a.has("updatedBy") ? state.user(intOf(a, "updatedBy")) : null;
                o.addProperty("updatedByString", by == null ? null : by.name);
                out.add(o);
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTimestamp").getAsLong()).reversed());
            return page(out, r);
        });

        // auth(action, id): action 3 approves, 2 refuses a waiting application.
        router.register("PUT", "ent/v1/app/company-auth/audit", r -> {
            JsonObject a = state.record("entAuthRequests", r.required("id"));
            if (a == null || !r.user().authorisedCompanyIds().contains(intOf(a, "companyId"))) throw ApiError.notFound("认证申请不存在");
            int action = r.intOr(0, "action");
            if (action != 2 && action != 3) throw ApiError.badRequest("action 只能为 2 或 3");
            JsonObject t = new JsonObject();
            if (intOf(a, "status") != 1) {
                t.addProperty("type", false);
                t.addProperty("status", intOf(a, "status"));
                t.addProperty("describe", "该申请已处理");
                return t;
            }
            int result = action == 3 ? 2 : 3;
            a.addProperty("status", result);
            a.addProperty("updatedAt", System.currentTimeMillis());
            a.addProperty("updatedBy", r.user().id);
            State.User applicant = state.user(intOf(a, "userId"));
            State.CompanyLink link = applicant == null ? null : link(applicant, intOf(a, "companyId"));
            if (link != null) link.authStatus = result == 2 ? 2 : 3;
            t.addProperty("type", true);
            t.addProperty("status", result);
            t.addProperty("describe", result == 2 ? "已通过" : "已拒绝");
            return t;
        });

        // ------------------------------------------------------------ dormitory

        // getBerthRecords(companyId): my current berth, if any.
        router.register("GET", "dorm/v1/app/berth-record", r -> {
            State.User u = r.user();
            JsonObject b = berthOf(state, u.id);
            JsonObject o = new JsonObject();
            o.addProperty("userName", u.name);
            o.addProperty("userEmployeeNo", employeeNo(state, u.id));
            o.addProperty("isEffective", b != null);
            if (b != null) {
                JsonObject room = room(state, State.str(b, "roomId"));
                o.addProperty("dormTypeId", intOf(room, "dormTypeId"));
                copy(room, o, "buildingName", "floorName", "doorplateName");
                o.addProperty("berthNumber", State.str(b, "berthNo"));
            }
            return o;
        });

        // getDormTypeSelect(): the dormitory types.
        router.register("GET", "dorm/v1/app/dorm-type/select", r -> seed(state).getAsJsonArray("dormTypes").deepCopy());

        // stayAdd: check in; refused with a berth or a waiting check-in.
        router.register("POST", "dorm/v1/app/stay", r -> {
            State.User u = r.user();
            if (berthOf(state, u.id) != null) throw ApiError.badRequest("当前账号已存在入住信息，不可重复申请");
            for (JsonObject s : state.records("dormStays")) {
                if (intOf(s, "userId") == u.id && intOf(s, "state") == 0) throw ApiError.badRequest("已有待审核的入住申请");
            }
            JsonObject s = application(state, r, "dormStays", dormType(state, r.intOr(0, "dormTypeId")), r.required("expectStayTimeStr"));
            s.addProperty("expectStayTime", s.get("expectTime").getAsLong());
            state.records("dormStays").add(s);
            return new JsonObject();
        });

        // leaveAdd: check out; needs a berth.
        router.register("POST", "dorm/v1/app/leave", r -> {
            JsonObject b = requireBerth(state, r.user().id, "退宿");
            JsonObject room = room(state, State.str(b, "roomId"));
            JsonObject s = application(state, r, "dormLeaves", dormType(state, intOf(room, "dormTypeId")), r.required("expectLeaveTimeStr"));
            s.addProperty("expectLeaveTime", s.get("expectTime").getAsLong());
            copy(room, s, "buildingName", "floorName", "doorplateName");
            s.addProperty("dormBerthName", State.str(b, "berthNo"));
            state.records("dormLeaves").add(s);
            return new JsonObject();
        });

        // dormAdd: change room; needs a berth.
        router.register("POST", "dorm/v1/app/change", r -> {
            JsonObject b = requireBerth(state, r.user().id, "换宿");
            JsonObject room = room(state, State.str(b, "roomId"));
            JsonObject s = application(state, r, "dormChanges", dormType(state, r.intOr(0, "dormTypeId")), r.required("expectChangeTime"));
            s.addProperty("expectChangeTime", s.get("expectTime").getAsLong());
            s.addProperty("dormBuildingName", State.str(room, "buildingName"));
            s.addProperty("dormFloorName", State.str(room, "floorName"));
            s.addProperty("dormDoorplateName", State.str(room, "doorplateName"));
            s.addProperty("dormBerthNumber", State.str(b, "berthNo"));
            state.records("dormChanges").add(s);
            return new JsonObject();
        });

        for (String[] kind : new String[][]{{"stay", "dormStays"}, {"leave", "dormLeaves"}, {"change", "dormChanges"}}) {
            String path = kind[0];
            String records = kind[1];
            // getStayPageList / getLeavePageList / getChangePageList: my applications, newest first.
            router.register("GET", "dorm/v1/app/" + path + "-page", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject s : state.records(records)) if (intOf(s, "userId") == r.user().id) out.add(s.deepCopy());
                out.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "id")).reversed());
                return page(out, r);
            });
            // getStayDetail / getLeaveDetail / getChangeDetail(id).
            router.register("GET", "dorm/v1/app/" + path + "/{id}", r -> mine(state, records, r.pathParams.get("id"), r.user().id).deepCopy());
            // stayCancle / leaveCancle / changeCancle(id, refuseReason): only while waiting.
            router.register("PUT", "dorm/v1/app/" + path + "/cancel", r -> {
                JsonObject s = mine(state, records, r.required("id"), r.user().id);
                String reason = r.required("refuseReason");
                JsonObject t = new JsonObject();
                if (intOf(s, "state") != 0) {
                    t.addProperty("type", false);
                    t.addProperty("describe", "该申请已处理，不能取消");
                    return t;
                }
                s.addProperty("state", 2);
                s.addProperty("stateDesc", "已取消");
                // its approval flow ends with the cancelling
                for (JsonObject f : state.records("approvalFlows")) {
                    if (State.str(s, "flowSn").equals(State.str(f, "flowSn"))) f.addProperty("status", ApprovalHandlers.CANCELLED);
                }
                s.addProperty("refuseReason", reason);
                s.addProperty("updatedAt", System.currentTimeMillis());
                t.addProperty("type", true);
                t.addProperty("status", 2);
                return t;
            });
        }

        // getDormInfo(): my room and everyone's berths in it.
        router.register("GET", "dorm/v1/app/my-dorm", r -> {
            JsonObject b = berthOf(state, r.user().id);
            JsonObject o = new JsonObject();
            if (b == null) return o;
            JsonObject room = room(state, State.str(b, "roomId"));
            copy(room, o, "buildingName", "floorName", "doorplateName", "managerName", "manageMobile");
            JsonObject type = dormType(state, intOf(room, "dormTypeId"));
            o.addProperty("dormTypeName", State.str(type, "name"));
            o.addProperty("dormTypeGender", State.str(room, "gender"));
            JsonArray berths = new JsonArray();
            for (JsonElement e : seed(state).getAsJsonArray("dormBerths")) {
                JsonObject x = e.getAsJsonObject();
                if (!State.str(room, "roomId").equals(State.str(x, "roomId"))) continue;
                JsonObject bo = new JsonObject();
                bo.addProperty("dormBerthNo", intOf(x, "berthNo"));
                Integer userId = x.has("userId") && !x.get("userId").isJsonNull() ? x.get("userId").getAsInt() : null;
                bo.addProperty("userId", userId);
                bo.addProperty("current", userId != null && userId == r.user().id);
                State.User occupant = userId == null ? null : state.user(userId);
                bo.addProperty("userName", occupant == null ? null : occupant.name);
                bo.addProperty("userEmployeeNo", userId == null ? null : employeeNo(state, userId));
                berths.add(bo);
            }
            o.add("dormBerthMineList", berths);
            return o;
        });

        // ------------------------------------------------------------ accommodation bills

        // getBillDetail(pageNum, pageSize): my monthly bills and their total.
        router.register("GET", "dorm/v1/app/bill-page", r -> {
            List<JsonObject> mine = new ArrayList<>();
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (JsonElement e : seed(state).getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject();
                if (intOf(b, "userId") != r.user().id) continue;
                java.math.BigDecimal amount = billAmount(b);
                total = total.add(amount);
                JsonObject o = new JsonObject();
                o.addProperty("costBillId", intOf(b, "costBillId"));
                o.addProperty("billCycle", State.str(b, "billCycle"));
                o.addProperty("billAmount", amount.toPlainString());
                o.addProperty("payStatusDesc", "未缴费");
                mine.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalAmount", total.toPlainString());
            o.add("billData", page(mine, r));
            return o;
        });

        // getBillDetails(pageNum, pageSize, billCycle, costBillId): one bill's items.
        router.register("GET", "dorm/v1/app/bill-details", r -> {
            String cycle = r.str("billCycle");
            Integer id = r.integer("costBillId");
            for (JsonElement e : seed(state).getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject();
                if (intOf(b, "userId") != r.user().id) continue;
                if (cycle != null ? !cycle.equals(State.str(b, "billCycle")) : (id == null || id != intOf(b, "costBillId"))) continue;
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement i : State.array(b, "items")) items.add(i.getAsJsonObject().deepCopy());
                JsonObject o = new JsonObject();
                o.addProperty("billAmount", billAmount(b).toPlainString());
                o.addProperty("billCycle", State.str(b, "billCycle"));
                o.add("detailData", page(items, r));
                return o;
            }
            return null;
        });

        // ------------------------------------------------------------ enterprise services

        // The enterprise module asks the types as a list; the home tab (ScaffoldService.loadEnterpriseService,
        // which sends userId) asks its section EnterpriseServiceEntity {title, isMore, list: [{id, name, image}]}.
        router.register("GET", "entservice/v1/app/entservice-type-list", r -> {
            JsonArray types = seed(state).getAsJsonArray("serviceTypes").deepCopy();
            if (r.str("userId") == null) return types;
            JsonArray list = new JsonArray();
            for (JsonElement e : types) {
                JsonObject t = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", Long.parseLong(State.str(t, "id")));
                item.addProperty("name", State.str(t, "name"));
                item.addProperty("image", State.str(t, "image"));
                list.add(item);
            }
            JsonObject section = new JsonObject();
            section.addProperty("title", "企业服务");
            section.addProperty("isMore", 1);
            section.add("list", list);
            return section;
        });

        router.register("GET", "entservice/v1/app/entservice-page", r -> {
            String typeId = r.required("typeId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : seed(state).getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (typeId.equals(State.str(s, "typeId"))) out.add(s.deepCopy());
            }
            return page(out, r);
        });

        router.register("GET", "entservice/v1/app/entservice/{id}", r -> {
            for (JsonElement e : seed(state).getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (r.pathParams.get("id").equals(State.str(s, "id"))) return s.deepCopy();
            }
            throw ApiError.notFound("服务不存在");
        });

        router.register("POST", "entservice/v1/app/entservice-apply", r -> {
            String serviceId = r.required("serviceId");
            String formDataId = r.required("formDataId");
            JsonObject a = new JsonObject();
            a.addProperty("id", state.nextId("entServiceApplies"));
            a.addProperty("userId", r.user().id);
            a.addProperty("serviceId", serviceId);
            a.addProperty("formDataId", formDataId);
            state.records("entServiceApplies").add(a);
            return flag(true);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject seed(State state) {
        JsonElement e = state.seed("enterprise");
        if (!e.isJsonObject()) throw new IllegalStateException("data.json has no \"enterprise\" section");
        return e.getAsJsonObject();
    }

    private static List<JsonObject> companies(State state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed(state).getAsJsonArray("visitCompanies")) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject visitCompany(State state, int companyId) {
        for (JsonObject c : companies(state)) if (intOf(c, "companyId") == companyId) return c;
        return null;
    }

    private static JsonObject companyView(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("companyId", intOf(c, "companyId"));
        o.addProperty("companyName", State.str(c, "companyName"));
        o.add("locations", State.array(c, "locations").deepCopy());
        return o;
    }

    private static JsonArray myCompanies(State state, State.User u) {
        JsonArray out = new JsonArray();
        for (int id : u.authorisedCompanyIds()) {
            JsonObject c = visitCompany(state, id);
            if (c != null) out.add(companyView(c));
        }
        return out;
    }

    /** "buildingId|floorId|doorplateId" (or without the doorplate) -> its label, if the company has it. */
    private static String addressLabel(JsonObject company, String address) {
        if (company == null || address == null) return null;
        for (JsonElement le : State.array(company, "locations")) {
            JsonObject l = le.getAsJsonObject();
            String floor = State.str(l, "buildingId") + "|" + State.str(l, "floorId");
            String floorLabel = State.str(l, "buildingName") + "/" + State.str(l, "floorName");
            if (address.equals(floor)) return floorLabel;
            for (JsonElement de : State.array(l, "doorplates")) {
                JsonObject d = de.getAsJsonObject();
                if (address.equals(floor + "|" + State.str(d, "doorplateId"))) return floorLabel + "/" + State.str(d, "doorplateName");
            }
        }
        return null;
    }

    private static JsonObject newVisit(State state, Request r, String kind) {
        String name = r.required("visitorName");
        String mobile = r.required("visitorMobile");
        if (!mobile.matches("1\\d{10}")) throw ApiError.badRequest("请输入正确的手机号");
        int companyId = r.intOr(0, "visitCompany", "companyId");
        JsonObject company = visitCompany(state, companyId);
        if (company == null) throw ApiError.badRequest("请选择拜访公司");
        String address = r.required("companyAddress", "companyAddressId");
        String label = addressLabel(company, address);
        if (label == null) throw ApiError.badRequest("拜访地址不属于该公司");
        int reason = r.intOr(0, "visitReason");
        if (label(state, "visitReasonEnum", String.valueOf(reason)) == null) throw ApiError.badRequest("请选择访问事由");
        String startText = r.required("visitTime");
        long start = time(startText);
        if (start < LocalDate.now().atStartOfDay(ZONE).toInstant().toEpochMilli()) throw ApiError.badRequest("来访时间不能早于今天");
        String endText = r.str("visitEndTime", "visitTime2");
        // Without an end: a visit given by day lasts that day, one given by minute two hours.
        long end = endText == null ? start + (startText.length() <= 10 ? 86_399_000L : 2 * 3600_000L) : time(endText);
        if (end <= start) throw ApiError.badRequest("结束时间须晚于开始时间");
        JsonObject v = new JsonObject();
        v.addProperty("visitId", state.nextId("entVisits"));
        v.addProperty("id", v.get("visitId").getAsInt());
        v.addProperty("kind", kind);
        v.addProperty("userId", r.user().id);
        v.addProperty("visitorName", name);
        v.addProperty("visitorMobile", mobile);
        v.addProperty("visitReason", reason);
        v.addProperty("visitTime", start);
        v.addProperty("visitEndTime", end);
        v.addProperty("companyId", companyId);
        v.addProperty("companyAddress", address);
        v.addProperty("receptName", r.str("receptName"));
        v.addProperty("receptMobile", r.str("receptMobile"));
        v.addProperty("carNo", r.str("carNo"));
        v.addProperty("passingLimit", r.intOr(0, "passingLimit"));
        v.addProperty("visitorIdentity", r.intOr(0, "visitorIdentity"));
        v.addProperty("createdAt", System.currentTimeMillis());
        return v;
    }

    private static List<JsonObject> allVisits(State state) {
        return state.records("entVisits");
    }

    private static List<JsonObject> visits(State state, int userId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : allVisits(state)) if (intOf(v, "userId") == userId && kind.equals(State.str(v, "kind"))) out.add(v);
        out.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "visitId")).reversed());
        return out;
    }

    private static JsonObject visit(State state, String id) {
        JsonObject v = state.record("entVisits", id);
        if (v == null) throw ApiError.notFound("预约不存在");
        return v;
    }

    /** A passed visit whose end is past is expired (3); a waiting one past its end too. */
    private static int currentStatus(JsonObject v) {
        int s = intOf(v, "auditStatus");
        if ((s == 0 || s == 1) && v.get("visitEndTime").getAsLong() < System.currentTimeMillis()) return 3;
        return s;
    }

    private static String statusDesc(int s) {
        switch (s) {
            case 0: return "待审核";
            case 1: return "已通过";
            case 2: return "已拒绝";
            case 3: return "已过期";
            default: return "已完成";
        }
    }

    private static JsonObject visitView(State state, JsonObject v) {
        JsonObject o = new JsonObject();
        copy(v, o, "visitId", "visitorName", "visitorMobile", "visitTime", "visitEndTime", "visitReason", "receptName",
                "receptMobile", "carNo", "passingLimit", "visitorIdentity", "auditMsg");
        JsonObject company = visitCompany(state, intOf(v, "companyId"));
        o.addProperty("visitCompany", intOf(v, "companyId"));
        o.addProperty("visitCompanyDesc", company == null ? null : State.str(company, "companyName"));
        o.addProperty("companyAddress", State.str(v, "companyAddress"));
        o.addProperty("companyAddressDesc", addressLabel(company, State.str(v, "companyAddress")));
        o.addProperty("visitReasonDesc", label(state, "visitReasonEnum", State.str(v, "visitReason")));
        o.addProperty("passingLimitDesc", label(state, "passingLimitEnum", State.str(v, "passingLimit")));
        o.addProperty("visitorIdentityDesc", label(state, "visitorIdentityEnum", State.str(v, "visitorIdentity")));
        int status = currentStatus(v);
        o.addProperty("auditStatus", status);
        o.addProperty("auditStatusDesc", statusDesc(status));
        if (v.has("updatedAt")) o.addProperty("updatedAtTime", v.get("updatedAt").getAsLong());
        return o;
    }

    /** The label of a value in an enum of data.json "enums", or in the visitor dictionaries. */
    private static String label(State state, String key, String value) {
        if (value == null) return null;
        JsonElement enums = state.seed("enums");
        JsonArray list = enums.isJsonObject() && enums.getAsJsonObject().has(key) ? enums.getAsJsonObject().getAsJsonArray(key) : null;
        if (list == null) {
            JsonObject dicts = seed(state).getAsJsonObject("dicts");
            list = dicts.has(key) ? dicts.getAsJsonArray(key) : new JsonArray();
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(State.str(o, "value"))) return State.str(o, "label");
        }
        return null;
    }

    private static long time(String text) {
        try {
            if (text.length() <= 10) return LocalDate.parse(text, DAY).atStartOfDay(ZONE).toInstant().toEpochMilli();
            return LocalDateTime.parse(text, MINUTE).atZone(ZONE).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw ApiError.badRequest("时间格式应为 yyyy-MM-dd HH:mm: " + text);
        }
    }

    private static State.CompanyLink link(State.User u, int companyId) {
        for (State.CompanyLink l : u.companies) if (l.companyId == companyId) return l;
        return null;
    }

    private static JsonObject authView(State.User u, State.Company c) {
        State.CompanyLink l = link(u, c.id);
        int status = l == null ? 0 : l.authStatus;
        JsonObject o = new JsonObject();
        o.addProperty("companyId", c.id);
        o.addProperty("companyName", c.name);
        o.addProperty("authStatus", status);
        o.addProperty("authStatusDesc", status == 2 ? "已认证" : status == 1 ? "审核中" : status == 3 ? "已拒绝" : "未认证");
        return o;
    }

    private static JsonObject berthOf(State state, int userId) {
        for (JsonElement e : seed(state).getAsJsonArray("dormBerths")) {
            JsonObject b = e.getAsJsonObject();
            if (b.has("userId") && !b.get("userId").isJsonNull() && b.get("userId").getAsInt() == userId) return b;
        }
        return null;
    }

    private static JsonObject requireBerth(State state, int userId, String what) {
        JsonObject b = berthOf(state, userId);
        if (b == null) throw ApiError.badRequest("当前账号无入住信息，不可发起" + what + "申请");
        return b;
    }

    private static JsonObject room(State state, String roomId) {
        for (JsonElement e : seed(state).getAsJsonArray("dormRooms")) {
            JsonObject r = e.getAsJsonObject();
            if (roomId.equals(State.str(r, "roomId"))) return r;
        }
        throw new IllegalStateException("no room " + roomId);
    }

    private static JsonObject dormType(State state, int id) {
        for (JsonElement e : seed(state).getAsJsonArray("dormTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (intOf(t, "id") == id) return t;
        }
        throw ApiError.badRequest("请选择宿舍类型");
    }

    private static String employeeNo(State state, int userId) {
        JsonObject nos = seed(state).getAsJsonObject("employeeNos");
        return nos.has(String.valueOf(userId)) ? nos.get(String.valueOf(userId)).getAsString() : null;
    }

    /** A new dormitory application of the signed-in user (state 0, waiting). */
    private static JsonObject application(State state, Request r, String records, JsonObject type, String expect) {
        String reason = r.required("reason");
        long expectTime = time(expect);
        if (expectTime < LocalDate.now().atStartOfDay(ZONE).toInstant().toEpochMilli()) throw ApiError.badRequest("期望时间不能早于今天");
        JsonObject s = new JsonObject();
        s.addProperty("id", state.nextId(records));
        s.addProperty("userId", r.user().id);
        s.addProperty("state", 0);
        s.addProperty("stateDesc", "待审核");
        s.addProperty("flowSn", records + "-" + s.get("id").getAsInt());
        s.addProperty("dormTypeName", State.str(type, "name"));
        s.addProperty("feeScaleDesc", State.str(type, "feeScaleDesc"));
        s.addProperty("expectTime", expectTime);
        s.addProperty("reason", reason);
        s.addProperty("remark", r.str("remark"));
        s.addProperty("imageJson", r.str("imageJson", "image"));
        s.addProperty("image", r.str("image", "imageJson"));
        s.addProperty("createdAt", System.currentTimeMillis());
        state.records("approvalFlows").add(dormFlow(state, r, s, records));
        return s;
    }

    /** The approval flow of a dormitory application (ApprovalHandlers serves its form and track). */
    private static JsonObject dormFlow(State state, Request r, JsonObject s, String records) {
        String name = "dormStays".equals(records) ? "入住申请" : "dormLeaves".equals(records) ? "退宿申请" : "换宿申请";
        JsonObject f = new JsonObject();
        f.addProperty("flowSn", State.str(s, "flowSn"));
        f.addProperty("flowName", name);
        f.addProperty("applyUserId", r.user().id);
        f.addProperty("createTime", s.get("createdAt").getAsLong());
        f.addProperty("status", ApprovalHandlers.PENDING);
        f.add("approverIds", seed(state).getAsJsonArray("dormApproverIds").deepCopy());
        f.addProperty("taskId", "T-" + State.str(s, "flowSn"));
        f.addProperty("overruleButton", 0);
        f.addProperty("transferButton", 0);
        // no form: the dorm detail screens (ApprovedDetailsAty, AppChangeDetailAty) show the
        // application's fields themselves and draw the flow as its track alone
        f.add("form", new JsonArray());
        f.add("handles", new JsonArray());
        return f;
    }

    private static JsonObject mine(State state, String records, String id, int userId) {
        JsonObject s = state.record(records, id);
        if (s == null || intOf(s, "userId") != userId) throw ApiError.notFound("申请不存在");
        return s;
    }

    private static java.math.BigDecimal billAmount(JsonObject b) {
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        for (JsonElement i : State.array(b, "items")) {
            JsonObject item = i.getAsJsonObject();
            java.math.BigDecimal amount = new java.math.BigDecimal(State.str(item, "detailAmount"));
            total = intOf(item, "amountFlag") == 1 ? total.subtract(amount) : total.add(amount);
        }
        return total;
    }

    private static JsonObject flag(boolean flag) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        return o;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

}
