/*
 * Loads the six activity routes of the base_work_order group into the router's path table. Each
 * put pairs a mixed-case key with a RouteMeta holding the class, a lowercased path, the group
 * name, no parameter-type map, priority -1 and Integer.MIN_VALUE as the extra. The entries are
 * independent of one another, so their order matters only if two shared a key, in which case the
 * later put would win.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.base.work.order.ui.AllReportTypeAty;
import com.zendenor.base.work.order.ui.ChooseHandlerAty;
import com.zendenor.base.work.order.ui.OrderAnalysisAty;
import com.zendenor.base.work.order.ui.SuperviseListAty;
import com.zendenor.base.work.order.ui.WorkOrderHandlerAty;
import com.zendenor.base.work.order.ui.WorkOrderListAty;

import java.util.Map;

public class ARouter$$Group$$base_work_order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base_work_order/AllReportTypeAty", RouteMeta.build(RouteType.ACTIVITY, AllReportTypeAty.class, "/base_work_order/allreporttypeaty", "base_work_order", null, -1, -2147483648));
    atlas.put("/base_work_order/ChooseHandlerAty", RouteMeta.build(RouteType.ACTIVITY, ChooseHandlerAty.class, "/base_work_order/choosehandleraty", "base_work_order", null, -1, -2147483648));
    atlas.put("/base_work_order/OrderAnalysisAty", RouteMeta.build(RouteType.ACTIVITY, OrderAnalysisAty.class, "/base_work_order/orderanalysisaty", "base_work_order", null, -1, -2147483648));
    // OrderListAty is the key, while the target class is WorkOrderListAty; the Work prefix appears
    // only in the class name.
    atlas.put("/base_work_order/OrderListAty", RouteMeta.build(RouteType.ACTIVITY, WorkOrderListAty.class, "/base_work_order/orderlistaty", "base_work_order", null, -1, -2147483648));
    atlas.put("/base_work_order/SuperviseListAty", RouteMeta.build(RouteType.ACTIVITY, SuperviseListAty.class, "/base_work_order/superviselistaty", "base_work_order", null, -1, -2147483648));
    atlas.put("/base_work_order/WorkOrderHandlerAty", RouteMeta.build(RouteType.ACTIVITY, WorkOrderHandlerAty.class, "/base_work_order/workorderhandleraty", "base_work_order", null, -1, -2147483648));
  }
}
