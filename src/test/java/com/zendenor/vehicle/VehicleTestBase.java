package com.zendenor.vehicle;

import com.google.gson.JsonObject;
import com.zendenor.testing.JobTestBase;
import com.zendenor.utils.data.MMKVHelper;
import com.zendenor.vehicle.apply.vm.VehicleApplyVm;

import org.junit.Before;

/**
 * zhangwei (who may use the company cars and drives car 1) logged in through the stand-in server, with
 * the mobile the app keeps after a login.
 */
public abstract class VehicleTestBase extends JobTestBase {

    protected VehicleApplyVm vm;

    @Before
    public void login() {
        loginAs("zhangwei", "Zhang2024ab", "13800000001");
        vm = new VehicleApplyVm(app);
    }

    /** Logs in through the server and stores the token and mobile where the app reads them. */
    protected void loginAs(String account, String password, String phone) {
        loginAs(account, password);
        MMKVHelper.INSTANCE.saveData("user_mobile_key", phone, null);
    }

    /** The order module's record of that id, as the server holds it now. */
    protected JsonObject order(String id) {
        for (JsonObject o : server.state().records("orders")) {
            if (id.equals(o.get("id").getAsString())) return o;
        }
        return null;
    }

    protected JsonObject trip(String id) {
        return server.state().record("vehicleTrips", id);
    }
}
