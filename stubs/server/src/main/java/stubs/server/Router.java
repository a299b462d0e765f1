/*
 * Backend stand-in for the app's HTTP backend (stubs/server): routes /api/<path> by method and
 * path template, checks the "token" header, and wraps every answer in the app's BaseData envelope.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests arrive as /api/&lt;path&gt; (the app's base URL is "&lt;active url&gt;/api/", INetProvider.getBaseUrl).
 * Handlers are registered per area with {@link #register} (token required) or {@link #open} (no
 * token), e.g. {@code router.register("GET", "usr/v1/users/{id}", r -> ...)}. A method may be
 * "POST|PUT" where the app's Retrofit interface is missing and the verb is unknown. A GET outside
 * /api/ gets the seeded file at that path ({@link #staticFile}), sent as it is.
 *
 * <p>Envelope (com.zendenor.base.bean.BaseData): {"code":200,"message":"success","data":...}.
 * Business refusals: HTTP 200 with another code and a message. Token refusals: HTTP 401 with code 401.
 */
public class Router implements HttpHandler {

    /** What a handler does: returns the envelope's data (any Gson-serialisable value, or null). */
    public interface Handler {
        Object handle(Request request);
    }

    /** The header the app sends the token in (NetBaseConfig.token = Pair("token", ...), ImageFetcher). */
    public static final String TOKEN_HEADER = "token";
    public static final String API_PREFIX = "/api/";

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A handler's answer under another success code than 200 (the app also takes 0 and 201), with its data. */
    public static final class Answer {
        final int code;
        final String message;
        final Object data;

        public Answer(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private static final class Route {
        final String method;
        final String template;
        final String[] segments;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String template, boolean needsToken, Handler handler) {
            this.method = method;
            this.template = template;
            this.segments = template.split("/", -1);
            this.needsToken = needsToken;
            this.handler = handler;
        }

        /** Path parameters when the path fits, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}") && s.length() > 2) {
                    if (path[i].isEmpty()) return null;
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }

        int literalCount() {
            int n = 0;
            for (String s : segments) if (!s.startsWith("{")) n++;
            return n;
        }
    }

    /** A handler's answer sent as it is (a stored file's bytes), not in the envelope. */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final State state;

    public Router(State state) {
        this.state = state;
    }

    /** Registers a route that needs a valid token. Template without leading "/" or "api/". */
    public Router register(String methods, String template, Handler handler) {
        return add(methods, template, true, handler);
    }

    /** Registers a route that needs no token (start, SMS, login, register, find password...). */
    public Router open(String methods, String template, Handler handler) {
        return add(methods, template, false, handler);
    }

    private Router add(String methods, String template, boolean needsToken, Handler handler) {
        String t = template.startsWith("/") ? template.substring(1) : template;
        for (String m : methods.split("\\|")) {
            String method = m.trim().toUpperCase();
            for (Route r : routes) {
                if (r.method.equals(method) && r.template.equals(t)) {
                    throw new IllegalStateException("route registered twice: " + method + " " + t);
                }
            }
            routes.add(new Route(method, t, needsToken, handler));
        }
        return this;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String rawPath = ex.getRequestURI().getRawPath();
        Raw file = rawPath.startsWith(API_PREFIX) || !"GET".equals(method) ? null : staticFile(state, decode(rawPath.substring(1)));
        if (file != null) {
            sendRaw(ex, method + " " + rawPath, file);
            return;
        }
        int status;
        JsonObject envelope;
        Raw rawAnswer = null;
        try {
            if (!rawPath.startsWith(API_PREFIX)) {
                throw new ApiError(ApiError.NOT_FOUND, "路径须以 /api/ 开头: " + rawPath, 404);
            }
            String path = decode(rawPath.substring(API_PREFIX.length()));
            byte[] raw = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            JsonObject body = parseBody(raw, contentType);
            Map<String, List<String>> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v));
            String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);

            Route route = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            String[] segs = path.split("/", -1);
            for (Route r : routes) {
                Map<String, String> p = r.match(segs);
                if (p == null) continue;
                pathKnown = true;
                if (!r.method.equals(method)) continue;
                if (route == null || r.literalCount() > route.literalCount()) {
                    route = r;
                    params = p;
                }
            }
            if (route == null) {
                throw new ApiError(pathKnown ? 405 : ApiError.NOT_FOUND,
                        (pathKnown ? "方法不支持: " : "接口不存在: ") + method + " " + API_PREFIX + path,
                        pathKnown ? 405 : 404);
            }
            Request req = new Request(method, path, params, query, body, raw, contentType, headers, token);
            Object data;
            synchronized (state) {
                if (route.needsToken) {
                    req.user = state.userForToken(req.token);
                } else {
                    req.user = state.userForTokenOrNull(req.token);
                }
                data = route.handler.handle(req);
            }
            if (data instanceof Raw) rawAnswer = (Raw) data;
            status = 200;
            envelope = data instanceof Answer ? envelope(((Answer) data).code, ((Answer) data).message, ((Answer) data).data)
                    : envelope(200, "success", data);
        } catch (ApiError e) {
            status = e.httpStatus();
            envelope = envelope(e.code(), e.getMessage(), null);
            if (e.actionType() != 0) envelope.addProperty("actionType", e.actionType());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope = envelope(500, "服务器内部错误: " + e, null);
        }
        if (rawAnswer != null) {
            sendRaw(ex, method + " " + rawPath, rawAnswer);
            return;
        }
        log(method + " " + rawPath + " -> HTTP " + status + " code " + envelope.get("code").getAsInt()
                + (status == 200 && envelope.get("code").getAsInt() == 200 ? "" : " " + envelope.get("message").getAsString()));
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void sendRaw(HttpExchange ex, String request, Raw raw) throws IOException {
        log(request + " -> HTTP 200 " + raw.contentType + " " + raw.bytes.length + " bytes");
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.sendResponseHeaders(200, raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    /**
     * A file served outside /api/ at its path on this server (the APK the upgrade check offers, the
     * grade icons): seed "staticFiles" [{path, contentType, content (Base64)}]; null when none has the path.
     */
    static Raw staticFile(State state, String path) {
        JsonElement files = state.seed("staticFiles");
        if (!files.isJsonArray()) return null;
        for (JsonElement e : files.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (path.equals(State.str(f, "path"))) {
                return new Raw(State.str(f, "contentType"), java.util.Base64.getDecoder().decode(State.str(f, "content")));
            }
        }
        return null;
    }

    /** The BaseData envelope. */
    public static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", toJson(data));
        return o;
    }

    public static JsonElement toJson(Object data) {
        if (data == null) return JsonNull.INSTANCE;
        if (data instanceof JsonElement) return (JsonElement) data;
        return GSON.toJsonTree(data);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject parseBody(byte[] raw, String contentType) {
        JsonObject o = new JsonObject();
        if (raw.length == 0) return o;
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) return o;
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (ct.contains("x-www-form-urlencoded")) {
            parseForm(text).forEach(o::addProperty);
            return o;
        }
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw ApiError.badRequest("请求体不是合法的 JSON");
            }
        }
        if (text.startsWith("[")) {
            // A bare JSON array body: handlers read it as "list".
            try {
                o.add("list", JsonParser.parseString(text));
            } catch (RuntimeException e) {
                throw ApiError.badRequest("请求体不是合法的 JSON");
            }
        }
        return o;
    }
}
