/*
 * Opens each parking screen the way the app does, through an ARouter route or the screen's launch
 * helper. It then builds the started Activity from its Intent with openNext and checks what it
 * shows once the server answers. payments() first seeds two paid orders and one unpaid order, so
 * the list tests can check that only paid ones appear. The parking-home tests wait for the park
 * name before acting, because the page content follows the park load. fragment and noRecordNotice
 * poll the fragment manager until the wanted fragment is present.
 */
package com.zendenor.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.widget.InputPlateView;
import com.zendenor.parking.dialog.NoParkingRecordDialog;
import com.zendenor.parking.ui.ParkingAty;
import com.zendenor.parking.ui.JiJiaAty;
import com.zendenor.parking.ui.PayParkingAty;
import com.zendenor.parking.ui.PaymentRecordListAty;
import com.zendenor.parking.ui.fragment.PayCarFragment;
import com.zendenor.parking.ui.fragment.PayCardFragment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.zendenor.utils.app.ARouterUtil;

/**
 * The parking screens as the app opens them (their routes), against the stand-in: payment records,
 * the payment home, the pricing rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ParkingScreensTest extends ParkingTestBase {

    /** A paid temporary fee for 渝A12345, a paid 1-month top-up of 渝A88888's card, an unpaid 3-month one. */
    private void payments() throws Exception {
        // The temporary-fee order; paidOrder requires a 200 answer and marks the order paid by its
        // outTradeNo.
        JsonObject temp = new JsonObject();
        temp.addProperty("plate", "渝A12345");
        temp.addProperty("tradeType", 2);
        paidOrder("park/v2/temPark/recharge", temp);
        // Top-ups differ only in package: P101 becomes the paid 1-month top-up and P103 the
        // 3-month one.
        paidOrder("park/v1/recharge", topUp("P101"));
        // This order is posted but never marked paid; only its acceptance is checked, so it exists
        // as an unpaid order that the lists must leave out.
        assertEquals(200, call("POST", "park/v1/recharge", topUp("P103")).get("code").getAsInt());
    }

    private static JsonObject topUp(String packageId) {
        JsonObject card = new JsonObject();
        card.addProperty("auditInfoId", 1);
        card.addProperty("carportIdAndCardTypeId", packageId);
        card.addProperty("payWay", 2);
        return card;
    }

    /**
     * Job 1: the parking home (the home menu's 停车服务) loads its park once, with no reload from its
     * banner's loading, and a plate query opens the plate's fee.
     */
    @Test
    public void theParkingHomeLoadsItsParkOnceAndQueriesAPlate() throws Exception {
        // Each byte written to System.out is copied to both the real stream and log, so the
        // request lines printed during the test can be counted. The finally block restores
        // System.out even when an assertion fails.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        try {
            ARouterUtil.INSTANCE.navigate("/parking/ParkingAty");
            ParkingAty home = openNext(ParkingAty.class);
            await("the park", () -> "川音园区地下停车场".equals(((TextView) home.findViewById(R.id.tvName)).getText().toString()));
            // About a second of sleeps and idles gives any second park load time to be sent before
            // the count is taken.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                idle();
            }
            // With a limit of -1, split keeps trailing empty pieces, so the number of pieces minus
            // one is the number of matches even when the log ends with one. Two requests would
            // give three pieces, a count of 2, and fail.
            assertEquals(1, log.toString().split("GET /api/park/v1/park-information", -1).length - 1);
            // The content view showing means the loading view no longer covers the page.
            assertTrue(home.getRootView().isContentViewShowing());

            ((InputPlateView) home.findViewById(R.id.viewPlateInput)).setPlate("渝A12345");
            home.findViewById(R.id.tvQuery).performClick();
            // A prefix match accepts any class whose name begins with ParkingPayAty.
            assertTrue(nextStarted().getComponent().getClassName().startsWith("com.zendenor.parking.ui.ParkingPayAty"));
        } finally {
            System.setOut(out);
        }
    }

    /** A plate that left the lot, queried again while its 暂无停车记录 notice shows: a new notice replaces it. */
    @Test
    public void queryingAgainWhileTheNoRecordNoticeShowsShowsItAgain() throws Exception {
        ARouterUtil.INSTANCE.navigate("/parking/ParkingAty");
        ParkingAty home = openNext(ParkingAty.class);
        await("the park", () -> "川音园区地下停车场".equals(((TextView) home.findViewById(R.id.tvName)).getText().toString()));
        ((InputPlateView) home.findViewById(R.id.viewPlateInput)).setPlate("渝D66666");

        // A plate with no parking record makes the query show the notice rather than open the fee
        // screen.
        home.findViewById(R.id.tvQuery).performClick();
        NoParkingRecordDialog first = noRecordNotice(home, null);
        Thread.sleep(700);
        home.findViewById(R.id.tvQuery).performClick();

        // Passing the first notice excludes it, so this waits for a different showing notice; the
        // next assertion checks that the old one was removed.
        noRecordNotice(home, first);
        assertFalse(first.isAdded());
    }

    /**
     * Polls until a NoParkingRecordDialog other than other has a showing dialog. With several
     * matches, the last one in the fragment manager's order wins. The one-element array carries
     * the result out of the lambda, which cannot assign a local.
     */
    private static NoParkingRecordDialog noRecordNotice(FragmentActivity activity, NoParkingRecordDialog other) {
        Object[] found = new Object[1];
        await("the no-record notice", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NoParkingRecordDialog && f != other && ((NoParkingRecordDialog) f).getDialog() != null
                        && ((NoParkingRecordDialog) f).getDialog().isShowing()) found[0] = f;
            }
            return found[0] != null;
        });
        return (NoParkingRecordDialog) found[0];
    }

    /** On the parking home, tapping the plate's first cell brings up the plate keyboard. */
    @Test
    public void tappingThePlateBringsUpItsKeyboard() {
        ARouterUtil.INSTANCE.navigate("/parking/ParkingAty");
        ParkingAty home = openNext(ParkingAty.class);
        await("the park", () -> "川音园区地下停车场".equals(((TextView) home.findViewById(R.id.tvName)).getText().toString()));

        // The province cell is looked up inside the plate view, since that view holds the cell.
        home.findViewById(R.id.viewPlateInput).findViewById(R.id.tvProvince).performClick();
        // the banner's load hides the page behind its loading view until it answers
        await("the plate keyboard", () -> home.findViewById(R.id.dialogInputPlate).isShown());
    }

    @Test
    public void paymentRecordsListThePaidOrdersOnly() throws Exception {
        payments();

        PaymentRecordListAty.Companion.launch();
        PaymentRecordListAty records = openNext(PaymentRecordListAty.class);

        // Plates are listed with a space after the region letter, so the test expects "渝A 12345"
        // rather than the plate as entered.
        awaitText(records, "渝A 12345");
        awaitText(records, "渝A 88888");
        List<String> texts = texts(records);
        assertTrue(texts.toString(), texts.contains("临停缴费"));
        assertTrue(texts.toString(), texts.contains("充值1个月"));
        // The unpaid 3-month top-up must be absent even though the server accepted it.
        assertFalse(texts.toString(), texts.contains("充值3个月"));
    }

    @Test
    public void thePaymentHomeShowsTemporaryFeesAndTopUpsOnTheirTabs() throws Exception {
        payments();

        PayParkingAty.Companion.launch();
        PayParkingAty home = openNext(PayParkingAty.class);

        // The first tab's fragment lists only temporary fees: the temporary plate appears and the
        // card plate does not.
        PayCarFragment car = fragment(home, PayCarFragment.class);
        awaitText(car.requireView(), "渝A 12345");
        assertFalse(texts(car.requireView()).contains("渝A 88888"));

        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        PayCardFragment card = fragment(home, PayCardFragment.class);
        awaitText(card.requireView(), "渝A 88888");
        List<String> texts = texts(card.requireView());
        assertTrue(texts.toString(), texts.contains("充值1个月"));
        // The card tab must show neither the unpaid top-up nor the temporary-fee plate.
        assertFalse(texts.toString(), texts.contains("充值3个月") || texts.contains("渝A 12345"));
    }

    @Test
    public void thePricingRulesRouteShowsTheRulesImage() {
        JiJiaAty.Companion.launch();
        JiJiaAty rules = openNext(JiJiaAty.class);

        assertTrue(texts(rules).contains("计价规则"));
        // A non-null drawable shows that the rules image was loaded into the view.
        assertNotNull(((ImageView) rules.findViewById(R.id.imageJijia)).getDrawable());
    }

    /**
     * Polls until a fragment of the given type has a created view, and returns the last such
     * fragment found.
     */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        Object[] found = new Object[1];
        await(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
