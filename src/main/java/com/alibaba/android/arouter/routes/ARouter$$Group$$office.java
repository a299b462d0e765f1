/*
 * Registers group "office" with one ACTIVITY route whose key matches the target class name
 * OfficeRoomApplyAty. It is stored with the lowercased path, priority -1, no parameter types and
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.office.ui.OfficeRoomApplyAty;

import java.util.Map;

public class ARouter$$Group$$office implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/office/OfficeRoomApplyAty", RouteMeta.build(RouteType.ACTIVITY, OfficeRoomApplyAty.class, "/office/officeroomapplyaty", "office", null, -1, -2147483648));
  }
}
