/*
 * Registers two route groups, applylistRes and materialPermit, each with its own group class; keys
 * are matched exactly as written, including their camel case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$busmaterialpermit implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("applylistRes", ARouter$$Group$$applylistRes.class);
    routes.put("materialPermit", ARouter$$Group$$materialPermit.class);
  }
}
