/*
 * Registers two fragment routes in the form group. Navigating to either returns a new fragment
 * instance for the caller to place, and neither declares parameter types or an extras value other
 * than the default.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.form.ui.FormDetailFragment;
import com.zendenor.form.ui.FormFragment;

import java.util.Map;

public class ARouter$$Group$$form implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/form/FormDetailFragment", RouteMeta.build(RouteType.FRAGMENT, FormDetailFragment.class, "/form/formdetailfragment", "form", null, -1, Integer.MIN_VALUE));
    atlas.put("/form/FormFragment", RouteMeta.build(RouteType.FRAGMENT, FormFragment.class, "/form/formfragment", "form", null, -1, Integer.MIN_VALUE));
  }
}
