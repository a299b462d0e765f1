/*
 * Registers group "play" with one ACTIVITY route for PlayVideosForyy. Its key has three segments,
 * /play/video/yy, is already lowercase, and has group play matching the first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.topic.ui.PlayVideosForyy;

import java.util.Map;

public class ARouter$$Group$$play implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/play/video/yy", RouteMeta.build(RouteType.ACTIVITY, PlayVideosForyy.class, "/play/video/yy", "play", null, -1, -2147483648));
  }
}
