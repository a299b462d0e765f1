/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the convenience services
 * (com.zendenor.service.vm.BusService, paths in com.zendenor.service.api.ServiceApi).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of convenience services (paged, in the seed's order, only those on sale) and one
 * service's detail. Both need a token.
 *
 * <p>Seed (top-level "convenienceServices"): [{id, name, coverImage, tag, businessHours, address,
 * showAddress, latitude, longitude, phone, online}]; a service with "online": false is off the list
 * and its detail is refused.
 */
public final class ConvenienceHandlers {

    private ConvenienceHandlers() {
    }

    public static void register(Router router, State state) {
        // convenientServiceList(pageNum, pageSize).
        router.register("GET", "convenient/v1/convenient-serve-list", r -> {
            r.user();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject s : services(state)) if (online(s)) all.add(s);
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
        });

        // convenientServiceDetail(id).
        router.register("GET", "convenient/v1/convenient-serve/{id}", r -> {
            r.user();
            String id = r.pathParams.get("id");
            for (JsonObject s : services(state)) {
                if (id.equals(State.str(s, "id"))) {
                    if (!online(s)) throw ApiError.badRequest("该服务已下架");
                    return s;
                }
            }
            throw ApiError.notFound("服务不存在");
        });
    }

    private static boolean online(JsonObject s) {
        JsonElement e = s.get("online");
        return e == null || e.isJsonNull() || e.getAsBoolean();
    }

    private static List<JsonObject> services(State state) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = state.seed("convenienceServices");
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }
}
