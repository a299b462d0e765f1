/*
 * Drives staff handling of rental reservations through the screens and through RentalViewModel,
 * and checks the outcome against the server's records. Each test first reserves as the logged-in
 * user through reserve, then logs in as the staff account, so later view model calls carry the
 * staff token. A reservation starts at status 1. Type "1" moves it to 2 and type "3" then moves it
 * to 4, while the wait list lists only unhandled ones. The screen test chains detail, submit and
 * site choice, and hands the site screen's result back by hand.
 */
package com.zendenor.rental;

import com.zendenor.base.App;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zendenor.net.entity.Resource;
import com.zendenor.rental.eneity.ApplyDetailEntity;
import com.zendenor.rental.eneity.HandleDetailEntity;
import com.zendenor.rental.eneity.HandleRecordEntity;
import com.zendenor.rental.eneity.WaitHandleEntity;
import com.zendenor.rental.ui.ChooseReturnSiteAty;
import com.zendenor.rental.ui.HandleDetailAty;
import com.zendenor.rental.ui.HandleSubmitAty;
import com.zendenor.rental.ui.HandleSuccessAty;
import com.zendenor.rental.vm.RentalViewModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 4: the staff's handling: wait list and its search, the detail, submitting at a site, success,
 * the handling records. The wait list, its search and the records (WaitHandleListAty,
 * SearchWaitHandleAty, HandleRecordListAty) are read through the view model that they use: their
 * lists sit in a SmartRefreshLayout, which can't attach here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RentalHandlingTest extends RentalTestBase {

    @Test
    public void staffHandsOutAReservationFoundOnTheWaitList() {
        // A second reservation, so the unfiltered wait list holds two entries and the keyword
        // search below has one to leave out.
        reserve("1", "1", 2);
        String id = reserve("2", "1", 1);
        loginAs(STAFF, STAFF_PASSWORD);
        RentalViewModel vm = viewModel();
        List<WaitHandleEntity> waiting = list(suspended(c -> vm.loadWaitHandleList(1, 10, "", c)));
        assertEquals(2, waiting.size());
        // The keyword matches only the second reservation's article, so exactly one entry comes
        // back: the id that reserve returned.
        List<WaitHandleEntity> found = list(suspended(c -> vm.loadWaitHandleList(1, 10, "充电", c)));
        assertEquals(id, found.get(0).getId());
        assertEquals(1, found.size());

        HandleDetailAty.Companion.launch(app, id);
        HandleDetailAty detail = openNext(HandleDetailAty.class);
        // The status text appears only once the detail request has answered, so a click before
        // this would act on an empty screen.
        awaitText(detail, "待取货");
        assertTrue(texts(detail).contains("张伟"));
        detail.findViewById(R.id.tvHandle).performClick();
        idle();
        HandleSubmitAty submit = openNext(HandleSubmitAty.class);

        submit.findViewById(R.id.viewChooseAddress).performClick();
        idle();
        Intent pick = nextStarted();
        ChooseReturnSiteAty sites = open(ChooseReturnSiteAty.class, pick);
        awaitText(sites, "A栋一楼服务台");
        ((RecyclerView) sites.findViewById(R.id.rvData)).getChildAt(0).performClick();
        // Robolectric does not route a result between separately built activities, so the site
        // screen's result code and intent are handed to the submit screen as if it had returned to
        // it.
        shadowOf(submit).receiveResult(pick, shadowOf(sites).getResultCode(), shadowOf(sites).getResultIntent());
        idle();
        submit.findViewById(R.id.tvSubmit).performClick();
        // Submitting is asynchronous, so the test waits until an activity start is queued before
        // taking it.
        await("the success screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        assertTrue(texts(openNext(HandleSuccessAty.class)).contains("处理成功"));
        // Status 2 is the state that handing out with type "1" gives, as the next test also shows.
        assertEquals(2, reservation(id).get("status").getAsInt());
        List<HandleRecordEntity> records = list(suspended(c -> vm.loadHandleRecordList(1, 10, c)));
        // This hand-out is the only record so far, so it sits first.
        assertEquals("发放", records.get(0).getHandleTypeDesc());
        assertEquals(id, records.get(0).getReserveId());
    }

    @Test
    public void handlingHandsOutAtTheReservedPointThenTakesBackAnywhereItIsCarried() {
        String id = reserve("1", "1", 2);
        loginAs(STAFF, STAFF_PASSWORD);
        RentalViewModel vm = viewModel();

        // Type "2" is refused while the reservation still waits at status 1, and it leaves the
        // reservation unchanged for the next call.
        assertFalse(suspended(c -> vm.submitHandle(id, "2", null, c)));
        assertTrue(suspended(c -> vm.submitHandle(id, "1", null, c)));
        assertEquals(2, reservation(id).get("status").getAsInt());
        // Taking back with type "3" moves status 2 to 4, and only after the hand-out above.
        assertTrue(suspended(c -> vm.submitHandle(id, "3", null, c)));
        assertEquals(4, reservation(id).get("status").getAsInt());

        // The stock at point 3 reads 2, matching the reservation's count of two.
        assertEquals(2, stock("1", "3"));
        List<WaitHandleEntity> waiting = list(suspended(c -> vm.loadWaitHandleList(1, 10, "", c)));
        // Once handled, a reservation no longer appears on the wait list.
        assertTrue(waiting.isEmpty());
        // A second take-back of a reservation already at status 4 is refused.
        assertFalse(suspended(c -> vm.submitHandle(id, "3", null, c)));
    }

    @Test
    public void theQrCodeTheUserShowsOpensTheReservationForTheStaff() {
        String id = reserve("3", "2", 1);
        RentalViewModel vm = viewModel();
        Resource<ApplyDetailEntity> mine = observed(vm.detail(id));
        // The user's QR code content is a JSON string, and its id field is the value a staff scan
        // passes on.
        String code = JsonParser.parseString(mine.getData().getQrCodeInfo()).getAsJsonObject().get("id").getAsString();

        loginAs(STAFF, STAFF_PASSWORD);
        // Looked up with the staff token, the scanned value resolves to the user's reservation and
        // the name of its reserver.
        HandleDetailEntity scanned = observed(vm.getHandleDetail(code)).getData();

        assertEquals(id, scanned.getId());
        assertEquals("张伟", scanned.getReserveByName());
    }
}
