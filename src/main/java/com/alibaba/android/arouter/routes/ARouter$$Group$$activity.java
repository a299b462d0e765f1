/*
 * Fills the router's shared path table with the activity group's ten ACTIVITY routes and six
 * FRAGMENT routes. Each put keys a mixed-case path string to a RouteMeta holding the target class,
 * a lowercased copy of the path, the group name, a null parameter-type map, priority -1 and
 * Integer.MIN_VALUE as the extra value. Because Map.put replaces the value on an equal key, each
 * path here must stay unique or the later entry silently wins.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.activity.ui.ActivityApplyResultAty;
import com.zendenor.activity.ui.ActivityDetailsAty;
import com.zendenor.activity.ui.ActivityListAty;
import com.zendenor.activity.ui.AnnouncementDetailsAty;
import com.zendenor.activity.ui.AnnouncementListAty;
import com.zendenor.activity.ui.InfomationLggyListAty;
import com.zendenor.activity.ui.InfomationZczxListAty;
import com.zendenor.activity.ui.InformationDetailsAty;
import com.zendenor.activity.ui.InformationListAty;
import com.zendenor.activity.ui.InformationListAty2;
import com.zendenor.activity.ui.fragment.ActivityListFragment;
import com.zendenor.activity.ui.fragment.ActivityListFragment2;
import com.zendenor.activity.ui.fragment.InfomationCqcyListFragment;
import com.zendenor.activity.ui.fragment.InformationLggyListFragment;
import com.zendenor.activity.ui.fragment.InformationListFragment;
import com.zendenor.activity.ui.fragment.InformationZczxListFragment;

import java.util.Map;

/**
 * Holds no state; all of its work happens in loadInto, which only writes into the map it is given.
 */
public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its original case while the path stored inside the RouteMeta is lowercased, so
    // the two are not the same string.
    atlas.put("/activity/ActivityListAty", RouteMeta.build(RouteType.ACTIVITY, ActivityListAty.class, "/activity/activitylistaty", "activity", null, -1, -2147483648));
    // FRAGMENT entries name fragment classes, so navigating to them yields a fragment object for
    // the caller to attach rather than starting a screen.
    atlas.put("/activity/ActivityListFragment", RouteMeta.build(RouteType.FRAGMENT, ActivityListFragment.class, "/activity/activitylistfragment", "activity", null, -1, -2147483648));
    atlas.put("/activity/ActivityListFragment2", RouteMeta.build(RouteType.FRAGMENT, ActivityListFragment2.class, "/activity/activitylistfragment2", "activity", null, -1, -2147483648));
    atlas.put("/activity/AnnouncementDetailsAty", RouteMeta.build(RouteType.ACTIVITY, AnnouncementDetailsAty.class, "/activity/announcementdetailsaty", "activity", null, -1, -2147483648));
    atlas.put("/activity/AnnouncementListAty", RouteMeta.build(RouteType.ACTIVITY, AnnouncementListAty.class, "/activity/announcementlistaty", "activity", null, -1, -2147483648));
    // The key's word order, CqcyInformation, differs from the class name
    // InfomationCqcyListFragment; callers must use the key as written.
    atlas.put("/activity/CqcyInformationListFragment", RouteMeta.build(RouteType.FRAGMENT, InfomationCqcyListFragment.class, "/activity/cqcyinformationlistfragment", "activity", null, -1, -2147483648));
    atlas.put("/activity/InformationDetailsAty", RouteMeta.build(RouteType.ACTIVITY, InformationDetailsAty.class, "/activity/informationdetailsaty", "activity", null, -1, -2147483648));
    atlas.put("/activity/InformationLggyListAty", RouteMeta.build(RouteType.ACTIVITY, InfomationLggyListAty.class, "/activity/informationlggylistaty", "activity", null, -1, -2147483648));
    atlas.put("/activity/InformationLggyListFragment", RouteMeta.build(RouteType.FRAGMENT, InformationLggyListFragment.class, "/activity/informationlggylistfragment", "activity", null, -1, -2147483648));
    // This key, without the 2, opens InformationListAty2, while the next key, with the 2, opens
    // InformationListAty; the path and class suffixes are crossed.
    atlas.put("/activity/InformationListAty", RouteMeta.build(RouteType.ACTIVITY, InformationListAty2.class, "/activity/informationlistaty", "activity", null, -1, -2147483648));
    atlas.put("/activity/InformationListAty2", RouteMeta.build(RouteType.ACTIVITY, InformationListAty.class, "/activity/informationlistaty2", "activity", null, -1, -2147483648));
    atlas.put("/activity/InformationListFragment", RouteMeta.build(RouteType.FRAGMENT, InformationListFragment.class, "/activity/informationlistfragment", "activity", null, -1, -2147483648));
    atlas.put("/activity/InformationZczxListAty", RouteMeta.build(RouteType.ACTIVITY, InfomationZczxListAty.class, "/activity/informationzczxlistaty", "activity", null, -1, -2147483648));
    atlas.put("/activity/InformationZczxListFragment", RouteMeta.build(RouteType.FRAGMENT, InformationZczxListFragment.class, "/activity/informationzczxlistfragment", "activity", null, -1, -2147483648));
    // The last two keys, activityApplyResult and activityDetails, differ from their class names;
    // callers navigate by the key string, not the class name.
    atlas.put("/activity/activityApplyResult", RouteMeta.build(RouteType.ACTIVITY, ActivityApplyResultAty.class, "/activity/activityapplyresult", "activity", null, -1, -2147483648));
    atlas.put("/activity/activityDetails", RouteMeta.build(RouteType.ACTIVITY, ActivityDetailsAty.class, "/activity/activitydetails", "activity", null, -1, -2147483648));
  }
}
