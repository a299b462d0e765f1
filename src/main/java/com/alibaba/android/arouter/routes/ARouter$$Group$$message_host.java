/*
 * Registers one PROVIDER route for group "message_host". Unlike the other host groups here, its
 * key is already all lowercase and equals the stored path, so /message_host/imessageproviderimpl
 * is the only spelling that matches.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IMessageProviderImpl;

import java.util.Map;

public class ARouter$$Group$$message_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message_host/imessageproviderimpl", RouteMeta.build(RouteType.PROVIDER, IMessageProviderImpl.class, "/message_host/imessageproviderimpl", "message_host", null, -1, -2147483648));
  }
}
