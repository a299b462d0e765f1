/*
 * Registers one PROVIDER route for the bookMeal_host group, bound to IBookMealProviderImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.cqchuanyin.service.IBookMealProviderImpl;

import java.util.Map;

public class ARouter$$Group$$bookMeal_host implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in IBookMealModuleProvider, a different name from the implementation class, and
    // the stored path and group are lowercased.
    atlas.put("/bookMeal_host/IBookMealModuleProvider", RouteMeta.build(RouteType.PROVIDER, IBookMealProviderImpl.class, "/bookmeal_host/ibookmealmoduleprovider", "bookmeal_host", null, -1, -2147483648));
  }
}
