package com.zendenor.supplies;

import com.google.gson.JsonObject;
import com.zendenor.testing.JobTestBase;

import java.util.List;

import org.junit.Before;

/**
 * zhangwei logged in through the stand-in server (the token stored where the app reads it). Shared by
 * the supplies, material and meal tests.
 */
public abstract class SuppliesTestBase extends JobTestBase {

    @Before
    public void login() {
        loginAs("zhangwei", "Zhang2024ab");
    }

    // ---------------------------------------------------------------- server state

    protected int stock(String materialId) {
        return server.state().record("suppliesMaterials", materialId).get("stock").getAsInt();
    }

    protected List<JsonObject> claims() {
        return server.state().records("suppliesRecords");
    }
}
