/*
 * Fills the "parking" group with seventeen ACTIVITY routes into com.zendenor.parking.ui. Each is
 * keyed by a mixed-case path whose lowercased form becomes the stored RouteMeta path.
 * MonthCardAuthAty and ParkingAty carry extra 1000; every other route here uses Integer.MIN_VALUE,
 * and all use priority -1 and no parameter-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.parking.ui.ApplyCard2Aty;
import com.zendenor.parking.ui.ApplyCardAty;
import com.zendenor.parking.ui.ApplyCardSuccessAty;
import com.zendenor.parking.ui.CardBindAty;
import com.zendenor.parking.ui.CardListAty;
import com.zendenor.parking.ui.CardPayResultAty;
import com.zendenor.parking.ui.JiJiaAty;
import com.zendenor.parking.ui.MonthCardApplyRecordAty;
import com.zendenor.parking.ui.MonthCardAuthAty;
import com.zendenor.parking.ui.MonthCardDetailsAty;
import com.zendenor.parking.ui.ParkingAty;
import com.zendenor.parking.ui.ParkingPayAty;
import com.zendenor.parking.ui.ParkingPayAtyCy;
import com.zendenor.parking.ui.PayForCardAty;
import com.zendenor.parking.ui.PayResultAty;
import com.zendenor.parking.ui.PaymentRecordListAty;
import com.zendenor.parking.ui.PlateQueryAty;

import java.util.Map;

public class ARouter$$Group$$parking implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ApplyCard2Aty and ApplyCardAty are separate classes under separate keys, so dropping the
    // digit from a key sends navigation to the other screen.
    atlas.put("/parking/ApplyCard2Aty", RouteMeta.build(RouteType.ACTIVITY, ApplyCard2Aty.class, "/parking/applycard2aty", "parking", null, -1, -2147483648));
    atlas.put("/parking/ApplyCardAty", RouteMeta.build(RouteType.ACTIVITY, ApplyCardAty.class, "/parking/applycardaty", "parking", null, -1, -2147483648));
    atlas.put("/parking/ApplyCardSuccessAty", RouteMeta.build(RouteType.ACTIVITY, ApplyCardSuccessAty.class, "/parking/applycardsuccessaty", "parking", null, -1, -2147483648));
    atlas.put("/parking/CardBindAty", RouteMeta.build(RouteType.ACTIVITY, CardBindAty.class, "/parking/cardbindaty", "parking", null, -1, -2147483648));
    atlas.put("/parking/CardListAty", RouteMeta.build(RouteType.ACTIVITY, CardListAty.class, "/parking/cardlistaty", "parking", null, -1, -2147483648));
    // CardPayResultAty is a different class from the PayResultAty route below and from the order
    // group's PayResultAty.
    atlas.put("/parking/CardPayResultAty", RouteMeta.build(RouteType.ACTIVITY, CardPayResultAty.class, "/parking/cardpayresultaty", "parking", null, -1, -2147483648));
    atlas.put("/parking/MonthCardApplyRecordAty", RouteMeta.build(RouteType.ACTIVITY, MonthCardApplyRecordAty.class, "/parking/monthcardapplyrecordaty", "parking", null, -1, -2147483648));
    atlas.put("/parking/MonthCardAuthAty", RouteMeta.build(RouteType.ACTIVITY, MonthCardAuthAty.class, "/parking/monthcardauthaty", "parking", null, -1, 1000));
    atlas.put("/parking/MonthCardDetailsAty", RouteMeta.build(RouteType.ACTIVITY, MonthCardDetailsAty.class, "/parking/monthcarddetailsaty", "parking", null, -1, -2147483648));
    // The key MonthPayRulesRecordAty does not match its class JiJiaAty, so searching for the class
    // name will not find the route string.
    atlas.put("/parking/MonthPayRulesRecordAty", RouteMeta.build(RouteType.ACTIVITY, JiJiaAty.class, "/parking/monthpayrulesrecordaty", "parking", null, -1, -2147483648));
    // /parking/ParkingAty opens ParkingAty, while the payparking group uses the same last segment
    // for PayParkingAty; the group segment decides which class is launched.
    atlas.put("/parking/ParkingAty", RouteMeta.build(RouteType.ACTIVITY, ParkingAty.class, "/parking/parkingaty", "parking", null, -1, 1000));
    atlas.put("/parking/ParkingPayAty", RouteMeta.build(RouteType.ACTIVITY, ParkingPayAty.class, "/parking/parkingpayaty", "parking", null, -1, -2147483648));
    // ParkingPayAtyCy is a separate class from ParkingPayAty above, and each is reached only by
    // its own key.
    atlas.put("/parking/ParkingPayAtyCy", RouteMeta.build(RouteType.ACTIVITY, ParkingPayAtyCy.class, "/parking/parkingpayatycy", "parking", null, -1, -2147483648));
    atlas.put("/parking/PayForCardAty", RouteMeta.build(RouteType.ACTIVITY, PayForCardAty.class, "/parking/payforcardaty", "parking", null, -1, -2147483648));
    // This resolves to com.zendenor.parking.ui.PayResultAty, not the order group's class with the same
    // simple name.
    atlas.put("/parking/PayResultAty", RouteMeta.build(RouteType.ACTIVITY, PayResultAty.class, "/parking/payresultaty", "parking", null, -1, -2147483648));
    atlas.put("/parking/PaymentRecordListAty", RouteMeta.build(RouteType.ACTIVITY, PaymentRecordListAty.class, "/parking/paymentrecordlistaty", "parking", null, -1, -2147483648));
    atlas.put("/parking/PlateQueryAty", RouteMeta.build(RouteType.ACTIVITY, PlateQueryAty.class, "/parking/platequeryaty", "parking", null, -1, -2147483648));
  }
}
