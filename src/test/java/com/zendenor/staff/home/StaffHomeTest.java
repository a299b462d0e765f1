/*
 * Tests the staff-home module's room reservations against the stub server. One test reserves
 * through the UI: room list, reserve dialog, success page. It then checks the server's reserve
 * records. Another creates a reservation through the API with the current token and cancels it
 * from the reservations list. The third drives StaffHomeVm directly as two different users, so a
 * period's capacity is used up and then reported as full.
 */
package com.zendenor.staff.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.ui.BookSuccessAty;
import com.zendenor.entrance.ParkTestBase;
import com.zendenor.net.entity.Resource;
import com.zendenor.staff.home.entity.ReserveEntity;
import com.zendenor.staff.home.repository.StaffHomeVm;
import com.zendenor.staff.home.ui.ReserveListAty;
import com.zendenor.staff.home.ui.StaffHomeAty;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The staff home jobs: reserving an activity room (员工之家预约) and my reservations (预约记录).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StaffHomeTest extends ParkTestBase {

    @Test
    public void aRoomPeriodIsReservedFromTheRoomList() {
        ARouterUtil.INSTANCE.getRouter().build("/staff_home/StaffHomeAty").navigation(app);
        StaffHomeAty home = openNext(StaffHomeAty.class);
        awaitText(home, "健身房");
        RecyclerView rooms = home.findViewById(R.id.rvData);
        // Below the room player the list shows one row on this screen.
        rooms.scrollToPosition(1);
        awaitText(home, "阅览室");
        rooms.scrollToPosition(0);
        idle();
        // The tapped row is the first room; its reserve button opens the dialog fragment tagged
        // ReserveDialog.
        rooms.getChildAt(0).findViewById(R.id.tvReserve).performClick();
        View dialog = dialogByTag(home, "ReserveDialog").getView();
        // The morning period's second child shows the remaining places once loaded; the wait
        // checks for two left before the period is selected.
        await("the periods", () -> "剩余2个名额".contentEquals(((android.widget.TextView)
                ((android.view.ViewGroup) dialog.findViewById(R.id.rpMorning)).getChildAt(1)).getText()));
        dialog.findViewById(R.id.rpMorning).performClick();
        // Submit is enabled only after a period is chosen.
        assertTrue(dialog.findViewById(R.id.tvSubmit).isEnabled());
        dialog.findViewById(R.id.tvSubmit).performClick();

        openNext(BookSuccessAty.class);
        // After the success page opens, exactly one reserve record exists for 1, with room 1 and
        // period 1: the first room and the morning period just chosen.
        List<JsonObject> mine = recordsOf("staffHomeReserves", 1);
        assertEquals(1, mine.size());
        assertEquals(1, mine.get(0).get("roomId").getAsInt());
        assertEquals(1, mine.get(0).get("periodId").getAsInt());
    }

    @Test
    public void myReservationIsListedAndCancelled() {
        // The reservation is made directly through the API for room 2, period 3 and the current
        // time; 200 is the success code.
        JsonObject body = new JsonObject();
        body.addProperty("activRoomId", 2);
        body.addProperty("period", 3);
        body.addProperty("reserveTime", System.currentTimeMillis());
        assertEquals(200, call("POST", "activityroom/v1/activity-room-track", body,
                com.zendenor.net.config.ITokenHelper.INSTANCE.getToken()).get("code").getAsInt());

        ARouterUtil.INSTANCE.getRouter().build("/staff_home/ReserveListAty").navigation(app);
        ReserveListAty list = openNext(ReserveListAty.class);
        awaitText(list, "阅览室");
        assertTrue(texts(list).contains("已预约"));

        ((RecyclerView) list.findViewById(R.id.rvData)).getChildAt(0).findViewById(R.id.tvCancel).performClick();

        awaitText(list, "已取消");
        // Cancelling sets the record's status to 2, which the list shows with the cancelled label.
        assertEquals(2, recordsOf("staffHomeReserves", 1).get(0).get("status").getAsInt());
    }

    @Test
    public void aFullPeriodIsRefused() {
        ARouterUtil.INSTANCE.getRouter().build("/staff_home/StaffHomeAty").navigation(app);
        StaffHomeAty home = openNext(StaffHomeAty.class);
        StaffHomeVm vm = new androidx.lifecycle.ViewModelProvider(home).get(StaffHomeVm.class);
        // Both reserve calls use room 1, period 4 and the same timestamp, so the second is for the
        // very same period.
        long today = System.currentTimeMillis();

        Resource<FlagBean> first = observed(vm.reserve(1L, 4L, today));
        // Switching to the other user makes the second attempt a distinct person; it is refused
        // because the period is full, not because of a repeat by the first user.
        loginAs(OTHER, OTHER_PASSWORD);
        Resource<FlagBean> second = observed(vm.reserve(1L, 4L, today));
        Resource<ReserveEntity> info = observed(vm.loadReserveInfo(1L, () -> null));

        assertTrue(first.getSuccess());
        assertFalse(second.getSuccess());
        // Period 4 is reported through the evening entry: full, and disabled for further
        // reservations.
        assertEquals("已约满", info.getData().getGatherMapEvening().getStatusText());
        assertFalse(info.getData().getGatherMapEvening().getEnable());
    }

    private static DialogFragment dialogByTag(FragmentActivity activity, String tag) {
        // A one-element array lets the lambda hand back the fragment it finds. The wait ends only
        // once the fragment is a DialogFragment whose view exists, so callers can use getView at
        // once.
        DialogFragment[] found = new DialogFragment[1];
        await(tag, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (f instanceof DialogFragment && f.getView() != null) found[0] = (DialogFragment) f;
            return found[0] != null;
        });
        return found[0];
    }
}
