/*
 * Registers RouterLoginIntercept in the router's interceptor map under key 1, which is its
 * priority. Another interceptor given priority 1 would clash with this entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.zendenor.tourist.router.RouterLoginIntercept;

import java.util.Map;

public class ARouter$$Interceptors$$bustourist implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, RouterLoginIntercept.class);
  }
}
