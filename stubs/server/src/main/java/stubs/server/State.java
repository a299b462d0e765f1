/*
 * Backend stand-in for the app's HTTP backend (stubs/server): all of its state, in memory, seeded
 * from stubs/data.json. Tests read it through StubServer.state().
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users, companies, sessions (tokens), SMS codes, payments and the generic record lists that later
 * modules keep. Every method is synchronized on this object; the router also handles each request
 * while holding it, so a handler sees and changes state atomically.
 */
public class State {

    /** A user. Seed fields: id, account, phone, password, name, nickname, gender, avatar, birth, companies, currentCompanyId. */
    public static class User {
        public int id;
        public String account;
        public String phone;
        /** As held: plain text from the seed, or what a set/reset/register sent (decrypted if it was our RSA). */
        public String password;
        /** Real name. */
        public String name;
        public String nickname;
        /** 1 male, 2 female, null not set. */
        public Integer gender;
        public String avatar;
        /** Birthday, epoch millis. */
        public Long birth;
        /** False for a user created by an SMS login who has not set a password yet. */
        public boolean passwordSet = true;
        public final List<CompanyLink> companies = new ArrayList<>();
        public Integer currentCompanyId;
        /** All seed fields of this user, for modules that need more than the above (roles, ...). */
        public JsonObject extra = new JsonObject();

        /** Companies whose authStatus is 2 (authorised). */
        public List<Integer> authorisedCompanyIds() {
            List<Integer> ids = new ArrayList<>();
            for (CompanyLink l : companies) if (l.authStatus == 2) ids.add(l.companyId);
            return ids;
        }
    }

    /** A user's tie to a company; authStatus 2 = authorised (the app asks ent/v1/company-user-list?authStatus=2). */
    public static class CompanyLink {
        public int companyId;
        public int authStatus;

        public CompanyLink(int companyId, int authStatus) {
            this.companyId = companyId;
            this.authStatus = authStatus;
        }
    }

    public static class Company {
        public int id;
        public String name;
        public int appId;
        public JsonObject extra = new JsonObject();
    }

    /** A token issued at login. */
    public static class Session {
        public String token;
        public int userId;
        public long issuedAt;
        public long expiresAt;
        public boolean revoked;
        /** Set when refreshed: the token that replaced this one. */
        public String replacedBy;
    }

    /** The last SMS code sent to a phone. */
    public static class SmsCode {
        public String phone;
        public String code;
        public int type;
        public long sentAt;
        public boolean used;
    }

    private final JsonObject seed;
    private final Passwords passwords = new Passwords();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Company> companies = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private long tokenTtlMillis = 2L * 60 * 60 * 1000;
    private long smsTtlMillis = 5L * 60 * 1000;

    State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : array(seed, "companies")) {
            JsonObject o = e.getAsJsonObject();
            Company c = new Company();
            c.id = o.get("id").getAsInt();
            c.name = str(o, "name");
            c.appId = o.has("appId") ? o.get("appId").getAsInt() : c.id;
            c.extra = o.deepCopy();
            companies.put(c.id, c);
        }
        for (JsonElement e : array(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.account = str(o, "account");
            u.phone = str(o, "phone");
            u.password = str(o, "password");
            u.name = str(o, "name");
            u.nickname = str(o, "nickname");
            if (u.nickname == null) u.nickname = u.name;
            u.gender = o.has("gender") && !o.get("gender").isJsonNull() ? o.get("gender").getAsInt() : null;
            u.avatar = str(o, "avatar");
            u.birth = o.has("birth") && !o.get("birth").isJsonNull() ? o.get("birth").getAsLong() : null;
            u.passwordSet = u.password != null && !u.password.isEmpty();
            for (JsonElement ce : array(o, "companies")) {
                JsonObject co = ce.getAsJsonObject();
                u.companies.add(new CompanyLink(co.get("companyId").getAsInt(),
                        co.has("authStatus") ? co.get("authStatus").getAsInt() : 2));
            }
            u.currentCompanyId = o.has("currentCompanyId") && !o.get("currentCompanyId").isJsonNull()
                    ? o.get("currentCompanyId").getAsInt() : null;
            u.extra = o.deepCopy();
            users.put(u.id, u);
        }
        JsonElement rec = seed.get("records");
        if (rec != null && rec.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : rec.getAsJsonObject().entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                if (en.getValue().isJsonArray()) {
                    for (JsonElement x : en.getValue().getAsJsonArray()) list.add(x.getAsJsonObject().deepCopy());
                }
                records.put(en.getKey(), list);
            }
        }
    }

    /** Reads stubs/data.json (or another seed file). */
    public static State load(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---------------------------------------------------------------- seed and generic records

    /** A top-level section of the seed file (a copy), e.g. "advertisements"; JsonNull when absent. */
    public synchronized JsonElement seed(String section) {
        JsonElement e = seed.get(section);
        return e == null ? com.google.gson.JsonNull.INSTANCE : e.deepCopy();
    }

    /**
     * The live list of records of one kind (seeded from data.json "records": {"kind": [...]}), for
     * later modules: a booking made is added here, then listed; a cancelled one is removed.
     */
    public synchronized List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Next free numeric "id" among the records of one kind. */
    public synchronized int nextId(String kind) {
        int max = 0;
        for (JsonObject o : records(kind)) {
            JsonElement id = o.get("id");
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) max = Math.max(max, id.getAsInt());
        }
        return max + 1;
    }

    /** First record of a kind whose "id" (as text) equals id; null if none. */
    public synchronized JsonObject record(String kind, String id) {
        for (JsonObject o : records(kind)) {
            JsonElement e = o.get("id");
            if (e != null && !e.isJsonNull() && e.getAsString().equals(id)) return o;
        }
        return null;
    }

    // ---------------------------------------------------------------- payments

    /** Test-only: marks an order paid. Nothing else ever does; orders stay unpaid otherwise. */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public synchronized boolean isPaid(String orderId) {
        return paidOrders.contains(orderId);
    }

    // ---------------------------------------------------------------- users and companies

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** By account or phone (the app's login "phone" field may hold either). */
    public synchronized User userByLogin(String accountOrPhone) {
        if (accountOrPhone == null) return null;
        for (User u : users.values()) if (accountOrPhone.equals(u.phone)) return u;
        for (User u : users.values()) if (accountOrPhone.equals(u.account)) return u;
        return null;
    }

    public synchronized User userByPhone(String phone) {
        if (phone == null) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    /** Creates a user (password as held; null = not set yet). */
    public synchronized User addUser(String phone, String account, String password, String nickname, Integer gender) {
        User u = new User();
        u.id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        u.phone = phone;
        u.account = account != null ? account : phone;
        u.password = password;
        u.passwordSet = password != null && !password.isEmpty();
        u.nickname = nickname;
        u.gender = gender;
        u.extra.addProperty("id", u.id);
        users.put(u.id, u);
        return u;
    }

    public synchronized Company company(int id) {
        return companies.get(id);
    }

    public synchronized List<Company> companies() {
        return new ArrayList<>(companies.values());
    }

    /** The user's current company: the chosen one if still authorised, else the first authorised, else null. */
    public synchronized Company currentCompany(User u) {
        List<Integer> ids = u.authorisedCompanyIds();
        if (u.currentCompanyId != null && ids.contains(u.currentCompanyId)) return companies.get(u.currentCompanyId);
        return ids.isEmpty() ? null : companies.get(ids.get(0));
    }

    // ---------------------------------------------------------------- passwords

    public Passwords passwords() {
        return passwords;
    }

    /** The stand-in's RSA public key (X.509, Base64): a password RSA-encrypted with it is readable here. */
    public String rsaPublicKeyBase64() {
        return passwords.publicKeyBase64();
    }

    // ---------------------------------------------------------------- tokens

    /** Issues a new random token for the user. */
    public synchronized String issueToken(int userId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        Session s = new Session();
        s.token = t.toString();
        s.userId = userId;
        s.issuedAt = System.currentTimeMillis();
        s.expiresAt = s.issuedAt + tokenTtlMillis;
        sessions.put(s.token, s);
        return s.token;
    }

    /** The token's user; 401 when the token is missing, unknown, revoked or expired. */
    public synchronized User userForToken(String token) {
        if (token == null || token.isEmpty()) throw ApiError.tokenInvalid("未登录或登录已过期");
        Session s = sessions.get(token);
        if (s == null || s.revoked) throw ApiError.tokenInvalid("登录已失效，请重新登录");
        if (System.currentTimeMillis() >= s.expiresAt) throw ApiError.tokenInvalid("登录已过期");
        User u = users.get(s.userId);
        if (u == null) throw ApiError.tokenInvalid("用户不存在");
        return u;
    }

    /** Like {@link #userForToken} but null instead of a refusal. */
    public synchronized User userForTokenOrNull(String token) {
        try {
            return userForToken(token);
        } catch (ApiError e) {
            return null;
        }
    }

    /**
     * Swaps a token for a new one (sys/v1/refreshToken). An expired token may be refreshed; an
     * unknown or logged-out one may not: 401. A token refreshed before yields the same successor.
     */
    public synchronized String refreshToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && s.replacedBy != null) {
            // Refreshed already (e.g. two requests failed with the same token at once): hand out the
            // same successor while it is live.
            Session next = sessions.get(s.replacedBy);
            if (next != null && !next.revoked && System.currentTimeMillis() < next.expiresAt) return next.token;
        }
        if (s == null || s.revoked || !users.containsKey(s.userId)) {
            throw ApiError.tokenInvalid("token 无效，请重新登录");
        }
        s.revoked = true;
        s.replacedBy = issueToken(s.userId);
        return s.replacedBy;
    }

    /** Revokes one token (logout). Returns whether it was live. */
    public synchronized boolean revokeToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.revoked) return false;
        s.revoked = true;
        return true;
    }

    /** Revokes every token of a user (e.g. after a password change elsewhere). */
    public synchronized void revokeTokensOf(int userId) {
        for (Session s : sessions.values()) if (s.userId == userId) s.revoked = true;
    }

    /** Test hook: makes a token expired now (a later call gets 401; refresh still works). */
    public synchronized void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) s.expiresAt = System.currentTimeMillis() - 1;
    }

    /** Live (unrevoked, unexpired) tokens of a user, oldest first. */
    public synchronized List<String> liveTokensOf(int userId) {
        long now = System.currentTimeMillis();
        List<String> l = new ArrayList<>();
        for (Session s : sessions.values()) if (s.userId == userId && !s.revoked && now < s.expiresAt) l.add(s.token);
        return l;
    }

    public synchronized void setTokenTtlMillis(long ttl) {
        this.tokenTtlMillis = ttl;
    }

    // ---------------------------------------------------------------- SMS codes

    /** Makes, keeps and logs a random 6-digit code for the phone; a new one replaces the old. */
    public synchronized String sendSmsCode(String phone, int type) {
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.type = type;
        c.sentAt = System.currentTimeMillis();
        smsCodes.put(phone, c);
        Router.log("SMS code for " + phone + " (type " + type + "): " + c.code);
        return c.code;
    }

    /** The last code sent to the phone (null if none), whether used or not: for tests. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null ? null : c.code;
    }

    /** The last code record (type, time, used) for the phone, or null. */
    public synchronized SmsCode lastSms(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks and uses up the phone's code; refuses with 4002 when wrong, used, expired or never sent. */
    public synchronized void checkSmsCode(String phone, String code) {
        SmsCode c = phone == null ? null : smsCodes.get(phone);
        if (c == null) throw new ApiError(ApiError.WRONG_SMS_CODE, "请先获取验证码");
        if (c.used || System.currentTimeMillis() - c.sentAt > smsTtlMillis) {
            throw new ApiError(ApiError.WRONG_SMS_CODE, "验证码已失效，请重新获取");
        }
        if (code == null || !c.code.equals(code.trim())) throw new ApiError(ApiError.WRONG_SMS_CODE, "验证码错误");
        c.used = true;
    }

    public synchronized void setSmsTtlMillis(long ttl) {
        this.smsTtlMillis = ttl;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Unmodifiable view of the paid order ids (for tests). */
    public synchronized Set<String> paidOrders() {
        return Collections.unmodifiableSet(new HashSet<>(paidOrders));
    }
}
