/*
 * Registers one PROVIDER route in group "parking_host" for ParkingProviderImpl from
 * com.zendenor.cqchuanyin.service. Its key keeps the mixed-case class name, while the stored path
 * is lowercased, with extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.ParkingProviderImpl;

import java.util.Map;

public class ARouter$$Group$$parking_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/parking_host/ParkingProviderImpl", RouteMeta.build(RouteType.PROVIDER, ParkingProviderImpl.class, "/parking_host/parkingproviderimpl", "parking_host", null, -1, -2147483648));
  }
}
