/*
 * Adds one PROVIDER route to group "push_host", mapping the mixed-case key
 * /push_host/IPushProviderImpl to IPushProviderImpl from com.zendenor.cqchuanyin.service. The
 * lowercased key is stored as the path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IPushProviderImpl;

import java.util.Map;

public class ARouter$$Group$$push_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/push_host/IPushProviderImpl", RouteMeta.build(RouteType.PROVIDER, IPushProviderImpl.class, "/push_host/ipushproviderimpl", "push_host", null, -1, -2147483648));
  }
}
