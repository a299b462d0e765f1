/*
 * Supplies group "meeting_host" with one PROVIDER route. The key names IMeetingModuleProvider
 * while the registered class is IMeetingModuleProviderImpl from com.zendenor.cqchuanyin.service,
 * so lookups must use the key rather than the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IMeetingModuleProviderImpl;

import java.util.Map;

public class ARouter$$Group$$meeting_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meeting_host/IMeetingModuleProvider", RouteMeta.build(RouteType.PROVIDER, IMeetingModuleProviderImpl.class, "/meeting_host/imeetingmoduleprovider", "meeting_host", null, -1, -2147483648));
  }
}
