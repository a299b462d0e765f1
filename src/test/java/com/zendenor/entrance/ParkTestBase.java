package com.zendenor.entrance;

import com.google.gson.JsonObject;
import com.zendenor.testing.JobTestBase;

import java.util.ArrayList;

import org.junit.Before;

/**
 * For the tests of the entrance, address, office, lot and service modules: zhangwei logged in
 * through the stand-in server, whose token the app sends (ITokenHelper).
 */
public abstract class ParkTestBase extends JobTestBase {

    /**
     * Seeded users (stubs/data.json): zhangwei (company 1, doors of A and B), lina (company 2, no
     * door access; company 3 pending), wangfang (no company).
     */
    public static final String USER = "zhangwei";
    public static final String USER_PASSWORD = "Zhang2024ab";
    public static final String OTHER = "lina";
    public static final String OTHER_PASSWORD = "Lina2024cd";

    @Before
    public void login() {
        loginAs(USER, USER_PASSWORD);
    }

    // ---------------------------------------------------------------- server state

    /** The live records of one kind that belong to a user (their "userId"). */
    protected java.util.List<JsonObject> recordsOf(String kind, int userId) {
        java.util.List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.state().records(kind)) {
            if (o.has("userId") && !o.get("userId").isJsonNull() && o.get("userId").getAsInt() == userId) out.add(o);
        }
        return out;
    }
}
