/*
 * Adds the one utils_host route to the map passed to loadInto. It is a PROVIDER entry that maps
 * /utils_host/IModuleInfoProviderImpl to IModuleInfoProviderImpl, with priority -1, no parameter
 * types and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IModuleInfoProviderImpl;

import java.util.Map;

public class ARouter$$Group$$utils_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/utils_host/IModuleInfoProviderImpl", RouteMeta.build(RouteType.PROVIDER, IModuleInfoProviderImpl.class, "/utils_host/imoduleinfoproviderimpl", "utils_host", null, -1, Integer.MIN_VALUE));
  }
}
