/*
 * Adds the sole route of group "payparking". The key /payparking/ParkingAty launches
 * PayParkingAty, not ParkingAty, and carries extra 1000 like the parking group's ParkingAty route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.parking.ui.PayParkingAty;

import java.util.Map;

public class ARouter$$Group$$payparking implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/payparking/ParkingAty", RouteMeta.build(RouteType.ACTIVITY, PayParkingAty.class, "/payparking/parkingaty", "payparking", null, -1, 1000));
  }
}
