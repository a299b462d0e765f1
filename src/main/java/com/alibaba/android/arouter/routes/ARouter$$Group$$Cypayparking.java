/*
 * Registers the single activity route of the Cypayparking group, mapping its path to
 * PayParkingCyNewAty in the router's path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.parking.ui.PayParkingCyNewAty;

import java.util.Map;

public class ARouter$$Group$$Cypayparking implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike the other groups here, the final argument is 1000 rather than Integer.MIN_VALUE, and
    // the stored group is the lowercased cypayparking.
    atlas.put("/Cypayparking/ParkingAty", RouteMeta.build(RouteType.ACTIVITY, PayParkingCyNewAty.class, "/cypayparking/parkingaty", "cypayparking", null, -1, 1000));
  }
}
