/*
 * Registers group "order_host" with a single PROVIDER route. The key names IOrderModuleProvider
 * while the class is IOrderModuleProviderImpl, and the stored path is that key lowercased, with
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IOrderModuleProviderImpl;

import java.util.Map;

public class ARouter$$Group$$order_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/order_host/IOrderModuleProvider", RouteMeta.build(RouteType.PROVIDER, IOrderModuleProviderImpl.class, "/order_host/iordermoduleprovider", "order_host", null, -1, -2147483648));
  }
}
