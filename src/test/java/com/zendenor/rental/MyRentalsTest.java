/*
 * Reserves articles through the test base's helpers, then drives the reservation detail screen and
 * RentalViewModel's suspend calls. Results are checked against the server's records: reservation
 * status and point stock. Each view-model call gets a continuation through suspended and is
 * awaited there. The hand-out test switches the login to staff for that step and back to the user
 * before cancelling.
 */
package com.zendenor.rental;

import com.zendenor.base.App;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.zendenor.rental.eneity.RentalRecordInfoEntity;
import com.zendenor.rental.ui.ApplyDetailAty;
import com.zendenor.rental.vm.RentalViewModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3: my rentals and the rental record, a reservation's detail with its QR code, cancelling.
 * The lists (MyRentalFragment, RentalRecordAty) are read through the view model that they use:
 * their lists sit in a SmartRefreshLayout, which can't attach here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyRentalsTest extends RentalTestBase {

    @Test
    public void theDetailShowsThePickUpQrCodeAndCancels() {
        // The last argument is the quantity; the next test shows stock falling by that amount,
        // from 5 to 3.
        String id = reserve("1", "1", 2);
        ApplyDetailAty.Companion.launch(app, id);
        ApplyDetailAty detail = openNext(ApplyDetailAty.class);
        awaitText(detail, "待取货");
        assertTrue(texts(detail).contains("A栋一楼服务台"));

        detail.findViewById(R.id.tvQr).performClick();
        DialogFragment qr = shownDialog(detail);
        assertTrue(texts(dialogView(qr)).contains("取货二维码"));
        ImageView code = dialogView(qr).findViewById(R.id.ivReleaseQr);
        // The QR image is set after the dialog shows, so the test waits for its drawable before
        // closing.
        await("the QR image", () -> code.getDrawable() != null);
        dialogView(qr).findViewById(R.id.ivClose).performClick();
        idle();

        detail.findViewById(R.id.tvCancel).performClick();
        DialogFragment cancel = shownDialog(detail);
        dialogView(cancel).findViewById(R.id.tvConfirm).performClick();
        // Confirming in the cancel dialog updates the reservation on the server; the test waits
        // for its status to change.
        await("the cancellation", () -> reservation(id).get("status").getAsInt() == 3);
    }

    @Test
    public void aCancelledReservationLeavesMyRentalsStaysOnRecordAndReturnsTheStock() {
        RentalViewModel vm = viewModel();
        String id = reserve("1", "1", 2);
        // Reserving 2 of the 5 in stock leaves 3; cancelling must return them, so the count is
        // back to 5 at the end.
        assertEquals(3, stock("1", "1"));
        // Page 1 with size 10; the fresh reservation is the only entry, so it comes first.
        List<RentalRecordInfoEntity> before = list(suspended(c -> vm.fetchRecords(1, 10, c)));
        assertEquals(id, before.get(0).getId());

        assertTrue(suspended(c -> vm.cancelSubscribe(id, c)));

        List<RentalRecordInfoEntity> after = list(suspended(c -> vm.fetchRecords(1, 10, c)));
        // After cancelling, the reservation leaves my rentals but stays in the rental record with
        // its cancelled status text.
        assertTrue(after.isEmpty());
        List<RentalRecordInfoEntity> record = list(suspended(c -> vm.loadRentalRecord(1, 10, c)));
        assertEquals("已取消", record.get(0).getStatusDesc());
        assertEquals(5, stock("1", "1"));
    }

    @Test
    public void aReservationHandedOutCanNoLongerBeCancelled() {
        RentalViewModel vm = viewModel();
        String id = reserve("2", "1", 1);
        // Handing out is done as staff, so the login switches. It switches back so the cancel
        // attempt runs as the user who reserved.
        loginAs(STAFF, STAFF_PASSWORD);
        assertTrue(suspended(c -> vm.submitHandle(id, "1", null, c)));
        loginAs(USER, USER_PASSWORD);

        // The cancel attempt answers false, and the reservation keeps the status that the hand-out
        // gave it.
        assertFalse(suspended(c -> vm.cancelSubscribe(id, c)));
        assertEquals(2, reservation(id).get("status").getAsInt());
    }
}
