/*
 * Starts a WeChat payment from a plain activity with a result callback, then drives
 * WXPayEntryActivity twice. The first run gets an intent WeChat didn't send; the second gets a
 * cancel response delivered to onResp. The result that reaches the callback is checked for its
 * failure flag and message, and the parameters are checked for the pay type the payment set.
 */
package com.zendenor.cqchuanyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zendenor.base.App;
import com.zendenor.base.bean.PayParameters;
import com.zendenor.cqchuanyin.wxapi.WXPayEntryActivity;
import com.zendenor.pay.PayResultEntity;
import com.zendenor.pay.wechat.WeChatPay;
import com.zendenor.scaffold.ui.EmptyActivity;
import com.zendenor.testing.Awaits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The host's WeChat Pay callback (WXPayEntryActivity): WeChat answers a pending payment through it,
 * and the payer is told the result. WeChat isn't installed here, so paying first says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WeChatPayCallbackTest {

    @Test
    public void theCallbackTellsThePendingPayerTheAnswer() {
        Awaits.finishEarlierActivities();
        EmptyActivity payer = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // Set from the callback; a Java lambda can only capture effectively final locals, so the
        // result is carried in a holder.
        AtomicReference<PayResultEntity> told = new AtomicReference<>();
        PayParameters parameters = new PayParameters();
        WeChatPay.Companion.getInstance().payOrder(new WeakReference<>(payer), parameters, result -> {
            told.set(result);
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // Unit's instance.
            return kotlin.Unit.INSTANCE;
        });
        Awaits.idle();

        // An intent that isn't WeChat's closes the page without a result.
        WXPayEntryActivity stray = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        assertTrue(stray.isFinishing());
        // The stray intent gives the payer no result.
        assertEquals(null, told.get());

        // Only created, not resumed; the response is then passed to onResp directly instead of
        // arriving through WeChat's intent.
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(resp);
        Awaits.await("the payer told", () -> told.get() != null);
        assertFalse(told.get().getSuccess());
        assertEquals("支付已取消", told.get().getMessage());
        // payOrder sets the pay type on the parameters it was given.
        assertEquals("2", parameters.getPayType());
    }
}
