/*
 * Adds the four entrance screens to the router's route table, each keyed by a mixed-case path and
 * built with the extras value 1000 rather than the default.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.entrance.ui.DoorAtyCyNew;
import com.zendenor.entrance.ui.DoorAtyNew;
import com.zendenor.entrance.ui.DoorQrAty;
import com.zendenor.entrance.ui.FaceRecognitionAty;

import java.util.Map;

public class ARouter$$Group$$entrance implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every route in this group carries 1000 as its extras value, unlike the integral group, whose
    // routes all keep Integer.MIN_VALUE.
    atlas.put("/entrance/FaceRecognitionAty", RouteMeta.build(RouteType.ACTIVITY, FaceRecognitionAty.class, "/entrance/facerecognitionaty", "entrance", null, -1, 1000));
    // Keys and classes differ here: qrEntranceAuthAty opens DoorQrAty, and the CyNew and New
    // variants open DoorAtyCyNew and DoorAtyNew.
    atlas.put("/entrance/qrEntranceAuthAty", RouteMeta.build(RouteType.ACTIVITY, DoorQrAty.class, "/entrance/qrentranceauthaty", "entrance", null, -1, 1000));
    atlas.put("/entrance/qrEntranceAuthAtyCyNew", RouteMeta.build(RouteType.ACTIVITY, DoorAtyCyNew.class, "/entrance/qrentranceauthatycynew", "entrance", null, -1, 1000));
    atlas.put("/entrance/qrEntranceAuthAtyNew", RouteMeta.build(RouteType.ACTIVITY, DoorAtyNew.class, "/entrance/qrentranceauthatynew", "entrance", null, -1, 1000));
  }
}
