/*
 * Drives the order screens under Robolectric the way a user reaches them (routing, the settings
 * entry, list rows and RouterJump launches) and checks both what each screen shows and what the
 * server's records hold afterwards. The inherited helpers supply the server, the repository,
 * screen lookup, waiting and text collection. openMyOrders, tab and row narrow that down to the My
 * orders activity, one tab's loaded page and one item inside it. Before a view is tapped a second
 * time, afterTapGuard waits out its guard, and every assertion on loaded data comes after an await
 * or awaitText, because the screens load asynchronously.
 */
package com.zendenor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.zendenor.base.App;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.meeting.bean.MeetingBookBean;
import com.zendenor.meeting.vm.MeetingViewModel;
import com.zendenor.net.entity.Resource;
import com.zendenor.order.adapter.OrderListAdapter;
import com.zendenor.order.bean.OrderListBean;
import com.zendenor.order.bean.OrderSubBean;
import com.zendenor.order.config.SDZHIOrderModuleProvider;
import com.zendenor.order.ui.AfterSalesActivity;
import com.zendenor.order.ui.EmployeeManagementOrderDetailAty;
import com.zendenor.order.ui.OrderQueryAty;
import com.zendenor.order.ui.PayResultAty;
import com.zendenor.order.ui.MeetingOrderDetailsAty;
import com.zendenor.order.ui.OfficeRoomApplyDetailAty;
import com.zendenor.order.ui.OrderListAty;
import com.zendenor.order.ui.ParkingSpaceApplyOrderDetailAty;
import com.zendenor.order.ui.SubmitCommentAty;
import com.zendenor.order.ui.WorkStationOrderDetailsAty;
import com.zendenor.order.ui.fragment.OrderListFragment;
import com.zendenor.order.widget.OrderListOperation;
import com.zendenor.setting.ui.PersonalBehavioralInfomationAty;
import com.zendenor.utils.adapter.MyBaseAdapter;
import com.zendenor.utils.adapter.holder.MyBaseViewHolder;
import com.zendenor.utils.app.ARouterUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order screens as the app enters them: Settings → 订单记录, list rows, RouterJump.launch*. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OrderScreenJobsTest extends OrderTestBase {

    /** Waits out a view's 600 ms double-tap guard. */
    private static void afterTapGuard() {
        // A real sleep and a 700 ms looper idle are both done, so the 600 ms window has passed
        // whether the guard reads wall-clock time or the looper's scheduled time; 700 leaves 100
        // ms of margin.
        try {
            Thread.sleep(700);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than swallowed, and the looper is still idled
            // afterwards.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Opens the settings screen by its route and taps its dingdanjilu entry, so My orders opens
     * from the same tap a user makes; the returned activity is the one that tap started.
     */
    private OrderListAty openMyOrders() {
        ARouterUtil.INSTANCE.getRouter().build("/setting/PersionnalInfomationBehavioralAty").navigation(app);
        PersonalBehavioralInfomationAty settings = screen(PersonalBehavioralInfomationAty.class);
        settings.findViewById(R.id.dingdanjilu).performClick();
        return screen(OrderListAty.class);
    }

    /** The page of My orders' tab at this index, once loaded: the list fragment of that tab's status. */
    private static View tab(OrderListAty list, int index, String status) {
        ((ViewPager2) list.findViewById(R.id.viewPager)).setCurrentItem(index, false);
        // A one-slot array lets the lambda store the found view, since a lambda can only capture
        // effectively final locals.
        View[] page = new View[1];
        // ViewPager2 creates its pages lazily, so this polls until the fragment for the status has
        // a view and its list shows the end text 没有更多了, meaning the load has finished.
        await("tab " + index, () -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                // Objects.equals also matches a null status, which is how the all-orders page at
                // index 0 is found.
                if (f instanceof OrderListFragment && java.util.Objects.equals(status, ((OrderListFragment) f).getOrderStatus())
                        && f.getView() != null) page[0] = f.getView();
            }
            return page[0] != null && texts(page[0]).contains("没有更多了");
        });
        return page[0];
    }

    /** The list row holding a text. */
    private static View row(View page, String text) {
        // Climbs parents until the next one is the RecyclerView, so the result is the whole item
        // view; the text must lie inside a RecyclerView item.
        View v = textView(page, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Items 1, 2: My orders shows rows of every type; the host's tabs (ids 22, 1028) filter them. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void myOrdersShowEveryTypeAndTheHostTabsFilter() {
        // The tall h4000dp screen lets the RecyclerView lay out far more rows than a phone screen
        // would, so texts() can see them.
        OrderListAty list = openMyOrders();
        // Tab 0 has a null status and mixes order types: a meeting room, a car-use application
        // with its car details, and a shop order.
        List<String> all = texts(tab(list, 0, null));
        assertTrue(all.toString(), all.contains("A座301会议室") && all.contains("用车申请") && all.contains("园区便利店"));
        assertTrue(all.toString(), all.contains("车型：公务用车") && all.contains("乘车人数：3人"));
        // Tab 1 filters by status 22: the unpaid meeting room is listed and the other meeting room
        // is not.
        List<String> toPay = texts(tab(list, 1, "22"));
        assertTrue(toPay.contains("A座301会议室"));
        assertFalse(toPay.contains("B座201会议室"));
        // Tab 4 filters by status 1028: a completed move application is listed and no row still
        // reads 待支付.
        List<String> toEvaluate = texts(tab(list, 4, "1028"));
        assertTrue(toEvaluate.toString(), toEvaluate.contains("移机申请") && toEvaluate.contains("已完成"));
        assertFalse(toEvaluate.contains("待支付"));
    }

    /** Item 2: the search page's type tag 商城 finds the shop order. */
    @Test
    public void searchByATypeTagFindsItsOrders() {
        OrderQueryAty.Companion.launch();
        OrderQueryAty query = screen(OrderQueryAty.class);
        // The type tags load asynchronously, so 商城 is tapped only once it is shown; the results
        // must then exclude the meeting order.
        awaitText(query, "商城");
        textView(query.getWindow().getDecorView(), "商城").performClick();
        awaitText(query, "园区便利店");
        assertFalse(texts(query).contains("A座301会议室"));
    }

    /** Items 9, 10: 再来一单 answers with the 加购成功 dialog; the activity row opens its H5 detail. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void shopAgainAndTheActivityRow() {
        OrderListAty list = openMyOrders();
        View page = tab(list, 0, null);
        textView(page, "再来一单").performClick();
        // Adding to the cart is an async request, so the latest dialog is polled until it reads
        // 加购成功; exactly one orderCart record must then exist.
        await("加购成功", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("加购成功"));
        assertEquals(1, server.state().records("orderCart").size());
        // The dialog is dismissed, the looper idled and the tap guard waited out, so the row tap
        // that follows falls outside the 600 ms window.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        afterTapGuard();
        row(page, "冬季健步走").performClick();
        // The first started intent carrying key_web_url is the detail page; its URL must end with
        // the order-number query.
        Intent web = nextStarted("the activity's detail page", i -> i.getStringExtra("key_web_url") != null);
        assertTrue(web.getStringExtra("key_web_url"), web.getStringExtra("key_web_url").endsWith("orderNo=HD202612140005"));
    }

    /** The edition's own activity row (SDZH) shows an activity of two days as a range and one of a day alone. */
    @Test
    public void anActivityRowShowsARangeOnlyForAnActivityOfSeveralDays() {
        OrderListAty list = openMyOrders();
        // The edition's delegate is built and bound by hand instead of through the list, so the
        // time text can be checked for chosen start and end times.
        MyBaseAdapter.ItemViewDelegate<OrderListBean> delegate = new SDZHIOrderModuleProvider().getActivityOrderListDelegate(() -> "");
        // The delegate gets an adapter built on the open list activity and the test's view model
        // before a holder is made.
        delegate.setAdapter(new OrderListAdapter(list, () -> list, this::viewModel, () -> ""));
        MyBaseViewHolder<OrderListBean> holder = delegate.convertHolder(new FrameLayout(list));
        // The first order of type 10002 gives a real bean whose business data is then replaced
        // twice.
        OrderListBean walk = list(result(repo.getOrderList(1, 20, null, "10002", null))).get(0);
        // Both instants are built in the system zone, so the epoch millis map back to 09:00 on one
        // day and 17:00 on the next.
        long start = LocalDate.of(2026, 12, 24).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = LocalDate.of(2026, 12, 25).atTime(17, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Gson fills OrderSubBean from JSON that carries the epoch millis as plain numbers.
        walk.setBusinessDataBean(new Gson().fromJson("{\"name\":\"冬季健步走\",\"startDate\":" + start + ",\"endDate\":" + end + "}", OrderSubBean.class));
        holder.bind(walk, 0, null);
        // Start and end fall on different calendar days, so the row shows a month-day range.
        assertEquals("12月24日-12月25日", ((TextView) holder.itemView.findViewById(R.id.tvTime)).getText().toString());
        // An end exactly 3,600,000 ms (one hour) after the start stays on the same day, so the row
        // shows that single date.
        walk.setBusinessDataBean(new Gson().fromJson("{\"name\":\"冬季健步走\",\"startDate\":" + start + ",\"endDate\":" + (start + 3_600_000L) + "}", OrderSubBean.class));
        holder.bind(walk, 0, null);
        assertEquals("12月24日", ((TextView) holder.itemView.findViewById(R.id.tvTime)).getText().toString());
    }

    /** Item 7: 取消售后 and its dialog's confirm withdraw the after-sale; the list shows it withdrawn. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void afterSaleIsCancelledFromItsDialog() {
        ARouterUtil.INSTANCE.getRouter().build("/order/afterSales").navigation(app);
        AfterSalesActivity screen = screen(AfterSalesActivity.class);
        awaitText(screen, "取消售后");
        textView(screen.getWindow().getDecorView(), "取消售后").performClick();
        // shownDialog returns the confirmation DialogFragment the screen opened; textViewTrue is
        // the view tapped to confirm.
        DialogFragment dialog = shownDialog(screen);
        dialogView(dialog).findViewById(R.id.textViewTrue).performClick();
        // Status 2 on the first orderAfterSales record is taken as withdrawn; the list then has to
        // show 已撤销.
        await("the after-sale withdrawn", () -> server.state().records("orderAfterSales").get(0).get("status").getAsInt() == 2);
        awaitText(screen, "已撤销");
    }

    /**
     * Items 3, 4: a paid booking is my unpaid order; its detail pays, and the result page shows the order
     * (WeChat is not installed: the pay app can't start) and its paid state once marked.
     */
    @Test
    public void aBookingIsPaidFromMyOrders() {
        MeetingViewModel vm = new MeetingViewModel(app);
        // The booking is made for tomorrow, so both times lie in the future.
        String day = LocalDate.now().plusDays(1).toString();
        // suspended runs the Kotlin suspend call with a continuation and returns the Resource it
        // completes with.
        Resource<MeetingBookBean> booked = suspended(c -> vm.bookMeeting("2", day + " 10:00", day + " 11:00", "张伟", c));
        assertTrue(booked.getSuccess());
        // The new order M1 is in status 0 until the server marks it paid.
        assertEquals(0, status("M1"));
        // The detail is opened by the order's server id, read from the record, not by its order
        // number.
        RouterJump.INSTANCE.launchMeetingOrderDetails(app, order("M1").get("id").getAsString(), false);
        MeetingOrderDetailsAty detail = screen(MeetingOrderDetailsAty.class);
        awaitText(detail, "立即支付");
        assertTrue(texts(detail).contains("云端会议室"));
        // tvToPay leads to PayResultAty; with no payment app to start, the page shows ¥100 but not
        // 已完成支付.
        detail.findViewById(R.id.tvToPay).performClick();
        PayResultAty pay = screen(PayResultAty.class);
        awaitText(pay, "¥100");
        assertFalse(texts(pay).contains("已完成支付"));
        // Only the server record changes here, so the page learns of the payment only when it asks
        // again.
        server.markPaid("M1");
        // back on the page: it asks the order's state
        screens.get(screens.size() - 1).pause().resume();
        // Three seconds of looper time let the query started on resume, and anything it schedules,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitText(pay, "已完成支付");
        // Status 1 is the paid state that the server now holds.
        assertEquals(1, status("M1"));
    }

    /** Item 3: the unpaid meeting order counts down in seconds and is cancelled with a reason. */
    @Test
    public void meetingOrderCountsDownAndIsCancelled() {
        // Order id 1 opens the unpaid meeting checked below by its number HY202612150001.
        RouterJump.INSTANCE.launchMeetingOrderDetails(app, "1", false);
        MeetingOrderDetailsAty detail = screen(MeetingOrderDetailsAty.class);
        awaitText(detail, "立即支付");
        TextView time = detail.findViewById(R.id.tvTime);
        // The countdown is read before and after 3 s of looper time: it must still start with 剩余时间
        // and must have changed.
        String before = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("剩余时间"));
        assertFalse(before.equals(time.getText().toString()));

        detail.findViewById(R.id.tvCancel).performClick();
        // choose picks the first reason in the cancel list, which the server then stores as
        // cancelReason 行程有变.
        choose(detail, 0);
        // Status 3 is the cancelled state that the withdraw and cancel tests also wait for.
        await("the cancel", () -> status("HY202612150001") == 3);
        awaitText(detail, "已取消");
        assertEquals("行程有变", order("HY202612150001").get("cancelReason").getAsString());
    }

    /** A paid meeting order's detail shows its payment time row. */
    @Test
    public void aPaidMeetingOrderShowsWhenItWasPaid() {
        // The order is marked paid before the detail opens, so the first load already sees it
        // paid.
        server.markPaid("HY202612150001");
        RouterJump.INSTANCE.launchMeetingOrderDetails(app, "1", false);
        MeetingOrderDetailsAty detail = screen(MeetingOrderDetailsAty.class);
        View foot = detail.findViewById(R.id.footView);
        // Waiting for the footer's order number means the data is bound before the pay-time row is
        // checked.
        await("the order's foot", () -> "HY202612150001".equals(((TextView) foot.findViewById(R.id.tvOrderNo)).getText().toString()));
        assertEquals(View.VISIBLE, foot.findViewById(R.id.tvPayTimeTitle).getVisibility());
        assertFalse(((TextView) foot.findViewById(R.id.tvPayTime)).getText().toString().isEmpty());
    }

    /** A finished meeting order's detail shows its second button, which opens the order's room. */
    @Test
    public void aFinishedMeetingOrderOpensItsRoom() {
        // Order id 3 is a finished meeting; its second button becomes visible only after the
        // detail loads.
        RouterJump.INSTANCE.launchMeetingOrderDetails(app, "3", false);
        MeetingOrderDetailsAty detail = screen(MeetingOrderDetailsAty.class);
        View again = detail.findViewById(R.id.tvAgain2);
        await("the second button", () -> again.getVisibility() == View.VISIBLE);
        afterTapGuard();
        again.performClick();
        // The room screen is matched by the class name's ending, and its key_meeting_extra must
        // name room 11.
        Intent room = nextStarted("the meeting room", i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith(".MeetingRoomDetailsAty"));
        assertEquals("11", ((com.zendenor.base.bean.MeetingDetailsExtra) room.getSerializableExtra("key_meeting_extra")).getMeetingRoomId());
    }

    /** 撤回预定 on a meeting row under approval offers the meeting's withdraw reasons and withdraws the booking. */
    @Test
    @Config(qualifiers = "h8000dp")
    public void aPendingMeetingIsWithdrawnFromItsRow() {
        // The taller h8000dp screen is used so the row with this time text is laid out.
        OrderListAty list = openMyOrders();
        // The row is found by its time text, and its own 撤回预定 button is tapped.
        textView(row(tab(list, 0, null), "时间：2026-12-23 10:00-11:00"), "撤回预定").performClick();
        // The second withdraw reason is chosen; the server stores it as 会议取消.
        choose(list, 1);
        await("the withdrawal", () -> status("HY202612150019") == 3);
        assertEquals("会议取消", order("HY202612150019").get("cancelReason").getAsString());
    }

    /** 去支付 on an unpaid meeting row opens the payment, as the detail's 立即支付 does. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void anUnpaidMeetingRowIsPaidFromItsButton() {
        OrderListAty list = openMyOrders();
        // tvPay inside the unpaid meeting row on tab 1 reaches the same payment page as the
        // detail's button.
        row(tab(list, 1, "22"), "A座301会议室").findViewById(R.id.tvPay).performClick();
        PayResultAty pay = screen(PayResultAty.class);
        awaitText(pay, "¥100");
    }

    /** A resource row that showed the order while it waited for payment, bound again once it is usable, opens its code page. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void aResourceRowBoundAgainOnceUsableOpensItsCodePage() {
        OrderListAty list = openMyOrders();
        // The operation bar is taken from a real row so it has its layout and listeners, then
        // bound by hand.
        OrderListOperation bar = row(tab(list, 0, null), "办公设备").findViewById(R.id.meetingOrderListOperation);
        // Two separate repository calls give two distinct beans, so setting status 0 on one leaves
        // the other usable.
        OrderListBean unpaid = list(result(repo.getOrderList(1, 20, null, "10022", null))).get(0);
        unpaid.setOrderStatus(0);
        OrderListBean usable = list(result(repo.getOrderList(1, 20, null, "10022", null))).get(0);
        // Binding the unpaid copy first, then the usable one, checks that a rebind replaces the
        // unpaid buttons with 查看二维码.
        bar.bind(unpaid);
        bar.bind(usable);
        textView(bar, "查看二维码").performClick();
        Intent web = nextStarted("the code page", i -> i.getStringExtra("key_web_url") != null);
        // The code page URL must carry orderId=1801.
        assertTrue(web.getStringExtra("key_web_url"), web.getStringExtra("key_web_url").contains("assets-order-info/index?orderId=1801"));
    }

    /** Item 5: the employee-change row opens its own detail, which withdraws the application with a reason. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void employeeChangeRowOpensItsDetailWhichWithdraws() {
        OrderListAty list = openMyOrders();
        // The row is found by its employee-name text; tapping it opens the employee-change detail.
        row(tab(list, 0, null), "员工姓名：赵敏").performClick();
        EmployeeManagementOrderDetailAty detail = screen(EmployeeManagementOrderDetailAty.class);
        awaitText(detail, "撤回申请");
        textView(detail.getWindow().getDecorView(), "撤回申请").performClick();
        // The second reason is chosen and is stored as 人员安排有变.
        choose(detail, 1);
        await("the withdrawal", () -> status("YG202612130016") == 3);
        assertEquals("人员安排有变", order("YG202612130016").get("cancelReason").getAsString());
        awaitText(detail, "已取消");
    }

    /** Item 6: a parking-space application is cancelled from its detail. */
    @Test
    public void parkingSpaceApplicationIsCancelled() {
        RouterJump.INSTANCE.launchParkingOrderDetails(app, "11");
        ParkingSpaceApplyOrderDetailAty detail = screen(ParkingSpaceApplyOrderDetailAty.class);
        awaitText(detail, "取消申请");
        // Here no reason is chosen; the cancel tap alone moves the order to status 3.
        textView(detail.getWindow().getDecorView(), "取消申请").performClick();
        await("the cancel", () -> status("CW202612130011") == 3);
        awaitText(detail, "已取消");
    }

    /** Item 6: an office-room application is withdrawn from its detail. */
    @Test
    public void officeRoomApplicationIsWithdrawn() {
        RouterJump.INSTANCE.launchOfficeRoomApplyDetails(app, "15");
        OfficeRoomApplyDetailAty detail = screen(OfficeRoomApplyDetailAty.class);
        awaitText(detail, "撤回");
        textView(detail.getWindow().getDecorView(), "撤回").performClick();
        await("the withdrawal", () -> status("BG202612130015") == 3);
        awaitText(detail, "已取消");
    }

    /** Item 6: a workstation application withdrawn leaves 审批中. */
    @Test
    public void workStationApplicationIsWithdrawn() {
        RouterJump.INSTANCE.launchWorkStationOrderDetails(app, "13");
        WorkStationOrderDetailsAty detail = screen(WorkStationOrderDetailsAty.class);
        awaitText(detail, "撤回申请");
        textView(detail.getWindow().getDecorView(), "撤回申请").performClick();
        await("the withdrawal", () -> status("GW202612130013") == 3);
        // The test waits for 审批中 to disappear rather than for any new label.
        await("审批中 gone", () -> !texts(detail).contains("审批中"));
    }

    /** Item 8: submitting before choosing asks for a choice; 满意 then submits. */
    @Test
    public void evaluationAsksForASatisfactionFirst() {
        SubmitCommentAty.Companion.launch(app, "HY202612100003");
        SubmitCommentAty screen = screen(SubmitCommentAty.class);
        awaitText(screen, "部门周会");
        // Submitting before choosing only toasts 请选择满意度; idle lets the toast show, and the order
        // still has no evaluateDetail.
        screen.findViewById(R.id.tvSubmit).performClick();
        idle();
        assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());
        assertFalse(order("HY202612100003").has("evaluateDetail"));
        screen.findViewById(R.id.tvSatisfaction).performClick();
        // The guard is waited out so that tvSubmit registers its second tap.
        afterTapGuard();
        screen.findViewById(R.id.tvSubmit).performClick();
        await("the evaluation", () -> order("HY202612100003").has("evaluateDetail"));
        // The stored evaluation's evaluateTypeDesc must be 满意.
        assertEquals("满意", order("HY202612100003").getAsJsonObject("evaluateDetail").get("evaluateTypeDesc").getAsString());
    }
}
