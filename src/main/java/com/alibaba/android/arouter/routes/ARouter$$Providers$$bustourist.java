/*
 * Registers one service in the router's provider table, keyed by a full class name, so that a
 * lookup by that exact name yields this RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zendenor.tourist.router.LoginNavigationCallbackImpl;

import java.util.Map;

public class ARouter$$Providers$$bustourist implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Here the key is the implementation's own class name, so a lookup must use this class rather
    // than some separate interface name.
    providers.put("com.zendenor.tourist.router.LoginNavigationCallbackImpl", RouteMeta.build(RouteType.PROVIDER, LoginNavigationCallbackImpl.class, "/utils_tourist/LoginNavigationCallbackImpl", "utils_tourist", null, -1, -2147483648));
  }
}
