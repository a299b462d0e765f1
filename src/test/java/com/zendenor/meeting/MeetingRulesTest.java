/*
 * Checks the server-side booking rules through MeetingRepository directly, without screens:
 * clashing spans, room capacity, rooms that need audit, and a paid order's pay parameters. body
 * builds a reserve request in which only the room, start, end and head count vary. Each repository
 * call is waited on with Awaits.result, and outcomes are read both from the returned Resource and
 * from the server's stored records.
 */
package com.zendenor.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.meeting.bean.MeetingBookBean;
import com.zendenor.meeting.bean.MeetingDate;
import com.zendenor.meeting.bean.MeetingRoomReserveBody;
import com.zendenor.meeting.bean.Period;
import com.zendenor.meeting.vm.repository.MeetingRepository;
import com.zendenor.net.entity.Resource;
import com.zendenor.testing.Awaits;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The booking rules the meeting jobs rest on, through the app's repository. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MeetingRulesTest extends MeetingTestBase {

    /**
     * Fills every other constructor argument with empty or zero values, so each test varies only
     * the fields its rule depends on.
     */
    private static MeetingRoomReserveBody body(String roomId, long start, long end, int persons) {
        return new MeetingRoomReserveBody(roomId, start, end, List.of(), "", "评审会", 0, "", persons, null,
                "", "", 0, "", "", "", 0, 0, 0);
    }

    @Test
    public void aBookedSpanIsShownBookedAndAClashIsRefused() {
        MeetingRepository repo = new MeetingRepository();

        // 14:00 to 15:00 and then 14:30 to 15:30 overlap by half an hour, so the second booking is
        // refused and only one is stored.
        Resource<MeetingBookBean> first = Awaits.result(repo.bookMeeting(body("1", at(1, 14, 0), at(1, 15, 0), 6)));
        Resource<MeetingBookBean> overlapping = Awaits.result(repo.bookMeeting(body("1", at(1, 14, 30), at(1, 15, 30), 6)));
        // The day is queried by tomorrow's midnight in milliseconds, passed as a string.
        Resource<MeetingDate> day = Awaits.result(repo.getMeetingDate("1", String.valueOf(at(1, 0, 0))));

        assertTrue(first.getSuccess());
        assertTrue(overlapping.getFailure());
        assertEquals("该时段已被预定", overlapping.getMessage());
        assertEquals(1, server.state().records("meetingBookings").size());
        // The 14:00 period lies inside the booked span and cannot be booked. The 15:00 period
        // starts at the span's end and stays bookable, so the end is exclusive.
        Period at14 = period(day.getData(), at(1, 14, 0));
        Period at15 = period(day.getData(), at(1, 15, 0));
        assertTrue(at14.isBooked());
        assertFalse(at14.isCanBook());
        assertTrue(at15.isCanBook());
    }

    @Test
    public void moreParticipantsThanTheRoomHoldsAreRefused() {
        // 13 participants in a room that holds 12 are refused with the capacity in the message,
        // and no booking is stored.
        Resource<MeetingBookBean> crowded = Awaits.result(new MeetingRepository().bookMeeting(body("1", at(1, 9, 0), at(1, 10, 0), 13)));

        assertTrue(crowded.getFailure());
        assertEquals("参会人数超过会议室容纳人数（12人）", crowded.getMessage());
        assertTrue(server.state().records("meetingBookings").isEmpty());
    }

    @Test
    public void aRoomNeedingAuditStartsWaitingForAudit() {
        // Room 2 needs audit, so a successful booking comes back in the waiting state.
        Resource<MeetingBookBean> booked = Awaits.result(new MeetingRepository().bookMeeting(body("2", at(1, 10, 0), at(1, 11, 0), 20)));

        assertTrue(booked.getSuccess());
        assertTrue(booked.getData().waitAuditStatus());
    }

    @Test
    public void aPaidOrderHasNoPayParametersAnyMore() {
        String day = java.time.LocalDate.now().plusDays(1).toString();
        JsonObject order = new JsonObject();
        order.addProperty("roomId", "2");
        order.addProperty("reservationStartTime", day + " 12:00");
        order.addProperty("reservationEndTime", day + " 13:00");
        order.addProperty("userName", "张伟");
        order.addProperty("payWay", 2);
        // The order number is read from the pay parameters in the booking answer.
        String orderNo = call("POST", "meetingroom/v1/destine", order).getAsJsonObject("data")
                .getAsJsonObject("payParameters").get("orderNo").getAsString();

        // Once the order is marked paid on the server, asking again for its WeChat pay parameters
        // gets code 400 with the already-paid message.
        server.state().markPaid(orderNo);
        JsonObject again = call("GET", "meetingroom/v1/app/order-wxpay/" + orderNo, null);

        assertEquals(400, again.get("code").getAsInt());
        assertEquals("订单已支付", again.get("message").getAsString());
    }

    /**
     * Finds the period whose start equals the given millisecond value; if none matches, the test
     * fails and reports that value.
     */
    private static Period period(MeetingDate date, long start) {
        for (Period p : date.getPeriods()) if (p.getStartTime() == start) return p;
        throw new AssertionError("no period at " + start);
    }
}
