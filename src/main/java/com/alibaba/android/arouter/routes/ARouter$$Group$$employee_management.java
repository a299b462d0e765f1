/*
 * Registers one activity route, /employee_management/HandleAty, pointing at HandleAty from the
 * employee.management.ui package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.employee.management.ui.HandleAty;

import java.util.Map;

public class ARouter$$Group$$employee_management implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key, stored path and group differ only in case here, since the group segment is already
    // lowercase.
    atlas.put("/employee_management/HandleAty", RouteMeta.build(RouteType.ACTIVITY, HandleAty.class, "/employee_management/handleaty", "employee_management", null, -1, -2147483648));
  }
}
