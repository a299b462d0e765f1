/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the parking module (ParkingService,
 * paths in com.zendenor.parking.config.ParkingApi): temporary parking fees and their payment,
 * payment records, month-card applications and their audit, the card package (bind, unbind, top-up)
 * and the plate query.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * All routes need a token. State:
 * <ul>
 * <li>seed section "parking": "lots" {parkingId, parkingName, totalSpaces, ruleId, companyDiscounts
 * {companyId: rate}}, "rules" {id, freeMinutes, firstHours, firstPrice, unitMinutes, unitPrice,
 * dailyCap}, "packages" {id, parkingId, cardTypeId, months, name, amount, default}, "admins" [userId];
 * seed section "enums": "cardTypeEnum", "rejectReasonEnum" {label, value} (the audit dialog's choices);
 * <li>records "parkingVehicles" {id, plate, parkingId, enterTime, leaveTime, consumeDiscount} (the seed
 * may give enterMinutesAgo / leaveMinutesAgo instead), "parkingCards" {id, parkingId, plate, ownerName,
 * ownerPhone, cardTypeId, carportId, expiryEndDate (or expiryEndDaysFromNow), isCancel, isShow,
 * boundUserIds}, "parkingApplications" {id, userId, parkId, plate, name, phone, formDataId, auditStatus
 * 0/1/2, rejectReason, monthlyCardId, version, createdAt (or createdMinutesAgo), updatedAt},
 * "parkingOrders" {outTradeNo, orderNo, type 1 temporary / 2 month card, ...}.
 * </ul>
 *
 * <p>Fees: a stay within the free minutes costs nothing; otherwise each started 24 hours costs the
 * daily cap, and the rest costs firstPrice for the first hours plus unitPrice per started unit after
 * them, at most the daily cap. A plate with a live month card of the lot parks free. The company
 * discount is the lot's rate for the user's current company; the consume discount is the vehicle's
 * coupon. What paid orders of the stay already covered is taken off.
 *
 * <p>Payments: an order stays NOTPAY until a test marks its outTradeNo paid (StubServer.markPaid); the
 * next request then settles it (SUCCESS, paidAt, a month card's expiry moved on by the package's months).
 */
public final class ParkingHandlers {

    /** Province character, letter, then 5 (6 for new energy) letters or digits. */
    private static final Pattern PLATE = Pattern.compile("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final int MAX_CARDS = 10;

    private static final int TYPE_TEMPORARY = 1;
    private static final int TYPE_CARD = 2;
    private static final int WAY_WECHAT = 2;
    private static final int WAY_ALIPAY = 3;

    private static final int WAIT = 0;
    private static final int REJECT = 1;
    private static final int PASS = 2;

    private ParkingHandlers() {
    }

    public static void register(Router router, State state) {
        resolveRelativeTimes(state);

        // parkInfo {parkingCode}: the lot with its free spaces (carNum).
        router.register("GET", "park/v1/park-information", r -> {
            settle(state);
            String code = r.str("parkingCode");
            JsonArray out = new JsonArray();
            for (JsonObject lot : lots(state)) {
                if (code != null && !code.equals(str(lot, "parkingId"))) continue;
                out.add(lotInfo(state, lot));
            }
            return out;
        });

        // getOrderDetails {carNo}: the fee of the plate's current stay; data null when it is not parked.
        router.register("POST", "park/v1/payment-query/detail", r -> {
            settle(state);
            String plate = checkedPlate(r.str("carNo"));
            JsonObject vehicle = parkedVehicle(state, plate);
            return vehicle == null ? null : orderDetails(state, r.user(), vehicle);
        });

        // wxPay {plate | orderNo, tradeType (payWay) 2 WeChat / 3 Alipay}: an unpaid order for what the
        // stay costs now, and the pay parameters.
        router.register("POST", "park/v2/temPark/recharge", r -> {
            settle(state);
            int payWay = payWay(r);
            String plate = r.str("plate");
            JsonObject vehicle;
            if (plate != null) {
                vehicle = parkedVehicle(state, checkedPlate(plate));
            } else {
                vehicle = vehicleByOrderNo(state, r.required("orderNo"));
            }
            if (vehicle == null) throw ApiError.notFound("未查询到该车辆的停车记录");
            JsonObject details = orderDetails(state, r.user(), vehicle);
            float payAmount = details.get("payAmount").getAsFloat();
            if (details.get("targetAmount").getAsFloat() <= 0 || payAmount <= 0) {
                throw ApiError.badRequest("当前无需缴费");
            }
            JsonObject order = newOrder(state, r.user(), TYPE_TEMPORARY, payWay, payAmount);
            order.addProperty("orderNo", str(details, "orderNo"));
            order.addProperty("plate", str(vehicle, "plate"));
            order.addProperty("parkingId", str(vehicle, "parkingId"));
            order.addProperty("parkName", str(details, "parkName"));
            order.addProperty("vehicleId", vehicle.get("id").getAsInt());
            order.addProperty("targetAmount", details.get("targetAmount").getAsFloat());
            order.addProperty("remark", "停车时长" + str(details, "parkingTimeDesc"));
            return payParameters(order);
        });

        // getOrderStatus {orderNo}: the temporary order's status (the app sends the outTradeNo).
        router.register("GET", "park/v1/wxmini/wxOrderData", r -> {
            settle(state);
            return orderStatus(state, r.required("orderNo", "outTradeNo"));
        });

        // cardPayStatus {outTradeNo}: the month-card order's status.
        router.register("GET", "park/v1/orderData", r -> {
            settle(state);
            return orderStatus(state, r.required("outTradeNo", "orderNo"));
        });

        // getPaymentPage {pageNo, pageSize}: the user's paid orders, newest first.
        router.register("GET", "park/v1/car-payment-record-page", r -> {
            settle(state);
            return page(paymentRecords(state, r.user(), null, null), r);
        });

        // getPaymentPageV2 {queryType 1 temporary / 2 month card, queryDate yyyy-MM, pageNo, pageSize}.
        router.register("POST", "park/v2/car-payment-record-page", r -> {
            settle(state);
            return page(paymentRecords(state, r.user(), r.integer("queryType"), r.str("queryDate")), r);
        });

        // queryByPlate {plate}: the plate's month-card holder and its latest stay.
        router.register("GET", "park/v1/app/plate-info", r -> {
            settle(state);
            String plate = checkedPlate(r.str("plate"));
            JsonObject out = new JsonObject();
            JsonObject card = null;
            for (JsonObject c : state.records("parkingCards")) {
                if (plate.equals(str(c, "plate")) && intOf(c, "isCancel", 0) == 0) card = c;
            }
            if (card != null) {
                JsonObject host = new JsonObject();
                host.addProperty("plate", plate);
                host.addProperty("cardTypeDesc", cardTypeLabel(state, intOf(card, "cardTypeId", 0)));
                host.addProperty("name", str(card, "ownerName"));
                host.addProperty("phone", str(card, "ownerPhone"));
                out.add("carHostInfo", host);
            }
            JsonObject latest = null;
            for (JsonObject v : state.records("parkingVehicles")) {
                if (!plate.equals(str(v, "plate"))) continue;
                if (latest == null || longOf(v, "enterTime") > longOf(latest, "enterTime")) latest = v;
            }
            if (latest != null) {
                boolean parked = !has(latest, "leaveTime");
                long end = parked ? System.currentTimeMillis() : longOf(latest, "leaveTime");
                JsonObject park = new JsonObject();
                park.addProperty("accessTypeDesc", parked ? "在场" : "已离场");
                park.addProperty("enterTimeStr", format(longOf(latest, "enterTime")));
                park.addProperty("leaveTimeStr", parked ? "" : format(end));
                park.addProperty("theStopTime", duration(end - longOf(latest, "enterTime")));
                out.add("carParkInfo", park);
            }
            return out;
        });

        // applyValidation {plate, phone, name}: whether the plate may apply for a month card.
        router.register("POST", "park/v1/monthly-record/validation", r -> {
            settle(state);
            validateApplication(state, r);
            return AuthHandlers.flag(true);
        });

        // cardApply {parkId, parkName, plate, name, phone, formDataId}: a new application, waiting.
        router.register("POST", "park/v1/monthly-record/apply", r -> {
            settle(state);
            String plate = validateApplication(state, r);
            JsonObject lot = lot(state, r.str("parkId"));
            if (lot == null) throw ApiError.badRequest("请选择停车场");
            long now = System.currentTimeMillis();
            JsonObject a = new JsonObject();
            a.addProperty("id", state.nextId("parkingApplications"));
            a.addProperty("userId", r.user().id);
            a.addProperty("parkId", str(lot, "parkingId"));
            a.addProperty("plate", plate);
            a.addProperty("name", r.required("name"));
            a.addProperty("phone", r.required("phone"));
            Long formDataId = r.longValue("formDataId");
            a.addProperty("formDataId", formDataId == null ? 0L : formDataId);
            a.addProperty("auditStatus", WAIT);
            a.addProperty("version", 0);
            a.addProperty("createdAt", now);
            state.records("parkingApplications").add(a);
            return applyRecord(state, a);
        });

        // cardApplyList {pageNo, pageSize, status, plate, telephone, trueName}: the user's applications.
        router.register("POST", "park/v1/monthly-record/page", r -> {
            settle(state);
            int me = r.user().id;
            return page(applications(state, r, a -> intOf(a, "userId", 0) == me), r);
        });

        // cardAuditLis {adminPark, pageNo, pageSize, status, ...}: the lot's applications, for admins.
        router.register("POST", "park/v1/audit-record/page", r -> {
            settle(state);
            checkAdmin(state, r.user());
            String park = r.str("adminPark", "parkId");
            return page(applications(state, r, a -> park == null || park.equals(str(a, "parkId"))), r);
        });

        // getCardDetails {id}: one application.
        router.register("GET", "park/v1/monthly-record/{id}", r -> {
            settle(state);
            JsonObject a = state.record("parkingApplications", r.pathParams.get("id"));
            if (a == null) throw ApiError.notFound("申请记录不存在");
            return applyRecord(state, a);
        });

        // cardAudit {auditStatus 1 reject / 2 pass, rejectReason, formDataId (the application id),
        // id (the card type's value), parkId (the application's version)}: passing opens a month card
        // for the plate (no term yet: it is topped up next).
        router.register("POST", "park/v1/monthly-record/audit", r -> {
            settle(state);
            checkAdmin(state, r.user());
            JsonObject a = state.record("parkingApplications", r.required("formDataId"));
            if (a == null) throw ApiError.notFound("申请记录不存在");
            if (intOf(a, "auditStatus", WAIT) != WAIT) throw ApiError.badRequest("该申请已审核");
            int status = r.intOr(-1, "auditStatus");
            long now = System.currentTimeMillis();
            if (status == REJECT) {
                a.addProperty("rejectReason", r.required("rejectReason"));
            } else if (status == PASS) {
                Integer cardType = r.integer("id", "cardType");
                if (cardType == null || cardTypeLabel(state, cardType) == null) throw ApiError.badRequest("请选择月卡类型");
                JsonObject card = new JsonObject();
                card.addProperty("id", state.nextId("parkingCards"));
                card.addProperty("parkingId", str(a, "parkId"));
                card.addProperty("plate", str(a, "plate"));
                card.addProperty("ownerName", str(a, "name"));
                card.addProperty("ownerPhone", str(a, "phone"));
                card.addProperty("cardTypeId", cardType);
                card.addProperty("isCancel", 0);
                card.addProperty("isShow", 1);
                card.add("boundUserIds", new JsonArray());
                state.records("parkingCards").add(card);
                a.addProperty("monthlyCardId", card.get("id").getAsInt());
                a.addProperty("cardTypeId", cardType);
            } else {
                throw ApiError.badRequest("审核状态不正确");
            }
            a.addProperty("auditStatus", status);
            a.addProperty("updatedAt", now);
            a.addProperty("version", intOf(a, "version", 0) + 1);
            return AuthHandlers.flag(true);
        });

        // cardPackageList {parkId}: the cards in the user's package ("" or absent parkId: every lot).
        router.register("GET", "park/v1/monthly-card/package", r -> {
            settle(state);
            int me = r.user().id;
            String park = r.str("parkId");
            JsonArray out = new JsonArray();
            for (JsonObject c : state.records("parkingCards")) {
                if (!bound(c, me)) continue;
                if (park != null && !park.equals(str(c, "parkingId"))) continue;
                out.add(cardEntity(state, c));
            }
            return out;
        });

        // cardBind {plate}: puts the plate's month card into the user's package. Refusals carry the
        // actionType CardBindAty reacts to: 101 no card, 102 other, 103 package full, 104 cancelled.
        router.register("POST", "park/v1/monthly-card/increase", r -> {
            settle(state);
            int me = r.user().id;
            String plate = checkedPlate(r.str("plate"));
            String park = r.str("parkId");
            JsonObject card = null;
            for (JsonObject c : state.records("parkingCards")) {
                if (!plate.equals(str(c, "plate"))) continue;
                if (park != null && !park.equals(str(c, "parkingId"))) continue;
                if (card == null || intOf(card, "isCancel", 0) != 0) card = c;
            }
            if (card == null) throw ApiError.badRequest("车辆未申请月卡").withActionType(101);
            if (intOf(card, "isCancel", 0) != 0) throw ApiError.badRequest("月卡已注销").withActionType(104);
            if (bound(card, me)) throw ApiError.badRequest("该月卡已在卡包中").withActionType(102);
            int count = 0;
            for (JsonObject c : state.records("parkingCards")) if (bound(c, me)) count++;
            if (count >= MAX_CARDS) throw ApiError.badRequest("月卡已超出10张").withActionType(103);
            card.getAsJsonArray("boundUserIds").add(me);
            return AuthHandlers.flag(true);
        });

        // cardUnbind {id}: takes the card out of the user's package.
        router.register("POST", "park/v1/monthly-card/unbind/{id}", r -> {
            settle(state);
            int me = r.user().id;
            JsonObject card = state.record("parkingCards", r.pathParams.get("id"));
            if (card == null || !bound(card, me)) throw ApiError.notFound("卡包中没有该月卡");
            JsonArray kept = new JsonArray();
            for (JsonElement e : card.getAsJsonArray("boundUserIds")) if (e.getAsInt() != me) kept.add(e);
            card.add("boundUserIds", kept);
            return AuthHandlers.flag(true);
        });

        // cardCanClick {id}: whether the card may be topped up (not cancelled).
        router.register("GET", "park/v1/monthly-card/isCancel/{id}", r -> {
            settle(state);
            JsonObject card = state.record("parkingCards", r.pathParams.get("id"));
            if (card == null) throw ApiError.notFound("月卡不存在");
            JsonObject flag = AuthHandlers.flag(intOf(card, "isCancel", 0) == 0);
            if (intOf(card, "isCancel", 0) != 0) flag.addProperty("message", "月卡已注销");
            return flag;
        });

        // getCardPayInfo {id}: the card's term and the packages it may be topped up with.
        router.register("GET", "park/v1/monthly-card/charge/{id}", r -> {
            settle(state);
            JsonObject card = state.record("parkingCards", r.pathParams.get("id"));
            if (card == null) throw ApiError.notFound("月卡不存在");
            JsonObject out = new JsonObject();
            int id = card.get("id").getAsInt();
            out.addProperty("id", id);
            out.addProperty("parkId", str(card, "parkingId"));
            out.addProperty("parkName", parkName(state, str(card, "parkingId")));
            out.addProperty("plate", str(card, "plate"));
            out.addProperty("cardType", cardTypeLabel(state, intOf(card, "cardTypeId", 0)));
            out.addProperty("cardInfoId", id);
            out.addProperty("carportId", str(card, "carportId"));
            out.addProperty("opsType", has(card, "expiryEndDate") ? 2 : 1);
            addTerm(out, card);
            JsonArray charges = new JsonArray();
            for (JsonObject p : packages(state, card)) {
                JsonObject c = new JsonObject();
                c.addProperty("cardTypeId", str(p, "id"));
                c.addProperty("chargeType", intOf(p, "months", 1));
                c.addProperty("chargeTypeName", str(p, "name"));
                c.addProperty("amount", p.get("amount").getAsDouble());
                c.addProperty("defaultValue", p.has("default") && p.get("default").getAsBoolean());
                charges.add(c);
            }
            out.add("chargeInfoList", charges);
            return out;
        });

        // cardPay {auditInfoId (the card), carportIdAndCardTypeId (the package), payWay}: an unpaid
        // top-up order and its pay parameters.
        router.register("POST", "park/v1/recharge", r -> {
            settle(state);
            int payWay = payWay(r);
            JsonObject card = state.record("parkingCards", r.required("auditInfoId", "businessId"));
            if (card == null) throw ApiError.notFound("月卡不存在");
            if (intOf(card, "isCancel", 0) != 0) throw ApiError.badRequest("月卡已注销，无法充值");
            String packageId = r.str("carportIdAndCardTypeId", "chargeType");
            JsonObject pkg = null;
            for (JsonObject p : packages(state, card)) if (str(p, "id").equals(packageId)) pkg = p;
            if (pkg == null) throw ApiError.badRequest("请选择充值套餐");
            JsonObject order = newOrder(state, r.user(), TYPE_CARD, payWay, pkg.get("amount").getAsFloat());
            order.addProperty("plate", str(card, "plate"));
            order.addProperty("parkingId", str(card, "parkingId"));
            order.addProperty("parkName", parkName(state, str(card, "parkingId")));
            order.addProperty("cardId", card.get("id").getAsInt());
            order.addProperty("months", intOf(pkg, "months", 1));
            order.addProperty("remark", "充值" + str(pkg, "name"));
            return payParameters(order);
        });
    }

    // ---------------------------------------------------------------- fees

    /** OrderDetailsBean of a parked vehicle, as it stands now. */
    private static JsonObject orderDetails(State state, State.User user, JsonObject vehicle) {
        long now = System.currentTimeMillis();
        long enter = longOf(vehicle, "enterTime");
        String parkingId = str(vehicle, "parkingId");
        JsonObject lot = lot(state, parkingId);
        JsonObject card = liveCard(state, str(vehicle, "plate"), parkingId, now);
        float fee = card != null ? 0f : fee(rule(state, lot), now - enter);
        float covered = 0f;
        for (JsonObject o : state.records("parkingOrders")) {
            if (intOf(o, "type", 0) == TYPE_TEMPORARY && "SUCCESS".equals(str(o, "status"))
                    && intOf(o, "vehicleId", -1) == vehicle.get("id").getAsInt()) {
                covered += o.get("targetAmount").getAsFloat();
            }
        }
        float target = round(Math.max(0f, fee - covered));
        float companyDiscount = 0f;
        State.Company company = state.currentCompany(user);
        if (lot != null && company != null && lot.has("companyDiscounts")) {
            JsonElement rate = lot.getAsJsonObject("companyDiscounts").get(String.valueOf(company.id));
            if (rate != null) companyDiscount = round(target * (1f - rate.getAsFloat()));
        }
        float consume = round(Math.min(target - companyDiscount, vehicle.has("consumeDiscount")
                ? vehicle.get("consumeDiscount").getAsFloat() : 0f));
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", stayOrderNo(vehicle));
        o.addProperty("parkId", parkingId);
        o.addProperty("parkName", lot == null ? null : str(lot, "parkingName"));
        o.addProperty("plate", str(vehicle, "plate"));
        o.addProperty("enterTime", enter);
        o.addProperty("parkingTimeDesc", duration(now - enter));
        o.addProperty("cardTypeDesc", card != null ? cardTypeLabel(state, intOf(card, "cardTypeId", 0)) : "临时车");
        o.addProperty("targetAmount", target);
        o.addProperty("consumeDiscount", consume);
        o.addProperty("companyDiscount", companyDiscount);
        o.addProperty("discountAmount", round(consume + companyDiscount));
        o.addProperty("payAmount", round(target - consume - companyDiscount));
        return o;
    }

    /** The fee for a stay of the given length under a rule; 0 within the free minutes. */
    static float fee(JsonObject rule, long millis) {
        if (rule == null) return 0f;
        long minutes = (millis + MINUTE - 1) / MINUTE;
        if (minutes <= intOf(rule, "freeMinutes", 0)) return 0f;
        float cap = rule.get("dailyCap").getAsFloat();
        long days = minutes / (24 * 60);
        long rest = minutes % (24 * 60);
        float fee = days * cap;
        if (rest > 0) {
            long firstMinutes = intOf(rule, "firstHours", 1) * 60L;
            int unit = intOf(rule, "unitMinutes", 60);
            long units = rest > firstMinutes ? (rest - firstMinutes + unit - 1) / unit : 0;
            fee += Math.min(cap, rule.get("firstPrice").getAsFloat() + units * rule.get("unitPrice").getAsFloat());
        }
        return round(fee);
    }

    // ---------------------------------------------------------------- orders

    private static JsonObject newOrder(State state, State.User user, int type, int payWay, float payAmount) {
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", state.nextId("parkingOrders"));
        order.addProperty("outTradeNo", (type == TYPE_CARD ? "MC" : "TP") + now + order.get("id").getAsInt());
        order.addProperty("type", type);
        order.addProperty("userId", user.id);
        order.addProperty("payWay", payWay);
        order.addProperty("payAmount", round(payAmount));
        order.addProperty("status", "NOTPAY");
        order.addProperty("createdAt", now);
        state.records("parkingOrders").add(order);
        return order;
    }

    /** PayParameters: WeChat fields, or for Alipay the order string in sign; and the outTradeNo to poll. */
    private static JsonObject payParameters(JsonObject order) {
        String outTradeNo = str(order, "outTradeNo");
        int payWay = intOf(order, "payWay", WAY_WECHAT);
        JsonObject p = new JsonObject();
        p.addProperty("outTradeNo", outTradeNo);
        p.addProperty("payType", String.valueOf(payWay));
        if (payWay == WAY_WECHAT) {
            // The appid, partnerid, prepayid and paySign here are fixed or made-up strings. A live
            // backend instead takes its prepayid from a WeChat Pay prepay call and signs the
            // fields with the merchant key. The WeChat SDK cannot complete a real payment with
            // these values, so a temporary or top-up order only turns SUCCESS when a test marks
            // its outTradeNo paid.
            p.addProperty("appid", "wx-stub-app");
            p.addProperty("partnerid", "stub-partner");
            p.addProperty("prepayid", "wx" + outTradeNo);
            p.addProperty("package", "Sign=WXPay");
            p.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            p.addProperty("timeStamp", System.currentTimeMillis() / 1000);
            p.addProperty("paySign", "stub-sign");
        } else {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", outTradeNo);
            biz.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", order.get("payAmount").getAsFloat()));
            biz.addProperty("subject", str(order, "remark"));
            // The Alipay order string carries the fixed value "stub-sign" where a real one carries
            // a signature made with the merchant's private key. The Alipay SDK cannot open a real
            // payment with it, so the order stays NOTPAY until a test marks its outTradeNo paid.
            p.addProperty("sign", "app_id=stub-alipay-app&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + biz + "&sign=stub-sign");
        }
        return p;
    }

    private static String orderStatus(State state, String outTradeNo) {
        for (JsonObject o : state.records("parkingOrders")) {
            if (outTradeNo.equals(str(o, "outTradeNo"))) return str(o, "status");
        }
        throw ApiError.notFound("订单不存在");
    }

    /** Applies the orders a test has marked paid since the last request. */
    private static void settle(State state) {
        long now = System.currentTimeMillis();
        for (JsonObject o : state.records("parkingOrders")) {
            if ("SUCCESS".equals(str(o, "status")) || !state.isPaid(str(o, "outTradeNo"))) continue;
            o.addProperty("status", "SUCCESS");
            o.addProperty("paidAt", now);
            if (intOf(o, "type", 0) == TYPE_CARD) {
                JsonObject card = state.record("parkingCards", String.valueOf(intOf(o, "cardId", -1)));
                if (card == null) continue;
                long from = Math.max(now, has(card, "expiryEndDate") ? longOf(card, "expiryEndDate") : now);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(from);
                c.add(Calendar.MONTH, intOf(o, "months", 1));
                card.addProperty("expiryEndDate", c.getTimeInMillis());
            }
        }
    }

    private static List<JsonObject> paymentRecords(State state, State.User user, Integer type, String month) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject o : state.records("parkingOrders")) {
            if (!"SUCCESS".equals(str(o, "status")) || intOf(o, "userId", 0) != user.id) continue;
            if (type != null && intOf(o, "type", 0) != type) continue;
            if (month != null && !month.equals(new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date(longOf(o, "paidAt"))))) continue;
            paid.add(o);
        }
        paid.sort(Comparator.comparingLong((JsonObject o) -> longOf(o, "paidAt")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : paid) {
            JsonObject b = new JsonObject();
            int t = intOf(o, "type", 0);
            b.addProperty("orderNo", str(o, "outTradeNo"));
            b.addProperty("plate", str(o, "plate"));
            b.addProperty("parkName", str(o, "parkName"));
            b.addProperty("paymentType", t);
            b.addProperty("paymentTypeDesc", t == TYPE_CARD ? "月卡充值" : "临停缴费");
            b.addProperty("payAmount", o.get("payAmount").getAsFloat());
            b.addProperty("payWayDesc", intOf(o, "payWay", 0) == WAY_ALIPAY ? "支付宝" : "微信支付");
            b.addProperty("payTime", longOf(o, "paidAt"));
            b.addProperty("remark", str(o, "remark"));
            out.add(b);
        }
        return out;
    }

    private static int payWay(Request r) {
        int way = r.intOr(-1, "tradeType", "payWay");
        if (way != WAY_WECHAT && way != WAY_ALIPAY) throw ApiError.badRequest("不支持的支付方式");
        return way;
    }

    // ---------------------------------------------------------------- applications and cards

    /** Checks plate, name and phone, and that the plate has neither a waiting application nor a live card. */
    private static String validateApplication(State state, Request r) {
        String plate = checkedPlate(r.str("plate"));
        if (r.str("name") == null) throw ApiError.badRequest("请输入车主姓名");
        String phone = r.str("phone");
        if (phone == null || !PHONE.matcher(phone).matches()) throw ApiError.badRequest("请输入正确的手机号");
        for (JsonObject a : state.records("parkingApplications")) {
            if (plate.equals(str(a, "plate")) && intOf(a, "auditStatus", WAIT) == WAIT) {
                throw ApiError.badRequest("该车辆已有审核中的申请");
            }
        }
        for (JsonObject c : state.records("parkingCards")) {
            if (plate.equals(str(c, "plate")) && intOf(c, "isCancel", 0) == 0) {
                throw ApiError.badRequest("该车辆已办理月卡");
            }
        }
        return plate;
    }

    private interface Filter {
        boolean keep(JsonObject application);
    }

    /** ApplyRecordBeans of the applications passing the filter and the request's status/plate/name/phone, newest first. */
    private static List<JsonObject> applications(State state, Request r, Filter filter) {
        Integer status = r.integer("status");
        String plate = r.str("plate");
        String name = r.str("trueName");
        String phone = r.str("telephone");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : state.records("parkingApplications")) {
            if (!filter.keep(a)) continue;
            if (status != null && intOf(a, "auditStatus", WAIT) != status) continue;
            if (plate != null && !str(a, "plate").contains(plate)) continue;
            if (name != null && !name.equals(str(a, "name"))) continue;
            if (phone != null && !phone.equals(str(a, "phone"))) continue;
            list.add(a);
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> longOf(a, "createdAt")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) out.add(applyRecord(state, a));
        return out;
    }

    private static JsonObject applyRecord(State state, JsonObject a) {
        int status = intOf(a, "auditStatus", WAIT);
        JsonObject b = new JsonObject();
        b.addProperty("id", a.get("id").getAsInt());
        b.addProperty("parkId", str(a, "parkId"));
        b.addProperty("parkName", parkName(state, str(a, "parkId")));
        b.addProperty("plate", str(a, "plate"));
        b.addProperty("name", str(a, "name"));
        b.addProperty("phone", str(a, "phone"));
        b.addProperty("auditStatus", status == PASS ? "已通过" : status == REJECT ? "已拒绝" : "审核中");
        b.addProperty("auditStatusValue", status);
        b.addProperty("rejectReason", str(a, "rejectReason"));
        b.addProperty("formDataId", has(a, "formDataId") ? longOf(a, "formDataId") : 0L);
        b.addProperty("monthlyCardId", intOf(a, "monthlyCardId", 0));
        b.addProperty("cardType", has(a, "cardTypeId") ? cardTypeLabel(state, intOf(a, "cardTypeId", 0)) : null);
        b.addProperty("version", intOf(a, "version", 0));
        b.addProperty("createdAt", longOf(a, "createdAt"));
        if (has(a, "updatedAt")) b.addProperty("updatedAt", longOf(a, "updatedAt"));
        return b;
    }

    private static void checkAdmin(State state, State.User user) {
        JsonElement admins = parking(state).get("admins");
        if (admins != null && admins.isJsonArray()) {
            for (JsonElement e : admins.getAsJsonArray()) if (e.getAsInt() == user.id) return;
        }
        throw new ApiError(403, "没有月卡审核权限");
    }

    /** CardListEntity of a card. */
    private static JsonObject cardEntity(State state, JsonObject card) {
        JsonObject o = new JsonObject();
        int type = intOf(card, "cardTypeId", 0);
        o.addProperty("id", card.get("id").getAsInt());
        o.addProperty("parkId", str(card, "parkingId"));
        o.addProperty("parkName", parkName(state, str(card, "parkingId")));
        o.addProperty("plate", str(card, "plate"));
        o.addProperty("cardTypeId", type);
        o.addProperty("cardType", cardTypeLabel(state, type));
        o.addProperty("isCancel", intOf(card, "isCancel", 0));
        o.addProperty("isShow", intOf(card, "isShow", 1));
        addTerm(o, card);
        String desc;
        if (intOf(card, "isCancel", 0) != 0) {
            desc = "月卡已注销";
        } else if (!has(card, "expiryEndDate")) {
            desc = "待充值";
        } else if (o.get("overdueStatus").getAsBoolean()) {
            desc = "已过期" + o.get("surplusDay").getAsInt() + "天";
        } else {
            desc = "剩余" + o.get("surplusDay").getAsInt() + "天";
        }
        o.addProperty("statusDesc", desc);
        return o;
    }

    /** expiryEndDate, surplusDay (started days left, or whole days overdue, at least 1) and overdueStatus; none before the first top-up. */
    private static void addTerm(JsonObject out, JsonObject card) {
        if (!has(card, "expiryEndDate")) return;
        long end = longOf(card, "expiryEndDate");
        long now = System.currentTimeMillis();
        boolean overdue = end < now;
        out.addProperty("expiryEndDate", end);
        out.addProperty("overdueStatus", overdue);
        out.addProperty("surplusDay", overdue ? Math.max(1, (now - end) / DAY) : (end - now + DAY - 1) / DAY);
    }

    /** The plate's card in the lot that is not cancelled and not expired, or null. */
    private static JsonObject liveCard(State state, String plate, String parkingId, long now) {
        for (JsonObject c : state.records("parkingCards")) {
            if (plate.equals(str(c, "plate")) && parkingId != null && parkingId.equals(str(c, "parkingId"))
                    && intOf(c, "isCancel", 0) == 0 && has(c, "expiryEndDate") && longOf(c, "expiryEndDate") > now) {
                return c;
            }
        }
        return null;
    }

    private static boolean bound(JsonObject card, int userId) {
        JsonElement ids = card.get("boundUserIds");
        if (ids == null || !ids.isJsonArray()) {
            card.add("boundUserIds", new JsonArray());
            return false;
        }
        for (JsonElement e : ids.getAsJsonArray()) if (e.getAsInt() == userId) return true;
        return false;
    }

    private static List<JsonObject> packages(State state, JsonObject card) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : State.array(parking(state), "packages")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "parkingId").equals(str(card, "parkingId"))
                    && intOf(p, "cardTypeId", 0) == intOf(card, "cardTypeId", -1)) {
                out.add(p);
            }
        }
        return out;
    }

    private static String cardTypeLabel(State state, int value) {
        JsonElement enums = state.seed("enums");
        if (!enums.isJsonObject()) return null;
        for (JsonElement e : State.array(enums.getAsJsonObject(), "cardTypeEnum")) {
            JsonObject o = e.getAsJsonObject();
            if (intOf(o, "value", -1) == value) return str(o, "label");
        }
        return null;
    }

    // ---------------------------------------------------------------- lots and vehicles

    private static JsonObject parking(State state) {
        JsonElement p = state.seed("parking");
        return p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
    }

    private static List<JsonObject> lots(State state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : State.array(parking(state), "lots")) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject lot(State state, String parkingId) {
        if (parkingId == null) return null;
        for (JsonObject lot : lots(state)) if (parkingId.equals(str(lot, "parkingId"))) return lot;
        return null;
    }

    private static String parkName(State state, String parkingId) {
        JsonObject lot = lot(state, parkingId);
        return lot == null ? null : str(lot, "parkingName");
    }

    private static JsonObject rule(State state, JsonObject lot) {
        if (lot == null) return null;
        for (JsonElement e : State.array(parking(state), "rules")) {
            JsonObject rule = e.getAsJsonObject();
            if (intOf(rule, "id", -1) == intOf(lot, "ruleId", -2)) return rule;
        }
        return null;
    }

    private static JsonObject lotInfo(State state, JsonObject lot) {
        int parked = 0;
        for (JsonObject v : state.records("parkingVehicles")) {
            if (str(lot, "parkingId").equals(str(v, "parkingId")) && !has(v, "leaveTime")) parked++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("parkingId", str(lot, "parkingId"));
        o.addProperty("parkingName", str(lot, "parkingName"));
        o.addProperty("carNum", Math.max(0, intOf(lot, "totalSpaces", 0) - parked));
        return o;
    }

    private static JsonObject parkedVehicle(State state, String plate) {
        for (JsonObject v : state.records("parkingVehicles")) {
            if (plate.equals(str(v, "plate")) && !has(v, "leaveTime")) return v;
        }
        return null;
    }

    private static JsonObject vehicleByOrderNo(State state, String orderNo) {
        for (JsonObject v : state.records("parkingVehicles")) {
            if (!has(v, "leaveTime") && orderNo.equals(stayOrderNo(v))) return v;
        }
        return null;
    }

    /** The order number of a stay: entry time and vehicle record id. */
    private static String stayOrderNo(JsonObject vehicle) {
        return "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(longOf(vehicle, "enterTime")))
                + vehicle.get("id").getAsInt();
    }

    /** Upper case without spaces or dots; 400 when blank or not a plate. */
    private static String checkedPlate(String raw) {
        if (raw == null) throw ApiError.badRequest("请填写完整的车牌号");
        String plate = raw.replace(" ", "").replace("·", "").replace("\u00b7", "").toUpperCase(Locale.ROOT);
        if (!PLATE.matcher(plate).matches()) throw ApiError.badRequest("车牌号格式不正确");
        return plate;
    }

    /** Seed times given relative to the start ("enterMinutesAgo" ...) become epoch millis. */
    private static void resolveRelativeTimes(State state) {
        long now = System.currentTimeMillis();
        for (JsonObject v : state.records("parkingVehicles")) {
            minutesAgo(v, "enterMinutesAgo", "enterTime", now);
            minutesAgo(v, "leaveMinutesAgo", "leaveTime", now);
        }
        for (JsonObject a : state.records("parkingApplications")) {
            minutesAgo(a, "createdMinutesAgo", "createdAt", now);
            minutesAgo(a, "updatedMinutesAgo", "updatedAt", now);
        }
        for (JsonObject c : state.records("parkingCards")) {
            if (c.has("expiryEndDaysFromNow")) {
                c.addProperty("expiryEndDate", now + c.remove("expiryEndDaysFromNow").getAsLong() * DAY);
            }
        }
    }

    private static void minutesAgo(JsonObject o, String relative, String absolute, long now) {
        if (o.has(relative)) o.addProperty(absolute, now - o.remove(relative).getAsLong() * MINUTE);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject page(List<JsonObject> all, Request r) {
        int pageNo = Math.max(1, r.intOr(1, "pageNo", "pageNum"));
        int pageSize = Math.max(1, r.intOr(10, "pageSize"));
        JsonArray list = new JsonArray();
        int from = (pageNo - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", all.size());
        page.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        page.add("list", list);
        return page;
    }

    /** "2小时15分钟" */
    private static String duration(long millis) {
        long minutes = Math.max(0, millis / MINUTE);
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        if (days > 0 || hours > 0) sb.append(hours).append("小时");
        sb.append(mins).append("分钟");
        return sb.toString();
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private static float round(float v) {
        return Math.round(v * 100f) / 100f;
    }

    private static boolean has(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull();
    }

    private static String str(JsonObject o, String k) {
        return State.str(o, k);
    }

    private static int intOf(JsonObject o, String k, int fallback) {
        return has(o, k) ? o.get(k).getAsInt() : fallback;
    }

    private static long longOf(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0L;
    }
}
