/*
 * Registers four route groups, "topic", "group", "follow" and "play", each mapped to its own group
 * class in the map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$bustopic implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("topic", ARouter$$Group$$topic.class);
    routes.put("group", ARouter$$Group$$group.class);
    routes.put("follow", ARouter$$Group$$follow.class);
    routes.put("play", ARouter$$Group$$play.class);
  }
}
