/*
 * Adds three activity routes of the bookMeal group to the router's path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.book.meal.ui.BoxBookAty;
import com.zendenor.book.meal.ui.BoxBookDetailsAty;
import com.zendenor.book.meal.ui.BoxBookListAty;

import java.util.Map;

public class ARouter$$Group$$bookMeal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument is the lowercased bookmeal even though each key spells the group segment
    // as bookMeal.
    atlas.put("/bookMeal/BoxBookDetailsAty", RouteMeta.build(RouteType.ACTIVITY, BoxBookDetailsAty.class, "/bookmeal/boxbookdetailsaty", "bookmeal", null, -1, -2147483648));
    // The next two keys start with a lowercase boxBook, unlike their classes BoxBookAty and
    // BoxBookListAty; callers use the key spelling.
    atlas.put("/bookMeal/boxBookAty", RouteMeta.build(RouteType.ACTIVITY, BoxBookAty.class, "/bookmeal/boxbookaty", "bookmeal", null, -1, -2147483648));
    atlas.put("/bookMeal/boxBookListAty", RouteMeta.build(RouteType.ACTIVITY, BoxBookListAty.class, "/bookmeal/boxbooklistaty", "bookmeal", null, -1, -2147483648));
  }
}
