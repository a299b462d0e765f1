/*
 * Adds the only route of group "occ", a FRAGMENT route rather than an activity. Key
 * /occ/stayCompany resolves to OccupancyFragment, with the lowercased key as its path and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.enterprise.ui.fragment.OccupancyFragment;

import java.util.Map;

public class ARouter$$Group$$occ implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/occ/stayCompany", RouteMeta.build(RouteType.FRAGMENT, OccupancyFragment.class, "/occ/staycompany", "occ", null, -1, -2147483648));
  }
}
