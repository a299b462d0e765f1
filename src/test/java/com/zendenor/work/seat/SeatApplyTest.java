/*
 * Applies for temporary seats through SeatVm against the stub server, then reads the stored
 * stationApplications records and the seats' settled status back. Nodes are picked as a tree:
 * level 1 gives the buildings, and each further call lists the children of a node id at the next
 * level. Dates are relative to LocalDate.now() and sent through LocalDate.toString, so they are
 * ISO yyyy-MM-dd. The tests cover a taken seat, overlapping dates, an end before the start, a
 * second application while one is under review, and the screen's dialog for that case.
 */
package com.zendenor.work.seat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.entity.OffSetOfficeEntity;
import com.zendenor.base.entity.ResourceNodeEntity;
import com.zendenor.net.entity.Resource;
import com.zendenor.work.WorkTestBase;
import com.zendenor.work.seat.ui.TemporarySeatApplyAty;
import com.zendenor.work.seat.vm.SeatVm;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The temporary seat application: building, floor and door, the door's seats, the application, and
 * the screen telling of an application under review. The choices go through the view model that the
 * screen and its dialogs use (its calendar and seat sheet are pickers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SeatApplyTest extends WorkTestBase {

    /**
     * The node ids from building 101 through floor 201 to door 301, the path whose seats getSeats
     * lists.
     */
    private static final List<String> DOOR_301 = Arrays.asList("101", "201", "301");

    private Resource<FlagBean> apply(SeatVm vm, String seats, LocalDate start, LocalDate end) {
        // Sends the same path joined with "|", and the chosen seat ids and dates, with a fixed
        // device and reason.
        return observed(vm.reserveSeat("101|201|301", seats, start.toString(), end.toString(), "笔记本电脑", "项目驻场", 1));
    }

    @Test
    public void aSeatChosenByBuildingFloorAndDoorIsAppliedForAndThenTaken() {
        SeatVm vm = new SeatVm(app);
        Resource<? extends List<ResourceNodeEntity>> positions = suspended(c -> vm.getSeatPositions(null, null, 1, c));
        List<ResourceNodeEntity> buildings = positions.getData();
        assertEquals("A座", buildings.get(0).getName());
        // The children of building 101 at level 2 are its floors, and those of floor 201 at level
        // 3 its doors.
        Resource<? extends List<ResourceNodeEntity>> floors = suspended(c -> vm.getResourceNodes(null, 101L, 2, false, c));
        assertEquals("3层", floors.getData().get(0).getName());
        Resource<? extends List<ResourceNodeEntity>> doors = suspended(c -> vm.getResourceNodes(null, 201L, 3, false, c));
        assertEquals(2, doors.getData().size());

        Resource<? extends List<OffSetOfficeEntity>> seats = suspended(c -> vm.getSeats(DOOR_301, c));
        assertEquals(2, seats.getData().size());
        // Settled status is 1 before the application and 2, "已预约", after it.
        assertEquals(Integer.valueOf(1), seats.getData().get(0).getSettledStatus());

        LocalDate today = LocalDate.now();
        Resource<FlagBean> applied = apply(vm, "1001", today, today.plusDays(2));
        assertTrue(applied.getData().getFlag());

        JsonObject record = server.state().records("stationApplications").get(0);
        assertEquals(1, record.get("userId").getAsInt());
        // Status 1 is the state right after applying, the state in which the next test expects the
        // under-review dialog.
        assertEquals(1, record.get("status").getAsInt());
        Resource<? extends List<OffSetOfficeEntity>> after = suspended(c -> vm.getSeats(DOOR_301, c));
        assertEquals(Integer.valueOf(2), after.getData().get(0).getSettledStatus());
        assertEquals("已预约", after.getData().get(0).getSettledStatusDesc());
    }

    @Test
    public void theScreenTellsOfAnApplicationUnderReview() {
        LocalDate today = LocalDate.now();
        apply(new SeatVm(app), "1002", today, today);

        TemporarySeatApplyAty aty = open(TemporarySeatApplyAty.class, new Intent(app, TemporarySeatApplyAty.class));
        // One-element array, because the lambda may only capture effectively final locals but has
        // to hand back the dialog it finds.
        DialogFragment[] shown = new DialogFragment[1];
        await("the under-review dialog", () -> {
            for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
                // Fragments whose view is not created yet are skipped, and the last dialog with a
                // view is the one kept.
                if (f instanceof DialogFragment && f.getView() != null) shown[0] = (DialogFragment) f;
            }
            return shown[0] != null && texts(shown[0].getView()).contains("您有工位申请正在审核中");
        });
        assertTrue(texts(shown[0].getView()).contains("请耐心等待审核结果"));
    }

    @Test
    public void aSeatTakenForOverlappingDaysIsRefused() {
        LocalDate today = LocalDate.now();
        assertTrue(apply(new SeatVm(app), "1001", today, today.plusDays(3)).getData().getFlag());

        loginAs(OTHER, OTHER_PASSWORD);
        // Days 2 to 5 overlap the first booking of seat 1001 (days 0 to 3) on days 2 and 3, so it
        // is refused even for a different user.
        Resource<FlagBean> refused = apply(new SeatVm(app), "1001", today.plusDays(2), today.plusDays(5));
        assertFalse(refused.getSuccess());
        assertEquals("工位A301-01已被预约", refused.getMessage());
        assertEquals(1, server.state().records("stationApplications").size());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        LocalDate today = LocalDate.now();
        // Start is today + 2 and end is today, so the end comes first.
        Resource<FlagBean> refused = apply(new SeatVm(app), "1001", today.plusDays(2), today);
        assertFalse(refused.getSuccess());
        assertEquals("结束日期不能早于开始日期", refused.getMessage());
        assertTrue(server.state().records("stationApplications").isEmpty());
    }

    @Test
    public void aSecondApplicationWhileOneIsUnderReviewPointsToIt() {
        LocalDate today = LocalDate.now();
        SeatVm vm = new SeatVm(app);
        String first = apply(vm, "1001", today, today).getData().getOrderId();

        // Unlike the refusals above, this one comes back as data, with flag false, code 203 and
        // the pending application's orderId, from a new SeatVm as the same user.
        FlagBean second = apply(new SeatVm(app), "1002", today, today).getData();
        assertFalse(second.getFlag());
        assertEquals(Integer.valueOf(203), second.getCode());
        assertEquals(first, second.getOrderId());
    }
}
