/*
 * Registers one provider route under the enterprise_host group. The router instantiates
 * EnterpriseProviderImpl as a service object instead of opening a screen, found by its exact
 * mixed-case key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.EnterpriseProviderImpl;

import java.util.Map;

public class ARouter$$Group$$enterprise_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/enterprise_host/EnterpriseProviderImpl", RouteMeta.build(RouteType.PROVIDER, EnterpriseProviderImpl.class, "/enterprise_host/enterpriseproviderimpl", "enterprise_host", null, -1, Integer.MIN_VALUE));
  }
}
