/*
 * Drives the release-pass workflow against the test server, mostly through MaterialPermitViewModel
 * calls, with two screens opened directly. An application is made, listed, cancelled, audited by
 * the operator and released by the guard, and each step is checked in the server's stored record.
 * applyThroughServer posts an application as whichever account is logged in. Tests that audit or
 * release therefore apply first and only then switch accounts with loginAs. The status asserted
 * follows the step taken: 0 on application, 1 after a passing audit, 3 after a refusal, 2 after
 * release and 4 after cancellation.
 */
package com.zendenor.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.material.bean.HandleRecordEntity;
import com.zendenor.material.bean.ReleaseRecordBean;
import com.zendenor.material.permit.MaterialPermitViewModel;
import com.zendenor.material.ui.ReleaseDetailOfHandleAty;
import com.zendenor.material.ui.ReleaseHandleAty2;
import com.zendenor.net.entity.Resource;
import com.zendenor.supplies.SuppliesTestBase;
import com.zendenor.testing.Awaits;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The material release pass jobs (物品放行): a company applies (job 1), sees and backs out its
 * applications (job 2), the operator audits them (job 3) and the guard lets them out, which both sides
 * then find in their records (job 4). The apply screen uploads its pictures to OSS first, so these go
 * through the view model that the screens use; the detail screen is opened as the lists open it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MaterialPermitTest extends SuppliesTestBase {

    /**
     * Taken once when the class loads, so every application in every test shares the same travel
     * instant.
     */
    private static final long TODAY = System.currentTimeMillis();

    /** An application made through the server as the logged-in user; answers its id. */
    private String applyThroughServer(String goods) {
        // Builds the body the apply endpoint takes; the attachment field already holds an uploaded
        // address, so this path needs no upload step.
        JsonObject body = new JsonObject();
        body.addProperty("travelDate", TODAY);
        body.addProperty("inventoryContent", goods);
        body.addProperty("inventoryAnnexs", "https://oss.example/goods.jpg");
        body.addProperty("applyReason", "设备送修");
        JsonObject answer = call("POST", "release/v1/company/app/release/apply", body);
        // A refused application fails the test at once and shows the whole answer, rather than
        // failing later on a missing or null data field.
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("application refused: " + answer);
        // On success, data holds the new release id as a string; release() uses that id to look up
        // the stored record.
        return answer.get("data").getAsString();
    }

    /**
     * Reads the server's stored record directly, so status checks see what the server holds rather
     * than what a screen shows.
     */
    private JsonObject release(String id) {
        return server.state().record("materialReleases", id);
    }

    @Test
    public void anApplicationIsListedForTheCompanyAsWaitingForAudit() {
        MaterialPermitViewModel vm = new MaterialPermitViewModel(app);

        // The lambda hands c to the view model's suspending method as its last argument, and
        // suspended returns that call's result.
        boolean applied = suspended(c -> vm.materialApply(TODAY, "笔记本电脑2台", "https://oss.example/a.jpg", "设备送修", c));

        assertTrue(applied);
        List<ReleaseRecordBean> mine = list(suspended(c -> vm.getReleaseRecord(1, 10, c)));
        assertEquals(1, mine.size());
        assertEquals("笔记本电脑2台", mine.get(0).getInventoryContent());
        assertEquals("待审核", mine.get(0).getStatusAppDesc());
        assertEquals("重庆川银科技有限公司", mine.get(0).getCompanyName());
    }

    @Test
    public void theDetailScreenShowsTheApplication() {
        String id = applyThroughServer("投影仪1台");

        ReleaseDetailOfHandleAty.Companion.launch(app, id, true, false, false);
        ReleaseDetailOfHandleAty detail = openNext(ReleaseDetailOfHandleAty.class);

        // Polls until the goods text arrives from the server, and only then checks the status
        // text.
        Awaits.await("the detail", () -> texts(detail.getWindow().getDecorView()).contains("投影仪1台"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("待审核"));
    }

    @Test
    public void backingOutCancelsTheApplicationOnlyOnce() {
        String id = applyThroughServer("办公椅3把");
        MaterialPermitViewModel vm = new MaterialPermitViewModel(app);

        // The first cancel succeeds and leaves the record at status 4.
        assertTrue(suspended(c -> vm.cancelTrip(id, "行程有变", c)));
        assertEquals(4, release(id).get("status").getAsInt());

        // A second cancel of the same id is refused. It goes through a fresh view model, so no
        // state kept in the first instance can cause the refusal.
        assertFalse(suspended(c -> new MaterialPermitViewModel(app).cancelTrip(id, "行程有变", c)));
    }

    @Test
    public void theOperatorsAuditPassesTheApplicationToTheGuard() {
        String id = applyThroughServer("显示器2台");
        // Switching to the operator account after applying puts this application first in the
        // queue filtered by status string "0".
        loginAs("lina", "Lina2024cd");
        MaterialPermitViewModel vm = new MaterialPermitViewModel(app);
        List<ReleaseRecordBean> waiting = list(suspended(c -> vm.getRecordPagerList(1, 10, "0", c)));
        assertEquals(id, waiting.get(0).getId());

        // observed collects the Resource the audit call emits. Result 1 passes the application and
        // needs no reason.
        Resource<FlagBean> audit = observed(vm.releaseAudit(id, 1, null));

        assertTrue(audit.getData().getFlag());
        assertEquals(1, release(id).get("status").getAsInt());
        // After the pass, the guard's search by part of the goods text finds the application, and
        // the pending queue is left empty.
        List<ReleaseRecordBean> atTheGate = list(suspended(c -> new MaterialPermitViewModel(app).waitForPermit(1, 10, "显示器", c)));
        assertEquals(id, atTheGate.get(0).getId());
        List<ReleaseRecordBean> stillWaiting = list(suspended(c -> new MaterialPermitViewModel(app).getRecordPagerList(1, 10, "0", c)));
        assertTrue(stillWaiting.isEmpty());
    }

    @Test
    public void theHandleScreenClosesOnceItsAuditPasses() {
        String id = applyThroughServer("投影幕布1块");
        loginAs("lina", "Lina2024cd");
        ReleaseHandleAty2.Companion.launch(app, id);
        ReleaseHandleAty2 handle = openNext(ReleaseHandleAty2.class);

        // Taps pass and then submit as an operator would. Both checks below are polled, because
        // the server update and the screen closing come only after the network call returns.
        handle.findViewById(R.id.tvPass).performClick();
        handle.findViewById(R.id.tvSubmit).performClick();

        Awaits.await("the audit", () -> release(id).get("status").getAsInt() == 1);
        Awaits.await("the handle screen closes", handle::isFinishing);
    }

    @Test
    public void anAuditedApplicationCannotBeAuditedAgain() {
        String id = applyThroughServer("文件柜1个");
        loginAs("lina", "Lina2024cd");
        MaterialPermitViewModel vm = new MaterialPermitViewModel(app);
        // Result 2 with a reason refuses the application and leaves it at status 3.
        observed(vm.releaseAudit(id, 2, "资料不全"));
        assertEquals(3, release(id).get("status").getAsInt());

        // A second audit of the already refused application fails, and the stored status stays 3.
        Resource<FlagBean> again = observed(new MaterialPermitViewModel(app).releaseAudit(id, 1, null));

        assertFalse(again.getSuccess());
        assertEquals(3, release(id).get("status").getAsInt());
    }

    @Test
    public void theGuardsReleaseShowsInBothSidesRecords() {
        String id = applyThroughServer("服务器1台");
        loginAs("lina", "Lina2024cd");
        // The audit passes first because the guard can only release an audited application, as the
        // last test shows.
        observed(new MaterialPermitViewModel(app).releaseAudit(id, 1, null));
        MaterialPermitViewModel vm = new MaterialPermitViewModel(app);
        // the guard, of another company, opens the scanned permit
        assertEquals("服务器1台", observed(vm.getReleaseApplyDetails(id)).getData().getInventoryContent());

        // Result 1 records the release together with a note and the gate name.
        boolean released = suspended(c -> vm.handle(id, 1, "核对无误", "东门岗亭", "", c));

        assertTrue(released);
        assertEquals(2, release(id).get("status").getAsInt());
        // The guard's handled list shows the gate. Then, back in the applicant's account, the
        // travel record points to the same release id and is marked as released.
        List<HandleRecordEntity> handled = list(suspended(c -> new MaterialPermitViewModel(app).handleRecordList(1, 10, c)));
        assertEquals("东门岗亭", handled.get(0).getReleaseSite());
        loginAs("zhangwei", "Zhang2024ab");
        List<HandleRecordEntity> travels = list(suspended(c -> new MaterialPermitViewModel(app).travelRecordList(1, 10, c)));
        assertEquals(id, travels.get(0).getReleaseId());
        assertTrue(travels.get(0).getHasRelease());
    }

    @Test
    public void theGuardCannotReleaseAnApplicationStillWaitingForAudit() {
        String id = applyThroughServer("打印机1台");
        loginAs("lina", "Lina2024cd");

        // Without an audit the guard's release is refused, and the status stays 0.
        boolean released = suspended(c -> new MaterialPermitViewModel(app).handle(id, 1, "", "东门岗亭", "", c));

        assertFalse(released);
        assertEquals(0, release(id).get("status").getAsInt());
    }
}
