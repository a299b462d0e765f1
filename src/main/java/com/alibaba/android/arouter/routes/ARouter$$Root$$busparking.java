/*
 * Registers three route groups, "parking", "payparking" and "Cypayparking", each with its own
 * group class, into the map passed to loadInto; the keys are case-sensitive.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$busparking implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("parking", ARouter$$Group$$parking.class);
    routes.put("payparking", ARouter$$Group$$payparking.class);
    routes.put("Cypayparking", ARouter$$Group$$Cypayparking.class);
  }
}
