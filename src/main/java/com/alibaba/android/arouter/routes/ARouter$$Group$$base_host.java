/*
 * Registers three PROVIDER routes for the base_host group, each naming a service implementation
 * class rather than a screen. The router resolves these paths to provider objects instead of
 * launching anything, and all three implementations come from the cqchuanyin.service package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IBaseLauncherProviderImpl;
import com.zendenor.cqchuanyin.service.IBaseProviderImpl;
import com.zendenor.cqchuanyin.service.ICurFragmentProviderImpl;

import java.util.Map;

public class ARouter$$Group$$base_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The three entries differ only in key, class and lowercased path; every other argument is
    // identical.
    atlas.put("/base_host/IBaseLauncherProviderImpl", RouteMeta.build(RouteType.PROVIDER, IBaseLauncherProviderImpl.class, "/base_host/ibaselauncherproviderimpl", "base_host", null, -1, -2147483648));
    atlas.put("/base_host/IBaseProviderImpl", RouteMeta.build(RouteType.PROVIDER, IBaseProviderImpl.class, "/base_host/ibaseproviderimpl", "base_host", null, -1, -2147483648));
    atlas.put("/base_host/ICurFragmentProviderImpl", RouteMeta.build(RouteType.PROVIDER, ICurFragmentProviderImpl.class, "/base_host/icurfragmentproviderimpl", "base_host", null, -1, -2147483648));
  }
}
