/*
 * Checks parking jobs at the repository and view-model level rather than through screens: result()
 * collects each Flow to its last Resource, and the test compares that Resource with the server's
 * records. orderDetails starts the view model's load and reads the Flow its getter exposes.
 */
package com.zendenor.parking;

import com.zendenor.base.App;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.bean.PayParameters;
import com.zendenor.net.entity.Resource;
import com.zendenor.parking.bean.CarInfoEntity;
import com.zendenor.parking.bean.CardListEntity;
import com.zendenor.parking.bean.OrderDetailsBean;
import com.zendenor.parking.config.ParkingConfig;
import com.zendenor.parking.repository.ParkingRepository;
import com.zendenor.parking.vm.ParkingViewModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The parking jobs through the ParkingViewModel / ParkingRepository calls that the screens make,
 * against the stand-in server (logged in as zhangwei, whose company 1 has 20% off in lot 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ParkingJobsTest extends ParkingTestBase {

    private static final String LOT1 = "4761776889231352415";

    private final ParkingRepository repo = new ParkingRepository();

    /**
     * getOrderDetails with a plate starts the request; the no-argument getter then gives the Flow
     * whose last value is returned.
     */
    private Resource<OrderDetailsBean> orderDetails(String plate) {
        ParkingViewModel vm = new ParkingViewModel(app);
        vm.getOrderDetails(plate, false, false);
        return result(vm.getOrderDetails());
    }

    @Test
    public void noParkingRecordAnswersSuccessWithoutData() {
        // 渝D66666 left the lot: ParkingAty shows NoParkingRecordDialog on this answer.
        Resource<OrderDetailsBean> res = orderDetails("渝D66666");

        assertTrue(res.getMessage(), res.getSuccess());
        assertNull(res.getData());
    }

    @Test
    public void payingMakesAnUnpaidOrderThatOnlyMarkPaidSettles() {
        Resource<PayParameters> pay = result(repo.wxPaylIN("", 2, "渝A12345", null));
        assertTrue(pay.getMessage(), pay.getSuccess());
        String outTradeNo = pay.getData().getOutTradeNo();

        // The outTradeNo from the payment answer identifies the server order, which stays NOTPAY
        // until marked.
        assertEquals("NOTPAY", result(repo.getOrderStatus(outTradeNo)).getData());
        JsonObject order = orderOf("渝A12345");
        assertEquals(outTradeNo, order.get("outTradeNo").getAsString());
        // Floats are compared with a 0.001 tolerance.
        assertEquals(8.8f, order.get("payAmount").getAsFloat(), 0.001f);

        // Only markPaid moves the order to SUCCESS; afterwards the stay owes 0.
        server.markPaid(outTradeNo);

        assertEquals("SUCCESS", result(repo.getOrderStatus(outTradeNo)).getData());
        // The paid stay costs nothing more.
        assertEquals(0f, orderDetails("渝A12345").getData().getTargetAmount(), 0.001f);
    }

    @Test
    public void bindingAMonthCardPutsItInThePackage() {
        Resource<FlagBean> bind = result(new ParkingViewModel(app).cardBind("渝A99999"));
        assertTrue(bind.getMessage(), bind.getSuccess());

        // The package is loaded for the current park, so LOT1 is set after binding and before
        // loading.
        ParkingConfig.INSTANCE.setCurParkId(LOT1);
        List<String> plates = result(repo.loadCardPackage()).getData().stream()
                .map(CardListEntity::getPlate).collect(Collectors.toList());
        assertTrue(plates.toString(), plates.contains("渝A99999"));
        assertTrue(plates.toString(), plates.contains("渝A88888"));
        // A stored-value card (type 3, 渝A55555) is not a month card and is left out of the list.
        assertTrue(plates.toString(), !plates.contains("渝A55555"));
    }

    @Test
    public void bindingACancelledCardIsRefusedWithItsActionType() {
        Resource<FlagBean> bind = result(repo.cardBind("渝A77777"));

        // The failure carries action type 104 and the message 月卡已注销, and no user is added to that
        // card's boundUserIds.
        assertTrue(bind.getFailure());
        assertEquals(104, bind.getActionType());
        assertEquals("月卡已注销", bind.getMessage());
        for (JsonObject c : server.state().records("parkingCards")) {
            if ("渝A77777".equals(c.get("plate").getAsString())) {
                assertEquals(0, c.getAsJsonArray("boundUserIds").size());
            }
        }
    }

    @Test
    public void queryByPlateGivesTheHolderAndTheStay() {
        Resource<CarInfoEntity> res = result(repo.queryByPlate("渝A88888"));

        assertTrue(res.getMessage(), res.getSuccess());
        assertEquals("张伟", res.getData().getCarHostInfo().getName());
        assertEquals("月租车", res.getData().getCarHostInfo().getCardTypeDesc());
        // The answer joins holder info (name, card type) and stay info (access type).
        assertEquals("在场", res.getData().getCarParkInfo().getAccessTypeDesc());
    }

    @Test
    public void aMalformedPlateIsRefused() {
        // A plate without its letter after the province is refused with 车牌号格式不正确.
        Resource<OrderDetailsBean> res = orderDetails("渝12345");

        assertTrue(res.getFailure());
        assertEquals("车牌号格式不正确", res.getMessage());
    }
}
