/*
 * Registers seventeen route groups whose names end in "_host" into the map passed to loadInto,
 * each keyed by group name and mapped to its own group class. Map.put replaces any class already
 * stored under the same name, so if another loader puts one of these names, whichever runs later
 * wins. Group names are case-sensitive, so "bookMeal_host" and "bookmeal_host" would be separate
 * keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$hostchuanyin implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("base_host", ARouter$$Group$$base_host.class);
    routes.put("base_room_host", ARouter$$Group$$base_room_host.class);
    routes.put("bookMeal_host", ARouter$$Group$$bookMeal_host.class);
    routes.put("enterprise_host", ARouter$$Group$$enterprise_host.class);
    routes.put("entrance_host", ARouter$$Group$$entrance_host.class);
    routes.put("meeting_host", ARouter$$Group$$meeting_host.class);
    routes.put("message_host", ARouter$$Group$$message_host.class);
    routes.put("net_host", ARouter$$Group$$net_host.class);
    routes.put("order_host", ARouter$$Group$$order_host.class);
    routes.put("parking_host", ARouter$$Group$$parking_host.class);
    routes.put("push_host", ARouter$$Group$$push_host.class);
    routes.put("scaffold_host", ARouter$$Group$$scaffold_host.class);
    routes.put("setting_host", ARouter$$Group$$setting_host.class);
    routes.put("share_host", ARouter$$Group$$share_host.class);
    routes.put("upgrade_self_host", ARouter$$Group$$upgrade_self_host.class);
    routes.put("user_host", ARouter$$Group$$user_host.class);
    routes.put("utils_host", ARouter$$Group$$utils_host.class);
  }
}
