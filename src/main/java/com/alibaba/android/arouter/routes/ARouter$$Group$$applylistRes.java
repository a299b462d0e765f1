/*
 * Registers the one activity route of the applylistRes group, pointing it at ApplyListResAty.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.material.ui.ApplyListResAty;

import java.util.Map;

public class ARouter$$Group$$applylistRes implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the camel-case group applylistRes, while the stored path and group name are
    // lowercased to applylistres.
    atlas.put("/applylistRes/ApplyListAty", RouteMeta.build(RouteType.ACTIVITY, ApplyListResAty.class, "/applylistres/applylistaty", "applylistres", null, -1, -2147483648));
  }
}
