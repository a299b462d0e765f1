/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the article-rental module
 * (com.zendenor.rental.vm.RentalService, paths in com.zendenor.rental.config.RentalApi).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Browsing rentable articles and rental points, reserving, my rentals and the rental record,
 * cancelling, and the staff's handling (wait list, detail by id or by the scanned QR code, hand out /
 * take back, records). All need a token.
 *
 * <p>Records: "rentalPoints" {id, positionName, contactPhone, detailedAddress, timeList}; "rentalGoods"
 * {id, goodsName, goodsTypeDesc, coverPicture, goodsCost, deposit, duration, limitCount,
 * goodsDescription, stocks: [{positionId, stock}]} (the stock is kept here and changes); made here:
 * "rentalReserves" {id, userId, goodsId, positionId, reserveCount, status, code, reserveAt,
 * latestReceiveTime, receiveAt, receivePositionId, returnAt, returnPositionId, cancelAt} and
 * "rentalHandles" {id, reserveId, handleType, positionId, handleAnnexs, handledBy, handleAt}.
 *
 * <p>Rules: a reservation takes its count off the chosen point's stock (refused beyond the stock or
 * the article's limitCount) and starts "waiting for pick-up" (1) until the end of the day it was made;
 * cancelling (only while 1) puts the count back; handling a 1 hands the article out at the reserved
 * point (-> 2, waiting for return); handling a 2 takes it back at any point that carries the article,
 * whose stock gains the count (-> 4, done). My rentals list 1 and 2; the record lists all; the staff's
 * wait list holds every user's 1 and 2. The QR code ({"businessType":"10019","id":code}) is shown while
 * 1 or 2 and resolves through the scan endpoints.
 */
public final class RentalHandlers {

    static final int WAIT_RECEIVE = 1;
    static final int WAIT_RETURN = 2;
    static final int CANCELLED = 3;
    static final int COMPLETE = 4;

    /** ScanCodeActivity: businessType 10019 opens /rental/HandleDetailFragment with the QR's id. */
    static final String QR_BUSINESS_TYPE = "10019";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private RentalHandlers() {
    }

    public static void register(Router router, State state) {
        // getArticleList(pageNum, pageSize, keyword): articles whose name contains the keyword (all
        // when blank), each with its total stock.
        router.register("GET", "rent/v1/app/goods-page", r -> {
            String keyword = r.str("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : state.records("rentalGoods")) {
                String name = State.str(g, "goodsName");
                if (keyword == null || (name != null && name.contains(keyword))) found.add(goodsView(g));
            }
            return page(found, r);
        });

        // getArticleDetails(id).
        router.register("GET", "rent/v1/app/goods/{id}", r -> goodsView(goods(state, r.pathParams.get("id"))));

        // getRentalPoint(goodsId): the points that still have the article, with their stock.
        router.register("GET", "rent/v1/app/goods-position-list", r -> {
            JsonObject g = goods(state, r.required("goodsId"));
            JsonArray out = new JsonArray();
            for (JsonElement s : State.array(g, "stocks")) {
                JsonObject st = s.getAsJsonObject();
                int stock = intOf(st, "stock");
                JsonObject p = state.record("rentalPoints", State.str(st, "positionId"));
                if (p != null && stock > 0) out.add(pointView(p, stock));
            }
            return out;
        });

        // getReturnSiteList(assets = goodsId): every point that carries the article, stock or not.
        router.register("GET", "rent/v1/app/return-position-list", r -> {
            JsonObject g = goods(state, r.required("assets", "goodsId"));
            JsonArray out = new JsonArray();
            for (JsonElement s : State.array(g, "stocks")) {
                JsonObject st = s.getAsJsonObject();
                JsonObject p = state.record("rentalPoints", State.str(st, "positionId"));
                if (p != null) out.add(pointView(p, intOf(st, "stock")));
            }
            return out;
        });

        // submitRental {goodsId, positionId, reserveCount}.
        router.register("POST", "rent/v1/app/reserve", r -> {
            State.User u = r.user();
            JsonObject g = goods(state, r.required("goodsId"));
            String positionId = r.required("positionId");
            JsonObject st = stockEntry(g, positionId);
            if (st == null || state.record("rentalPoints", positionId) == null) {
                throw ApiError.badRequest("该租借点没有此物品");
            }
            int count = r.intOr(0, "reserveCount", "count");
            if (count < 1) throw ApiError.badRequest("预约数量至少为1");
            int limit = intOf(g, "limitCount");
            if (limit > 0 && count > limit) throw ApiError.badRequest("每次最多预约" + limit + "件");
            int stock = intOf(st, "stock");
            if (count > stock) throw ApiError.badRequest("库存不足，该租借点仅剩" + Math.max(stock, 0) + "件");
            st.addProperty("stock", stock - count);

            long now = System.currentTimeMillis();
            JsonObject res = new JsonObject();
            res.addProperty("id", state.nextId("rentalReserves"));
            res.addProperty("userId", u.id);
            res.addProperty("goodsId", State.str(g, "id"));
            res.addProperty("positionId", positionId);
            res.addProperty("reserveCount", count);
            res.addProperty("status", WAIT_RECEIVE);
            res.addProperty("code", newCode());
            res.addProperty("reserveAt", now);
            res.addProperty("latestReceiveTime", endOfDay(now));
            state.records("rentalReserves").add(res);
            JsonObject flag = AuthHandlers.flag(true);
            flag.addProperty("orderId", State.str(res, "id"));
            return flag;
        });

        // cancelSubscribe {id}: the caller's own reservation, only while waiting for pick-up.
        router.register("PUT", "rent/v1/app/reserve/cancel", r -> {
            JsonObject res = ownReserve(state, r, r.required("id"));
            if (intOf(res, "status") != WAIT_RECEIVE) throw ApiError.badRequest("只有待取货的预约可以取消");
            res.addProperty("status", CANCELLED);
            res.addProperty("cancelAt", System.currentTimeMillis());
            JsonObject g = state.record("rentalGoods", State.str(res, "goodsId"));
            if (g != null) addStock(g, State.str(res, "positionId"), intOf(res, "reserveCount"));
            return AuthHandlers.flag(true);
        });

        // getApplyDetail(id): the caller's own reservation.
        router.register("GET", "rent/v1/app/reserve/{id}", r -> reserveView(state, ownReserve(state, r, r.pathParams.get("id"))));

        // getMyRentalList: the caller's reservations waiting for pick-up or return, newest first.
        router.register("GET", "rent/v1/app/reserve-mine-page", r -> {
            int userId = r.user().id;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : newestFirst(state.records("rentalReserves"))) {
                int status = intOf(res, "status");
                if (intOf(res, "userId") == userId && (status == WAIT_RECEIVE || status == WAIT_RETURN)) {
                    out.add(reserveView(state, res));
                }
            }
            return page(out, r);
        });

        // getRentalRecord: all the caller's reservations, newest first.
        router.register("GET", "rent/v1/app/reserve-record-page", r -> {
            int userId = r.user().id;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : newestFirst(state.records("rentalReserves"))) {
                if (intOf(res, "userId") == userId) out.add(reserveView(state, res));
            }
            return page(out, r);
        });

        // getWaitHandleList(pageNum, pageSize, search): every user's reservations waiting for pick-up
        // or return; search matches the article's name, the reserver's name or phone.
        router.register("GET", "rent/v1/app/handle/wait-page", r -> {
            r.user();
            String search = r.str("search");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : newestFirst(state.records("rentalReserves"))) {
                int status = intOf(res, "status");
                if (status != WAIT_RECEIVE && status != WAIT_RETURN) continue;
                JsonObject g = state.record("rentalGoods", State.str(res, "goodsId"));
                State.User owner = state.user(intOf(res, "userId"));
                if (search != null && !(contains(g == null ? null : State.str(g, "goodsName"), search)
                        || contains(owner == null ? null : owner.name, search)
                        || contains(owner == null ? null : owner.nickname, search)
                        || contains(owner == null ? null : owner.phone, search))) {
                    continue;
                }
                out.add(waitView(state, res));
            }
            return page(out, r);
        });

        // handleDetail(id) / handleDetailAlt(id): a reservation by its id, as the staff sees it.
        router.register("GET", "rent/v2/app/handle/reserve/{id}", r -> handleView(state, reserve(state, r.pathParams.get("id"))));
        router.register("GET", "rent/v1/app/handle/reserve", r -> handleView(state, reserve(state, r.required("id"))));

        // getHandleV2Detail(code) / getHandleDetail(code): a reservation by the code of its QR.
        router.register("GET", "rent/v2/app/handle/scan/{code}", r -> handleView(state, reserveByCode(state, r.pathParams.get("code"))));
        router.register("GET", "rent/v1/app/handle/scan", r -> handleView(state, reserveByCode(state, r.required("code"))));

        // submitHandle {id, positionId, handleAnnexs}: hands out (1 -> 2, at the reserved point) or
        // takes back (2 -> 4, at a point carrying the article, whose stock gains the count).
        router.register("POST", "rent/v1/app/handle", r -> {
            State.User staff = r.user();
            JsonObject res = reserve(state, r.required("id"));
            String positionId = r.required("positionId");
            if (state.record("rentalPoints", positionId) == null) throw ApiError.notFound("网点不存在");
            JsonObject g = state.record("rentalGoods", State.str(res, "goodsId"));
            long now = System.currentTimeMillis();
            int status = intOf(res, "status");
            int handleType;
            if (status == WAIT_RECEIVE) {
                if (!positionId.equals(State.str(res, "positionId"))) throw ApiError.badRequest("请在预约的租借点发放物品");
                res.addProperty("status", WAIT_RETURN);
                res.addProperty("receiveAt", now);
                res.addProperty("receivePositionId", positionId);
                handleType = 1;
            } else if (status == WAIT_RETURN) {
                if (g == null || stockEntry(g, positionId) == null) throw ApiError.badRequest("该网点不能归还此物品");
                addStock(g, positionId, intOf(res, "reserveCount"));
                res.addProperty("status", COMPLETE);
                res.addProperty("returnAt", now);
                res.addProperty("returnPositionId", positionId);
                handleType = 2;
            } else {
                throw ApiError.badRequest("该预约" + statusDesc(status) + "，无需处理");
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", state.nextId("rentalHandles"));
            h.addProperty("reserveId", State.str(res, "id"));
            h.addProperty("handleType", handleType);
            h.addProperty("positionId", positionId);
            h.addProperty("handleAnnexs", r.str("handleAnnexs"));
            h.addProperty("handledBy", staff.id);
            h.addProperty("handleAt", now);
            state.records("rentalHandles").add(h);
            return AuthHandlers.flag(true);
        });

        // getHandleRecordList: the handlings the caller made, newest first.
        router.register("GET", "rent/v1/app/handle/record-page", r -> {
            int userId = r.user().id;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : newestFirst(state.records("rentalHandles"))) {
                if (intOf(h, "handledBy") != userId) continue;
                JsonObject res = state.record("rentalReserves", State.str(h, "reserveId"));
                if (res != null) out.add(handleRecordView(state, h, res));
            }
            return page(out, r);
        });
    }

    // ---------------------------------------------------------------- views

    /** ArticleInfoDetailsEntity; stock is the sum over all points. */
    static JsonObject goodsView(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", State.str(g, "id"));
        copy(g, o, "goodsName", "goodsTypeDesc", "coverPicture", "goodsCost", "deposit", "duration", "limitCount",
                "goodsDescription");
        int total = 0;
        for (JsonElement s : State.array(g, "stocks")) total += Math.max(0, intOf(s.getAsJsonObject(), "stock"));
        o.addProperty("stock", total);
        return o;
    }

    /** RentalPointEntity. */
    static JsonObject pointView(JsonObject p, int stock) {
        JsonObject o = new JsonObject();
        o.addProperty("positionId", State.str(p, "id"));
        copy(p, o, "positionName", "contactPhone", "detailedAddress", "timeList");
        o.addProperty("stock", String.valueOf(Math.max(stock, 0)));
        return o;
    }

    /** RentalRecordInfoEntity / ApplyDetailEntity. */
    static JsonObject reserveView(State state, JsonObject res) {
        JsonObject g = state.record("rentalGoods", State.str(res, "goodsId"));
        JsonObject p = state.record("rentalPoints", State.str(res, "positionId"));
        int status = intOf(res, "status");
        int count = intOf(res, "reserveCount");
        JsonObject o = new JsonObject();
        o.addProperty("id", State.str(res, "id"));
        o.addProperty("goodsId", State.str(res, "goodsId"));
        if (g != null) {
            o.addProperty("reserveGoodsName", State.str(g, "goodsName"));
            copy(g, o, "goodsTypeDesc", "coverPicture");
            o.add("goodsCost", money(g.get("goodsCost")));
            o.addProperty("deposit", decimal(g.get("deposit")).multiply(BigDecimal.valueOf(count))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        o.addProperty("reserveCount", count);
        o.addProperty("status", status);
        o.addProperty("statusDesc", statusDesc(status));
        o.addProperty("subStatusDesc", subStatusDesc(res, status));
        copy(res, o, "reserveAt", "latestReceiveTime", "receiveAt", "returnAt");
        o.addProperty("receiveAddress", pointName(state, State.str(res, "receivePositionId")));
        o.addProperty("returnAddress", pointName(state, State.str(res, "returnPositionId")));
        if (p != null) {
            copy(p, o, "positionName", "contactPhone", "timeList");
            o.addProperty("reserveAddress", State.str(p, "detailedAddress"));
        }
        if (status == WAIT_RECEIVE || status == WAIT_RETURN) o.addProperty("qrCodeInfo", qrCode(res));
        return o;
    }

    /** WaitHandleEntity. */
    static JsonObject waitView(State state, JsonObject res) {
        JsonObject g = state.record("rentalGoods", State.str(res, "goodsId"));
        State.User owner = state.user(intOf(res, "userId"));
        int status = intOf(res, "status");
        JsonObject o = new JsonObject();
        o.addProperty("id", State.str(res, "id"));
        o.addProperty("goodsId", State.str(res, "goodsId"));
        o.addProperty("reserveGoodsName", g == null ? null : State.str(g, "goodsName"));
        o.addProperty("reserveByName", owner == null ? null : displayName(owner));
        o.addProperty("contactPhone", owner == null ? null : owner.phone);
        o.addProperty("reserveCount", intOf(res, "reserveCount"));
        o.addProperty("status", status);
        o.addProperty("statusDesc", statusDesc(status));
        o.addProperty("positionName", pointName(state, State.str(res, "positionId")));
        copy(res, o, "reserveAt");
        return o;
    }

    /** HandleDetailEntity: the reservation plus who made it (contactPhone is the reserver's). */
    static JsonObject handleView(State state, JsonObject res) {
        JsonObject o = reserveView(state, res);
        o.remove("qrCodeInfo");
        State.User owner = state.user(intOf(res, "userId"));
        if (owner != null) {
            o.addProperty("reserveByName", displayName(owner));
            o.addProperty("contactPhone", owner.phone);
            State.Company c = state.currentCompany(owner);
            if (c != null) {
                o.addProperty("reserveByCompanyName", c.name);
                o.addProperty("reserveByCompanyPhone", State.str(c.extra, "phone"));
            }
        }
        return o;
    }

    /** HandleRecordEntity. */
    static JsonObject handleRecordView(State state, JsonObject h, JsonObject res) {
        JsonObject g = state.record("rentalGoods", State.str(res, "goodsId"));
        State.User owner = state.user(intOf(res, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", State.str(h, "id"));
        o.addProperty("reserveId", State.str(h, "reserveId"));
        o.addProperty("reserveByName", owner == null ? null : displayName(owner));
        o.addProperty("reserveGoodsName", g == null ? null : State.str(g, "goodsName"));
        o.addProperty("reserveCount", String.valueOf(intOf(res, "reserveCount")));
        if (g != null) o.add("goodsCost", money(g.get("goodsCost")));
        o.addProperty("handleType", intOf(h, "handleType"));
        o.addProperty("handleTypeDesc", intOf(h, "handleType") == 1 ? "发放" : "归还");
        copy(h, o, "handleAt");
        return o;
    }

    static String statusDesc(int status) {
        switch (status) {
            case WAIT_RECEIVE: return "待取货";
            case WAIT_RETURN: return "待归还";
            case CANCELLED: return "已取消";
            case COMPLETE: return "已完成";
            default: return "未知";
        }
    }

    private static String subStatusDesc(JsonObject res, int status) {
        switch (status) {
            case WAIT_RECEIVE:
                long latest = res.get("latestReceiveTime").getAsLong();
                return "请于" + DAY.format(Instant.ofEpochMilli(latest).atZone(ZoneId.systemDefault())) + " 24:00前到租借点领取";
            case WAIT_RETURN: return "请在租借时长内归还物品";
            case CANCELLED: return "预约已取消";
            case COMPLETE: return "物品已归还";
            default: return "";
        }
    }

    // ---------------------------------------------------------------- lookups and helpers

    private static JsonObject goods(State state, String id) {
        JsonObject g = id == null ? null : state.record("rentalGoods", id);
        if (g == null) throw ApiError.notFound("物品不存在");
        return g;
    }

    private static JsonObject reserve(State state, String id) {
        JsonObject res = id == null ? null : state.record("rentalReserves", id);
        if (res == null) throw ApiError.notFound("预约不存在");
        return res;
    }

    private static JsonObject ownReserve(State state, Request r, String id) {
        JsonObject res = reserve(state, id);
        if (intOf(res, "userId") != r.user().id) throw ApiError.notFound("预约不存在");
        return res;
    }

    private static JsonObject reserveByCode(State state, String code) {
        if (code != null) {
            for (JsonObject res : state.records("rentalReserves")) {
                if (code.equals(State.str(res, "code"))) return res;
            }
        }
        throw ApiError.notFound("二维码无效");
    }

    private static JsonObject stockEntry(JsonObject g, String positionId) {
        for (JsonElement s : State.array(g, "stocks")) {
            JsonObject st = s.getAsJsonObject();
            if (positionId != null && positionId.equals(State.str(st, "positionId"))) return st;
        }
        return null;
    }

    private static void addStock(JsonObject g, String positionId, int count) {
        JsonObject st = stockEntry(g, positionId);
        if (st == null) {
            st = new JsonObject();
            st.addProperty("positionId", positionId);
            st.addProperty("stock", 0);
            if (!g.has("stocks") || !g.get("stocks").isJsonArray()) g.add("stocks", new JsonArray());
            g.getAsJsonArray("stocks").add(st);
        }
        st.addProperty("stock", intOf(st, "stock") + count);
    }

    private static String pointName(State state, String positionId) {
        JsonObject p = positionId == null ? null : state.record("rentalPoints", positionId);
        return p == null ? null : State.str(p, "positionName");
    }

    private static String displayName(State.User u) {
        return u.name != null ? u.name : u.nickname;
    }

    /** The QR content ScanCodeActivity parses as QrcodeBean. */
    static String qrCode(JsonObject res) {
        JsonObject q = new JsonObject();
        q.addProperty("businessType", QR_BUSINESS_TYPE);
        q.addProperty("id", State.str(res, "code"));
        return Router.GSON.toJson(q);
    }

    private static String newCode() {
        StringBuilder b = new StringBuilder("RT");
        for (int i = 0; i < 16; i++) b.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return b.toString();
    }

    /** The last millisecond of the day (system zone) that millis falls in. */
    static long endOfDay(long millis) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate();
        return day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> l = new ArrayList<>(records);
        l.sort(Comparator.comparingInt((JsonObject o) -> intOf(o, "id")).reversed());
        return l;
    }

    /** ListResponse {pageNum, pageSize, total, pages, list} over the whole list (used by the other handlers too). */
    static JsonObject page(List<JsonObject> all, Request r) {
        int pageNum = Math.max(1, r.intOr(1, "pageNum"));
        int pageSize = Math.max(1, r.intOr(10, "pageSize"));
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        o.add("list", list);
        return o;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null && !e.isJsonNull()) to.add(k, e.deepCopy());
        }
    }

    private static BigDecimal decimal(JsonElement e) {
        if (e == null || e.isJsonNull()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(e.getAsString());
        } catch (NumberFormatException ex) {
            return BigDecimal.ZERO;
        }
    }

    /** A money amount without trailing zeros (300, 12.5). */
    private static JsonElement money(JsonElement e) {
        if (e == null || e.isJsonNull()) return com.google.gson.JsonNull.INSTANCE;
        BigDecimal d = decimal(e).stripTrailingZeros();
        return new JsonPrimitive(d.scale() < 0 ? d.setScale(0) : d);
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return -1;
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
