/*
 * Registers three route groups, application, enterprise and occ, each pointing to its own group
 * class, so the routes of one group can be loaded without loading the others.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$busenterprise implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("application", ARouter$$Group$$application.class);
    routes.put("enterprise", ARouter$$Group$$enterprise.class);
    routes.put("occ", ARouter$$Group$$occ.class);
  }
}
