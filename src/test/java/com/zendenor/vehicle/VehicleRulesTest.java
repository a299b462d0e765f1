package com.zendenor.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.bean.VehicleListFilterEntity;
import com.zendenor.net.entity.Resource;
import com.zendenor.vehicle.apply.entity.ConfigResponseBean;
import com.zendenor.vehicle.apply.entity.MyVehicleOrderDetailShowEntity;
import com.zendenor.vehicle.apply.entity.VehicleApplyOrderEntity;
import com.zendenor.vehicle.apply.entity.VehicleListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the vehicle jobs rest on, through the view model the screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VehicleRulesTest extends VehicleTestBase {

    private List<String> freeCars(long start, long end) {
        VehicleListFilterEntity filter = new VehicleListFilterEntity(null, null, null, start, end, null, null, null, null, null, null, null, null);
        Resource<ListResponse<VehicleListBean>> page = suspended(c -> vm.getVehicleList(1, 20, filter, c));
        List<String> out = new ArrayList<>();
        for (VehicleListBean b : data(page).getList()) out.add(b.getCarName());
        return out;
    }

    private Resource<FlagBean> apply(String carId, long start, long end, int passengers) {
        VehicleApplyOrderEntity order = new VehicleApplyOrderEntity(carId, start, end, passengers, "园区东门", "市政府", 1, "开会", null);
        return suspended(c -> vm.submitOrder(order, c));
    }

    /** A user without the company-car permission gets code 100062, which the car list shows as empty. */
    @Test
    public void carListNeedsThePermission() {
        loginAs("lina", "Lina2024cd", "13800000002");
        Resource<ListResponse<VehicleListBean>> page = suspended(c -> vm.getVehicleList(1, 20, new VehicleListFilterEntity(), c));
        assertTrue(page.getFailure());
        assertEquals(100062, page.getCode());
    }

    /** Passengers must fit the seats; an applied car leaves the list for that time and can't be applied for again. */
    @Test
    public void seatsAndTakenCars() {
        long start = System.currentTimeMillis() + 3 * VehicleJobsTest.DAY;
        long end = start + 2 * 3600_000L;
        assertEquals("乘车人数超出车辆座位数", apply("2", start, end, 6).getMessage());
        assertTrue(apply("2", start, end, 2).getSuccess());
        assertFalse(freeCars(start, end).contains("大众帕萨特"));
        assertTrue(freeCars(end, end + 3600_000L).contains("大众帕萨特"));
        assertEquals("该时段车辆已被预约", apply("2", start + 3600_000L, end + 3600_000L, 2).getMessage());
    }

    /**
     * A finished trip shows its mileage and takes no more; another driver's trip is not shown.
     */
    @Test
    public void finishedAndOthersTrips() {
        MyVehicleOrderDetailShowEntity done = data(observed(vm.instance("502")));
        assertTrue(done.isComplete());
        assertFalse(done.isGoing());
        assertEquals("18.5", done.getMileageInfoShowEntity().getMileage());
        assertEquals("https://img.example/m2.jpg", done.getMileageInfoShowEntity().getPhoto2());
        assertFalse(suspended(c -> vm.submitMileage("502", 10.0, Collections.singletonList("https://img.example/c.jpg"), "", c)));
        assertTrue(observed(vm.instance("503")).getFailure());
    }

    /** A plate with a space application under approval is refused with code 203 and that order; its space is taken. */
    @Test
    public void plateUnderReviewAndTakenSpace() {
        FlagBean seeded = data(observed(vm.verifyPlate("渝A12345")));
        assertEquals(Integer.valueOf(203), seeded.getCode());
        assertEquals("11", seeded.getOrderId());
        FlagBean made = data(observed(vm.applyParkingSpace(2, "渝A88888", 0, 0, "通勤", null, 21, "大众", "白色", 2, 1, 1, 2)));
        assertTrue(made.getFlag());
        FlagBean again = data(observed(vm.verifyPlate("渝A88888")));
        assertFalse(again.getFlag());
        assertEquals(made.getOrderId(), again.getOrderId());
        Resource<? extends List<ConfigResponseBean>> spaces = suspended(c -> vm.loadParkingSpaces(2, c));
        assertTrue(data(spaces).isEmpty());
    }
}
