package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IEntranceProviderImpl;

import java.util.Map;

/**
 * This provider route is implemented under com.zendenor.cqchuanyin.service. ARouter creates it once and
 * caches it after init.
 */
public class ARouter$$Group$$entrance_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/entrance_host/IEntranceProviderImpl", RouteMeta.build(RouteType.PROVIDER, IEntranceProviderImpl.class, "/entrance_host/ientranceproviderimpl", "entrance_host", null, -1, Integer.MIN_VALUE));
  }
}
