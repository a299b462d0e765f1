/*
 * Adds the single work_seat route, an ACTIVITY entry that maps /work_seat/TemporarySeatApplyAty to
 * TemporarySeatApplyAty with priority -1, no parameter types and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.work.seat.ui.TemporarySeatApplyAty;

import java.util.Map;

public class ARouter$$Group$$work_seat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/work_seat/TemporarySeatApplyAty", RouteMeta.build(RouteType.ACTIVITY, TemporarySeatApplyAty.class, "/work_seat/temporaryseatapplyaty", "work_seat", null, -1, Integer.MIN_VALUE));
  }
}
