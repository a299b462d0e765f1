/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the supplies module
 * (com.zendenor.supplies.apply.vm.SuppliesService, paths in com.zendenor.supplies.apply.config.SuppliesApi).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Browsing the supplies that can be claimed, claiming several at once with a reason, and the staff's
 * look-up of a claim by its pick-up code and write-off. All need a token.
 *
 * <p>Records: "suppliesMaterials" {id, materialName, cover, detail, stock} (the stock is kept here and
 * changes); made here: "suppliesRecords" {id, userId, reason, items: [{materialId, quantity}], rand,
 * orderStatus, createdAt, effectiveTime, verifiedAt, verifiedBy}; each claim is also an order (records
 * "orders", business 10010) under its pick-up code, finished when the claim is written off.
 *
 * <p>Rules: a claim needs a reason and at least one item; each item must exist, ask for at least 1 and
 * at most what is in stock, else the whole claim is refused and nothing is taken. A claim takes its
 * quantities off the stock and starts "waiting for pick-up" (1), valid until the end of the day after;
 * writing it off (only while 1) makes it 2; once past its valid time a waiting claim reads 5 (expired)
 * and can't be written off.
 */
public final class SuppliesHandlers {

    static final int WAITING = 1;
    static final int VERIFIED = 2;
    static final int CANCELLED = 3;
    static final int EXPIRED = 5;

    private static final SecureRandom RANDOM = new SecureRandom();

    private SuppliesHandlers() {
    }

    public static void register(Router router, State state) {
        // getSuppliesList(pageNum, pageSize, keyword): supplies whose name contains the keyword (all
        // when blank), with their stock.
        router.register("GET", "material/v1/material-list", r -> {
            r.user();
            String keyword = r.str("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : state.records("suppliesMaterials")) {
                String name = State.str(m, "materialName");
                if (keyword == null || keyword.isEmpty() || (name != null && name.contains(keyword))) found.add(materialView(m));
            }
            return page(found, r);
        });

        // applySupplies {reason, materialList: [{materialId, quantity}]}.
        router.register("POST", "material/v1/material-apply", r -> {
            State.User u = r.user();
            String reason = r.str("reason");
            if (reason == null || reason.trim().isEmpty()) throw ApiError.badRequest("请填写申领事由");
            JsonArray items = State.array(r.body, "materialList");
            if (items.size() == 0) throw ApiError.badRequest("请选择要申领的物资");
            // Checked in full before any stock is taken, so a refused claim changes nothing.
            List<JsonObject> materials = new ArrayList<>();
            JsonArray kept = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject m = state.record("suppliesMaterials", State.str(item, "materialId"));
                if (m == null) throw ApiError.badRequest("物资不存在");
                int quantity = RentalHandlers.intOf(item, "quantity");
                if (quantity < 1) throw ApiError.badRequest("申领数量至少为1");
                int stock = RentalHandlers.intOf(m, "stock");
                if (quantity > stock) {
                    throw ApiError.badRequest(State.str(m, "materialName") + "库存不足，仅剩" + Math.max(stock, 0) + "件");
                }
                materials.add(m);
                JsonObject k = new JsonObject();
                k.addProperty("materialId", State.str(m, "id"));
                k.addProperty("quantity", quantity);
                kept.add(k);
            }
            for (int i = 0; i < materials.size(); i++) {
                JsonObject m = materials.get(i);
                m.addProperty("stock", RentalHandlers.intOf(m, "stock") - kept.get(i).getAsJsonObject().get("quantity").getAsInt());
            }
            long now = System.currentTimeMillis();
            JsonObject rec = new JsonObject();
            rec.addProperty("id", state.nextId("suppliesRecords"));
            rec.addProperty("userId", u.id);
            rec.addProperty("reason", reason.trim());
            rec.add("items", kept);
            rec.addProperty("rand", newRand());
            rec.addProperty("orderStatus", WAITING);
            rec.addProperty("createdAt", now);
            rec.addProperty("effectiveTime", RentalHandlers.endOfDay(now) + 24L * 3600 * 1000);
            state.records("suppliesRecords").add(rec);
            state.records("orders").add(claimOrder(state, rec));
            JsonObject flag = AuthHandlers.flag(true);
            flag.addProperty("rand", State.str(rec, "rand"));
            return flag;
        });

        // getSuppliesQrCodeDetail(rand): the claim behind a pick-up code, as the staff sees it.
        router.register("GET", "material/v1/material-record/{rand}", r -> {
            r.user();
            return recordView(state, byRand(state, r.pathParams.get("rand")));
        });

        // verifyQrCode {id}: writes off a claim that is waiting for pick-up.
        router.register("PUT", "material/v1/material-verification", r -> {
            State.User u = r.user();
            JsonObject rec = state.record("suppliesRecords", r.required("id"));
            if (rec == null) throw ApiError.notFound("领用记录不存在");
            int status = status(rec);
            if (status == EXPIRED) throw ApiError.badRequest("领用码已过期");
            if (status != WAITING) throw ApiError.badRequest("该领用记录已处理");
            rec.addProperty("orderStatus", VERIFIED);
            rec.addProperty("verifiedAt", System.currentTimeMillis());
            rec.addProperty("verifiedBy", u.id);
            for (JsonObject o : state.records("orders")) {
                if (RentalHandlers.intOf(o, "businessType") == 10010 && State.str(rec, "rand").equals(State.str(o, "rand"))) {
                    o.addProperty("orderStatus", VERIFIED);
                    o.addProperty("finishedAt", rec.get("verifiedAt").getAsLong());
                }
            }
            return AuthHandlers.flag(true);
        });
    }

    private static JsonObject byRand(State state, String rand) {
        for (JsonObject rec : state.records("suppliesRecords")) {
            if (rand != null && rand.equals(State.str(rec, "rand"))) return rec;
        }
        throw ApiError.notFound("领用码无效");
    }

    /** The stored status, with a waiting claim past its valid time read as expired. */
    private static int status(JsonObject rec) {
        int status = RentalHandlers.intOf(rec, "orderStatus");
        if (status == WAITING && System.currentTimeMillis() > rec.get("effectiveTime").getAsLong()) return EXPIRED;
        return status;
    }

    private static String statusDesc(int status) {
        switch (status) {
            case WAITING: return "待领取";
            case VERIFIED: return "已核销";
            case CANCELLED: return "已取消";
            case EXPIRED: return "已过期";
            default: return "";
        }
    }

    private static JsonObject materialView(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "materialName", "cover", "detail", "stock"}) {
            JsonElement e = m.get(k);
            if (e != null) o.add(k, e.deepCopy());
        }
        return o;
    }

    private static JsonObject recordView(State state, JsonObject rec) {
        JsonObject o = new JsonObject();
        o.add("id", rec.get("id"));
        State.User owner = state.user(RentalHandlers.intOf(rec, "userId"));
        o.addProperty("name", owner == null ? "" : owner.name);
        o.add("reason", rec.get("reason"));
        int status = status(rec);
        o.addProperty("orderStatus", status);
        o.addProperty("orderStatusDesc", statusDesc(status));
        o.add("effectiveTime", rec.get("effectiveTime"));
        o.add("createdAt", rec.get("createdAt"));
        JsonArray list = new JsonArray();
        for (JsonElement e : State.array(rec, "items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject m = state.record("suppliesMaterials", State.str(item, "materialId"));
            JsonObject row = new JsonObject();
            row.addProperty("cover", m == null ? "" : State.str(m, "cover"));
            row.addProperty("materialName", m == null ? "" : State.str(m, "materialName"));
            row.add("quantity", item.get("quantity"));
            list.add(row);
        }
        o.add("list", list);
        return o;
    }

    /** The claim as an order of the order module (business 10010), under the claim's pick-up code. */
    private static JsonObject claimOrder(State state, JsonObject rec) {
        JsonObject view = recordView(state, rec);
        JsonObject o = new JsonObject();
        int id = state.nextId("orders");
        o.addProperty("id", id);
        o.addProperty("orderNo", "WZ" + rec.get("createdAt").getAsLong() + id);
        o.add("userId", rec.get("userId"));
        o.addProperty("businessType", 10010);
        o.addProperty("orderStatus", WAITING);
        o.add("createdAt", rec.get("createdAt"));
        o.add("rand", rec.get("rand"));
        JsonObject data = new JsonObject();
        data.add("materialApplyDataList", view.get("list"));
        o.add("businessData", data);
        JsonObject detail = new JsonObject();
        detail.add("name", view.get("name"));
        detail.add("reason", view.get("reason"));
        detail.add("list", view.get("list"));
        o.add("detail", detail);
        return o;
    }

    private static String newRand() {
        StringBuilder b = new StringBuilder("SP");
        for (int i = 0; i < 16; i++) b.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return b.toString();
    }

    /** ListResponse {pageNum, pageSize, total, pages, list} over the whole list, in id order. */
    private static JsonObject page(List<JsonObject> all, Request r) {
        List<JsonObject> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparingInt((JsonObject o) -> RentalHandlers.intOf(o, "id")));
        int pageNum = Math.max(1, r.intOr(1, "pageNum"));
        int pageSize = Math.max(1, r.intOr(10, "pageSize"));
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(sorted.size(), from + pageSize); i++) list.add(sorted.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", sorted.size());
        o.addProperty("pages", (sorted.size() + pageSize - 1) / pageSize);
        o.add("list", list);
        return o;
    }
}
