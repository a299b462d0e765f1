/*
 * Exercises each meeting job from the point where the app enters it, mostly by tapping the real
 * screens and then checking what the test server stored. The room list and the resource screen are
 * reached by route. The reserve screen is opened with a room bean fetched from the server, and its
 * time dialog goes through openTomorrowsPeriods before any period is tapped. The payment job stops
 * at the view model call and checks the unpaid order and its pay parameters. Times are built with
 * at, so the assertions match the server's millisecond fields.
 */
package com.zendenor.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.bean.PayParameters;
import com.zendenor.base.room.bean.ResourceMngListBean;
import com.zendenor.base.room.bean.RoomDetailBean;
import com.zendenor.meeting.bean.MeetingBookBean;
import com.zendenor.meeting.bean.SourceTabData;
import com.zendenor.meeting.adapter.TimeAdapter;
import com.zendenor.meeting.ui.MeetingRoomDetailsAty;
import com.zendenor.meeting.ui.MeetingRoomListAty;
import com.zendenor.meeting.ui.MeetingRoomReserveAty;
import com.zendenor.meeting.ui.ResourceReservationAty;
import com.zendenor.meeting.ui.ReserveSuccessSDZHAty;
import com.zendenor.meeting.vm.MeetingViewModel;
import com.zendenor.meeting.widget.AuditAgreeTimeViewWithDialog2;
import com.zendenor.meeting.widget.ChooseMeetingOrgDialog;
import com.zendenor.net.entity.Resource;
import com.zendenor.utils.app.ARouterUtil;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The four meeting jobs, each entered where the app enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MeetingJobsTest extends MeetingTestBase {

    /** Job 1: the room list (route /meeting/MeetingRoomList) and a room's details. */
    @Test
    public void roomsAreListedAndARoomOpensItsDetails() {
        // Navigates by the route string the app uses; openNext then takes the activity the router
        // started.
        ARouterUtil.INSTANCE.getRouter().build("/meeting/MeetingRoomList").navigation(app);
        MeetingRoomListAty list = openNext(MeetingRoomListAty.class);
        awaitText(list, "星河会议室");
        assertTrue(texts(list).contains("云端会议室"));

        ((RecyclerView) list.findViewById(R.id.rvData)).getChildAt(0).performClick();
        // Runs the work the click queued, so the details screen has started before openNext looks
        // for it.
        idle();
        MeetingRoomDetailsAty details = openNext(MeetingRoomDetailsAty.class);

        // The first row is room 1, so the details screen carries that id.
        assertEquals("1", details.getRoomId());
        awaitText(details, "星河会议室");
    }

    /** Opens room 1's reserve screen as the room details do. */
    private MeetingRoomReserveAty openReserveScreen() {
        // Fetches room 1 and parses its data as the bean the details screen passes on, so launch
        // gets the same kind of object.
        RoomDetailBean room = bean(call("GET", "meetingroom/v1/meeting/1", null), RoomDetailBean.class);
        MeetingRoomReserveAty.Companion.launch(app, room, true, false);
        return openNext(MeetingRoomReserveAty.class);
    }

    /** Opens the reserve screen's time dialog on tomorrow and waits for its periods. */
    private AuditAgreeTimeViewWithDialog2 openTomorrowsPeriods(MeetingRoomReserveAty aty) {
        // Opening the time field shows the dialog. The wait is for three day entries before the
        // middle one, tomorrow, is tapped.
        aty.findViewById(R.id.tvReserveTime).performClick();
        AuditAgreeTimeViewWithDialog2 timeDialog = aty.findViewById(R.id.reserveTimeDialog);
        RecyclerView days = timeDialog.findViewById(R.id.recDate);
        await("the days", () -> timeDialog.getVisibility() == View.VISIBLE && days.getChildCount() == 3);
        days.getChildAt(1).performClick();
        RecyclerView times = timeDialog.findViewById(R.id.rvTime);
        // Waiting for the first period to start at 08:00 tomorrow proves the list has switched to
        // the tapped day, not just that some periods are shown.
        await("tomorrow's periods", () -> times.getChildCount() > 4
                && ((TimeAdapter) times.getAdapter()).getDataList().get(0).getStartTime() == at(1, 8, 0));
        return timeDialog;
    }

    /** Job 2: booking a room on the reserve screen: a day, two periods, participants, then submit. */
    @Test
    public void aRoomIsBookedForTheChosenPeriods() {
        MeetingRoomReserveAty aty = openReserveScreen();
        ((EditText) aty.findViewById(R.id.etMeetingTitle)).setText("周例会");

        AuditAgreeTimeViewWithDialog2 timeDialog = openTomorrowsPeriods(aty);
        RecyclerView times = timeDialog.findViewById(R.id.rvTime);
        // Periods run in half-hour steps from 08:00, so children 2 and 3 are 09:00 and 09:30,
        // which gives the 09:00 to 10:00 booking asserted below.
        times.getChildAt(2).performClick();
        idle();
        times.getChildAt(3).performClick();
        // The same reserve button is tapped after each dialog and once more to submit; this tap
        // closes the time dialog with the chosen periods.
        aty.findViewById(R.id.tvReserve).performClick();
        idle();

        aty.findViewById(R.id.tvParticipantsValue).performClick();
        ChooseMeetingOrgDialog orgs = aty.findViewById(R.id.chooseMeetingOrgDialog);
        RecyclerView orgList = orgs.findViewById(R.id.rvList);
        // The organisation dialog is ready once it lists two entries; the first one is the
        // department asserted below.
        await("the organisations", () -> orgs.getVisibility() == View.VISIBLE && orgList.getChildCount() == 2);
        orgList.getChildAt(0).performClick();
        aty.findViewById(R.id.tvReserve).performClick();
        idle();
        assertEquals("行政部", ((TextView) aty.findViewById(R.id.tvParticipantsValue)).getText().toString());
        ((EditText) aty.findViewById(R.id.etPersonNum)).setText("8");

        aty.findViewById(R.id.tvReserve).performClick();
        // Polls the server until exactly one booking is stored, which shows the submit went
        // through once.
        await("the booking", () -> server.state().records("meetingBookings").size() == 1);

        JsonObject booking = server.state().records("meetingBookings").get(0);
        assertEquals("1", booking.get("roomId").getAsString());
        assertEquals(at(1, 9, 0), booking.get("startTime").getAsLong());
        assertEquals(at(1, 10, 0), booking.get("endTime").getAsLong());
        assertEquals("周例会", booking.get("title").getAsString());
        ReserveSuccessSDZHAty success = openNext(ReserveSuccessSDZHAty.class);
        awaitText(success, "已预定");

        success.findViewById(R.id.btnFinish).performClick();   // 查看预定详情: this booking's order
        awaitText(openNext(com.zendenor.order.ui.MeetingOrderDetailsSDZHAty.class), "星河会议室");
    }

    /** Job 2: a range is not stretched across a booked period; only the tapped period stays chosen. */
    @Test
    public void aRangeIsNotStretchedAcrossABookedPeriod() {
        // Books 09:00 to 09:30 tomorrow in room 1 beforehand, so that period shows as booked in
        // the dialog.
        String day = LocalDate.now().plusDays(1).toString();
        Resource<MeetingBookBean> booked = suspended(c -> new MeetingViewModel(app).bookMeeting("1", day + " 09:00", day + " 09:30", "张伟", c));
        assertTrue(booked.getMessage(), booked.getSuccess());
        MeetingRoomReserveAty aty = openReserveScreen();

        AuditAgreeTimeViewWithDialog2 timeDialog = openTomorrowsPeriods(aty);
        RecyclerView times = timeDialog.findViewById(R.id.rvTime);
        times.getChildAt(1).performClick();   // 08:30
        idle();
        times.getChildAt(3).performClick();   // 09:30, past the booked 09:00
        idle();

        // A range from 08:30 to 09:30 would cross the booked 09:00 period, so the selection is
        // reset to the second tap alone, 09:30.
        assertEquals(1, timeDialog.getSelectedItems().size());
        assertEquals(at(1, 9, 30), timeDialog.getSelectedItems().get(0).getStartTime());
    }

    /**
     * Job 3: a paid booking. PayingAty's button hands the order to WeChat Pay, which needs the WeChat
     * app; here the view model call that the button makes is checked: the order is made unpaid and
     * its WeChat pay parameters are served.
     */
    @Test
    public void aPaidBookingIsMadeUnpaidWithItsPayParameters() {
        MeetingViewModel vm = new MeetingViewModel(app);
        String day = LocalDate.now().plusDays(1).toString();

        // Books room 2 through the view model. The answer carries pay parameters with the prepay
        // id and trade number the server issued.
        Resource<MeetingBookBean> order = suspended(c -> vm.bookMeeting("2", day + " 10:00", day + " 11:00", "张伟", c));

        assertTrue(order.getMessage(), order.getSuccess());
        PayParameters pay = order.getData().getPayParameters();
        assertEquals("wxM1", pay.getPrepayid());
        assertEquals("M1", pay.getOutTradeNo());
        JsonObject booking = server.state().records("meetingBookings").get(0);
        // Status 0 and the server's unpaid flag both show the order still waiting for payment.
        assertEquals(0, booking.get("status").getAsInt());
        assertFalse(server.state().isPaid("M1"));
    }

    /**
     * Job 4: reserving resources (route /meeting/ResourceRoomList): its tabs are the resource types and
     * the shown tab lists that type's resources.
     */
    @Test
    public void resourceTypesAndTheirResourcesAreListed() {
        // The route opens the reservation screen. The shown tab's resources appear, and the last
        // assertion checks that a name the shown tab must not list is absent.
        ARouterUtil.INSTANCE.getRouter().build("/meeting/ResourceRoomList").navigation(app);
        ResourceReservationAty aty = openNext(ResourceReservationAty.class);

        awaitText(aty, "商务午餐");
        assertTrue(texts(aty).contains("场地"));
        assertFalse(texts(aty).contains("多功能厅"));
    }
}
