/*
 * Adds the six work_order routes to the router's map, all of them ACTIVITY entries with priority
 * -1 and no parameter-type map. Five carry extra Integer.MIN_VALUE. The PropertyServiceAty route
 * carries 1000 instead, the same value the web group's activity route uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.work.order.ui.CreateOrderAty;
import com.zendenor.work.order.ui.PropertyServiceAty;
import com.zendenor.work.order.ui.ScanCodeRegistrationAty;
import com.zendenor.work.order.ui.WorkOrderDetailsAty;
import com.zendenor.work.order.ui.WorkOrderToDoAty;
import com.zendenor.work.order.ui.WorkOrderToDoCyAty;

import java.util.Map;

public class ARouter$$Group$$work_order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/work_order/CreateOrderAty", RouteMeta.build(RouteType.ACTIVITY, CreateOrderAty.class, "/work_order/createorderaty", "work_order", null, -1, Integer.MIN_VALUE));
    // The extra of 1000 sets this route apart from the others in the group for any code that
    // checks a route's extra before navigating.
    atlas.put("/work_order/PropertyServiceAty", RouteMeta.build(RouteType.ACTIVITY, PropertyServiceAty.class, "/work_order/propertyserviceaty", "work_order", null, -1, 1000));
    atlas.put("/work_order/ScanCodeRegistrationAty", RouteMeta.build(RouteType.ACTIVITY, ScanCodeRegistrationAty.class, "/work_order/scancoderegistrationaty", "work_order", null, -1, Integer.MIN_VALUE));
    atlas.put("/work_order/WorkOrderToDoAty", RouteMeta.build(RouteType.ACTIVITY, WorkOrderToDoAty.class, "/work_order/workordertodoaty", "work_order", null, -1, Integer.MIN_VALUE));
    atlas.put("/work_order/WorkOrderToDoCyAty", RouteMeta.build(RouteType.ACTIVITY, WorkOrderToDoCyAty.class, "/work_order/workordertodocyaty", "work_order", null, -1, Integer.MIN_VALUE));
    // This key starts with a lower-case w (workOrderDetailsAty), although the class is
    // WorkOrderDetailsAty. Callers must use the key exactly as written here.
    atlas.put("/work_order/workOrderDetailsAty", RouteMeta.build(RouteType.ACTIVITY, WorkOrderDetailsAty.class, "/work_order/workorderdetailsaty", "work_order", null, -1, Integer.MIN_VALUE));
  }
}
