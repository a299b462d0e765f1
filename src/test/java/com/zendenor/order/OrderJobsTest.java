/*
 * Runs one test per order-module job. Most tests call the repository inherited from OrderTestBase,
 * unwrap its Resource with result, data or list, and then check both the returned beans and the
 * server's stored order through status and order. Jobs that change an order (cancel, withdraw,
 * confirm, verify, pay) read the stored status again afterwards. This proves the change reached
 * the server and was not only reported. Order numbers and ids refer to seeded records. One job
 * switches users to read another user's pick-up code before scanning it. Screen jobs start from a
 * route and wait for the text to appear.
 */
package com.zendenor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.approval.entity.DetailAdapterInf2;
import com.zendenor.base.bean.QrcodeBean;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.order.bean.ActivityQrInfo;
import com.zendenor.order.bean.ActivityQrInfo2;
import com.zendenor.order.bean.AfterListBean;
import com.zendenor.order.bean.EvaluateSubmitEntity;
import com.zendenor.order.bean.IntegralOrderDetailsEntity;
import com.zendenor.order.bean.MealOrderDetailRoomEntity;
import com.zendenor.order.bean.OrderListBean;
import com.zendenor.order.bean.OrderTypeBean;
import com.zendenor.order.ui.SuppliesApplyOrderDetailAty;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test a job of the order module, entering where the app does (repository / view model / screen). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OrderJobsTest extends OrderTestBase {

    /**
     * Joins the order numbers with single spaces and trims the end; an empty list gives an empty
     * string.
     */
    private static String orderNos(List<OrderListBean> rows) {
        StringBuilder b = new StringBuilder();
        for (OrderListBean o : rows) b.append(o.getOrderNo()).append(' ');
        return b.toString().trim();
    }

    /** Job 1: my orders by tab (OrderListFragment -> getOrderList); another user's orders are not there. */
    @Test
    public void myOrdersAreListedByStatus() {
        // Filtering by tab "1" returns only rows whose orderStatus is 1.
        List<OrderListBean> toUse = list(result(repo.getOrderList(1, 20, "1", null, null)));
        assertTrue(orderNos(toUse).contains("HY202612150002"));
        for (OrderListBean o : toUse) assertEquals(Integer.valueOf(1), o.getOrderStatus());
        // An order from the same seed that belongs to another user never shows up in this user's
        // list.
        assertFalse(orderNos(toUse).contains("HD202612140004"));
        // The unpaid tab "0" holds exactly one order, so the joined string is that single number.
        List<OrderListBean> unpaid = list(result(repo.getOrderList(1, 20, "0", null, null)));
        assertEquals("HY202612150001", orderNos(unpaid));
        OrderListBean meeting = unpaid.get(0);
        assertEquals("待支付", meeting.getOrderStatusDesc());
        assertEquals("季度复盘会", meeting.getBusinessDataBean().getTheme());
        // The listed row carries a positive service time.
        assertTrue(meeting.getCurrentServiceTime() > 0);
    }

    /** Job 2: searching orders by a word, and the search page's type tags. */
    @Test
    public void searchFindsOrdersByKeyword() {
        // With no status filter, the keyword alone narrows the list to one order.
        List<OrderListBean> found = list(result(repo.getOrderList(1, 20, null, null, "周会")));
        assertEquals("HY202612100003", orderNos(found));
        List<OrderTypeBean> types = data(result(repo.getOrderTypeList()));
        assertEquals("会议室", types.get(0).getName());
    }

    /** Job 3: a meeting order's detail, then cancelling it with a reason. */
    @Test
    public void meetingOrderDetailThenCancel() {
        // The detail is looked up by record id, while cancelling below uses the order number of
        // that same order.
        List<DetailAdapterInf2> rows = data(result(repo.getMeetingOrderDetail("101")));
        assertEquals("待支付", statusOf(rows));
        assertEquals("张伟", valueOf(rows, "参会领导"));
        assertTrue(data(result(repo.cancelMeetingOrder("HY202612150001", "行程有变"))).getFlag());
        // The stored status becomes 3, and the reloaded detail then reads 已取消.
        assertEquals(3, status("HY202612150001"));
        assertEquals("已取消", statusOf(data(result(repo.getMeetingOrderDetail("101")))));
    }

    /** Job 4: my activity sign-up with its code; staff scan another attendee's code and verify them. */
    @Test
    public void activityOrderShowsItsCodeAndStaffVerifyAnAttendee() {
        // The user's own sign-up is waiting to be used, and its QR JSON carries its order number.
        ActivityQrInfo mine = data(result(repo.getActivityOrderDetails("5")));
        assertTrue(mine.isWaitUser());
        assertTrue(mine.getQrCodeJson().contains("HD202612140005"));

        // The scan is looked up by order number, a second id and the code's rand, as it would be
        // read from a code.
        ActivityQrInfo2 scanned = data(result(repo.getActivityQr("HD202612140004", "10002", "r8f3")));
        assertTrue(scanned.isWaitUse());
        assertEquals("李娜", scanned.getActivityOrder().getName());
        assertTrue(data(result(repo.signActivityAttendee("501", "13800000002"))).getFlag());
        // Verifying the attendee moves the stored order to status 2.
        assertEquals(2, status("HD202612140004"));
    }

    /** Job 5: a meal order's detail. */
    @Test
    public void mealOrderDetail() {
        List<DetailAdapterInf2> rows = data(result(repo.loadMealOrderDetail("8")));
        assertEquals("已完成", statusOf(rows));
        MealOrderDetailRoomEntity room = null;
        // Picks the room row out of the mixed detail rows by type; if there are several, the last
        // one wins.
        for (DetailAdapterInf2 r : rows) if (r instanceof MealOrderDetailRoomEntity) room = (MealOrderDetailRoomEntity) r;
        assertEquals("牡丹厅", room.getName());
    }

    /** Job 6: a delivered points-mall order, then confirming receipt. */
    @Test
    public void integralOrderConfirmReceipt() {
        // The pair's first item is the order entity, which holds the flags; the second holds the
        // display rows.
        Pair<IntegralOrderDetailsEntity, List<DetailAdapterInf2>> detail = data(result(repo.loadIntegralOrderDetail("9")));
        assertTrue(detail.getFirst().getOnline());
        assertTrue(detail.getFirst().getWaitUse());
        assertTrue(data(result(repo.confirmReceipt("JF202612130009"))).getFlag());
        // Confirming receipt moves the stored order to status 2, and the reloaded entity then
        // reports finished.
        assertEquals(2, status("JF202612130009"));
        assertTrue(data(result(repo.loadIntegralOrderDetail("9"))).getFirst().getFinish());
    }

    /** Job 7: staff scan a pick-up order's own code (VerifyIntegralOrderDetailsFragment loads it by its rand) and verify the order. */
    @Test
    public void staffVerifyAPickUpPointsOrder() {
        // Order "10" belongs to the other user, so their login is needed to read its code before
        // switching back to scan it.
        loginAs(OTHER, OTHER_PASSWORD);
        String code = data(result(repo.loadIntegralOrderDetail("10"))).getFirst().getQrCodeJson();
        loginAs(USER, USER_PASSWORD);
        // The QR JSON is parsed into a QrcodeBean, and its rand is what the staff lookup uses.
        Pair<IntegralOrderDetailsEntity, List<DetailAdapterInf2>> detail = data(result(repo.loadIntegralOrderDetail2(new Gson().fromJson(code, QrcodeBean.class).getRand())));
        assertEquals("JF202612130010", detail.getFirst().getOrderNo());
        assertTrue(data(result(repo.verifyIntegralOrder("JF202612130010"))).getFlag());
        assertEquals(2, status("JF202612130010"));
    }

    /** Job 8: a car order under approval, withdrawn with a reason. */
    @Test
    public void vehicleOrderDetailThenWithdraw() {
        List<DetailAdapterInf2> rows = data(result(repo.loadVehicleApplyOrderDetails("6")));
        assertEquals("审批中", statusOf(rows));
        assertTrue(data(result(repo.vehicleApplyWithdrawV2("YC202612140006", "行程取消"))).getFlag());
        // Withdrawing sets status 3 and also stores the given reason on the order.
        assertEquals(3, status("YC202612140006"));
        assertEquals("行程取消", order("YC202612140006").get("cancelReason").getAsString());
    }

    /** Job 9: a parking-space application's detail. */
    @Test
    public void parkingSpaceApplicationDetail() {
        List<DetailAdapterInf2> rows = data(result(repo.loadParkingSpaceApplyOrderDetail("11")));
        assertEquals("审批中", statusOf(rows));
        assertEquals("渝A12345", valueOf(rows, "车牌号"));
    }

    /** Job 10: the supplies application screen, opened by its route, lists the items. */
    @Test
    public void suppliesApplicationScreenListsTheItems() {
        // The route starts the detail screen, and nextStarted supplies that intent for building
        // it.
        RouterJump.INSTANCE.launchMaterialOrderDetails(app, "12");
        SuppliesApplyOrderDetailAty screen = open(SuppliesApplyOrderDetailAty.class, nextStarted());
        // awaitText waits for the item and its state to load, instead of reading the screen right
        // after creation.
        awaitText(screen, "A4纸");
        awaitText(screen, "待使用");
    }

    /** Job 11: a workstation application withdrawn; a mobile-move order's detail. */
    @Test
    public void workStationWithdrawAndMobileMoveDetail() {
        assertEquals("审批中", statusOf(data(result(repo.loadWorkStationApplyOrderDetail("13")))));
        // The withdrawal takes the order number, not the record id used for the detail.
        assertTrue(data(result(repo.CommoveMachineApplyStationWithdraw("GW202612130013"))).getFlag());
        assertEquals(3, status("GW202612130013"));
        assertEquals("已完成", statusOf(data(result(repo.getMoveMobileOrderDetail("14")))));
    }

    /** Job 12: an employee-management application's detail. */
    @Test
    public void employeeManagementDetail() {
        // The detail is looked up by order number here, with the second argument left null.
        List<DetailAdapterInf2> rows = data(result(repo.employeeManagementOrderDetail("YG202612130016", null)));
        assertEquals("审批中", statusOf(rows));
        assertEquals("赵敏", valueOf(rows, "员工姓名"));
    }

    /** Job 13: an office-room application's detail. */
    @Test
    public void officeRoomApplicationDetail() {
        List<DetailAdapterInf2> rows = data(result(repo.loadOfficeRoomApplyDetail("15")));
        assertEquals("审批中", statusOf(rows));
    }

    /** Job 14: the after-sales list, and cancelling one in progress. */
    @Test
    public void afterSalesCancelLeavesTheInProgressTab() {
        // Tab "1" holds exactly one after-sales entry before the cancel.
        List<AfterListBean> open = list(result(repo.getAfterList(1, 10, "1")));
        assertEquals(1, open.size());
        assertTrue(data(result(repo.cancelAfterOrder(open.get(0).getId()))).getFlag());
        assertTrue(list(result(repo.getAfterList(1, 10, "1"))).isEmpty());
        // After the cancel the in-progress tab is empty, and tab "0" lists two entries.
        assertEquals(2, list(result(repo.getAfterList(1, 10, "0"))).size());
    }

    /** Job 15: evaluating a finished order. */
    @Test
    public void evaluateAFinishedOrder() {
        OrderListBean record = data(result(repo.getOrderRecord("3")));
        assertEquals("部门周会", record.getCommentTitle());
        assertFalse(record.isEvaluated());
        // Order number, business type and data come from the loaded record, so the evaluation
        // targets that same order.
        EvaluateSubmitEntity e = new EvaluateSubmitEntity(record.getOrderNo(), record.getBusinessType(), record.getBusinessData(),
                "1", "1", "很好", null, Arrays.asList("环境整洁"));
        assertTrue(data(result(repo.submitEvaluate(e))).getFlag());
        JsonObject stored = order("HY202612100003").getAsJsonObject("evaluateDetail");
        // The server stores a description for the chosen evaluation type alongside the evaluation.
        assertEquals("满意", stored.get("evaluateTypeDesc").getAsString());
        assertTrue(data(result(repo.getOrderRecord("3"))).isEvaluated());
    }

    /** Job 16: the pay result stays unpaid until the payment is marked paid. */
    @Test
    public void payResultTurnsSuccessOnlyOncePaid() {
        // Until the payment is marked on the server, the result stays NOTPAY.
        assertEquals("NOTPAY", data(result(repo.payResult("HY202612150001", "2"))));
        server.markPaid("HY202612150001");
        assertEquals("SUCCESS", data(result(repo.payResult("HY202612150001", "2"))));
        // Once paid, the result is SUCCESS and the stored status moves to 1.
        assertEquals(1, status("HY202612150001"));
    }

    /** Job 17: a past shop order's goods go into the cart again. */
    @Test
    public void addAShopOrderToTheCart() {
        // The cart starts empty, so exactly one cart record exists after adding this order's
        // goods, and it is tied to a user.
        assertTrue(data(result(repo.addCart("SC202612130017", false))).getFlag());
        List<JsonObject> cart = server.state().records("orderCart");
        assertEquals(1, cart.size());
        assertEquals("矿泉水", cart.get(0).get("goodsName").getAsString());
        assertNotNull(cart.get(0).get("userId"));
    }
}
