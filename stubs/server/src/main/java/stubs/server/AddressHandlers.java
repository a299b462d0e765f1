/*
 * Backend stand-in for the app's HTTP backend (stubs/server): my delivery addresses
 * (com.zendenor.address.api.AddressService).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The caller's delivery addresses: the list (default first), add, modify, delete. All need a token.
 *
 * <p>Seed (top-level "addresses"): [{id, userId, name, mobile, state, city, district, streetAddress,
 * defaultAddress}], copied into the live records "addresses" on first use.
 *
 * <p>Rules: name, an 11-digit mobile number starting with 1, the province and the street address are
 * required; a user has at most one default address (setting one clears the others), and the first
 * address becomes the default; only one's own addresses can be modified or deleted; deleting the
 * default makes the newest remaining address the default.
 */
public final class AddressHandlers {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private AddressHandlers() {
    }

    public static void register(Router router, State state) {
        // getMyAddressList(pageNum, pageSize): the caller's addresses, newest first.
        router.register("GET", "address/v1/app/user-delivery-address-page", r -> {
            int userId = r.user().id;
            List<JsonObject> mine = new ArrayList<>();
            synchronized (state) {
                List<JsonObject> all = records(state);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).get("userId").getAsInt() == userId) mine.add(view(all.get(i)));
                }
            }
            return page(mine, r);
        });

        // addAddress {name, mobile, state, city, district, streetAddress, isDefault}.
        router.register("POST", "address/v1/app/user-delivery-address", r -> {
            int userId = r.user().id;
            synchronized (state) {
                records(state);
                JsonObject a = new JsonObject();
                a.addProperty("id", state.nextId("addresses"));
                a.addProperty("userId", userId);
                fill(a, r);
                boolean first = own(state, userId).isEmpty();
                records(state).add(a);
                setDefault(state, userId, a, first || r.intOr(0, "isDefault") == 1);
            }
            return AuthHandlers.flag(true);
        });

        // modifyAddress {id, ...same fields}.
        router.register("PUT", "address/v1/app/user-delivery-address", r -> {
            int userId = r.user().id;
            synchronized (state) {
                JsonObject a = ownAddress(state, userId, r.required("id"));
                fill(a, r);
                boolean isDefault = r.intOr(0, "isDefault") == 1;
                if (isDefault) setDefault(state, userId, a, true);
                else if (a.get("defaultAddress").getAsBoolean()) {
                    a.addProperty("defaultAddress", false);
                }
            }
            return AuthHandlers.flag(true);
        });

        // deleteAddress(id).
        router.register("DELETE", "address/v1/app/user-delivery-address/{id}", r -> {
            int userId = r.user().id;
            synchronized (state) {
                JsonObject a = ownAddress(state, userId, r.pathParams.get("id"));
                records(state).remove(a);
                List<JsonObject> rest = own(state, userId);
                if (a.get("defaultAddress").getAsBoolean() && !rest.isEmpty()) {
                    setDefault(state, userId, rest.get(rest.size() - 1), true);
                }
            }
            return AuthHandlers.flag(true);
        });
    }

    private static void fill(JsonObject a, Request r) {
        String name = r.required("name");
        String mobile = r.required("mobile");
        if (!MOBILE.matcher(mobile).matches()) throw ApiError.badRequest("请输入正确的手机号码");
        String province = r.str("state");
        if (province == null) throw ApiError.badRequest("请选择所在地区");
        String street = r.str("streetAddress");
        if (street == null) throw ApiError.badRequest("请填写详细地址");
        a.addProperty("name", name);
        a.addProperty("mobile", mobile);
        a.addProperty("state", province);
        a.addProperty("city", r.str("city"));
        a.addProperty("district", r.str("district"));
        a.addProperty("streetAddress", street);
        if (!a.has("defaultAddress")) a.addProperty("defaultAddress", false);
    }

    private static void setDefault(State state, int userId, JsonObject target, boolean isDefault) {
        if (!isDefault) return;
        for (JsonObject o : own(state, userId)) o.addProperty("defaultAddress", o == target);
    }

    private static List<JsonObject> own(State state, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records(state)) if (o.get("userId").getAsInt() == userId) out.add(o);
        return out;
    }

    private static JsonObject ownAddress(State state, int userId, String id) {
        for (JsonObject o : own(state, userId)) if (State.str(o, "id").equals(id)) return o;
        throw ApiError.notFound("地址不存在");
    }

    private static JsonObject view(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("userId");
        return v;
    }

    /** The live addresses, seeded once from the top-level "addresses" of the seed file. */
    static List<JsonObject> records(State state) {
        synchronized (state) {
            List<JsonObject> list = state.records("addresses");
            if (Seeds.first(state, "addresses")) {
                for (JsonElement e : seedArray(state, "addresses")) list.add(e.getAsJsonObject());
            }
            return list;
        }
    }

    private static JsonArray seedArray(State state, String key) {
        JsonElement e = state.seed(key);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

}
