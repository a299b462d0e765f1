/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the scaffold screens' endpoints
 * (ScaffoldService): the menus of "all apps" and the zombie cars of the car park.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** All-menus and zombie-car endpoints; all need a token. */
public final class ScaffoldHandlers {

    private ScaffoldHandlers() {
    }

    public static void register(Router router, State state) {
        // ScaffoldService.getHomeMenuAuth(userId): the menus shown to the user (records "homeMenus";
        // isShow false hides one), as HomeMenuAuthBean {id, name, isNeedLogin, appId, appUrl, isShow}.
        router.register("GET", "biz/v2/app/mainmenu-list", r -> {
            r.user();
            JsonArray out = new JsonArray();
            for (JsonObject m : state.records("homeMenus")) {
                if (!m.has("isShow") || m.get("isShow").getAsBoolean()) out.add(m.deepCopy());
            }
            return out;
        });

        // ScaffoldService.getJsCarList(plate, pageNum, pageSize): zombie cars whose plate contains
        // the search text (JsCarBean; isAddBlackList 1 once blacklisted), paged.
        router.register("GET", "park/v1/zombie-car/page", r -> {
            r.user();
            String plate = r.str("plate");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject car : state.records("zombieCars")) {
                String p = State.str(car, "plate");
                if (plate != null && !plate.isEmpty() && (p == null || !p.contains(plate))) continue;
                out.add(car.deepCopy());
            }
            return page(out, r);
        });

        // ScaffoldService.getRemoveJsCar {licensePlate, name, phone, remark}: the car is put on the
        // car park's blacklist (records "parkingBlackList") with the remark; only once.
        router.register("POST", "park/v1/app/zombie-car/add-black-list", r -> {
            State.User u = r.user();
            String plate = r.required("licensePlate");
            String remark = r.str("remark");
            if (remark == null || remark.trim().isEmpty()) throw ApiError.badRequest("请填写备注");
            JsonObject car = null;
            for (JsonObject c : state.records("zombieCars")) {
                if (plate.equals(State.str(c, "plate"))) car = c;
            }
            if (car == null) throw ApiError.notFound("车辆不存在: " + plate);
            if (car.has("isAddBlackList") && car.get("isAddBlackList").getAsInt() == 1) {
                throw ApiError.badRequest("该车辆已在黑名单中");
            }
            car.addProperty("isAddBlackList", 1);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", state.nextId("parkingBlackList"));
            entry.addProperty("plate", plate);
            entry.addProperty("name", r.str("name"));
            entry.addProperty("phone", r.str("phone"));
            entry.addProperty("remark", remark);
            entry.addProperty("operatorId", u.id);
            state.records("parkingBlackList").add(entry);
            return AuthHandlers.flag(true);
        });
    }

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
}
