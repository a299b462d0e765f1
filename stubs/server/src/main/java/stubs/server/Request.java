/*
 * Backend stand-in for the app's HTTP backend (stubs/server): one incoming request as handlers see
 * it (method, path after /api/, path/query/body parameters, headers, the signed-in user).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A parsed request. Parameters are looked up in the JSON/form body, then the query, then the path. */
public class Request {
    public final String method;
    /** Path after "/api/", e.g. "usr/v1/users/3". */
    public final String path;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    /** Parsed body: a JSON object, or a form body turned into one; empty when there is none. */
    public final JsonObject body;
    /** Raw body bytes (multipart uploads and the like). */
    public final byte[] rawBody;
    public final String contentType;
    /** Header names lower-cased. */
    public final Map<String, List<String>> headers;
    /** The token header's value ("" when absent). */
    public final String token;
    /** Signed-in user (set by the router for routes that need a token; may be set on open routes too). */
    State.User user;

    Request(String method, String path, Map<String, String> pathParams, Map<String, String> query,
            JsonObject body, byte[] rawBody, String contentType, Map<String, List<String>> headers, String token) {
        this.method = method;
        this.path = path;
        this.pathParams = pathParams;
        this.query = query;
        this.body = body;
        this.rawBody = rawBody;
        this.contentType = contentType == null ? "" : contentType;
        this.headers = headers;
        this.token = token == null ? "" : token;
    }

    /** The signed-in user; throws 401 if the route did not authenticate one. */
    public State.User user() {
        if (user == null) throw ApiError.tokenInvalid("请先登录");
        return user;
    }

    public String header(String name) {
        List<String> v = headers.getOrDefault(name.toLowerCase(), Collections.emptyList());
        return v.isEmpty() ? null : v.get(0);
    }

    /** This server's address as the app reached it (its Host header): the base of the links it gives. */
    public String origin() {
        String host = header("host");
        return "http://" + (host != null ? host : "127.0.0.1");
    }

    /** First non-blank value among the given parameter names (body, then query, then path). */
    public String str(String... names) {
        for (String n : names) {
            String v = one(n);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return null;
    }

    /** Like {@link #str} but refuses with code 400 when absent. */
    public String required(String... names) {
        String v = str(names);
        if (v == null) throw ApiError.badRequest("缺少参数: " + String.join("/", names));
        return v;
    }

    public Integer integer(String... names) {
        String v = str(names);
        if (v == null) return null;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("参数不是数字: " + String.join("/", names) + "=" + v);
        }
    }

    public Long longValue(String... names) {
        String v = str(names);
        if (v == null) return null;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("参数不是数字: " + String.join("/", names) + "=" + v);
        }
    }

    public int intOr(int fallback, String... names) {
        Integer v = integer(names);
        return v == null ? fallback : v;
    }

    /** Path parameter as an int (e.g. {id}); 400 when it is not a number. */
    public int pathInt(String name) {
        String v = pathParams.get(name);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException | NullPointerException e) {
            throw ApiError.badRequest("路径参数不是数字: " + name + "=" + v);
        }
    }

    private String one(String name) {
        JsonElement e = body.get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String q = query.get(name);
        if (q != null) return q;
        return pathParams.get(name);
    }
}
