/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the IoT base (com.zendenor.lot.base.vm
 * BaseLotService, paths in com.zendenor.lot.base.constants.LotApiPaths).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * The area filter (buildings, floors, door plates), a device's detail, and device control (single
 * device, group or scene). All need a token.
 *
 * <p>Seed (top-level "lot"): {buildings: [{buildingId, name}], floors: [{buildingId, floorId, name}],
 * doorplates: [{buildingId, floorId, doorplateId, name}], devices: [{deviceId, name, deviceType,
 * streamUrl, open, properties, services}], groups: [{strategyId, spaceId, deviceIds}]}; the devices
 * are copied into the live records "lotDevices". Made here: "lotControls" {deviceId, method, type,
 * value, by, at} and "lotGroupControls" {strategyId, sceneUuid, continueFlag, by, at}.
 *
 * <p>Rules: a device is controlled only through a service it has, and only while online
 * (connectStatus "1"); switch.start / switch.stop turn it on or off (its switchStatus follows);
 * cctv.start answers the device's stream address and marks it playing, cctv.stop ends that. A device
 * is not rebuilt: the server records the command and answers from its state. Group control switches
 * every device of the group (continueFlag true = on).
 */
public final class LotHandlers {

    private LotHandlers() {
    }

    public static void register(Router router, State state) {
        // loadBuildList.
        router.register("GET", "build/v1/buildings/list", r -> {
            r.user();
            return State.array(seed(state), "buildings");
        });

        // floorList(buildingId).
        router.register("GET", "build/v1/floors/list", r -> {
            r.user();
            String buildingId = r.required("buildingId");
            JsonArray out = new JsonArray();
            for (JsonElement e : State.array(seed(state), "floors")) {
                if (buildingId.equals(State.str(e.getAsJsonObject(), "buildingId"))) out.add(e);
            }
            return out;
        });

        // doorList(buildingId, floorId).
        router.register("GET", "build/v1/doorplates/list", r -> {
            r.user();
            String buildingId = r.required("buildingId");
            String floorId = r.required("floorId");
            JsonArray out = new JsonArray();
            for (JsonElement e : State.array(seed(state), "doorplates")) {
                JsonObject d = e.getAsJsonObject();
                if (buildingId.equals(State.str(d, "buildingId")) && floorId.equals(State.str(d, "floorId"))) out.add(d);
            }
            return out;
        });

        // deviceDetail(deviceId).
        router.register("GET", "eqt/v1/devices/cctv/{deviceId}", r -> {
            r.user();
            return view(device(state, r.pathParams.get("deviceId")));
        });

        // control {method, sourceSn, isAsyn, deviceId, position, value}.
        router.register("POST", "eqt/v1/app/remote-control/trigger", r -> {
            State.User u = r.user();
            String method = r.required("method");
            JsonObject result = new JsonObject();
            synchronized (state) {
                JsonObject d = device(state, r.required("deviceId"));
                JsonObject service = null;
                for (JsonElement e : State.array(d, "services")) {
                    if (method.equals(State.str(e.getAsJsonObject(), "method"))) service = e.getAsJsonObject();
                }
                if (service == null) throw ApiError.badRequest("设备不支持该操作");
                if (!"1".equals(property(d, "connectStatus"))) throw ApiError.badRequest("设备离线");
                String type = State.str(service, "type");
                JsonArray urls = new JsonArray();
                if ("switch.start".equals(type) || "switch.stop".equals(type)) {
                    boolean on = "switch.start".equals(type);
                    d.addProperty("open", on);
                    setProperty(d, "switchStatus", on ? "1" : "0");
                } else if ("cctv.start".equals(type)) {
                    d.addProperty("playing", true);
                    urls.add(State.str(d, "streamUrl"));
                } else if ("cctv.stop".equals(type)) {
                    d.addProperty("playing", false);
                } else if ("tempSetting".equals(type)) {
                    setProperty(d, "temp", r.required("value"));
                }
                JsonObject c = new JsonObject();
                c.addProperty("deviceId", State.str(d, "deviceId"));
                c.addProperty("method", method);
                c.addProperty("type", type);
                c.addProperty("value", r.str("value"));
                c.addProperty("by", u.id);
                c.addProperty("at", System.currentTimeMillis());
                state.records("lotControls").add(c);
                result.add("urlList", urls);
            }
            return result;
        });

        // groupControl {strategyId, spaceId, spaceType, continueFlag, sceneUuid}.
        router.register("POST", "eqt/v2/integration", r -> {
            State.User u = r.user();
            String strategyId = r.required("strategyId");
            JsonObject group = null;
            for (JsonElement e : State.array(seed(state), "groups")) {
                if (strategyId.equals(State.str(e.getAsJsonObject(), "strategyId"))) group = e.getAsJsonObject();
            }
            if (group == null) throw ApiError.notFound("分组不存在");
            boolean on = "true".equals(r.str("continueFlag"));
            synchronized (state) {
                for (JsonElement id : State.array(group, "deviceIds")) {
                    JsonObject d = device(state, id.getAsString());
                    if (!"1".equals(property(d, "connectStatus"))) continue;
                    d.addProperty("open", on);
                    setProperty(d, "switchStatus", on ? "1" : "0");
                }
                JsonObject c = new JsonObject();
                c.addProperty("strategyId", strategyId);
                c.addProperty("sceneUuid", r.str("sceneUuid"));
                c.addProperty("continueFlag", on);
                c.addProperty("by", u.id);
                c.addProperty("at", System.currentTimeMillis());
                state.records("lotGroupControls").add(c);
            }
            return AuthHandlers.flag(true);
        });
    }

    static JsonObject device(State state, String deviceId) {
        for (JsonObject d : devices(state)) if (State.str(d, "deviceId").equals(deviceId)) return d;
        throw ApiError.notFound("设备不存在");
    }

    static JsonObject view(JsonObject d) {
        JsonObject v = d.deepCopy();
        v.addProperty("videoUrl", State.str(d, "streamUrl"));
        v.remove("streamUrl");
        return v;
    }

    private static String property(JsonObject d, String identifier) {
        for (JsonElement e : State.array(d, "properties")) {
            JsonObject p = e.getAsJsonObject();
            if (identifier.equals(State.str(p, "identifier"))) return State.str(p, "resourceValue");
        }
        return null;
    }

    private static void setProperty(JsonObject d, String identifier, String value) {
        for (JsonElement e : State.array(d, "properties")) {
            JsonObject p = e.getAsJsonObject();
            if (identifier.equals(State.str(p, "identifier"))) {
                p.addProperty("resourceValue", value);
                return;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("identifier", identifier);
        p.addProperty("resourceValue", value);
        if (!d.has("properties")) d.add("properties", new JsonArray());
        d.getAsJsonArray("properties").add(p);
    }

    private static JsonObject seed(State state) {
        JsonElement e = state.seed("lot");
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The live devices, seeded once from "lot".devices. */
    static List<JsonObject> devices(State state) {
        synchronized (state) {
            List<JsonObject> list = state.records("lotDevices");
            if (Seeds.first(state, "lotDevices")) {
                for (JsonElement e : State.array(seed(state), "devices")) list.add(e.getAsJsonObject());
            }
            return list;
        }
    }
}
