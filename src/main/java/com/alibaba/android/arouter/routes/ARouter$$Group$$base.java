/*
 * Adds two activity routes of the base group, BookSuccessAty and ScanCodeActivity, to the router's
 * path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.base.ui.BookSuccessAty;
import com.zendenor.base.ui.ScanCodeActivity;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base/BookSuccessAty", RouteMeta.build(RouteType.ACTIVITY, BookSuccessAty.class, "/base/booksuccessaty", "base", null, -1, -2147483648));
    // This key and class end in Activity rather than Aty; the path is matched as written, so the
    // differing suffix must be kept.
    atlas.put("/base/ScanCodeActivity", RouteMeta.build(RouteType.ACTIVITY, ScanCodeActivity.class, "/base/scancodeactivity", "base", null, -1, -2147483648));
  }
}
