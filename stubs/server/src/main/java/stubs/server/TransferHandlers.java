/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the communication-equipment transfer
 * module (com.zendenor.communication.transfer.vm.TransferService, paths in
 * com.zendenor.communication.transfer.config.TransferApi) and the work locations it reads through
 * com.zendenor.base.vm.service.CommonService.loadWorkLocation.
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An employee applies to have the phone at a work location moved (移机); the repair staff take the
 * order and complete it. All need a token.
 *
 * <p>Records: "workLocations" {id, userId, location, buildingId, floorId, doorplateId, stationNo}; the
 * types are the seed enum "CommunicationTypeEnum" {label, value}; made here: "transferApplies" {id,
 * orderNo, userId, phoneKey, location, type, remark, orderStatus, createdAt, repairUserId, receiveAt,
 * finishAt, finishRemark, repairImages}.
 *
 * <p>Rules: the location key ("building|floor|doorplate|station") must be one of the applicant's own
 * work locations, the type one of the enum and the description not blank. An application waits to be
 * received (1); receiving makes it going (2); only the one who received it completes it (3), with at
 * least one work photo.
 */
public final class TransferHandlers {

    static final int WAIT_RECEIVE = 1;
    static final int GOING = 2;
    static final int DONE = 3;

    private TransferHandlers() {
    }

    public static void register(Router router, State state) {
        // loadWorkLocation(phone): the caller's work locations.
        router.register("GET", "commovemachine/v1/station-list", r -> {
            int me = r.user().id;
            JsonArray out = new JsonArray();
            for (JsonObject w : state.records("workLocations")) {
                if (RentalHandlers.intOf(w, "userId") != me) continue;
                JsonObject o = w.deepCopy();
                o.remove("id");
                o.remove("userId");
                out.add(o);
            }
            return out;
        });

        // apply {phoneKey, type, remark}.
        router.register("POST", "commovemachine/v1/communication", r -> {
            State.User u = r.user();
            String key = r.str("phoneKey");
            JsonObject location = null;
            for (JsonObject w : state.records("workLocations")) {
                if (RentalHandlers.intOf(w, "userId") == u.id && locationKey(w).equals(key)) location = w;
            }
            if (location == null) throw ApiError.badRequest("请选择您的办公位置");
            int type = r.intOr(-1, "type");
            String typeLabel = typeLabel(state, type);
            if (typeLabel == null) throw ApiError.badRequest("请选择申请类型");
            String remark = r.str("remark");
            if (remark == null || remark.trim().isEmpty()) throw ApiError.badRequest("请输入申请说明");
            JsonObject a = new JsonObject();
            int id = state.nextId("transferApplies");
            a.addProperty("id", id);
            a.addProperty("orderNo", "YJ" + (100000 + id));
            a.addProperty("userId", u.id);
            a.addProperty("phoneKey", key);
            a.addProperty("location", State.str(location, "location"));
            a.addProperty("type", type);
            a.addProperty("remark", remark.trim());
            a.addProperty("orderStatus", WAIT_RECEIVE);
            a.addProperty("createdAt", System.currentTimeMillis());
            state.records("transferApplies").add(a);
            return AuthHandlers.flag(true);
        });

        // loadApplyRecord(orderStatus): the transfer orders for the repair staff, newest first.
        router.register("GET", "commovemachine/v1/repair-page", r -> {
            r.user();
            Integer status = r.integer("orderStatus");
            List<JsonObject> all = new ArrayList<>(state.records("transferApplies"));
            all.sort(Comparator.comparingInt((JsonObject o) -> RentalHandlers.intOf(o, "id")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : all) {
                int s = RentalHandlers.intOf(a, "orderStatus");
                if (status != null && status != s) continue;
                JsonObject o = new JsonObject();
                o.add("id", a.get("id"));
                o.add("orderNo", a.get("orderNo"));
                o.addProperty("orderStatus", s);
                o.addProperty("orderStatusDesc", statusDesc(s));
                o.add("stationAddressDesc", a.get("location"));
                o.addProperty("applyTypeDesc", typeLabel(state, RentalHandlers.intOf(a, "type")));
                out.add(o);
            }
            return page(out, r);
        });

        // receiveOrder {orderNo}: only an order waiting to be received.
        router.register("POST", "commovemachine/v1/repair", r -> {
            State.User u = r.user();
            JsonObject a = byOrderNo(state, r.required("orderNo"));
            if (RentalHandlers.intOf(a, "orderStatus") != WAIT_RECEIVE) throw ApiError.badRequest("该订单已被接单");
            a.addProperty("orderStatus", GOING);
            a.addProperty("repairUserId", u.id);
            a.addProperty("receiveAt", System.currentTimeMillis());
            return AuthHandlers.flag(true);
        });

        // completeOrder {orderNo, remark, repairImages}: only the receiver, only while going.
        router.register("PUT", "commovemachine/v1/repair", r -> {
            State.User u = r.user();
            JsonObject a = byOrderNo(state, r.required("orderNo"));
            if (RentalHandlers.intOf(a, "orderStatus") != GOING) throw ApiError.badRequest("该订单当前不能完成");
            if (RentalHandlers.intOf(a, "repairUserId") != u.id) throw ApiError.badRequest("只有接单人可以完成");
            String images = r.str("repairImages");
            if (images == null || images.trim().isEmpty()) throw ApiError.badRequest("请上传作业照片");
            a.addProperty("orderStatus", DONE);
            a.addProperty("finishAt", System.currentTimeMillis());
            a.addProperty("finishRemark", r.str("remark"));
            a.addProperty("repairImages", images);
            return AuthHandlers.flag(true);
        });
    }

    /**
     * loadMovePhoneOrderDetail(id, userFlag 2): the repair staff's view of a transfer application
     * (TransferApplyRecordDetailAty), by id or order number.
     */
    static JsonObject detail(State state, Request r, String idOrNo) {
        r.user();
        JsonObject a = byOrderNo(state, idOrNo);
        int status = RentalHandlers.intOf(a, "orderStatus");
        State.User applicant = state.user(RentalHandlers.intOf(a, "userId"));
        State.User repair = a.has("repairUserId") ? state.user(RentalHandlers.intOf(a, "repairUserId")) : null;
        State.Company company = applicant == null || applicant.currentCompanyId == null ? null : state.company(applicant.currentCompanyId);
        String key = part(a, "phoneKey");
        JsonObject o = new JsonObject();
        o.add("orderNo", a.get("orderNo"));
        o.addProperty("orderStatus", status);
        o.addProperty("orderStatusDesc", statusDesc(status));
        o.addProperty("stationName", key.substring(key.lastIndexOf('|') + 1));
        o.add("stationAddress", a.get("location"));
        o.addProperty("applyTypeDesc", typeLabel(state, RentalHandlers.intOf(a, "type")));
        o.add("applyReason", a.get("remark"));
        o.addProperty("orgName", company == null ? "" : company.name);
        o.addProperty("createdName", applicant == null ? null : applicant.name);
        o.addProperty("phone", applicant == null ? null : applicant.phone);
        o.add("createdAt", a.get("createdAt"));
        o.addProperty("receiveOrdered", status != WAIT_RECEIVE);
        o.addProperty("repairUserName", repair == null ? null : repair.name);
        o.addProperty("repairPhone", repair == null ? null : repair.phone);
        o.add("receiveTime", a.get("receiveAt"));
        o.add("finishTime", a.get("finishAt"));
        o.add("remark", a.get("finishRemark"));
        o.add("repairImages", a.get("repairImages"));
        return o;
    }

    private static String locationKey(JsonObject w) {
        return part(w, "buildingId") + "|" + part(w, "floorId") + "|" + part(w, "doorplateId") + "|" + part(w, "stationNo");
    }

    private static String part(JsonObject w, String k) {
        String v = State.str(w, k);
        return v == null ? "" : v;
    }

    private static String typeLabel(State state, int type) {
        JsonElement enums = state.seed("enums");
        if (!enums.isJsonObject()) return null;
        for (JsonElement e : State.array(enums.getAsJsonObject(), "CommunicationTypeEnum")) {
            JsonObject t = e.getAsJsonObject();
            if (RentalHandlers.intOf(t, "value") == type) return State.str(t, "label");
        }
        return null;
    }

    private static JsonObject byOrderNo(State state, String orderNo) {
        for (JsonObject a : state.records("transferApplies")) {
            if (orderNo.equals(State.str(a, "orderNo")) || orderNo.equals(State.str(a, "id"))) return a;
        }
        throw ApiError.notFound("订单不存在");
    }

    private static String statusDesc(int status) {
        switch (status) {
            case WAIT_RECEIVE: return "待接单";
            case GOING: return "进行中";
            case DONE: return "已完成";
            default: return "";
        }
    }

}
