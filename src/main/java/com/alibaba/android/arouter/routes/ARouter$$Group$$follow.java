/*
 * Registers a single activity route: the key /follow/PersonalPageAty opens FollowPageAty, so
 * callers navigate by that path rather than by the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.topic.ui.FollowPageAty;

import java.util.Map;

public class ARouter$$Group$$follow implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/follow/PersonalPageAty", RouteMeta.build(RouteType.ACTIVITY, FollowPageAty.class, "/follow/personalpageaty", "follow", null, -1, Integer.MIN_VALUE));
  }
}
