/*
 * Registers one PROVIDER route in the base_room_host group, backed by IBaseRoomProviderImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IBaseRoomProviderImpl;

import java.util.Map;

public class ARouter$$Group$$base_room_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key names IMeetingRoomProviderImpl, but the class bound to it is IBaseRoomProviderImpl;
    // callers must use the key's spelling.
    atlas.put("/base_room_host/IMeetingRoomProviderImpl", RouteMeta.build(RouteType.PROVIDER, IBaseRoomProviderImpl.class, "/base_room_host/imeetingroomproviderimpl", "base_room_host", null, -1, -2147483648));
  }
}
