/*
 * Adds the single route of group "merge_work_order". Its key ends in MergeWorkAty, shorter than
 * the target class MergeWorkOrderAty, and the stored path is that key lowercased, with priority -1
 * and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.base.work.order.ui.MergeWorkOrderAty;

import java.util.Map;

public class ARouter$$Group$$merge_work_order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/merge_work_order/MergeWorkAty", RouteMeta.build(RouteType.ACTIVITY, MergeWorkOrderAty.class, "/merge_work_order/mergeworkaty", "merge_work_order", null, -1, -2147483648));
  }
}
