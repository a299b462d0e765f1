package com.zendenor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.net.entity.Resource;
import com.zendenor.order.bean.ActivityQrInfo2;
import com.zendenor.order.bean.ChooseOrderAddressEntity;
import com.zendenor.order.bean.EvaluateSubmitEntity;
import com.zendenor.order.bean.OrderListBean;
import com.zendenor.order.vm.OrderViewModel;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the order jobs rest on: who may do what to an order, and in which state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OrderRulesTest extends OrderTestBase {

    /** Cancelling through the view model with a chosen reason records that reason. */
    @Test
    public void cancellingWithAReasonRecordsIt() {
        OrderViewModel vm = viewModel();
        assertTrue(suspended(c -> vm.cancelOrder("HY202612150002", "2", c)));
        assertEquals(3, status("HY202612150002"));
        assertEquals("预订信息有误", order("HY202612150002").get("cancelReason").getAsString());
    }

    /** A finished order can't be cancelled; the view model reports false and nothing changes. */
    @Test
    public void aFinishedOrderCannotBeCancelled() {
        OrderViewModel vm = viewModel();
        assertFalse(suspended(c -> vm.cancelOrder("HY202612100003", null, c)));
        assertEquals(2, status("HY202612100003"));
    }

    /** Only an application under approval can be withdrawn. */
    @Test
    public void onlyAnApplicationUnderApprovalCanBeWithdrawn() {
        Resource<FlagBean> r = result(repo.vehicleApplyWithdraw("YC202612140007"));
        assertFalse(r.getSuccess());
        assertEquals(6, status("YC202612140007"));
    }

    /** An order is evaluated once; an unfinished one not at all. */
    @Test
    public void anOrderIsEvaluatedOnlyOnceAndOnlyWhenFinished() {
        EvaluateSubmitEntity first = new EvaluateSubmitEntity("HY202612100003", 10001, null, "2", "0", "投影不清晰", null,
                Collections.singletonList("设备故障"));
        assertTrue(result(repo.submitEvaluate(first)).getSuccess());
        assertFalse(result(repo.submitEvaluate(first)).getSuccess());
        EvaluateSubmitEntity unfinished = new EvaluateSubmitEntity("HY202612150002", 10001, null, "1", "0", "", null, null);
        assertFalse(result(repo.submitEvaluate(unfinished)).getSuccess());
        assertEquals("不满意", order("HY202612100003").getAsJsonObject("evaluateDetail").get("evaluateTypeDesc").getAsString());
    }

    /** Someone who is not the activity's staff can't verify a sign-up code. */
    @Test
    public void onlyTheActivityStaffVerifyACode() {
        loginAs(OTHER, OTHER_PASSWORD);
        ActivityQrInfo2 info = result(repo.getActivityQr("HD202612140005", "10002", "k2m9")).getData();
        assertTrue(info.noPermission());
        assertFalse(result(repo.signActivityAttendee("501", "13800000001")).getSuccess());
        assertEquals(1, status("HD202612140005"));
        assertTrue(result(repo.getActivityQr("HD202612140005", "10002", "wrong")).getData().noData());
    }

    /** Another user's order can't be opened. */
    @Test
    public void anotherUsersOrderIsNotFound() {
        loginAs(OTHER, OTHER_PASSWORD);
        assertFalse(result(repo.getMeetingOrderDetail("101")).getSuccess());
    }

    /** Ordering points goods takes stock and the order is listed; asking for more than the stock is refused. */
    @Test
    public void pointsOrdersTakeStockAndAreRefusedBeyondIt() {
        ChooseOrderAddressEntity pickUp = new ChooseOrderAddressEntity(ChooseOrderAddressEntity.ShowType.PICK_UP, "A座1楼服务台", null, null);
        assertFalse(result(repo.createIntegralOrder("G003", 1, 6, null, pickUp)).getSuccess());
        FlagBean created = data(result(repo.createIntegralOrder("G003", 1, 2, null, pickUp)));
        assertTrue(created.getFlag());
        List<OrderListBean> mine = list(result(repo.getOrderList(1, 20, null, "10016", null)));
        assertEquals(2, mine.size());
        assertEquals(created.getOrderId(), String.valueOf(mine.get(0).getId()));
        assertEquals(3, server.state().records("integralGoods").get(2).get("stock").getAsInt());
    }

    /** A shop order is confirmed received once, and only a finished or closed order can be deleted. */
    @Test
    public void receiptIsConfirmedOnceAndOnlyClosedOrdersAreDeleted() {
        assertTrue(data(result(repo.shopConfirmReceipt("SC202612130017"))).getFlag());
        assertFalse(result(repo.shopConfirmReceipt("SC202612130017")).getSuccess());
        assertEquals("交易成功", data(result(repo.getOrderRecord("17"))).getOrderStatusDesc());

        assertFalse(result(repo.deleteOrder("HY202612150001")).getSuccess());
        assertTrue(data(result(repo.deleteOrder("SC202612130017"))).getFlag());
        assertNull(order("SC202612130017"));
    }
}
