/*
 * Maps the camel-case group name bookMeal to its group class; the key has to match the group name
 * spelled exactly as written.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$busbookmeal implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bookMeal", ARouter$$Group$$bookMeal.class);
  }
}
