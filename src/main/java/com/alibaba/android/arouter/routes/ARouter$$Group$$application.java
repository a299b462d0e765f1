/*
 * Registers one activity route, mapping /application/record_DORMITORY to ApplicationRecordAty, in
 * the router's path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.enterprise.ui.ApplicationRecordAty;

import java.util.Map;

public class ARouter$$Group$$application implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The uppercase DORMITORY suffix survives in the key but is lowercased in the stored path.
    atlas.put("/application/record_DORMITORY", RouteMeta.build(RouteType.ACTIVITY, ApplicationRecordAty.class, "/application/record_dormitory", "application", null, -1, -2147483648));
  }
}
