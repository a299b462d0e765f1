/*
 * Adds the single user_host route to the router's table. It is a PROVIDER entry, meaning a service
 * object rather than a screen, and its key /user_host/IUserProviderImpl points at
 * IUserModuleProviderImpl, a class named differently from the key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IUserModuleProviderImpl;

import java.util.Map;

public class ARouter$$Group$$user_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user_host/IUserProviderImpl", RouteMeta.build(RouteType.PROVIDER, IUserModuleProviderImpl.class, "/user_host/iuserproviderimpl", "user_host", null, -1, Integer.MIN_VALUE));
  }
}
