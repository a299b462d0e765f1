/*
 * Reserves articles from ArticleDetailsAty and checks both the screens and the server state. The
 * subscribe button first checks the count on the device. A confirmation dialog then shows the
 * deposit, and confirming sends the reservation and opens AppointmentResultAty with either success
 * or the server's refusal. Some tests first change server records or reserve as another account,
 * to set up what the screen meets.
 */
package com.zendenor.rental;

import com.zendenor.base.App;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.rental.ui.AppointmentResultAty;
import com.zendenor.rental.ui.ArticleDetailsAty;
import com.zendenor.rental.ui.RentalProtocolAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 2: reserving an article from its details (protocol, confirmation, result). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RentalReserveTest extends RentalTestBase {

    /** 会议投影仪 (id 3): one point (B栋, id 2) with one in stock, deposit 500. */
    private ArticleDetailsAty projectorDetails() {
        ArticleDetailsAty.Companion.launch(app, "3");
        ArticleDetailsAty details = openNext(ArticleDetailsAty.class);
        // The point-switch label shows only after the details have loaded, so callers can click as
        // soon as this returns.
        awaitText(details, "切换租借点");
        return details;
    }

    @Test
    public void reservingFromTheDetailsShowsSuccessAndTakesTheStock() {
        ArticleDetailsAty details = projectorDetails();

        // The protocol link starts RentalProtocolAty while the details stay open for the next
        // click.
        details.findViewById(R.id.tvProtocol).performClick();
        assertTrue(texts(openNext(RentalProtocolAty.class)).contains("物品租借服务协议"));

        details.findViewById(R.id.tvSubscribe).performClick();
        // The confirm dialog shows the deposit of 500 before anything is sent.
        DialogFragment confirm = shownDialog(details);
        assertTrue(texts(dialogView(confirm)).contains("500 元"));
        dialogView(confirm).findViewById(R.id.tvConfirm).performClick();
        // Confirming is asynchronous, so the test waits until the result screen's start is queued.
        await("the result screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        assertTrue(texts(openNext(AppointmentResultAty.class)).contains("预约成功"));
        // This is the only reservation record: article 3 at point 2, waiting at status 1.
        JsonObject made = server.state().records("rentalReserves").get(0);
        assertEquals("3", made.get("goodsId").getAsString());
        assertEquals("2", made.get("positionId").getAsString());
        assertEquals(1, made.get("status").getAsInt());
        // The single item in stock at point 2 is taken, which leaves 0.
        assertEquals(0, stock("3", "2"));
    }

    @Test
    public void aCountAboveTheArticlesLimitIsRefusedBeforeConfirming() {
        // 手推车 (id 4): at most 1 a reservation, one point with stock.
        ArticleDetailsAty.Companion.launch(app, "4");
        ArticleDetailsAty details = openNext(ArticleDetailsAty.class);
        awaitText(details, "切换租借点");

        ((EditText) details.findViewById(R.id.etNum)).setText("2");
        details.findViewById(R.id.tvSubscribe).performClick();
        idle();

        // The refusal comes as a toast and no reservation is sent, so no record appears.
        assertEquals("预约数量不能大于最大预约数量", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().records("rentalReserves").isEmpty());
    }

    @Test
    public void anArticleWithoutALimitCountsUpFromOne() {
        // 折叠雨伞 (id 1) as an article that the server gives no limit.
        server.state().record("rentalGoods", "1").remove("limitCount");
        ArticleDetailsAty.Companion.launch(app, "1");
        ArticleDetailsAty details = openNext(ArticleDetailsAty.class);
        awaitText(details, "折叠雨伞");

        details.findViewById(R.id.ivInc).performClick();
        idle();

        // One increment from the starting count of 1 gives 2 and is not capped.
        assertEquals("2", ((EditText) details.findViewById(R.id.etNum)).getText().toString());
    }

    @Test
    public void aReservationBeyondTheStockFailsWithTheServersReason() {
        ArticleDetailsAty details = projectorDetails();
        details.findViewById(R.id.tvSubscribe).performClick();
        DialogFragment confirm = shownDialog(details);

        // Someone else takes the last one while the dialog is open.
        String mine = ITokenHelper.INSTANCE.getToken();
        loginAs(STAFF, STAFF_PASSWORD);
        reserve("3", "2", 1);
        ITokenHelper.INSTANCE.setToken(mine);
        dialogView(confirm).findViewById(R.id.tvConfirm).performClick();
        await("the result screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        AppointmentResultAty result = openNext(AppointmentResultAty.class);
        assertTrue(texts(result).contains("预约失败"));
        // The server's reason for the refusal is shown as text on the result screen.
        assertTrue(texts(result).contains("库存不足，该租借点仅剩0件"));
        // Only the staff's reservation exists, because the refused one was not kept.
        assertEquals(1, server.state().records("rentalReserves").size());
    }
}
