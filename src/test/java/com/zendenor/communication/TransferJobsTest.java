/*
 * Checks the transfer workflow against the server: applying for the signed-in user's desk,
 * receiving and completing under a second account, and the rules that refuse a wrong desk or a
 * wrong completer. Requests go through TransferVm run by suspended, and screens are opened where a
 * test needs their state or buttons. loginAs switches the account that later calls act as. Results
 * are read from the transferApplies records, whose orderStatus moves from 1 on applying to 2 on
 * receiving and 3 on completing in these tests.
 */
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
import com.zendenor.communication.transfer.ui.TransferApplyRecordAty;
import com.zendenor.communication.transfer.ui.TransferApplyRecordDetailAty;
import com.zendenor.communication.transfer.ui.TransferCompleteAty;
import com.zendenor.communication.transfer.vm.TransferVm;
import com.zendenor.supplies.SuppliesTestBase;
import com.zendenor.testing.Awaits;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Communication-equipment transfer (移机): the application (job 1), the repair staff's records and
 * receiving (job 2) and completing (job 3). The staff receive from the record's detail, which then
 * opens the completion screen; completing uploads its photos to OSS first, so it goes through
 * TransferVm, as that screen calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TransferJobsTest extends SuppliesTestBase {

    /**
     * Four fields separated by '|'; the first test expects both the screen and the stored record
     * to show it as the location string asserted there.
     */
    private static final String MY_DESK = "1|5|501|A12";

    /**
     * Fails unless exactly one transfer record is stored, so it suits only tests that create a
     * single application.
     */
    private JsonObject only() {
        List<JsonObject> all = server.state().records("transferApplies");
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void theApplyScreenOffersTheOnlyWorkLocationAndTheApplicationIsKept() {
        TransferApplyAty screen = Robolectric.buildActivity(TransferApplyAty.class, new Intent(app, TransferApplyAty.class)).setup().get();
        TextView tvPos = screen.findViewById(R.id.tvPos);
        // The screen loads the location by itself; the application below is then made through the
        // view model with the same desk.
        Awaits.await("the work location", () -> "A栋5楼501室A12工位".contentEquals(tvPos.getText()));

        boolean applied = suspended(c -> new TransferVm(app).apply(MY_DESK, 1, "工位调整需移机", c));

        assertTrue(applied);
        assertEquals(1, only().get("orderStatus").getAsInt());
        assertEquals("A栋5楼501室A12工位", only().get("location").getAsString());
    }

    @Test
    public void anApplicationForSomeoneElsesDeskIsRefused() {
        // A desk that doesn't match the user's is refused, and nothing is stored.
        assertFalse(suspended(c -> new TransferVm(app).apply("9|9|909|Z1", 1, "移机", c)));
        assertTrue(server.state().records("transferApplies").isEmpty());
    }

    @Test
    public void theRepairStaffReceiveAndCompleteTheOrder() {
        suspended(c -> new TransferVm(app).apply(MY_DESK, 2, "新装电话", c));
        // Later calls act as this account, which is then recorded as the order's receiver.
        loginAs("lina", "Lina2024cd");
        // Listed with these arguments, the order appears while it is at status 1 and is gone once
        // completed, as checked at the end.
        List<ApplyRecordEntity> waiting = list(suspended(c -> new TransferVm(app).loadApplyRecord(1, 10, 1, c)));
        // Application type 2 is described as 新装.
        assertEquals("新装", waiting.get(0).getApplyTypeDesc());
        String id = String.valueOf(waiting.get(0).getId());

        // the record's detail (as a record's row opens it): 接单 receives the order
        TransferApplyRecordDetailAty detail = openDetail(id);
        awaitText(detail, "新装电话");
        awaitText(detail, "接单");
        // The same button serves both steps: here it receives the order, and later it opens the
        // completion screen.
        detail.findViewById(R.id.tvSubmit).performClick();
        // Recorded so that the second tap can be timed against the button's guard.
        long tapped = System.currentTimeMillis();
        Awaits.await("the order received", () -> only().get("orderStatus").getAsInt() == 2);
        assertEquals(2, only().get("repairUserId").getAsInt());
        // the detail reloads and offers completing, which opens the completion screen
        awaitText(detail, "完成转运");
        // A tap within 600 ms of the first would be ignored; waiting past 650 ms leaves a margin.
        Awaits.await("the button's tap guard (600 ms)", () -> System.currentTimeMillis() - tapped > 650);
        detail.findViewById(R.id.tvSubmit).performClick();
        nextStarted(TransferCompleteAty.class);
        // Completion is called with the order's id, a note and a photo address, as the completion
        // screen does after its upload.
        assertTrue(suspended(c -> new TransferVm(app).completeOrder(id, "已装好", "https://oss.example/p.jpg", c)));

        assertEquals(3, only().get("orderStatus").getAsInt());
        List<ApplyRecordEntity> stillWaiting = list(suspended(c -> new TransferVm(app).loadApplyRecord(1, 10, 1, c)));
        // A completed order no longer appears among those waiting.
        assertTrue(stillWaiting.isEmpty());
    }

    /** Job 2 across a rotation: the re-created 待接单 page still lists only the orders waiting. */
    @Test
    public void theRecordPagesKeepTheirStatusWhenTheScreenIsRecreated() {
        // Two applications, and the first is then received, so one waits and one is in progress.
        suspended(c -> new TransferVm(app).apply(MY_DESK, 1, "移机", c));
        suspended(c -> new TransferVm(app).apply(MY_DESK, 2, "新装电话", c));
        loginAs("lina", "Lina2024cd");
        String first = server.state().records("transferApplies").get(0).get("id").getAsString();
        suspended(c -> new TransferVm(app).receiveOrder(first, c));
        ActivityController<TransferApplyRecordAty> records = Robolectric.buildActivity(TransferApplyRecordAty.class,
                new Intent(app, TransferApplyRecordAty.class)).setup();
        screens.add(records);
        Awaits.await("the waiting page", () -> pageTexts(records.get(), 0).contains("待接单"));

        // Recreating destroys the activity and builds a new one, as a rotation does; records.get()
        // now returns the new instance.
        records.recreate();

        Awaits.await("the waiting page", () -> pageTexts(records.get(), 0).contains("待接单"));
        // The order in progress must not appear on the waiting page after recreation.
        assertFalse(pageTexts(records.get(), 0).contains("进行中"));
    }

    /**
     * Starts the detail through its companion launcher, as a record row would, and picks up the
     * started activity.
     */
    private TransferApplyRecordDetailAty openDetail(String id) {
        TransferApplyRecordDetailAty.Companion.launch(app, id);
        return openNext(TransferApplyRecordDetailAty.class);
    }

    @Test
    public void onlyTheReceiverCompletesAReceivedOrder() {
        suspended(c -> new TransferVm(app).apply(MY_DESK, 1, "移机", c));
        String id = only().get("id").getAsString();
        // Before anyone has received the order, completing it is refused.
        assertFalse(suspended(c -> new TransferVm(app).completeOrder(id, "", "https://oss.example/p.jpg", c)));
        loginAs("lina", "Lina2024cd");
        suspended(c -> new TransferVm(app).receiveOrder(id, c));
        // An account other than the receiver.
        loginAs("wangfang", "Wang2024ef");

        assertFalse(suspended(c -> new TransferVm(app).completeOrder(id, "", "https://oss.example/p.jpg", c)));
        // The refused completion leaves the order received, at status 2.
        assertEquals(2, only().get("orderStatus").getAsInt());
    }
}
