/*
 * Registers the material permit routes, ten activities and one fragment, into the router's table
 * in one pass of loadInto. Keys start with /materialPermit/ in mixed case, while each RouteMeta
 * gets a fully lowercase path and the group string materialpermit. All entries use the default
 * priority -1 and the default extras value Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.material.ui.ApplySuccessAty;
import com.zendenor.material.ui.MaterialPermitListAty;
import com.zendenor.material.ui.ReleaseDetailOfHandleAty;
import com.zendenor.material.ui.ReleaseHandleAty;
import com.zendenor.material.ui.ReleaseHandleAty2;
import com.zendenor.material.ui.ReleasePassApplyAty;
import com.zendenor.material.ui.ReleaseRecordListAty;
import com.zendenor.material.ui.SearchWaitForHandleAty;
import com.zendenor.material.ui.TravelRecordListAty;
import com.zendenor.material.ui.WaitForPermitAty;
import com.zendenor.material.ui.fragment.MaterialPermitDetailFragment;

import java.util.Map;

/**
 * Holds no state, and each call writes the same eleven keys into the map it is given, replacing
 * any entries already stored under them.
 */
public class ARouter$$Group$$materialPermit implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/materialPermit/ApplySuccessAty", RouteMeta.build(RouteType.ACTIVITY, ApplySuccessAty.class, "/materialpermit/applysuccessaty", "materialpermit", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT route here. Navigating to it returns a new
    // MaterialPermitDetailFragment instance rather than starting an activity.
    atlas.put("/materialPermit/MaterialPermitDetailFragment", RouteMeta.build(RouteType.FRAGMENT, MaterialPermitDetailFragment.class, "/materialpermit/materialpermitdetailfragment", "materialpermit", null, -1, Integer.MIN_VALUE));
    atlas.put("/materialPermit/ReleaseDetailOfHandleAty", RouteMeta.build(RouteType.ACTIVITY, ReleaseDetailOfHandleAty.class, "/materialpermit/releasedetailofhandleaty", "materialpermit", null, -1, Integer.MIN_VALUE));
    // ReleaseHandleAty and ReleaseHandleAty2 are two classes under two keys, and the trailing 2 is
    // part of the path string callers must pass.
    atlas.put("/materialPermit/ReleaseHandleAty", RouteMeta.build(RouteType.ACTIVITY, ReleaseHandleAty.class, "/materialpermit/releasehandleaty", "materialpermit", null, -1, Integer.MIN_VALUE));
    atlas.put("/materialPermit/ReleaseHandleAty2", RouteMeta.build(RouteType.ACTIVITY, ReleaseHandleAty2.class, "/materialpermit/releasehandleaty2", "materialpermit", null, -1, Integer.MIN_VALUE));
    atlas.put("/materialPermit/ReleasePassApplyAty", RouteMeta.build(RouteType.ACTIVITY, ReleasePassApplyAty.class, "/materialpermit/releasepassapplyaty", "materialpermit", null, -1, Integer.MIN_VALUE));
    atlas.put("/materialPermit/ReleaseRecordListAty", RouteMeta.build(RouteType.ACTIVITY, ReleaseRecordListAty.class, "/materialpermit/releaserecordlistaty", "materialpermit", null, -1, Integer.MIN_VALUE));
    atlas.put("/materialPermit/SearchWaitForHandleAty", RouteMeta.build(RouteType.ACTIVITY, SearchWaitForHandleAty.class, "/materialpermit/searchwaitforhandleaty", "materialpermit", null, -1, Integer.MIN_VALUE));
    atlas.put("/materialPermit/TravelRecordListAty", RouteMeta.build(RouteType.ACTIVITY, TravelRecordListAty.class, "/materialpermit/travelrecordlistaty", "materialpermit", null, -1, Integer.MIN_VALUE));
    atlas.put("/materialPermit/WaitForPermitAty", RouteMeta.build(RouteType.ACTIVITY, WaitForPermitAty.class, "/materialpermit/waitforpermitaty", "materialpermit", null, -1, Integer.MIN_VALUE));
    // This key begins with a lowercase m, so in the sorted order of the puts it follows every key
    // starting with a capital. The order has no effect on lookups because each key is distinct.
    atlas.put("/materialPermit/materialPermitListAty", RouteMeta.build(RouteType.ACTIVITY, MaterialPermitListAty.class, "/materialpermit/materialpermitlistaty", "materialpermit", null, -1, Integer.MIN_VALUE));
  }
}
