/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the endpoints of the app start
 * (MainActivity / CyHomePlaceAty through ScaffoldService): privacy-agreement status and launch advert.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Start sequence endpoints; both answer without a token (they run before login). */
public final class StartHandlers {

    private StartHandlers() {
    }

    public static void register(Router router, State state) {
        // ScaffoldService.agreeStatusCode(code, version): MainActivity asks code "std-privacy" with the
        // privacy version it saved ("" on first launch). AgreeMentBean: isOpen 1 = show the update
        // dialog (updateType 1 = PutongDialog, else ZhongdaDialog); version = the current version.
        router.open("GET", "foundation/v1/foundation-agreement-status-code", r -> {
            String code = r.required("code");
            String clientVersion = r.str("version");
            JsonObject agreement = find(state.seed("agreements"), "code", code);
            if (agreement == null) throw ApiError.notFound("协议不存在: " + code);
            String current = State.str(agreement, "version");
            JsonObject bean = agreement.deepCopy();
            bean.addProperty("code", code);
            bean.addProperty("version", current);
            bean.addProperty("updateType", agreement.has("updateType") ? agreement.get("updateType").getAsInt() : 1);
            // A client that has accepted an older version is asked again; one with none saved yet
            // (first launch: the consent dialog covers it) or the current one is not.
            boolean outdated = clientVersion != null && current != null && !clientVersion.equals(current);
            bean.addProperty("isOpen", outdated ? 1 : 0);
            return bean;
        });

        // ScaffoldService.advertisement(code): the launch advert (AdBean: id, imageUrl, redirectType,
        // realType, redirectUrl, ...). The first enabled advert with that code; data null when none.
        router.open("GET", "advertise/v1/app/advertisement", r -> {
            String code = r.required("code");
            JsonElement ads = state.seed("advertisements");
            if (!ads.isJsonArray()) return null;
            for (JsonElement e : ads.getAsJsonArray()) {
                JsonObject ad = e.getAsJsonObject();
                boolean enabled = !ad.has("enabled") || ad.get("enabled").getAsBoolean();
                if (enabled && code.equals(State.str(ad, "code"))) return ad;
            }
            return null;
        });

        // CommonService.h5Urls (MainActivity.readH5Url -> BaseConfig.initH5Urls): the H5 links
        // [{name, configurationValue}], each a page of the seed's "config.h5Urls" on this server.
        router.open("GET", "sys/v1/configuration/queryUrl", r -> {
            JsonElement cfg = state.seed("config");
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            if (!cfg.isJsonObject() || !cfg.getAsJsonObject().has("h5Urls")) return out;
            for (JsonElement e : cfg.getAsJsonObject().getAsJsonArray("h5Urls")) {
                JsonObject o = new JsonObject();
                o.addProperty("name", State.str(e.getAsJsonObject(), "name"));
                o.addProperty("configurationValue", r.origin() + "/" + State.str(e.getAsJsonObject(), "path"));
                out.add(o);
            }
            return out;
        });
    }

    private static JsonObject find(JsonElement list, String key, String value) {
        if (!list.isJsonArray()) return null;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(State.str(o, key))) return o;
        }
        return null;
    }
}
