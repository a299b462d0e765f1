/*
 * Adds two activity routes of the address group to the router's path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.address.ui.EditAddressAty;
import com.zendenor.address.ui.MyAddressListAty;

import java.util.Map;

public class ARouter$$Group$$address implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The CreateAddressAty key points at the EditAddressAty class; no key in this group carries
    // that class's own name.
    atlas.put("/address/CreateAddressAty", RouteMeta.build(RouteType.ACTIVITY, EditAddressAty.class, "/address/createaddressaty", "address", null, -1, -2147483648));
    atlas.put("/address/MyAddressListAty", RouteMeta.build(RouteType.ACTIVITY, MyAddressListAty.class, "/address/myaddresslistaty", "address", null, -1, -2147483648));
  }
}
