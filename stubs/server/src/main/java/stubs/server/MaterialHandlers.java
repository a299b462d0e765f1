/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the material release pass module
 * (com.zendenor.material.permit.ReleasePermitApi).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A company applies to take goods out of the park (物品放行), the park's operator audits it, the
 * guard at a release point lets it out or holds it back, and each side sees its records. All need a
 * token.
 *
 * <p>Records: "materialSites" {id, site}; made here: "materialReleases" {id, userId, companyId,
 * travelDate, inventoryContent, inventoryAnnexs, applyReason, status, remark, createdAt, auditedBy,
 * auditAt, releaseSite, handledBy, handleAt, handleRemark, handleAnnexs} and "materialHandles" {id,
 * releaseId, handledBy, handleType, releaseSite, handleRemark, handleAt}.
 *
 * <p>Rules: an application needs a travel date (today or later), a list of goods, pictures and a
 * reason, and starts "waiting for audit" (0). The audit (only of a 0) passes it to "waiting for
 * release" (1) or rejects it (3). The guard handles only a 1, at a known release point: let out (2) or
 * held back (3). The applicant may back out only while 0 or 1 (-> 4). The company's list holds its
 * own applications; the guard's wait list holds every 1; the operator's list holds the 0s ("0") or
 * the rest ("1"); the handle records are the guard's own; the travel records are the company's
 * handled applications.
 */
public final class MaterialHandlers {

    static final int WAIT_AUDIT = 0;
    static final int WAIT_RELEASE = 1;
    static final int RELEASED = 2;
    static final int NOT_RELEASED = 3;
    static final int BACKED_OUT = 4;

    /** ScanCodeActivity: businessType 10018 opens /materialPermit/MaterialPermitDetailFragment with the QR's id. */
    static final String QR_BUSINESS_TYPE = "10018";

    private MaterialHandlers() {
    }

    public static void register(Router router, State state) {
        // companyApplyRelease {travelDate, inventoryContent, inventoryAnnexs, applyReason}.
        router.register("POST", "release/v1/company/app/release/apply", r -> {
            State.User u = r.user();
            Long travelDate = r.longValue("travelDate");
            if (travelDate == null) throw ApiError.badRequest("请选择出行日期");
            if (travelDate < startOfToday()) throw ApiError.badRequest("出行日期不能早于今天");
            String content = r.str("inventoryContent");
            if (blank(content)) throw ApiError.badRequest("请输入物品清单");
            String annexs = r.str("inventoryAnnexs");
            if (blank(annexs)) throw ApiError.badRequest("请添加物品图片");
            String reason = r.str("applyReason");
            if (blank(reason)) throw ApiError.badRequest("请输入申请事由");
            JsonObject rec = new JsonObject();
            rec.addProperty("id", state.nextId("materialReleases"));
            rec.addProperty("userId", u.id);
            if (u.currentCompanyId != null) rec.addProperty("companyId", u.currentCompanyId);
            rec.addProperty("travelDate", travelDate);
            rec.addProperty("inventoryContent", content.trim());
            rec.addProperty("inventoryAnnexs", annexs);
            rec.addProperty("applyReason", reason.trim());
            rec.addProperty("status", WAIT_AUDIT);
            rec.addProperty("createdAt", System.currentTimeMillis());
            state.records("materialReleases").add(rec);
            return State.str(rec, "id");
        });

        // getCompanyReleasePage: the caller's company's applications (the caller's own without a
        // company), newest first.
        router.register("GET", "release/v1/company/app/release-page", r -> {
            State.User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : newestFirst(state.records("materialReleases"))) {
                if (ownCompany(u, rec)) out.add(listView(state, rec));
            }
            return page(out, r);
        });

        // getCompanyReleaseDetail(id): what a scanned permit opens (MaterialPermitDetailFragment, whose
        // button hands it to ReleaseHandleAty): one of the company's applications, or one the caller
        // handles as a guard (any waiting for release, as handleRelease takes it, or handled by him).
        router.register("GET", "release/v1/company/app/release/{id}", r -> {
            State.User u = r.user();
            JsonObject rec = release(state, r.pathParams.get("id"));
            boolean guard = RentalHandlers.intOf(rec, "status") == WAIT_RELEASE || RentalHandlers.intOf(rec, "handledBy") == u.id;
            if (!ownCompany(u, rec) && !guard) throw ApiError.notFound("放行申请不存在");
            return detailView(state, rec);
        });

        // backoutRelease {id, backoutReason}: only while waiting for audit or release.
        router.register("PUT", "release/v1/company/app/release/backout", r -> {
            State.User u = r.user();
            JsonObject rec = release(state, r.required("id"));
            if (!ownCompany(u, rec)) throw ApiError.notFound("放行申请不存在");
            int status = RentalHandlers.intOf(rec, "status");
            if (status != WAIT_AUDIT && status != WAIT_RELEASE) throw ApiError.badRequest("该申请已处理，不能撤销");
            rec.addProperty("status", BACKED_OUT);
            rec.addProperty("remark", r.str("backoutReason"));
            rec.addProperty("backoutAt", System.currentTimeMillis());
            return AuthHandlers.flag(true);
        });

        // getOperationReleasePage(status): "0" the applications waiting for audit, else the rest.
        router.register("GET", "release/v1/operation/app/release-page", r -> {
            r.user();
            boolean waiting = !"1".equals(r.str("status"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : newestFirst(state.records("materialReleases"))) {
                boolean isWaiting = RentalHandlers.intOf(rec, "status") == WAIT_AUDIT;
                if (isWaiting == waiting) out.add(listView(state, rec));
            }
            return page(out, r);
        });

        // auditRelease {id, auditStatus (1 pass, 2 reject), auditOpinion}.
        router.register("PUT", "release/v1/operation/app/release/audit", r -> {
            State.User u = r.user();
            JsonObject rec = release(state, r.required("id"));
            if (RentalHandlers.intOf(rec, "status") != WAIT_AUDIT) throw ApiError.badRequest("该申请已审核");
            int audit = r.intOr(0, "auditStatus");
            if (audit != 1 && audit != 2) throw ApiError.badRequest("审核结果无效");
            rec.addProperty("status", audit == 1 ? WAIT_RELEASE : NOT_RELEASED);
            rec.addProperty("remark", r.str("auditOpinion"));
            rec.addProperty("auditedBy", u.id);
            rec.addProperty("auditAt", System.currentTimeMillis());
            return AuthHandlers.flag(true);
        });

        // getApplyPage(keyValue): the guard's wait list, every application waiting for release;
        // keyValue matches the company, the traveller or the goods.
        router.register("GET", "release/v1/app/apply-page", r -> {
            r.user();
            String key = r.str("keyValue");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : newestFirst(state.records("materialReleases"))) {
                if (RentalHandlers.intOf(rec, "status") != WAIT_RELEASE) continue;
                JsonObject view = listView(state, rec);
                if (!blank(key) && !(contains(State.str(view, "companyName"), key)
                        || contains(State.str(view, "travelUserName"), key)
                        || contains(State.str(view, "inventoryContent"), key))) {
                    continue;
                }
                out.add(view);
            }
            return page(out, r);
        });

        // getApplyDetailById(id) / getApplyDetail(id) / getApplyDetailV2(id): any application, as
        // the guard or the operator sees it.
        router.register("GET", "release/v1/app/apply/{id}", r -> {
            r.user();
            return detailView(state, release(state, r.pathParams.get("id")));
        });
        router.register("GET", "release/v1/app/apply", r -> {
            r.user();
            return detailView(state, release(state, r.required("id")));
        });
        router.register("GET", "release/v2/app/apply", r -> {
            r.user();
            return detailView(state, release(state, r.required("id")));
        });

        // getSiteList: the release points.
        router.register("GET", "release/v1/site-list", r -> {
            r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : state.records("materialSites")) out.add(s.deepCopy());
            return out;
        });

        // handleRelease {releaseId, handleType (1 let out, 2 hold back), handleRemark, releaseSite,
        // handleAnnexs}: only an application waiting for release, at a known release point.
        router.register("PUT", "release/v1/release/handle", r -> {
            State.User u = r.user();
            JsonObject rec = release(state, r.required("releaseId", "id"));
            if (RentalHandlers.intOf(rec, "status") != WAIT_RELEASE) throw ApiError.badRequest("该申请当前不能放行处理");
            int type = r.intOr(0, "handleType");
            if (type != 1 && type != 2) throw ApiError.badRequest("请选择处理结果");
            String site = r.str("releaseSite");
            boolean known = false;
            for (JsonObject s : state.records("materialSites")) known |= site != null && site.equals(State.str(s, "site"));
            if (!known) throw ApiError.badRequest("请选择放行地点");
            long now = System.currentTimeMillis();
            rec.addProperty("status", type == 1 ? RELEASED : NOT_RELEASED);
            rec.addProperty("releaseSite", site);
            rec.addProperty("handledBy", u.id);
            rec.addProperty("handleAt", now);
            rec.addProperty("handleRemark", r.str("handleRemark"));
            rec.addProperty("handleAnnexs", r.str("handleAnnexs"));
            JsonObject h = new JsonObject();
            h.addProperty("id", state.nextId("materialHandles"));
            h.addProperty("releaseId", State.str(rec, "id"));
            h.addProperty("handledBy", u.id);
            h.addProperty("handleType", type);
            h.addProperty("releaseSite", site);
            h.addProperty("handleRemark", r.str("handleRemark"));
            h.addProperty("handleAt", now);
            state.records("materialHandles").add(h);
            return AuthHandlers.flag(true);
        });

        // getHandleRecordList: the caller's own handlings, newest first.
        router.register("GET", "release/v1/app/record/handle-page", r -> {
            State.User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : newestFirst(state.records("materialHandles"))) {
                if (RentalHandlers.intOf(h, "handledBy") != u.id) continue;
                JsonObject rec = state.record("materialReleases", State.str(h, "releaseId"));
                if (rec != null) out.add(recordView(state, rec, h));
            }
            return page(out, r);
        });

        // getTravelRecordList: the caller's company's applications that a guard has handled.
        router.register("GET", "release/v1/app/record/travel-page", r -> {
            State.User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : newestFirst(state.records("materialHandles"))) {
                JsonObject rec = state.record("materialReleases", State.str(h, "releaseId"));
                if (rec != null && ownCompany(u, rec)) out.add(recordView(state, rec, h));
            }
            return page(out, r);
        });
    }

    private static JsonObject release(State state, String id) {
        JsonObject rec = id == null ? null : state.record("materialReleases", id);
        if (rec == null) throw ApiError.notFound("放行申请不存在");
        return rec;
    }

    private static boolean ownCompany(State.User u, JsonObject rec) {
        if (u.currentCompanyId != null && rec.has("companyId")) return u.currentCompanyId == rec.get("companyId").getAsInt();
        return RentalHandlers.intOf(rec, "userId") == u.id;
    }

    private static String statusDesc(int status) {
        switch (status) {
            case WAIT_AUDIT: return "待审核";
            case WAIT_RELEASE: return "待放行";
            case RELEASED: return "已放行";
            case NOT_RELEASED: return "未放行";
            case BACKED_OUT: return "已撤销";
            default: return "";
        }
    }

    private static void common(State state, JsonObject rec, JsonObject o) {
        o.addProperty("id", State.str(rec, "id"));
        int status = RentalHandlers.intOf(rec, "status");
        o.addProperty("status", status);
        o.addProperty("statusAppDesc", statusDesc(status));
        State.User owner = state.user(RentalHandlers.intOf(rec, "userId"));
        o.addProperty("travelUserName", owner == null ? "" : owner.name);
        o.addProperty("contactPhone", owner == null ? "" : owner.phone);
        State.Company c = rec.has("companyId") ? state.company(rec.get("companyId").getAsInt()) : null;
        o.addProperty("companyName", c == null ? "" : c.name);
        o.add("travelDate", rec.get("travelDate"));
        o.add("inventoryContent", rec.get("inventoryContent"));
    }

    private static JsonObject listView(State state, JsonObject rec) {
        JsonObject o = new JsonObject();
        common(state, rec, o);
        o.addProperty("statusDesc", State.str(o, "statusAppDesc"));
        if (RentalHandlers.intOf(rec, "status") == WAIT_RELEASE) o.addProperty("qrCodeInfo", qrCode(rec));
        return o;
    }

    private static JsonObject detailView(State state, JsonObject rec) {
        JsonObject o = new JsonObject();
        common(state, rec, o);
        o.addProperty("statusWebDesc", State.str(rec, "remark"));
        o.add("applyReason", rec.get("applyReason"));
        o.add("inventoryAnnexs", rec.get("inventoryAnnexs"));
        if (rec.has("releaseSite")) o.add("releaseSite", rec.get("releaseSite"));
        if (rec.has("handleAt")) o.add("handleAt", rec.get("handleAt"));
        if (rec.has("handleRemark")) o.add("handleRemark", rec.get("handleRemark"));
        if (RentalHandlers.intOf(rec, "status") == WAIT_RELEASE) o.addProperty("qrCodeInfo", qrCode(rec));
        return o;
    }

    private static JsonObject recordView(State state, JsonObject rec, JsonObject h) {
        JsonObject o = new JsonObject();
        common(state, rec, o);
        o.addProperty("id", State.str(h, "id"));
        o.addProperty("releaseId", State.str(rec, "id"));
        o.addProperty("statusWebDesc", State.str(h, "handleRemark"));
        o.add("releaseSite", h.get("releaseSite"));
        o.add("handleAt", h.get("handleAt"));
        o.add("handleRemark", h.get("handleRemark"));
        return o;
    }

    static String qrCode(JsonObject rec) {
        JsonObject q = new JsonObject();
        q.addProperty("businessType", QR_BUSINESS_TYPE);
        q.addProperty("id", State.str(rec, "id"));
        return Router.GSON.toJson(q);
    }

    private static long startOfToday() {
        return RentalHandlers.endOfDay(System.currentTimeMillis()) + 1 - 24L * 3600 * 1000;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> l = new ArrayList<>(records);
        l.sort(Comparator.comparingInt((JsonObject o) -> RentalHandlers.intOf(o, "id")).reversed());
        return l;
    }

}
