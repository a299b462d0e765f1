/*
 * Registers group "net_host" with two PROVIDER routes from com.zendenor.cqchuanyin.service, one
 * for INetProviderImpl and one for ITokenProviderImpl. Each key keeps the class's mixed case,
 * while the stored RouteMeta path is lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.INetProviderImpl;
import com.zendenor.cqchuanyin.service.ITokenProviderImpl;

import java.util.Map;

public class ARouter$$Group$$net_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/net_host/INetProviderImpl", RouteMeta.build(RouteType.PROVIDER, INetProviderImpl.class, "/net_host/inetproviderimpl", "net_host", null, -1, -2147483648));
    atlas.put("/net_host/ITokenProviderImpl", RouteMeta.build(RouteType.PROVIDER, ITokenProviderImpl.class, "/net_host/itokenproviderimpl", "net_host", null, -1, -2147483648));
  }
}
