package com.zendenor.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.communication.transfer.R;
import com.zendenor.communication.transfer.entity.ApplyRecordEntity;
import com.zendenor.communication.transfer.ui.TransferApplyAty;
import com.zendenor.communication.transfer.vm.TransferVm;
import com.zendenor.supplies.SuppliesTestBase;
import com.zendenor.testing.Awaits;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Communication-equipment transfer (移机): the application (job 1), the repair staff's records and
 * receiving (job 2) and completing (job 3). Completing uploads its photos to OSS first, so the staff's
 * steps go through TransferVm, as the screens call it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TransferJobsTest extends SuppliesTestBase {

    private static final String MY_DESK = "1|5|501|A12";

    private JsonObject only() {
        List<JsonObject> all = server.state().records("transferApplies");
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void theApplyScreenOffersTheOnlyWorkLocationAndTheApplicationIsKept() {
        TransferApplyAty screen = Robolectric.buildActivity(TransferApplyAty.class, new Intent(app, TransferApplyAty.class)).setup().get();
        TextView tvPos = screen.findViewById(R.id.tvPos);
        Awaits.await("the work location", () -> "A栋5楼501室A12工位".contentEquals(tvPos.getText()));

        boolean applied = suspended(c -> new TransferVm(app).apply(MY_DESK, 1, "工位调整需移机", c));

        assertTrue(applied);
        assertEquals(1, only().get("orderStatus").getAsInt());
        assertEquals("A栋5楼501室A12工位", only().get("location").getAsString());
    }

    @Test
    public void anApplicationForSomeoneElsesDeskIsRefused() {
        assertFalse(suspended(c -> new TransferVm(app).apply("9|9|909|Z1", 1, "移机", c)));
        assertTrue(server.state().records("transferApplies").isEmpty());
    }

    @Test
    public void theRepairStaffReceiveAndCompleteTheOrder() {
        suspended(c -> new TransferVm(app).apply(MY_DESK, 2, "新装电话", c));
        loginAs("lina", "Lina2024cd");
        List<ApplyRecordEntity> waiting = list(suspended(c -> new TransferVm(app).loadApplyRecord(1, 10, 1, c)));
        assertEquals("新装", waiting.get(0).getApplyTypeDesc());
        String id = String.valueOf(waiting.get(0).getId());

        assertTrue(suspended(c -> new TransferVm(app).receiveOrder(id, c)));
        assertEquals(2, only().get("orderStatus").getAsInt());
        assertTrue(suspended(c -> new TransferVm(app).completeOrder(id, "已装好", "https://oss.example/p.jpg", c)));

        assertEquals(3, only().get("orderStatus").getAsInt());
        List<ApplyRecordEntity> stillWaiting = list(suspended(c -> new TransferVm(app).loadApplyRecord(1, 10, 1, c)));
        assertTrue(stillWaiting.isEmpty());
    }

    @Test
    public void onlyTheReceiverCompletesAReceivedOrder() {
        suspended(c -> new TransferVm(app).apply(MY_DESK, 1, "移机", c));
        String id = only().get("id").getAsString();
        assertFalse(suspended(c -> new TransferVm(app).completeOrder(id, "", "https://oss.example/p.jpg", c)));
        loginAs("lina", "Lina2024cd");
        suspended(c -> new TransferVm(app).receiveOrder(id, c));
        loginAs("wangfang", "Wang2024ef");

        assertFalse(suspended(c -> new TransferVm(app).completeOrder(id, "", "https://oss.example/p.jpg", c)));
        assertEquals(2, only().get("orderStatus").getAsInt());
    }
}
