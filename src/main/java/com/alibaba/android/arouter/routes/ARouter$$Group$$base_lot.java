/*
 * Registers one activity route, /base_lot/VideoPlayerAty, for the base_lot group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.lot.base.ui.VideoPlayerAty;

import java.util.Map;

public class ARouter$$Group$$base_lot implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Group name and stored path are already lowercase here, so the group matches the key's first
    // segment exactly.
    atlas.put("/base_lot/VideoPlayerAty", RouteMeta.build(RouteType.ACTIVITY, VideoPlayerAty.class, "/base_lot/videoplayeraty", "base_lot", null, -1, -2147483648));
  }
}
