/*
 * Fills the router's table with the eight vehicle_apply destinations. Each is an ACTIVITY route
 * whose key is the class's simple name under /vehicle_apply/. Every entry has the same group
 * string, priority -1, no parameter-type map and extra Integer.MIN_VALUE, so the entries differ
 * only in key, target class and the lower-case path copy. loadInto only writes to the map it
 * receives and keeps no state of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.vehicle.apply.ui.ApplySpaceAty;
import com.zendenor.vehicle.apply.ui.MyVehicleOrderAty;
import com.zendenor.vehicle.apply.ui.MyVehicleOrderDetailAty;
import com.zendenor.vehicle.apply.ui.UploadMileageAty;
import com.zendenor.vehicle.apply.ui.VehicleApplyAty;
import com.zendenor.vehicle.apply.ui.VehicleDetailsAty;
import com.zendenor.vehicle.apply.ui.VehicleListAty;
import com.zendenor.vehicle.apply.ui.VehicleSelectTimeAty;

import java.util.Map;

public class ARouter$$Group$$vehicle_apply implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps mixed case (ApplySpaceAty), while the third argument lowercases the whole
    // path. Lookup by key is case-sensitive, so /vehicle_apply/applyspaceaty is a different key
    // from the one stored here.
    atlas.put("/vehicle_apply/ApplySpaceAty", RouteMeta.build(RouteType.ACTIVITY, ApplySpaceAty.class, "/vehicle_apply/applyspaceaty", "vehicle_apply", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle_apply/MyVehicleOrderAty", RouteMeta.build(RouteType.ACTIVITY, MyVehicleOrderAty.class, "/vehicle_apply/myvehicleorderaty", "vehicle_apply", null, -1, Integer.MIN_VALUE));
    // MyVehicleOrderDetailAty and MyVehicleOrderAty share a prefix but are separate keys. Each has
    // to be put on its own, and neither overwrites the other.
    atlas.put("/vehicle_apply/MyVehicleOrderDetailAty", RouteMeta.build(RouteType.ACTIVITY, MyVehicleOrderDetailAty.class, "/vehicle_apply/myvehicleorderdetailaty", "vehicle_apply", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle_apply/UploadMileageAty", RouteMeta.build(RouteType.ACTIVITY, UploadMileageAty.class, "/vehicle_apply/uploadmileageaty", "vehicle_apply", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle_apply/VehicleApplyAty", RouteMeta.build(RouteType.ACTIVITY, VehicleApplyAty.class, "/vehicle_apply/vehicleapplyaty", "vehicle_apply", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle_apply/VehicleDetailsAty", RouteMeta.build(RouteType.ACTIVITY, VehicleDetailsAty.class, "/vehicle_apply/vehicledetailsaty", "vehicle_apply", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle_apply/VehicleListAty", RouteMeta.build(RouteType.ACTIVITY, VehicleListAty.class, "/vehicle_apply/vehiclelistaty", "vehicle_apply", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle_apply/VehicleSelectTimeAty", RouteMeta.build(RouteType.ACTIVITY, VehicleSelectTimeAty.class, "/vehicle_apply/vehicleselecttimeaty", "vehicle_apply", null, -1, Integer.MIN_VALUE));
  }
}
