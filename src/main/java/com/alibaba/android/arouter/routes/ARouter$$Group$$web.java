/*
 * Registers two web routes in the web group, an ACTIVITY and a FRAGMENT, both pointing at JsBridge
 * classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.web.ui.JsBridgeWebActivity;
import com.zendenor.web.ui.JsBridgeWebFragment;

import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last argument here is 1000, not the Integer.MIN_VALUE used on the fragment route, so any
    // code reading this route's extra sees a different value.
    atlas.put("/web/JsBridgeWebActivity", RouteMeta.build(RouteType.ACTIVITY, JsBridgeWebActivity.class, "/web/jsbridgewebactivity", "web", null, -1, 1000));
    atlas.put("/web/JsBridgeWebFragment", RouteMeta.build(RouteType.FRAGMENT, JsBridgeWebFragment.class, "/web/jsbridgewebfragment", "web", null, -1, Integer.MIN_VALUE));
  }
}
