/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the order module
 * (com.zendenor.order.vm.OrderService, paths in com.zendenor.order.config.OrderApi, and
 * com.zendenor.order.base.config.BaseOrderService): my orders of every business, their details,
 * cancelling / withdrawing, paying, confirming receipt, verifying, evaluating and after-sales.
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * All routes need a token. Seed section "order": "types" {name, type}, "cancelReasons" {id, content},
 * "evaluateTags" {id, businessType, evaluateType, label}, "orders" and "afterSales" (copied into the
 * records "orders" and "orderAfterSales"; createdMinutesAgo / payMinutes become createdAt / payDeadline).
 *
 * <p>An order: {id, orderNo, userId, businessType, orderStatus, flowSn, shopPrice, businessData {...}
 * (sent to the list as a JSON string), detail {...} (the business's detail fields), rand (the
 * check-in code of an activity order)}. Business types: 10001 meeting room, 10002 activity, 10007
 * vehicle, 10008 parking space, 10009 meal, 10010 supplies, 10011 workstation, 10012 mobile move,
 * 10013 office room, 10016 points mall, 10017 shop, 10020 employee, 10022 resource.
 *
 * <p>Status: 0 unpaid, 1 to use (paid / approved), 2 finished, 3 cancelled or withdrawn, -1 under
 * approval, 4 rejected, 6 waiting for a car; the shop uses 0 unpaid, 8 to ship, 9 to pick up, 10 to
 * receive, 11 done, 12 closed. An unpaid order stays unpaid until a test marks its orderNo paid
 * (StubServer.markPaid); the next request then moves it to 1 (or the shop's 8). An unpaid order whose
 * payDeadline passed is closed (3 / 12).
 */
public final class OrderHandlers {

    private static final long MINUTE = 60_000L;

    private OrderHandlers() {
    }

    public static void register(Router router, State state) {
        seed(state);

        // getOrderList {pageNum, pageSize, orderStatus, businessType, key}: my orders, newest first.
        router.register("GET", "order/v1/app/order-page", r -> {
            settle(state);
            int me = r.user().id;
            String status = r.str("orderStatus");
            Integer type = r.integer("businessType");
            String key = r.str("key");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : newestFirst(state.records("orders"))) {
                if (intOf(o, "userId", 0) != me) continue;
                if (status != null && !inTab(o, status)) continue;
                if (type != null && type != intOf(o, "businessType", 0)) continue;
                // meal and points orders are listed by their own modules (by businessType): My orders has no row for them
                if (type == null && (intOf(o, "businessType", 0) == 10009 || intOf(o, "businessType", 0) == 10016)) continue;
                if (key != null && !matches(o, key, section(state, "types"))) continue;
                out.add(listItem(o, r));
            }
            return page(out, r);
        });

        // getOrderRecord {orderId}: one of my orders as a list item (id or orderNo).
        router.register("GET", "order/v1/app/order/{orderId}", r -> {
            settle(state);
            return listItem(mine(state, r, r.pathParams.get("orderId")), r);
        });

        // getOrderTypeList: the search page's tags.
        router.register("GET", "order/v1/app/order-type-list", r -> section(state, "types"));

        // getCancelReasonList: the reasons offered when cancelling.
        router.register("GET", "order/v1/app/cancel-reason-list", r -> section(state, "cancelReasons"));

        // cancelOrders {orderNo, cancelReasonId}: an unpaid or to-use order is cancelled.
        router.register("POST", "order/v1/app/order-cancel", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.required("orderNo"));
            int status = intOf(o, "orderStatus", 0);
            if (status != 0 && status != 1) throw ApiError.badRequest("订单当前状态不可取消");
            String reasonId = r.str("cancelReasonId");
            String reason = "用户取消";
            if (reasonId != null) {
                JsonObject found = null;
                for (JsonElement e : section(state, "cancelReasons")) {
                    if (reasonId.equals(str(e.getAsJsonObject(), "id"))) found = e.getAsJsonObject();
                }
                if (found == null) throw ApiError.badRequest("取消原因不存在");
                reason = str(found, "content");
            }
            close(o, 3, reason);
            return AuthHandlers.flag(true);
        });

        // deleteOrder {orderNo}: a finished, cancelled or closed order leaves the list.
        router.register("DELETE", "order/v1/app/order-delete/{orderNo}", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.pathParams.get("orderNo"));
            int status = intOf(o, "orderStatus", 0);
            if (status != 2 && status != 3 && status != 11 && status != 12) throw ApiError.badRequest("订单未完成，不能删除");
            state.records("orders").remove(o);
            return AuthHandlers.flag(true);
        });

        // payResult {orderNo, payMethod}: SUCCESS once the order is paid, CLOSED when cancelled, else NOTPAY.
        router.register("GET", "order/v1/app/pay-result", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.required("orderNo"));
            int status = intOf(o, "orderStatus", 0);
            if (status == 0) return "NOTPAY";
            if (status == 3 || status == 12) return has(o, "paidAt") ? "REFUND" : "CLOSED";
            return "SUCCESS";
        });

        // getAfterList {pageNum, pageSize, orderStatus "0" all / "1" in progress}: my after-sales.
        router.register("GET", "order/v1/app/after-sale-page", r -> {
            int me = r.user().id;
            boolean onlyOpen = "1".equals(r.str("orderStatus"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newestFirst(state.records("orderAfterSales"))) {
                if (intOf(a, "userId", 0) != me) continue;
                if (onlyOpen && intOf(a, "status", 0) != 0) continue;
                out.add(afterSaleItem(a));
            }
            return page(out, r);
        });

        // cancelAfterOrder {id}: an after-sale in progress is withdrawn.
        router.register("PUT", "order/v1/app/after-sale-cancel/{id}", r -> {
            JsonObject a = state.record("orderAfterSales", r.pathParams.get("id"));
            if (a == null || intOf(a, "userId", 0) != r.user().id) throw ApiError.notFound("售后单不存在");
            if (intOf(a, "status", 0) != 0) throw ApiError.badRequest("售后单已处理，不能取消");
            a.addProperty("status", 2);
            return AuthHandlers.flag(true);
        });

        // getEvaluateTag {businessType, evaluateType}: the tags of that business and satisfaction.
        router.register("GET", "order/v1/app/evaluate-tag-list", r -> {
            String type = r.required("businessType");
            String evaluateType = r.required("evaluateType");
            JsonArray out = new JsonArray();
            for (JsonElement e : section(state, "evaluateTags")) {
                JsonObject t = e.getAsJsonObject();
                if (type.equals(str(t, "businessType")) && evaluateType.equals(str(t, "evaluateType"))) out.add(t);
            }
            return out;
        });

        // submitEvaluate {orderNo, satisfactionType 1 satisfied / 2 not, contactAllowed, content,
        // evaluationImg, evaluationLabel}: a finished order not yet evaluated gets the evaluation.
        router.register("POST", "order/v1/app/evaluate", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.required("orderNo"));
            int status = intOf(o, "orderStatus", 0);
            if (status != 2 && status != 11) throw ApiError.badRequest("订单未完成，不能评价");
            if (has(o, "evaluateDetail")) throw ApiError.badRequest("订单已评价");
            String satisfaction = r.required("satisfactionType");
            if (!"1".equals(satisfaction) && !"2".equals(satisfaction)) throw ApiError.badRequest("请选择满意度");
            JsonObject ev = new JsonObject();
            ev.addProperty("evaluateType", satisfaction);
            ev.addProperty("evaluateTypeDesc", "1".equals(satisfaction) ? "满意" : "不满意");
            JsonElement labels = r.body.get("evaluationLabel");
            ev.add("contentTagList", labels != null && labels.isJsonArray() ? labels.deepCopy() : new JsonArray());
            ev.addProperty("content", r.str("content"));
            ev.addProperty("images", r.str("evaluationImg"));
            ev.addProperty("contactAllowed", r.str("contactAllowed"));
            o.add("evaluateDetail", ev);
            return AuthHandlers.flag(true);
        });

        // getEvaluateDetail {orderNo}: the order's evaluation, null when not evaluated.
        router.register("GET", "order/v1/app/evaluate/{orderNo}", r -> {
            JsonObject o = mine(state, r, r.pathParams.get("orderNo"));
            return has(o, "evaluateDetail") ? o.get("evaluateDetail").deepCopy() : null;
        });

        // ---------------------------------------------------------------- shop

        // cancelShopOrder {orderNo}: an unpaid shop order is closed.
        router.register("POST", "shop/v1/app/order-cancel", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.required("orderNo"));
            if (intOf(o, "orderStatus", 0) != 0) throw ApiError.badRequest("订单当前状态不可取消");
            close(o, 12, "用户取消");
            return AuthHandlers.flag(true);
        });

        // shopConfirmReceipt {orderNo} (the order's or its businessData's): received or picked up.
        router.register("PUT", "shop/v1/app/order-receipt/{orderNo}", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.pathParams.get("orderNo"));
            int status = intOf(o, "orderStatus", 0);
            if (status != 8 && status != 9 && status != 10) throw ApiError.badRequest("订单当前状态不可确认收货");
            o.addProperty("orderStatus", 11);
            o.addProperty("finishedAt", System.currentTimeMillis());
            return AuthHandlers.flag(true);
        });

        // addCart {orderNo}: a past shop order's goods go into my cart again.
        router.register("POST", "shop/v1/app/cart", r -> addCart(state, r));
        router.register("POST", "shop/v1/app/cart-mock", r -> addCart(state, r));

        // ---------------------------------------------------------------- meeting room (10001)

        router.register("GET", "meetingroom/v1/app/order/{orderNo}", r -> detail(state, r, r.pathParams.get("orderNo")));
        router.register("GET", "meetingroom/v2/app/order/{orderId}", r -> detail(state, r, r.pathParams.get("orderId")));

        // cancelMeetingOrder {orderNo, cancelReason}: an unpaid or to-use booking is cancelled.
        router.register("POST", "meetingroom/v1/app/order-cancel", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.required("orderNo"));
            int status = intOf(o, "orderStatus", 0);
            if (status != 0 && status != 1) throw ApiError.badRequest("订单当前状态不可取消");
            close(o, 3, r.required("cancelReason"));
            return AuthHandlers.flag(true);
        });

        // meetRoomWithdraw {orderNo, cancelReason}: a booking under approval is withdrawn.
        router.register("POST", "meetingroom/v1/app/order-withdraw", r -> withdraw(state, r, r.required("orderNo"), r.required("cancelReason")));

        // getMeetingSignQrcode {meetingId, signCode}: the check-in code of a booking to use.
        router.register("GET", "meetingroom/v1/app/sign-qrcode", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.required("meetingId"));
            String phone = r.required("signCode");
            JsonObject d = detailOf(o);
            JsonObject out = new JsonObject();
            out.addProperty("date", str(d, "reservationTime"));
            out.addProperty("address", str(d, "addressDesc"));
            out.addProperty("adminContact", str(d, "adminContact"));
            JsonObject qr = new JsonObject();
            boolean usable = intOf(o, "orderStatus", 0) == 1;
            qr.addProperty("status", usable ? 0 : 2);
            qr.addProperty("statusDesc", usable ? "" : "签到码已失效");
            qr.addProperty("qrCode", usable ? "meeting:" + str(o, "orderNo") + ":" + phone : null);
            out.add("qrCode", qr);
            return out;
        });

        // getMeetingShareUrl {orderNo}: the invitation link of a booking.
        router.register("GET", "meetingroom/v1/app/share-url/{orderNo}", r -> {
            JsonObject o = mine(state, r, r.pathParams.get("orderNo"));
            JsonObject out = new JsonObject();
            out.addProperty("url", "h5/meeting/#/invite?orderNo=" + str(o, "orderNo"));
            return out;
        });

        // ---------------------------------------------------------------- activity (10002)

        // getActivityOrderDetails {activityId}: my sign-up (the order's id, orderNo or activity id).
        router.register("GET", "activity/v1/app/activity/{activityId}", r -> {
            settle(state);
            String id = r.pathParams.get("activityId");
            JsonObject o = findMine(state, r.user().id, id);
            if (o == null) {
                for (JsonObject c : state.records("orders")) {
                    if (intOf(c, "userId", 0) == r.user().id && id.equals(str(detailOf(c), "activityId"))) o = c;
                }
            }
            if (o == null) throw ApiError.notFound("订单不存在");
            return detailView(o);
        });

        // cancelActivityOrder {orderNo, cancelReason}.
        router.register("POST", "activity/v1/app/order-cancel", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.required("orderNo"));
            int status = intOf(o, "orderStatus", 0);
            if (status != 0 && status != 1) throw ApiError.badRequest("订单当前状态不可取消");
            close(o, 3, r.required("cancelReason"));
            return AuthHandlers.flag(true);
        });

        // getQrActivityInfo {orderNo, businessType, rand}: what a scanned check-in code stands for
        // (status 0 to verify, 1 not the sponsor's staff, 2 no such code, 3 already used / invalid).
        router.register("GET", "activity/v1/app/qr-info", r -> {
            settle(state);
            String orderNo = r.required("orderNo");
            String rand = r.required("rand");
            JsonObject o = byOrderNo(state, orderNo);
            JsonObject out = new JsonObject();
            if (o == null || intOf(o, "businessType", 0) != 10002 || !rand.equals(str(o, "rand"))) {
                out.addProperty("status", 2);
                out.addProperty("validStatusDesc", "签到码无效");
                return out;
            }
            JsonObject d = detailOf(o);
            if (!verifiers(d).contains(String.valueOf(r.user().id))) {
                out.addProperty("status", 1);
                out.addProperty("validStatusDesc", "无核销权限");
                return out;
            }
            int status = intOf(o, "orderStatus", 0);
            out.addProperty("status", status == 1 ? 0 : 3);
            out.addProperty("validStatusDesc", status == 2 ? "已核销" : status == 1 ? "待核销" : "已失效");
            JsonObject act = d.deepCopy();
            act.addProperty("activityAttendeeStatusDesc", statusDesc(o));
            out.add("activityOrder", act);
            return out;
        });

        // signActivityAttendee {activityId, mobile}: the attendee's to-use sign-up is verified.
        router.register("POST", "activity/v1/app/attendee-sign", r -> {
            settle(state);
            String activityId = r.required("activityId");
            String mobile = r.required("mobile");
            for (JsonObject o : state.records("orders")) {
                JsonObject d = detailOf(o);
                if (intOf(o, "businessType", 0) != 10002 || !activityId.equals(str(d, "activityId"))
                        || !mobile.equals(str(d, "phone"))) continue;
                if (!verifiers(d).contains(String.valueOf(r.user().id))) throw ApiError.badRequest("无核销权限");
                if (intOf(o, "orderStatus", 0) != 1) throw ApiError.badRequest("该报名不可核销");
                o.addProperty("orderStatus", 2);
                o.addProperty("finishedAt", System.currentTimeMillis());
                return AuthHandlers.flag(true);
            }
            throw ApiError.notFound("未找到报名记录");
        });

        // ---------------------------------------------------------------- other businesses' details

        router.register("GET", "bookmeal/v1/app/order/{orderId}", r -> detail(state, r, r.pathParams.get("orderId")));
        router.register("GET", "point/v1/app/order/{orderId}", r -> detail(state, r, r.pathParams.get("orderId")));
        router.register("GET", "cars/v1/app/car-order/{orderNo}", r -> detail(state, r, r.pathParams.get("orderNo")));
        router.register("GET", "officestation/v1/app/apply/{orderId}", r -> detail(state, r, r.pathParams.get("orderId")));
        // userFlag 2: the repair staff's view of a transfer application (TransferHandlers).
        router.register("GET", "commovemachine/v1/communication/{id}/{userFlag}", r -> "2".equals(r.pathParams.get("userFlag"))
                ? TransferHandlers.detail(state, r, r.pathParams.get("id")) : detail(state, r, r.pathParams.get("id")));
        router.register("GET", "officeroom/v1/app/apply/{orderId}", r -> detail(state, r, r.pathParams.get("orderId")));
        router.register("GET", "sys/v1/org-user-apply/detail/{orderNo}", r -> detail(state, r, r.pathParams.get("orderNo")));
        router.register("GET", "supplies/v1/app/apply/{id}", r -> detail(state, r, r.pathParams.get("id")));
        router.register("GET", "park/v1/app/space-apply/{orderId}", r -> detail(state, r, r.pathParams.get("orderId")));

        // Withdrawals of applications under approval.
        router.register("PUT", "cars/v1/app/car-order-withdraw/{orderNo}", r -> withdraw(state, r, r.pathParams.get("orderNo"), "用户撤回"));
        router.register("PUT", "commovemachine/v1/station-withdraw/{orderNo}", r -> withdraw(state, r, r.pathParams.get("orderNo"), "用户撤回"));
        router.register("PUT", "commovemachine/v1/communication-withdraw/{orderNo}", r -> withdraw(state, r, r.pathParams.get("orderNo"), "用户撤回"));
        router.register("PUT", "officeroom/v1/app/apply-withdraw/{orderNo}", r -> withdraw(state, r, r.pathParams.get("orderNo"), "用户撤回"));
        router.register("POST", "sys/v1/org-user-apply/withdraw", r -> withdraw(state, r, r.required("orderNo"), r.required("cancelReason")));

        // vehicleCancleCar {orderNo}: a car order waiting for its car (6) or to use (1) is cancelled;
        // so is a parking-space application under approval (ParkingSpaceApplyOrderDetailAty).
        router.register("PUT", "cars/v1/app/car-order-cancel/{orderNo}", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.pathParams.get("orderNo"));
            int status = intOf(o, "orderStatus", 0);
            boolean space = intOf(o, "businessType", 0) == 10008;
            if (space ? status != -1 : status != 6 && status != 1) throw ApiError.badRequest("订单当前状态不可取消");
            close(o, 3, "用户取消");
            return AuthHandlers.flag(true);
        });

        // vehicleApplyWithdrawV2 {orderNo, cancelReason}: under approval (-1) or waiting for its car (6).
        router.register("POST", "cars/v2/app/car-order-withdraw", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.required("orderNo"));
            String reason = r.required("cancelReason");
            int status = intOf(o, "orderStatus", 0);
            if (status != -1 && status != 6) throw ApiError.badRequest("订单当前状态不可撤回");
            close(o, 3, reason);
            return AuthHandlers.flag(true);
        });

        // ---------------------------------------------------------------- points mall (10016)

        // loadIntegralOrderDetail2 {random}: the order whose pick-up code carries that random.
        router.register("GET", "point/v1/app/order-random/{random}", r -> {
            settle(state);
            String random = r.pathParams.get("random");
            for (JsonObject o : state.records("orders")) {
                if (intOf(o, "businessType", 0) == 10016 && random.equals(str(o, "rand"))) return detailView(o);
            }
            throw ApiError.notFound("核销码无效");
        });

        // verifyIntegralOrder {orderNo}: staff hand over a pick-up order to use.
        router.register("PUT", "point/v1/app/order-verify/{orderNo}", r -> {
            settle(state);
            JsonObject o = byOrderNo(state, r.pathParams.get("orderNo"));
            if (o == null || intOf(o, "businessType", 0) != 10016) throw ApiError.notFound("订单不存在");
            if (online(o)) throw ApiError.badRequest("配送订单不需核销");
            if (intOf(o, "orderStatus", 0) != 1) throw ApiError.badRequest("订单已核销或已取消");
            finish(o);
            return AuthHandlers.flag(true);
        });

        // confirmReceipt {orderNo}: I confirm a delivered order to use.
        router.register("PUT", "point/v1/app/order-receipt/{orderNo}", r -> {
            settle(state);
            JsonObject o = mine(state, r, r.pathParams.get("orderNo"));
            if (!online(o)) throw ApiError.badRequest("自提订单需到店核销");
            if (intOf(o, "orderStatus", 0) != 1) throw ApiError.badRequest("订单当前状态不可确认收货");
            finish(o);
            return AuthHandlers.flag(true);
        });

        // loadVerifyIntegralOrder {goodsCode, type, quantity, id}: what ordering that much would cost.
        router.register("GET", "point/v1/app/order-confirm", r -> {
            JsonObject g = goods(state, r.required("goodsCode"));
            int quantity = quantity(g, r);
            JsonObject out = new JsonObject();
            copy(g, out, "cover", "goodsName", "typeDesc", "deliveryWay", "pickUpAddress");
            out.addProperty("goodsPoint", intOf(g, "point", 0));
            out.addProperty("quantity", quantity);
            out.addProperty("usePoint", intOf(g, "point", 0) * quantity);
            JsonObject last = lastAddress(state, r.user().id);
            if (last != null) copy(last, out, "receiptAddress", "receiptMobile", "receiptName");
            return out;
        });

        // createIntegralOrder {goodsCode, type, quantity, deliveryWay 1 delivery / 2 pick-up,
        // receiptAddress, receiptMobile, receiptName}: a new order to use, the stock reduced.
        router.register("POST", "point/v1/app/order", r -> {
            JsonObject g = goods(state, r.required("goodsCode"));
            int quantity = quantity(g, r);
            int way = r.intOr(1, "deliveryWay");
            if (!String.valueOf(str(g, "deliveryWay")).contains(String.valueOf(way))) throw ApiError.badRequest("不支持该收货方式");
            if (way == 1 && (r.str("receiptAddress") == null || r.str("receiptMobile") == null)) {
                throw ApiError.badRequest("请选择收货地址");
            }
            int usePoint = intOf(g, "point", 0) * quantity;
            if (IntegralHandlers.total(state, r.user().id) < usePoint) throw ApiError.badRequest("积分不足");
            g.addProperty("stock", intOf(g, "stock", 0) - quantity);
            long now = System.currentTimeMillis();
            JsonObject o = new JsonObject();
            int id = state.nextId("orders");
            o.addProperty("id", id);
            o.addProperty("orderNo", "JF" + now + id);
            o.addProperty("userId", r.user().id);
            o.addProperty("businessType", 10016);
            o.addProperty("orderStatus", 1);
            o.addProperty("createdAt", now);
            o.addProperty("rand", Long.toHexString(now) + id);
            JsonObject data = new JsonObject();
            data.addProperty("goodsName", str(g, "goodsName"));
            data.addProperty("cover", str(g, "cover"));
            o.add("businessData", data);
            JsonObject d = new JsonObject();
            copy(g, d, "cover", "goodsName", "typeDesc", "pickUpAddress");
            d.addProperty("goodsPoint", intOf(g, "point", 0));
            d.addProperty("businessGoodsId", str(g, "goodsCode"));
            d.addProperty("type", r.intOr(1, "type"));
            d.addProperty("quantity", String.valueOf(quantity));
            d.addProperty("usePoint", String.valueOf(usePoint));
            d.addProperty("online", way == 1);
            d.addProperty("deliveryWayDesc", way == 1 ? "配送" : "自提");
            if (way == 1) {
                d.addProperty("receiptAddress", r.str("receiptAddress"));
                d.addProperty("receiptMobile", r.str("receiptMobile"));
                d.addProperty("receiptName", r.str("receiptName"));
            }
            o.add("detail", d);
            state.records("orders").add(o);
            // the 兑换记录 row (IntegralHandlers "integralOrders"), newest first; its id opens this order
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(id));
            record.addProperty("userId", r.user().id);
            copy(g, record, "goodsName", "cover");
            record.addProperty("usePoint", usePoint);
            record.addProperty("createdAt", now);
            state.records("integralOrders").add(0, record);
            IntegralHandlers.addPoints(state, r.user().id, -usePoint, "兑换" + str(g, "goodsName"), str(o, "orderNo"), java.time.LocalDate.now(), null);
            JsonObject flag = AuthHandlers.flag(true);
            flag.addProperty("orderId", String.valueOf(id));
            return flag;
        });
    }

    /**
     * A meeting booking (MeetingHandlers) is also my order of that room (10001, orderNo "M" + the
     * booking's id): a paid one unpaid with 30 minutes to pay, one waiting for audit under approval,
     * else to use. It is listed, paid and cancelled here like the seeded ones. Answers the order's id,
     * which the booking's answer gives as its id (the success screen opens that order's details).
     */
    static int addMeetingOrder(State state, JsonObject booking, JsonObject room) {
        long now = System.currentTimeMillis();
        long start = longOf(booking, "startTime", 0);
        long end = longOf(booking, "endTime", 0);
        int minutes = (int) ((end - start) / MINUTE);
        String unitPrice = str(room, "unitPrice") == null ? "0" : str(room, "unitPrice");
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        String time = MeetingHandlers.toDateTime(start).format(day) + "-" + MeetingHandlers.toDateTime(end).format(day).substring(11);
        int id = state.nextId("orders");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderNo", "M" + str(booking, "id"));
        o.addProperty("userId", intOf(booking, "userId", 0));
        o.addProperty("businessType", 10001);
        o.addProperty("orderStatus", has(booking, "payWay") ? 0 : intOf(booking, "status", 0) == MeetingHandlers.BOOKED ? 1 : -1);
        o.addProperty("createdAt", now);
        if (has(booking, "payWay")) o.addProperty("payDeadline", now + 30 * MINUTE);
        JsonObject d = new JsonObject();
        d.addProperty("roomId", str(room, "id"));
        d.addProperty("roomName", str(room, "name"));
        d.addProperty("theme", str(booking, "title"));
        d.addProperty("reservationTime", time);
        d.addProperty("reservationMinute", minutes);
        d.addProperty("unitPrice", unitPrice);
        d.addProperty("payAmount", String.valueOf(Double.parseDouble(unitPrice) * minutes / 60));
        JsonObject data = d.deepCopy();
        data.addProperty("businessId", id);
        data.addProperty("coverImage", str(room, "cover"));
        copy(room, d, "roomTypeDesc", "floor", "area", "quantity", "addressDesc");
        d.addProperty("adminContact", str(room, "phone"));
        d.addProperty("reservationStartTime", start);
        d.addProperty("reservationEndTime", end);
        if (has(booking, "personNum")) d.addProperty("attendance", intOf(booking, "personNum", 0));
        o.add("businessData", data);
        o.add("detail", d);
        state.records("orders").add(o);
        return id;
    }

    // ---------------------------------------------------------------- seeding and settling

    private static void seed(State state) {
        JsonElement e = state.seed("order");
        if (!e.isJsonObject()) return;
        long now = System.currentTimeMillis();
        JsonObject s = e.getAsJsonObject();
        for (JsonElement o : State.array(s, "orders")) {
            JsonObject order = o.getAsJsonObject();
            if (order.has("createdMinutesAgo")) {
                order.addProperty("createdAt", now - order.remove("createdMinutesAgo").getAsLong() * MINUTE);
            }
            if (order.has("payMinutes")) {
                order.addProperty("payDeadline", longOf(order, "createdAt", now) + order.remove("payMinutes").getAsLong() * MINUTE);
            }
            state.records("orders").add(order);
        }
        for (JsonElement a : State.array(s, "afterSales")) state.records("orderAfterSales").add(a.getAsJsonObject());
    }

    /** Paid orders move on; unpaid ones past their deadline close. */
    private static void settle(State state) {
        long now = System.currentTimeMillis();
        for (JsonObject o : state.records("orders")) {
            if (intOf(o, "orderStatus", 0) != 0) continue;
            boolean shop = intOf(o, "businessType", 0) == 10017;
            if (state.isPaid(str(o, "orderNo"))) {
                o.addProperty("orderStatus", shop ? 8 : 1);
                o.addProperty("paidAt", now);
            } else if (has(o, "payDeadline") && longOf(o, "payDeadline", now) <= now) {
                close(o, shop ? 12 : 3, "超时未支付");
            }
        }
    }

    // ---------------------------------------------------------------- views

    /** The OrderListBean of one order; activity and shop orders open their H5 detail on the app's host. */
    private static JsonObject listItem(JsonObject o, Request r) {
        JsonObject out = new JsonObject();
        copy(o, out, "id", "orderNo", "orderStatus", "businessType", "flowSn", "shopPrice", "payWay",
                "serviceStatus", "serviceUrl", "finishedAt");
        out.addProperty("orderStatusDesc", statusDesc(o));
        JsonObject data = o.has("businessData") ? o.getAsJsonObject("businessData").deepCopy() : new JsonObject();
        if (!data.has("businessId")) data.addProperty("businessId", intOf(o, "id", 0));
        if (!data.has("orderNo")) data.addProperty("orderNo", str(o, "orderNo"));
        int type = intOf(o, "businessType", 0);
        if ((type == 10002 || type == 10017) && !data.has("orderDetailUrl")) {
            data.addProperty("orderDetailUrl", r.origin() + "/h5/" + (type == 10002 ? "activity" : "shop")
                    + "/#/pages/order-detail/index?orderNo=" + str(o, "orderNo"));
        }
        out.addProperty("businessData", Router.GSON.toJson(data));
        out.addProperty("isEvaluated", has(o, "evaluateDetail"));
        out.addProperty("currentServiceTime", remaining(o));
        if (intOf(o, "orderStatus", 0) == 0) out.addProperty("payParameter", "{\"orderNo\":\"" + str(o, "orderNo") + "\"}");
        out.addProperty("commentTitle", firstOf(data, "theme", "activityName", "roomName", "resourceName", "carName", "shopName"));
        out.addProperty("commentCover", firstOf(data, "coverImage", "cover"));
        out.addProperty("commentName", firstOf(data, "roomName", "resourceName", "sponsorName", "name"));
        if (has(o, "finishedAt")) out.addProperty("finishTime", longOf(o, "finishedAt", 0));
        return out;
    }

    /** The business's detail with the order's current state. */
    private static JsonObject detailView(JsonObject o) {
        JsonObject d = detailOf(o).deepCopy();
        int status = intOf(o, "orderStatus", 0);
        copy(o, d, "id", "orderNo", "flowSn", "createdAt", "cancelReason");
        d.addProperty("orderStatus", status);
        d.addProperty("orderStatusDesc", statusDesc(o));
        d.addProperty("statusDesc", statusDesc(o));
        if (has(o, "cancelReason")) d.addProperty("orderStatusDetail", "取消原因：" + str(o, "cancelReason"));
        d.addProperty("currentServiceTime", remaining(o));
        d.addProperty("noEvaluate", (status == 2 || status == 11) && !has(o, "evaluateDetail"));
        if (has(o, "evaluateDetail")) d.add("evaluateDetail", o.get("evaluateDetail").deepCopy());
        if (has(o, "paidAt")) d.addProperty("payTime", longOf(o, "paidAt", 0));
        switch (intOf(o, "businessType", 0)) {
            case 10002:
                d.addProperty("isCancel", status == 3);
                d.addProperty("isWaitUser", status == 1);
                d.addProperty("activityAttendeeStatusDesc", statusDesc(o));
                d.addProperty("qrCodeJson", "{\"businessType\":10002,\"orderNo\":\"" + str(o, "orderNo") + "\",\"rand\":\"" + str(o, "rand") + "\"}");
                if (has(o, "cancelReason")) d.addProperty("reason", str(o, "cancelReason"));
                JsonObject qr = new JsonObject();
                qr.addProperty("orderNo", str(o, "orderNo"));
                d.add("activityQrcode", qr);
                break;
            case 10016:
                d.addProperty("waitUse", status == 1);
                d.addProperty("finish", status == 2);
                d.addProperty("canceled", status == 3);
                d.addProperty("qrCodeJson", "{\"businessType\":10015,\"rand\":\"" + str(o, "rand") + "\"}");
                if (has(o, "finishedAt")) d.addProperty("receiptDate", longOf(o, "finishedAt", 0));
                break;
            case 10010:
                d.addProperty("showQr", status == 1);
                d.addProperty("isComplete", status == 2);
                d.addProperty("qrCodeJson", "{\"businessType\":10010,\"orderNo\":\"" + str(o, "orderNo") + "\",\"rand\":\"" + str(o, "rand") + "\"}");
                break;
            default:
                break;
        }
        return d;
    }

    private static JsonObject afterSaleItem(JsonObject a) {
        JsonObject out = new JsonObject();
        copy(a, out, "id", "orderNo", "businessType", "refundAmount", "activityData", "resourceData");
        int status = intOf(a, "status", 0);
        out.addProperty("statusDesc", status == 0 ? "售后处理中" : status == 1 ? "退款成功" : "已撤销");
        out.addProperty("isShow", status == 0);
        out.addProperty("isCancel", status == 0 ? 1 : 0);
        return out;
    }

    /** Status text by business and status. */
    static String statusDesc(JsonObject o) {
        int type = intOf(o, "businessType", 0);
        int s = intOf(o, "orderStatus", 0);
        if (type == 10017) {
            switch (s) {
                case 0: return "待付款";
                case 8: return "待发货";
                case 9: return "待取货";
                case 10: return "待收货";
                case 11: return "交易成功";
                case 12: return "交易关闭";
                default: return "";
            }
        }
        switch (s) {
            case 0: return "待支付";
            case 1: return type == 10007 ? "待用车" : type == 10016 ? "待收货" : type == 10002 ? "待核销" : "待使用";
            case 2: return "已完成";
            case 3: return "已取消";
            case -1: return "审批中";
            case 4: return "已驳回";
            case 6: return "待派车";
            default: return "";
        }
    }

    // ---------------------------------------------------------------- actions

    private static JsonObject detail(State state, Request r, String idOrNo) {
        settle(state);
        return detailView(mine(state, r, idOrNo));
    }

    private static Object withdraw(State state, Request r, String orderNo, String reason) {
        settle(state);
        JsonObject o = mine(state, r, orderNo);
        if (intOf(o, "orderStatus", 0) != -1) throw ApiError.badRequest("订单不在审批中，不能撤回");
        close(o, 3, reason);
        return AuthHandlers.flag(true);
    }

    private static Object addCart(State state, Request r) {
        JsonObject o = mine(state, r, r.required("orderNo"));
        if (intOf(o, "businessType", 0) != 10017) throw ApiError.badRequest("只有商城订单可以再来一单");
        JsonObject data = o.has("businessData") ? o.getAsJsonObject("businessData") : new JsonObject();
        JsonArray details = State.array(data, "details");
        if (details.size() == 0) throw ApiError.badRequest("订单中没有商品");
        for (JsonElement e : details) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("userId", r.user().id);
            item.addProperty("fromOrderNo", str(o, "orderNo"));
            state.records("orderCart").add(item);
        }
        // 201: the goods are in the cart (AddCartDialog offers the cart on it)
        return new Router.Answer(201, "加购成功", AuthHandlers.flag(true));
    }

    private static void close(JsonObject o, int status, String reason) {
        o.addProperty("orderStatus", status);
        o.addProperty("cancelReason", reason);
        o.addProperty("cancelledAt", System.currentTimeMillis());
    }

    private static void finish(JsonObject o) {
        o.addProperty("orderStatus", 2);
        o.addProperty("finishedAt", System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- lookups

    /** My order by id, orderNo, or its businessData's orderNo / businessId; 404 otherwise. */
    private static JsonObject mine(State state, Request r, String idOrNo) {
        JsonObject o = findMine(state, r.user().id, idOrNo);
        if (o == null) throw ApiError.notFound("订单不存在");
        return o;
    }

    private static JsonObject findMine(State state, int me, String idOrNo) {
        if (idOrNo == null) return null;
        for (JsonObject o : state.records("orders")) {
            if (intOf(o, "userId", 0) != me) continue;
            JsonObject data = o.has("businessData") ? o.getAsJsonObject("businessData") : new JsonObject();
            if (idOrNo.equals(str(o, "orderNo")) || idOrNo.equals(str(o, "id"))
                    || idOrNo.equals(str(data, "orderNo")) || idOrNo.equals(str(data, "businessId"))) {
                return o;
            }
        }
        return null;
    }

    static JsonObject byOrderNo(State state, String orderNo) {
        for (JsonObject o : state.records("orders")) {
            if (orderNo.equals(str(o, "orderNo"))) return o;
        }
        return null;
    }

    /** The points mall's goods (IntegralHandlers' "integralGoods"), the one catalogue of both. */
    private static JsonObject goods(State state, String code) {
        for (JsonObject g : state.records("integralGoods")) {
            if (code.equals(str(g, "goodsCode"))) return g;
        }
        throw ApiError.notFound("商品已下架");
    }

    private static int quantity(JsonObject g, Request r) {
        int quantity = r.intOr(1, "quantity");
        if (quantity < 1) throw ApiError.badRequest("数量至少为1");
        if (quantity > intOf(g, "stock", 0)) throw ApiError.badRequest("库存不足");
        return quantity;
    }

    /** The receipt address of my latest delivered points order, to fill the form again. */
    private static JsonObject lastAddress(State state, int me) {
        JsonObject last = null;
        for (JsonObject o : state.records("orders")) {
            if (intOf(o, "userId", 0) != me || intOf(o, "businessType", 0) != 10016) continue;
            JsonObject d = detailOf(o);
            if (has(d, "receiptAddress")) last = d;
        }
        return last;
    }

    private static List<String> verifiers(JsonObject detail) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : State.array(detail, "verifierIds")) out.add(e.getAsString());
        return out;
    }

    private static boolean online(JsonObject o) {
        JsonElement e = detailOf(o).get("online");
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonObject detailOf(JsonObject o) {
        return o.has("detail") && o.get("detail").isJsonObject() ? o.getAsJsonObject("detail") : new JsonObject();
    }

    private static boolean matches(JsonObject o, String key, JsonArray types) {
        String k = key.toLowerCase(Locale.ROOT);
        if (String.valueOf(str(o, "orderNo")).toLowerCase(Locale.ROOT).contains(k)) return true;
        if (statusDesc(o).contains(key)) return true;
        for (JsonElement t : types) {
            // the search page's type tags ("types" {name, type}) search by the business type's name
            if (intOf(t.getAsJsonObject(), "type", 0) == intOf(o, "businessType", 0)
                    && String.valueOf(str(t.getAsJsonObject(), "name")).contains(key)) return true;
        }
        JsonObject data = o.has("businessData") ? o.getAsJsonObject("businessData") : new JsonObject();
        for (String f : new String[]{"theme", "roomName", "activityName", "resourceName", "carName", "shopName", "name", "typeDesc"}) {
            String v = str(data, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(k)) return true;
        }
        return false;
    }

    /**
     * A tab of my orders: a status code, or the id of a Mine-menu order item as the tabs send it (22
     * to pay, 23 to use, 24 finished, 25 cancelled or closed, 26 under approval, 27 evaluated, 1026 to
     * ship, 1027 to pick up, 1028 finished and not evaluated).
     */
    private static boolean inTab(JsonObject o, String tab) {
        int s = intOf(o, "orderStatus", 0);
        boolean finished = s == 2 || s == 11;
        switch (tab) {
            case "22": return s == 0;
            case "23": return s == 1;
            case "24": return finished;
            case "25": return s == 3 || s == 12;
            case "26": return s == -1;
            case "27": return finished && has(o, "evaluateDetail");
            case "1026": return s == 8;
            case "1027": return s == 9;
            case "1028": return finished && !has(o, "evaluateDetail");
            default: return tab.equals(String.valueOf(s));
        }
    }

    /** Milliseconds left to pay an unpaid order; 0 otherwise. */
    private static long remaining(JsonObject o) {
        if (intOf(o, "orderStatus", 0) != 0 || !has(o, "payDeadline")) return 0L;
        return Math.max(0L, longOf(o, "payDeadline", 0) - System.currentTimeMillis());
    }

    private static JsonArray section(State state, String key) {
        JsonElement e = state.seed("order");
        return e.isJsonObject() ? State.array(e.getAsJsonObject(), key) : new JsonArray();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> l = new ArrayList<>(records);
        l.sort(Comparator.comparingLong((JsonObject o) -> longOf(o, "createdAt", 0)).thenComparingInt(o -> intOf(o, "id", 0)).reversed());
        return l;
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null && !e.isJsonNull()) to.add(k, e.deepCopy());
        }
    }

    private static boolean has(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull();
    }

    private static String str(JsonObject o, String k) {
        return State.str(o, k);
    }

    private static int intOf(JsonObject o, String k, int fallback) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return fallback;
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static long longOf(JsonObject o, String k, long fallback) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return fallback;
        try {
            return (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
