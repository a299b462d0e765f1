/*
 * Registers route group communication_transfer against its group class, letting the router load
 * its routes when a path in that group is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$buscommunicationtransfer implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("communication_transfer", ARouter$$Group$$communication_transfer.class);
  }
}
