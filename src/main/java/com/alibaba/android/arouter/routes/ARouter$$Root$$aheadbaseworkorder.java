/*
 * Registers two route groups, base_work_order and merge_work_order, each mapped to its own group
 * class so that either can be loaded without the other.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$aheadbaseworkorder implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("base_work_order", ARouter$$Group$$base_work_order.class);
    routes.put("merge_work_order", ARouter$$Group$$merge_work_order.class);
  }
}
