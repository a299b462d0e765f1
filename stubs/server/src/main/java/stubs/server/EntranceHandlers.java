/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the access-control (entrance) module
 * (com.zendenor.entrance.repository.EntranceService and the door endpoints of
 * com.zendenor.base.vm.service.CommonService).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The door QR pass (offline code and the employee code for a building and floor), the buildings and
 * floors a user may pass, the default floor, and the face registration. All need a token.
 *
 * <p>Seed (top-level "entrance"): {project, buildings: [{id, no, name, floors: [{id, name,
 * actualFloor, elevator}]}], companyAccess: {companyId: [buildingId, ...]}}. Made here:
 * "entranceQrCodes" {code, userId, buildingId, floorId, issuedAt, expiresAt}, "entranceDefaultFloors"
 * {userId, buildId, buildingNo, floorId, actualFloor}, "entranceFaces" {userId, authType, authImg,
 * updatedAt}, "entranceOpens" {code, userId, buildingId, floorId, openedAt} (a door device is not
 * rebuilt: it reports a scanned code, and the server records the opening when the code is valid).
 *
 * <p>Rules: the QR status follows the user's companies: no authorised company and none pending -> 1
 * (not certified), only a pending one -> 2 (under review), an authorised company with no door access
 * -> 3, else 4 with a fresh code valid for 60 s. The employee code asks for a building the company may
 * pass (else 3) and a floor of it (0: the default building or floor); a floor the lift does not serve gives 6.
 */
public final class EntranceHandlers {

    static final int FACE_AUTH = 3;
    static final long CODE_TTL_MILLIS = 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private EntranceHandlers() {
    }

    public static void register(Router router, State state) {
        // EntranceService.getOfflineQrCode: the pass for the user's company.
        router.register("GET", "vit/v1/visitors/offline-qrcode", r -> {
            State.User u = r.user();
            JsonObject o = new JsonObject();
            int status = status(state, u);
            o.addProperty("status", status);
            State.Company c = state.currentCompany(u);
            o.addProperty("projectOrBrand", project(state, c));
            if (status == 4) o.addProperty("qRCodeValue", issue(state, u, null, null));
            return o;
        });

        // CommonService.getQrcodeNew / EntranceService.getEmployeeQrCode(buildingId, floorId).
        router.register("GET", "vit/v1/visitor/code/employee", r -> {
            State.User u = r.user();
            JsonObject o = new JsonObject();
            int status = status(state, u);
            Integer buildingId = r.integer("buildingId");
            Integer floorId = r.integer("floorId");
            if (status == 4) {
                // Building or floor 0 is none chosen yet (the screen asks before its building list
                // and floors have come): the default that code/floor gives, the saved default floor
                // where the company may pass its building, else the first building and floor.
                JsonObject saved = savedFloor(state, u);
                List<Integer> mine = accessible(state, u);
                if ((buildingId == null || buildingId == 0) && !mine.isEmpty()) {
                    buildingId = saved != null && mine.contains(saved.get("buildId").getAsInt()) ? saved.get("buildId").getAsInt() : mine.get(0);
                }
                JsonObject b = buildingId == null ? null : building(state, buildingId);
                if (b != null && (floorId == null || floorId == 0) && State.array(b, "floors").size() > 0) {
                    boolean savedHere = saved != null && State.str(saved, "buildId").equals(State.str(b, "id"));
                    floorId = savedHere ? saved.get("floorId").getAsInt() : State.array(b, "floors").get(0).getAsJsonObject().get("id").getAsInt();
                }
                if (b == null || !accessible(state, u).contains(buildingId)) {
                    status = 3;
                } else {
                    JsonObject f = floorId == null ? null : floor(b, floorId);
                    if (f == null) throw ApiError.badRequest("请选择楼层");
                    if (f.has("elevator") && !f.get("elevator").getAsBoolean()) status = 6;
                }
            }
            o.addProperty("status", status);
            if (status == 4) o.addProperty("qrCodeValue", issue(state, u, buildingId, floorId));
            return o;
        });

        // CommonService.getCodeBuilding: the buildings the user's company may pass.
        router.register("GET", "vit/v1/visitor/code/building", r -> {
            JsonArray out = new JsonArray();
            for (int id : accessible(state, r.user())) {
                JsonObject b = building(state, id);
                JsonObject o = new JsonObject();
                o.addProperty("buildingId", id);
                o.addProperty("buildingName", State.str(b, "name"));
                out.add(o);
            }
            return out;
        });

        // CommonService.getCodeFloor(buildingId): the floors and the default one (the saved default
        // floor when it is in this building, else the first).
        router.register("GET", "vit/v1/visitor/code/floor", r -> {
            State.User u = r.user();
            JsonObject b = passable(state, u, r.required("buildingId"));
            JsonArray list = new JsonArray();
            JsonObject def = null;
            JsonObject saved = savedFloor(state, u);
            for (JsonElement e : State.array(b, "floors")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("floorId", f.get("id").getAsInt());
                o.addProperty("floorName", State.str(f, "name"));
                list.add(o);
                if (saved != null && State.str(saved, "floorId").equals(State.str(f, "id"))
                        && State.str(saved, "buildId").equals(State.str(b, "id"))) def = o;
            }
            if (def == null && list.size() > 0) def = list.get(0).getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("default", def);
            out.add("list", list);
            return out;
        });

        // CommonService.getAuthBuildsList: the buildings for choosing a default floor.
        router.register("GET", "usr/v1/auth-builds", r -> {
            JsonArray out = new JsonArray();
            for (int id : accessible(state, r.user())) {
                JsonObject b = building(state, id);
                JsonObject o = new JsonObject();
                o.addProperty("buildId", id);
                o.addProperty("buildingNo", State.str(b, "no"));
                o.addProperty("buildName", State.str(b, "name"));
                out.add(o);
            }
            return out;
        });

        // CommonService.getFloowsList(paramBuildId).
        router.register("GET", "usr/v1/auth-floor", r -> {
            JsonObject b = passable(state, r.user(), r.required("paramBuildId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : State.array(b, "floors")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("floorId", f.get("id").getAsInt());
                o.addProperty("floorName", State.str(f, "name"));
                o.addProperty("actualFloor", f.get("actualFloor").getAsInt());
                out.add(o);
            }
            return out;
        });

        // CommonService.defaultFloorSave {buildId, buildingNo, floorId, actualFloor}.
        router.register("POST", "usr/v1/default-floor/save", r -> {
            State.User u = r.user();
            JsonObject b = passable(state, u, r.required("buildId"));
            Integer floorId = r.integer("floorId");
            if (floorId == null || floor(b, floorId) == null) throw ApiError.badRequest("请选择楼层");
            JsonObject f = floor(b, floorId);
            synchronized (state) {
                state.records("entranceDefaultFloors").removeIf(o -> o.get("userId").getAsInt() == u.id);
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("buildId", b.get("id").getAsInt());
                o.addProperty("buildingNo", State.str(b, "no"));
                o.addProperty("floorId", floorId);
                o.addProperty("actualFloor", f.get("actualFloor").getAsInt());
                state.records("entranceDefaultFloors").add(o);
            }
            return AuthHandlers.flag(true);
        });

        // CommonService.floorClear: forgets the default floor.
        router.register("POST", "usr/v1/default-floor/clear", r -> {
            State.User u = r.user();
            synchronized (state) {
                state.records("entranceDefaultFloors").removeIf(o -> o.get("userId").getAsInt() == u.id);
            }
            return AuthHandlers.flag(true);
        });

        // EntranceService.getAuthInfo: the registered face, if any.
        router.register("GET", "usr/v1/users/authInfo", r -> {
            State.User u = r.user();
            JsonObject face = face(state, u);
            JsonObject o = new JsonObject();
            o.addProperty("authType", face == null ? null : face.get("authType").getAsInt());
            o.addProperty("authImg", face == null ? null : State.str(face, "authImg"));
            return o;
        });

        // EntranceService.updateAuthInfo {authType, authImg}: registers (or replaces) the face.
        router.register("PUT", "usr/v1/users/authInfo", r -> {
            State.User u = r.user();
            int authType = r.intOr(0, "authType");
            if (authType != FACE_AUTH) throw ApiError.badRequest("不支持的认证类型");
            String img = r.required("authImg");
            if (!img.startsWith("http")) throw ApiError.badRequest("请上传人脸照片");
            synchronized (state) {
                state.records("entranceFaces").removeIf(o -> o.get("userId").getAsInt() == u.id);
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("authType", authType);
                o.addProperty("authImg", img);
                o.addProperty("updatedAt", System.currentTimeMillis());
                state.records("entranceFaces").add(o);
            }
            return AuthHandlers.flag(true);
        });

        // A door device reporting a scanned code {code}: opens when the code is known and unexpired.
        router.open("POST", "vit/v1/device/door-open", r -> {
            String code = r.required("code");
            JsonObject issued = null;
            synchronized (state) {
                for (JsonObject o : state.records("entranceQrCodes")) {
                    if (code.equals(State.str(o, "code"))) issued = o;
                }
            }
            if (issued == null) throw ApiError.badRequest("无效的通行码");
            long now = System.currentTimeMillis();
            if (issued.get("expiresAt").getAsLong() < now) throw ApiError.badRequest("通行码已过期");
            JsonObject open = new JsonObject();
            open.addProperty("code", code);
            open.add("userId", issued.get("userId"));
            open.add("buildingId", issued.get("buildingId"));
            open.add("floorId", issued.get("floorId"));
            open.addProperty("openedAt", now);
            state.records("entranceOpens").add(open);
            return AuthHandlers.flag(true);
        });
    }

    // ---------------------------------------------------------------- rules

    /** 1 not certified, 2 under review, 3 no door access, 4 normal. */
    static int status(State state, State.User u) {
        State.Company c = state.currentCompany(u);
        if (c == null) {
            for (State.CompanyLink l : u.companies) if (l.authStatus == 1) return 2;
            return 1;
        }
        return accessible(state, u).isEmpty() ? 3 : 4;
    }

    /** The buildings the user's current company may pass. */
    static List<Integer> accessible(State state, State.User u) {
        List<Integer> out = new ArrayList<>();
        State.Company c = state.currentCompany(u);
        if (c == null) return out;
        JsonObject access = seed(state).getAsJsonObject("companyAccess");
        JsonElement ids = access == null ? null : access.get(String.valueOf(c.id));
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) out.add(e.getAsInt());
        return out;
    }

    private static JsonObject passable(State state, State.User u, String buildingId) {
        int id;
        try {
            id = (int) Double.parseDouble(buildingId);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("参数不是数字: buildingId=" + buildingId);
        }
        JsonObject b = building(state, id);
        if (b == null) throw ApiError.notFound("楼栋不存在");
        if (!accessible(state, u).contains(id)) throw ApiError.badRequest("您没有该楼栋的通行权限");
        return b;
    }

    private static String issue(State state, State.User u, Integer buildingId, Integer floorId) {
        StringBuilder code = new StringBuilder("ZD");
        for (int i = 0; i < 16; i++) code.append(RANDOM.nextInt(10));
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("code", code.toString());
        o.addProperty("userId", u.id);
        o.addProperty("buildingId", buildingId);
        o.addProperty("floorId", floorId);
        o.addProperty("issuedAt", now);
        o.addProperty("expiresAt", now + CODE_TTL_MILLIS);
        state.records("entranceQrCodes").add(o);
        return code.toString();
    }

    private static String project(State state, State.Company c) {
        String project = State.str(seed(state), "project");
        return c == null ? project : project + " · " + c.name;
    }

    private static JsonObject savedFloor(State state, State.User u) {
        synchronized (state) {
            for (JsonObject o : state.records("entranceDefaultFloors")) if (o.get("userId").getAsInt() == u.id) return o;
        }
        return null;
    }

    private static JsonObject face(State state, State.User u) {
        synchronized (state) {
            for (JsonObject o : state.records("entranceFaces")) if (o.get("userId").getAsInt() == u.id) return o;
        }
        return null;
    }

    private static JsonObject seed(State state) {
        JsonElement e = state.seed("entrance");
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject building(State state, int id) {
        for (JsonElement e : State.array(seed(state), "buildings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("id").getAsInt() == id) return b;
        }
        return null;
    }

    private static JsonObject floor(JsonObject building, int floorId) {
        for (JsonElement e : State.array(building, "floors")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("id").getAsInt() == floorId) return f;
        }
        return null;
    }
}
