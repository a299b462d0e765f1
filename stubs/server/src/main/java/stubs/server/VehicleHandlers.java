/*
 * Backend stand-in for the app's HTTP backend (stubs/server): company vehicles and parking-space
 * applications (com.zendenor.vehicle.apply.vm.VehicleApplyService, paths in
 * com.zendenor.vehicle.apply.config.VehicleApplyApi).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All routes need a token. Seed section "vehicle": "allowedUserIds" (who may use the company cars),
 * "cars" {id, carName, coverImage, carType, carTypeDesc, placeQuantityType (seats), placeQuantityTypeDesc,
 * doorQuantityTypeDesc, images, driverName, driverAge, driverMobile, licensePlateNumber, the four record
 * lists}, "trips" (the drivers' travel reservations, copied into the records "vehicleTrips": {id, carId,
 * orderStatus 1 going / 2 done, reservation times, the applicant, mileage fields}) and "parkPeriods"
 * {id, useTimeDesc, useStartTime, useEndTime, spaces [{locationId, parkingNumber}]}.
 *
 * <p>Applications are orders of the order module (records "orders"): a car application is business
 * 10007 with carId and its times, a parking-space application business 10008 with applyConfigId,
 * parkingLocationId and licensePlateNumber; both start under approval (-1).
 *
 * <p>Rules: a user not in allowedUserIds is refused the car list and the application (code 100062). A
 * car is taken for a time range while a car order under approval (-1), waiting for its car (6) or to use
 * (1) overlaps it; taken cars are left out of the list and can't be applied for. The passengers must fit
 * the car's seats; the end must be after the start and the start not in the past. A driver sees the
 * trips of the cars whose driverMobile is his phone, and ends a going trip by uploading its mileage
 * (more than 0, with photos). A plate with a parking-space application under approval is refused (code
 * 203 with that order's id); a space is taken while an application under approval or approved holds it.
 */
public final class VehicleHandlers {

    static final int NO_PERMISSION = 100062;
    static final int CAR_ORDER = 10007;
    static final int SPACE_ORDER = 10008;

    private VehicleHandlers() {
    }

    public static void register(Router router, State state) {
        if (state.records("vehicleTrips").isEmpty()) {
            for (JsonElement e : State.array(section(state), "trips")) state.records("vehicleTrips").add(e.getAsJsonObject());
        }

        // getVehiclePageQuery {pageNum, pageSize, startTime, endTime, placeQuantityType, carType}: the
        // free cars that fit the filter.
        router.register("GET", "cars/v1/app/car-page", r -> {
            allowed(state, r);
            String seats = r.str("placeQuantityType");
            String type = r.str("carType");
            long start = r.longValue("startTime") == null ? 0 : r.longValue("startTime");
            long end = r.longValue("endTime") == null ? 0 : r.longValue("endTime");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : State.array(section(state), "cars")) {
                JsonObject car = e.getAsJsonObject();
                if (seats != null && !seats.equals(State.str(car, "placeQuantityType"))) continue;
                if (type != null && !type.equals(State.str(car, "carType"))) continue;
                if (start > 0 && end > 0 && taken(state, State.str(car, "id"), start, end)) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "carName", "coverImage", "carTypeDesc", "placeQuantityTypeDesc", "doorQuantityTypeDesc", "driverName"}) {
                    if (car.has(k)) o.add(k, car.get(k));
                }
                out.add(o);
            }
            return page(out, r);
        });

        // getVehicleDetail {id}
        router.register("GET", "cars/v1/car/{id}", r -> car(state, r.pathParams.get("id")));

        // submitVehicleOrder {carId, reservationStartTime, reservationEndTime, quantity, startAddress,
        // endAddress, useType, useReason, useRemark}: a car order under approval.
        router.register("POST", "cars/v1/car-travel-reservation", r -> {
            State.User u = allowed(state, r);
            JsonObject car = car(state, r.required("carId"));
            Integer useType = r.integer("useType");
            if (useType == null || (useType != 1 && useType != 2)) throw ApiError.badRequest("请选择用车类型");
            Long start = r.longValue("reservationStartTime");
            Long end = r.longValue("reservationEndTime");
            if (start == null || end == null) throw ApiError.badRequest("请选择用车时间");
            if (end <= start) throw ApiError.badRequest("结束时间必须晚于开始时间");
            if (start < System.currentTimeMillis()) throw ApiError.badRequest("开始时间不能早于现在");
            int quantity = r.intOr(0, "quantity");
            if (quantity <= 0 || quantity > car.get("placeQuantityType").getAsInt()) throw ApiError.badRequest("乘车人数超出车辆座位数");
            String from = r.required("startAddress");
            String to = r.required("endAddress");
            String reason = r.required("useReason");
            if (taken(state, State.str(car, "id"), start, end)) throw ApiError.badRequest("该时段车辆已被预约");
            String useTypeDesc = useType == 1 ? "公务用车" : "长途用车";
            JsonObject data = new JsonObject();
            data.addProperty("carName", State.str(car, "carName"));
            data.addProperty("coverImage", State.str(car, "coverImage"));
            data.addProperty("useType", useType);
            data.addProperty("useTypeDesc", useTypeDesc);
            data.addProperty("quantity", String.valueOf(quantity));
            data.addProperty("startAddress", from);
            data.addProperty("endAddress", to);
            data.addProperty("useReason", reason);
            data.addProperty("useRemark", r.str("useRemark"));
            data.addProperty("reservationStartTime", start);
            data.addProperty("reservationEndTime", end);
            JsonObject detail = data.deepCopy();
            detail.addProperty("quantity", quantity);
            detail.addProperty("createdName", u.name);
            detail.addProperty("phone", u.phone);
            JsonObject o = newOrder(state, u, CAR_ORDER, "YC", data, detail);
            o.addProperty("carId", car.get("id").getAsLong());
            o.addProperty("reservationStartTime", start);
            o.addProperty("reservationEndTime", end);
            return created(o);
        });

        // loadMyVehicleOrder {pageNum, pageSize, orderStatus}: the trips of the cars I drive.
        router.register("GET", "cars/v1/app/driver-travel-reservation-page", r -> {
            State.User u = r.user();
            Integer status = r.integer("orderStatus");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : state.records("vehicleTrips")) {
                if (!drives(state, u, t)) continue;
                if (status != null && status != t.get("orderStatus").getAsInt()) continue;
                mine.add(t);
            }
            mine.sort(Comparator.comparingLong((JsonObject t) -> t.get("reservationStartTime").getAsLong()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : mine) {
                JsonObject car = car(state, State.str(t, "carId"));
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "carId", "orderStatus", "useTypeDesc", "reservationStartTime", "quantity"}) o.add(k, t.get(k));
                o.addProperty("orderStatusDesc", tripStatus(t));
                o.addProperty("carName", State.str(car, "carName"));
                o.addProperty("coverImage", State.str(car, "coverImage"));
                out.add(o);
            }
            return page(out, r);
        });

        // loadMyVehicleOrderDetail {orderId}: one of my trips with its car and mileage.
        router.register("GET", "cars/v1/car-travel-reservation/{orderId}", r -> {
            JsonObject t = myTrip(state, r, r.pathParams.get("orderId"));
            JsonObject car = car(state, State.str(t, "carId"));
            JsonObject d = t.deepCopy();
            for (String k : new String[]{"carName", "coverImage", "carTypeDesc", "placeQuantityTypeDesc", "doorQuantityTypeDesc",
                    "driverName", "driverAge", "driverMobile", "licensePlateNumber"}) {
                if (car.has(k)) d.add(k, car.get(k));
            }
            d.addProperty("orderStatusDesc", tripStatus(t));
            return d;
        });

        // completeMyVehicleOrder {id, mileage, mileageImages, remark}: a going trip ends with its mileage.
        router.register("PUT", "cars/v1/app/driver-travel-reservation", r -> {
            JsonObject t = myTrip(state, r, r.required("id"));
            if (t.get("orderStatus").getAsInt() != 1) throw ApiError.badRequest("行程不在进行中");
            String mileage = r.required("mileage");
            if (Double.parseDouble(mileage) <= 0) throw ApiError.badRequest("请输入里程数");
            JsonElement images = r.body == null ? null : r.body.get("mileageImages");
            if (images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0) throw ApiError.badRequest("请上传里程照片");
            long now = System.currentTimeMillis();
            t.addProperty("orderStatus", 2);
            t.addProperty("mileage", mileage);
            t.add("mileageImages", images.deepCopy());
            t.addProperty("remark", r.str("remark"));
            t.addProperty("mileageUpdateTime", now);
            t.addProperty("backTime", now);
            return AuthHandlers.flag(true);
        });

        // getConfigData: my own plate and the periods that can be applied for.
        router.register("GET", "cars/v1/app/car-park-config/data", r -> {
            State.User u = r.user();
            JsonObject o = new JsonObject();
            for (JsonObject c : state.records("parkingCards")) {
                for (JsonElement id : State.array(c, "boundUserIds")) {
                    if (id.getAsInt() == u.id && !o.has("licensePlateNumber")) o.addProperty("licensePlateNumber", State.str(c, "plate"));
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : State.array(section(state), "parkPeriods")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.remove("spaces");
                list.add(p);
            }
            o.add("list", list);
            return o;
        });

        // getConfigList {applyConfigId}: the free spaces of that period.
        router.register("GET", "cars/v1/app/car/employ/config-list", r -> {
            JsonObject period = period(state, r.required("applyConfigId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : State.array(period, "spaces")) {
                JsonObject s = e.getAsJsonObject();
                if (spaceHolder(state, State.str(period, "id"), State.str(s, "locationId")) == null) out.add(s.deepCopy());
            }
            return out;
        });

        // verifyPlate {licensePlateNumber}
        router.register("GET", "cars/v1/car-park-verification", r -> {
            JsonObject pending = pendingPlate(state, r.required("licensePlateNumber"));
            return pending == null ? AuthHandlers.flag(true) : underReview(pending);
        });

        // applyParkingSpace {applyConfigId, licensePlateNumber, useStartTime, useEndTime, applyReason,
        // imgUrls, parkingLocationId, carBrand, carColour, isCar, isInsurance, isLetterOfIntent,
        // isLetterOfCommitment} (the switches: 2 yes, 1 no).
        router.register("POST", "cars/v1/car-park-apply", r -> {
            State.User u = r.user();
            String plate = r.required("licensePlateNumber");
            JsonObject pending = pendingPlate(state, plate);
            if (pending != null) return underReview(pending);
            JsonObject period = period(state, r.required("applyConfigId"));
            String location = r.required("parkingLocationId");
            JsonObject space = null;
            for (JsonElement e : State.array(period, "spaces")) {
                if (location.equals(State.str(e.getAsJsonObject(), "locationId"))) space = e.getAsJsonObject();
            }
            if (space == null) throw ApiError.badRequest("车位不存在");
            if (spaceHolder(state, State.str(period, "id"), location) != null) throw ApiError.badRequest("车位已被申请");
            String reason = r.required("applyReason");
            String brand = r.required("carBrand");
            String colour = r.required("carColour");
            JsonObject data = new JsonObject();
            data.addProperty("licensePlateNumber", plate);
            data.addProperty("parkingApplyName", "车位申请 " + State.str(space, "parkingNumber"));
            data.addProperty("time", State.str(period, "useTimeDesc"));
            JsonObject detail = new JsonObject();
            detail.addProperty("reservationTimeDesc", State.str(period, "useTimeDesc"));
            detail.addProperty("licensePlateNumber", plate);
            detail.addProperty("parkingNumber", State.str(space, "parkingNumber"));
            detail.addProperty("carBrand", brand);
            detail.addProperty("carColour", colour);
            detail.addProperty("isCar", yesNo(r, "isCar"));
            detail.addProperty("isInsurance", yesNo(r, "isInsurance"));
            detail.addProperty("isLetterOfIntent", yesNo(r, "isLetterOfIntent"));
            detail.addProperty("isLetterOfCommitment", yesNo(r, "isLetterOfCommitment"));
            detail.addProperty("imgUrls", r.str("imgUrls"));
            detail.addProperty("createdByName", u.name);
            detail.addProperty("applyReason", reason);
            JsonObject o = newOrder(state, u, SPACE_ORDER, "CW", data, detail);
            o.addProperty("applyConfigId", State.str(period, "id"));
            o.addProperty("parkingLocationId", location);
            o.addProperty("licensePlateNumber", plate);
            return created(o);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject section(State state) {
        JsonElement e = state.seed("vehicle");
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static State.User allowed(State state, Request r) {
        State.User u = r.user();
        for (JsonElement id : State.array(section(state), "allowedUserIds")) {
            if (id.getAsInt() == u.id) return u;
        }
        throw new ApiError(NO_PERMISSION, "暂无用车权限");
    }

    private static JsonObject car(State state, String id) {
        for (JsonElement e : State.array(section(state), "cars")) {
            if (State.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw ApiError.notFound("车辆不存在");
    }

    private static JsonObject period(State state, String id) {
        for (JsonElement e : State.array(section(state), "parkPeriods")) {
            if (State.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw ApiError.badRequest("请选择车位使用时段");
    }

    private static int status(JsonObject o) {
        return o.has("orderStatus") ? o.get("orderStatus").getAsInt() : 0;
    }

    private static int type(JsonObject o) {
        return o.has("businessType") ? o.get("businessType").getAsInt() : 0;
    }

    /** A car order under approval, waiting for its car or to use that overlaps [start, end). */
    private static boolean taken(State state, String carId, long start, long end) {
        for (JsonObject o : state.records("orders")) {
            if (type(o) != CAR_ORDER || !carId.equals(State.str(o, "carId"))) continue;
            int s = status(o);
            if (s != -1 && s != 1 && s != 6) continue;
            if (o.get("reservationStartTime").getAsLong() < end && start < o.get("reservationEndTime").getAsLong()) return true;
        }
        return false;
    }

    private static JsonObject spaceHolder(State state, String periodId, String locationId) {
        for (JsonObject o : state.records("orders")) {
            if (type(o) != SPACE_ORDER || (status(o) != -1 && status(o) != 1)) continue;
            if (periodId.equals(State.str(o, "applyConfigId")) && locationId.equals(State.str(o, "parkingLocationId"))) return o;
        }
        return null;
    }

    private static JsonObject pendingPlate(State state, String plate) {
        for (JsonObject o : state.records("orders")) {
            if (type(o) != SPACE_ORDER || status(o) != -1) continue;
            String p = State.str(o, "licensePlateNumber");
            if (p == null && o.has("businessData")) p = State.str(o.getAsJsonObject("businessData"), "licensePlateNumber");
            if (plate.equals(p)) return o;
        }
        return null;
    }

    private static JsonObject underReview(JsonObject pending) {
        JsonObject flag = AuthHandlers.flag(false);
        flag.addProperty("code", 203);
        flag.addProperty("orderId", State.str(pending, "id"));
        flag.addProperty("message", "车牌审核中，请耐心等待审核结果");
        return flag;
    }

    private static boolean drives(State state, State.User u, JsonObject trip) {
        return u.phone != null && u.phone.equals(State.str(car(state, State.str(trip, "carId")), "driverMobile"));
    }

    private static JsonObject myTrip(State state, Request r, String id) {
        JsonObject t = state.record("vehicleTrips", id);
        if (t == null || !drives(state, r.user(), t)) throw ApiError.notFound("订单不存在");
        return t;
    }

    private static String tripStatus(JsonObject t) {
        return t.get("orderStatus").getAsInt() == 2 ? "已完成" : "进行中";
    }

    private static String yesNo(Request r, String name) {
        return r.intOr(1, name) == 2 ? "是" : "否";
    }

    /** A new order of the order module, under approval. */
    private static JsonObject newOrder(State state, State.User u, int businessType, String prefix, JsonObject data, JsonObject detail) {
        int id = state.nextId("orders");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderNo", prefix + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format(Locale.ROOT, "%04d", id));
        o.addProperty("userId", u.id);
        o.addProperty("businessType", businessType);
        o.addProperty("orderStatus", -1);
        o.addProperty("createdAt", System.currentTimeMillis());
        o.addProperty("flowSn", "");
        data.addProperty("businessId", id);
        o.add("businessData", data);
        o.add("detail", detail);
        state.records("orders").add(o);
        return o;
    }

    private static JsonObject created(JsonObject order) {
        JsonObject flag = AuthHandlers.flag(true);
        flag.addProperty("orderId", State.str(order, "id"));
        return flag;
    }

}
