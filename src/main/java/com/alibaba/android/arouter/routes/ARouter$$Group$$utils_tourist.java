/*
 * Adds one utils_tourist route, a PROVIDER entry that lets the router look up
 * LoginNavigationCallbackImpl by its key. The group string matches the key's first segment, which
 * is how the router picks this class to load.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.tourist.router.LoginNavigationCallbackImpl;

import java.util.Map;

public class ARouter$$Group$$utils_tourist implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/utils_tourist/LoginNavigationCallbackImpl", RouteMeta.build(RouteType.PROVIDER, LoginNavigationCallbackImpl.class, "/utils_tourist/loginnavigationcallbackimpl", "utils_tourist", null, -1, Integer.MIN_VALUE));
  }
}
