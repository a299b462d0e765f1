/*
 * Adds the six integral activity routes to the shared route table. None sets parameter types, a
 * priority other than -1 or an extras value other than Integer.MIN_VALUE. The router matches the
 * mixed-case key, while each RouteMeta carries a lowercase copy of the same path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.integral.ui.GoodsDetailAty;
import com.zendenor.integral.ui.IntegralDetailAty;
import com.zendenor.integral.ui.IntegralMallAty;
import com.zendenor.integral.ui.MemberLevelAty;
import com.zendenor.integral.ui.PrizeRecordAty;
import com.zendenor.integral.ui.SignInActivity;

import java.util.Map;

public class ARouter$$Group$$integral implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/integral/GoodsDetailAty", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailAty.class, "/integral/goodsdetailaty", "integral", null, -1, Integer.MIN_VALUE));
    atlas.put("/integral/IntegralDetailAty", RouteMeta.build(RouteType.ACTIVITY, IntegralDetailAty.class, "/integral/integraldetailaty", "integral", null, -1, Integer.MIN_VALUE));
    atlas.put("/integral/IntegralMallAty", RouteMeta.build(RouteType.ACTIVITY, IntegralMallAty.class, "/integral/integralmallaty", "integral", null, -1, Integer.MIN_VALUE));
    atlas.put("/integral/MemberLevelAty", RouteMeta.build(RouteType.ACTIVITY, MemberLevelAty.class, "/integral/memberlevelaty", "integral", null, -1, Integer.MIN_VALUE));
    atlas.put("/integral/PrizeRecordAty", RouteMeta.build(RouteType.ACTIVITY, PrizeRecordAty.class, "/integral/prizerecordaty", "integral", null, -1, Integer.MIN_VALUE));
    // The key SignInAty maps to SignInActivity, and the key, not the class name, is the path
    // callers use.
    atlas.put("/integral/SignInAty", RouteMeta.build(RouteType.ACTIVITY, SignInActivity.class, "/integral/signinaty", "integral", null, -1, Integer.MIN_VALUE));
  }
}
