/*
 * Builds the "order" group: loadInto puts twenty routes into the atlas, pointing order keys at
 * classes in com.zendenor.order.ui. All but one are ACTIVITY routes;
 * VerifyIntegralOrderDetailsFragment is a FRAGMENT route. Most keys repeat their class's simple
 * name but several do not, so a caller must look up the key rather than derive it from the class.
 * Two routes carry extra 1000 and the rest Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.order.ui.ActivityOrderDetailsAty;
import com.zendenor.order.ui.ActivityOrderDetailsAty2;
import com.zendenor.order.ui.AfterSalesActivity;
import com.zendenor.order.ui.EmployeeManagementOrderDetailAty;
import com.zendenor.order.ui.IntegralOrderDetailsAty;
import com.zendenor.order.ui.MealOrderDetailAty;
import com.zendenor.order.ui.MeetingOrderDetailsAty;
import com.zendenor.order.ui.MeetingOrderDetailsSDZHAty;
import com.zendenor.order.ui.MobileMoveOrderDetailsAty;
import com.zendenor.order.ui.OfficeRoomApplyDetailAty;
import com.zendenor.order.ui.OrderListAty;
import com.zendenor.order.ui.OrderQueryAty;
import com.zendenor.order.ui.ParkingSpaceApplyOrderDetailAty;
import com.zendenor.order.ui.PayResultAty;
import com.zendenor.order.ui.SubmitCommentAty;
import com.zendenor.order.ui.SuppliesApplyOrderDetailAty;
import com.zendenor.order.ui.VehicleOrderDetailsAty;
import com.zendenor.order.ui.VerifyIntegralOrderAty;
import com.zendenor.order.ui.VerifyIntegralOrderDetailsFragment;
import com.zendenor.order.ui.WorkStationOrderDetailsAty;

import java.util.Map;

public class ARouter$$Group$$order implements IRouteGroup {
  /**
   * Keys are distinct within this group, so no put here replaces another. The method only inserts,
   * leaving entries from other groups in atlas untouched.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/order/ActivityOrderDetailsAty2", RouteMeta.build(RouteType.ACTIVITY, ActivityOrderDetailsAty2.class, "/order/activityorderdetailsaty2", "order", null, -1, -2147483648));
    atlas.put("/order/EmployeeManagementOrderDetailAty", RouteMeta.build(RouteType.ACTIVITY, EmployeeManagementOrderDetailAty.class, "/order/employeemanagementorderdetailaty", "order", null, -1, -2147483648));
    atlas.put("/order/IntegralOrderDetailsAty", RouteMeta.build(RouteType.ACTIVITY, IntegralOrderDetailsAty.class, "/order/integralorderdetailsaty", "order", null, -1, -2147483648));
    atlas.put("/order/MealOrderDetailAty", RouteMeta.build(RouteType.ACTIVITY, MealOrderDetailAty.class, "/order/mealorderdetailaty", "order", null, -1, -2147483648));
    // MeetingOrderDetailsSDZHAty has its own key. The plain MeetingOrderDetailsAty is reached only
    // through /order/orderDetailsAty further down.
    atlas.put("/order/MeetingOrderDetailsSDZHAty", RouteMeta.build(RouteType.ACTIVITY, MeetingOrderDetailsSDZHAty.class, "/order/meetingorderdetailssdzhaty", "order", null, -1, -2147483648));
    atlas.put("/order/MobileMoveOrderDetailsAty", RouteMeta.build(RouteType.ACTIVITY, MobileMoveOrderDetailsAty.class, "/order/mobilemoveorderdetailsaty", "order", null, -1, -2147483648));
    atlas.put("/order/OfficeRoomApplyDetailAty", RouteMeta.build(RouteType.ACTIVITY, OfficeRoomApplyDetailAty.class, "/order/officeroomapplydetailaty", "order", null, -1, -2147483648));
    // This route and afterSales below are the group's two entries with extra 1000; anything
    // reading RouteMeta.getExtra() sees Integer.MIN_VALUE for the others.
    atlas.put("/order/OrderListAty", RouteMeta.build(RouteType.ACTIVITY, OrderListAty.class, "/order/orderlistaty", "order", null, -1, 1000));
    atlas.put("/order/OrderQueryAty", RouteMeta.build(RouteType.ACTIVITY, OrderQueryAty.class, "/order/orderqueryaty", "order", null, -1, -2147483648));
    atlas.put("/order/ParkingSpaceApplyOrderDetailAty", RouteMeta.build(RouteType.ACTIVITY, ParkingSpaceApplyOrderDetailAty.class, "/order/parkingspaceapplyorderdetailaty", "order", null, -1, -2147483648));
    // This is com.zendenor.order.ui.PayResultAty. The parking group registers a different class with
    // the same simple name.
    atlas.put("/order/PayResultAty", RouteMeta.build(RouteType.ACTIVITY, PayResultAty.class, "/order/payresultaty", "order", null, -1, -2147483648));
    atlas.put("/order/SubmitCommentAty", RouteMeta.build(RouteType.ACTIVITY, SubmitCommentAty.class, "/order/submitcommentaty", "order", null, -1, -2147483648));
    atlas.put("/order/SuppliesApplyOrderDetailAty", RouteMeta.build(RouteType.ACTIVITY, SuppliesApplyOrderDetailAty.class, "/order/suppliesapplyorderdetailaty", "order", null, -1, -2147483648));
    atlas.put("/order/VehicleOrderDetailsAty", RouteMeta.build(RouteType.ACTIVITY, VehicleOrderDetailsAty.class, "/order/vehicleorderdetailsaty", "order", null, -1, -2147483648));
    // This is the group's only FRAGMENT route, so navigating to it yields a fragment rather than
    // starting an activity.
    atlas.put("/order/VerifyIntegralOrderDetailsFragment", RouteMeta.build(RouteType.FRAGMENT, VerifyIntegralOrderDetailsFragment.class, "/order/verifyintegralorderdetailsfragment", "order", null, -1, -2147483648));
    // The key says VerifyOrderAty but the class is VerifyIntegralOrderAty. The lowercased stored
    // path follows the key, not the class.
    atlas.put("/order/VerifyOrderAty", RouteMeta.build(RouteType.ACTIVITY, VerifyIntegralOrderAty.class, "/order/verifyorderaty", "order", null, -1, -2147483648));
    atlas.put("/order/WorkStationOrderDetailsAty", RouteMeta.build(RouteType.ACTIVITY, WorkStationOrderDetailsAty.class, "/order/workstationorderdetailsaty", "order", null, -1, -2147483648));
    // activityOrderDetails maps to ActivityOrderDetailsAty, while ActivityOrderDetailsAty2 has its
    // own key at the top of the method, so the two keys open different classes.
    atlas.put("/order/activityOrderDetails", RouteMeta.build(RouteType.ACTIVITY, ActivityOrderDetailsAty.class, "/order/activityorderdetails", "order", null, -1, -2147483648));
    atlas.put("/order/afterSales", RouteMeta.build(RouteType.ACTIVITY, AfterSalesActivity.class, "/order/aftersales", "order", null, -1, 1000));
    // The key orderDetailsAty omits the Meeting prefix of its target class MeetingOrderDetailsAty.
    // Renaming the key would break every caller that navigates by this path.
    atlas.put("/order/orderDetailsAty", RouteMeta.build(RouteType.ACTIVITY, MeetingOrderDetailsAty.class, "/order/orderdetailsaty", "order", null, -1, -2147483648));
  }
}
