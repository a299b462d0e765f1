/*
 * Fetches a plate's order details through ParkingRepository as the logged-in user, puts them in an
 * Intent under the keys ParkingPayAty reads, and checks what the built screen shows. The charged
 * case checks the fee values before opening the screen, so a wrong display can be told apart from
 * wrong data. The free case also checks that a pay request is refused and that no parking order is
 * recorded on the server.
 */
package com.zendenor.parking;

import com.zendenor.base.App;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zendenor.net.entity.Resource;
import com.zendenor.base.bean.PayParameters;
import com.zendenor.parking.bean.OrderDetailsBean;
import com.zendenor.parking.repository.ParkingRepository;
import com.zendenor.parking.ui.ParkingPayAty;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The temporary fee as ParkingAty hands it to ParkingPayAty (the details of the plate's query in the
 * Intent): a charged stay shows its fee and the pay button, a stay within the free minutes hides it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ParkingPayScreenTest extends ParkingTestBase {

    private final ParkingRepository repo = new ParkingRepository();

    /**
     * The details and the plate travel as extras under the two keys the screen reads. setup()
     * takes the activity through create, start and resume, and idle() then runs the main-looper
     * work that queued. Together they let the views show the details by the time this returns.
     */
    private ParkingPayAty open(String plate, OrderDetailsBean details) {
        Intent intent = new Intent(app, ParkingPayAty.class)
                .putExtra("key_pay_info", details)
                .putExtra("key_plate_num", plate);
        ParkingPayAty aty = Robolectric.buildActivity(ParkingPayAty.class, intent).setup().get();
        idle();
        return aty;
    }

    @Test
    public void chargedStayShowsItsFeeAndThePayButton() {
        // 135 minutes in lot 1: 5 for the first hour + 2 started hours at 3 = 11; company 1 takes 20% off.
        OrderDetailsBean details = result(repo.getOrderDetails("渝A12345", false, false)).getData();
        // The target amount is the undiscounted fee from the tariff above; the pay amount applies
        // the 20% discount, 11 × 0.8 = 8.8.
        assertEquals(11f, details.getTargetAmount(), 0.001f);
        assertEquals(8.8f, details.getPayAmount(), 0.001f);

        ParkingPayAty aty = open("渝A12345", details);

        List<String> texts = texts(aty.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("渝A12345"));
        // Only a leading "11" and a trailing "元" are required, so any decimal formatting in
        // between still matches.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("11") && t.endsWith("元")));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.btnPay).getVisibility());
    }

    @Test
    public void freeStayHidesPayAndCannotBePaid() {
        OrderDetailsBean details = result(repo.getOrderDetails("渝B67890", false, false)).getData();
        assertEquals(0f, details.getTargetAmount(), 0.001f);

        ParkingPayAty aty = open("渝B67890", details);

        // A zero target amount leaves the pay button gone rather than merely disabled.
        assertEquals(View.GONE, aty.findViewById(R.id.btnPay).getVisibility());
        // The request is refused with the message below before any order is made, which the
        // parkingOrders count of zero confirms.
        Resource<PayParameters> pay = result(repo.wxPaylIN("", 2, "渝B67890", null));
        assertTrue(pay.getFailure());
        assertEquals("当前无需缴费", pay.getMessage());
        assertEquals(0, server.state().records("parkingOrders").size());
    }
}
