package com.zendenor.rental;

import com.google.gson.JsonObject;
import com.zendenor.rental.vm.RentalViewModel;
import com.zendenor.testing.JobTestBase;

import org.junit.Before;

/** zhangwei logged in through the stand-in server, whose token the app sends (ITokenHelper). */
public abstract class RentalTestBase extends JobTestBase {

    /** Seeded users (stubs/data.json): zhangwei reserves, lina handles as staff. */
    static final String USER = "zhangwei";
    static final String USER_PASSWORD = "Zhang2024ab";
    static final String STAFF = "lina";
    static final String STAFF_PASSWORD = "Lina2024cd";

    @Before
    public void login() {
        loginAs(USER, USER_PASSWORD);
    }

    /** A reservation made through the server as the logged-in user; answers its id. */
    protected String reserve(String goodsId, String positionId, int count) {
        JsonObject body = new JsonObject();
        body.addProperty("goodsId", goodsId);
        body.addProperty("positionId", positionId);
        body.addProperty("reserveCount", count);
        JsonObject answer = call("POST", "rent/v1/app/reserve", body);
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("reservation refused: " + answer);
        return answer.getAsJsonObject("data").get("orderId").getAsString();
    }

    // ---------------------------------------------------------------- server state

    protected JsonObject reservation(String id) {
        return server.state().record("rentalReserves", id);
    }

    protected int stock(String goodsId, String positionId) {
        for (com.google.gson.JsonElement s : server.state().record("rentalGoods", goodsId).getAsJsonArray("stocks")) {
            JsonObject st = s.getAsJsonObject();
            if (st.get("positionId").getAsString().equals(positionId)) return st.get("stock").getAsInt();
        }
        throw new AssertionError("no stock entry " + goodsId + "@" + positionId);
    }

    // ---------------------------------------------------------------- view model calls from Java

    /** The view model that the rental screens use, as the screen would get it. */
    protected RentalViewModel viewModel() {
        return new RentalViewModel(app);
    }
}
