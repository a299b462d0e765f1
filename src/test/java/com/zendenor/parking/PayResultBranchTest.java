package com.zendenor.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendenor.pay.entity.WxPayStatus;
import com.zendenor.pay.entity.WxPayStatusKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The branches ParkingPayAty takes on the polled order status: SUCCESS opens the success result,
 * PAYERROR / CLOSED (and anything unreadable) the failure result, NOTPAY stays on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultBranchTest {

    @Test
    public void statusesMapToSuccessWaitOrFailure() {
        assertTrue(WxPayStatusKt.isPaySuccess(WxPayStatusKt.getWxPayStatus("SUCCESS")));

        WxPayStatus notPaid = WxPayStatusKt.getWxPayStatus("NOTPAY");
        assertEquals(WxPayStatus.NOTPAY, notPaid);
        assertFalse(WxPayStatusKt.isPaySuccess(notPaid));
        assertFalse(WxPayStatusKt.isPayFail(notPaid));

        for (String s : new String[]{"PAYERROR", "CLOSED", null, "", "success"}) {
            WxPayStatus status = WxPayStatusKt.getWxPayStatus(s);
            assertTrue(s, WxPayStatusKt.isPayFail(status));
            assertFalse(s, WxPayStatusKt.isPaySuccess(status));
        }
    }
}
