/*
 * Registers the enterprise route group's screens and one fragment into the route table the router
 * passes in, which it fills when this group is first needed. Each put maps a case-sensitive path
 * key to a RouteMeta. The RouteMeta names the class to open and its route type, plus a lowercase
 * copy of the path and the group name. It also holds no parameter types, the default priority -1
 * and an extras int. The puts have no order among themselves, and the only state touched is the
 * caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.enterprise.ui.AccommodationExpensesActivity;
import com.zendenor.enterprise.ui.AppChangeDetailAty;
import com.zendenor.enterprise.ui.ApprovedDetailsAty;
import com.zendenor.enterprise.ui.BillDetailsActivity;
import com.zendenor.enterprise.ui.CompanyAuthAty;
import com.zendenor.enterprise.ui.CompanyAuthFlowAty;
import com.zendenor.enterprise.ui.CompanyAuthListAty;
import com.zendenor.enterprise.ui.DormitoryAty;
import com.zendenor.enterprise.ui.EnterpriseApply;
import com.zendenor.enterprise.ui.EnterpriseMessageDetailsActivity;
import com.zendenor.enterprise.ui.EnterpriseServiceAty;
import com.zendenor.enterprise.ui.EnterpriseServiceDetailsAty;
import com.zendenor.enterprise.ui.MineDormitActivity;
import com.zendenor.enterprise.ui.QRDetailsAty;
import com.zendenor.enterprise.ui.RecordDetailsActivity;
import com.zendenor.enterprise.ui.RouterGuideAty;
import com.zendenor.enterprise.ui.VisitAuditListAty;
import com.zendenor.enterprise.ui.VisitorAppointmentAty;
import com.zendenor.enterprise.ui.VisitorAppointmentAty2;
import com.zendenor.enterprise.ui.VisitorAppointmentCyAty;
import com.zendenor.enterprise.ui.VisitorAppointmentRecordListAty;
import com.zendenor.enterprise.ui.VisitorAppointmentResultAty;
import com.zendenor.enterprise.ui.VisitorInviteActivity;
import com.zendenor.enterprise.ui.VisitorInviteActivity2;
import com.zendenor.enterprise.ui.VisitorInviteRecordActivity;
import com.zendenor.enterprise.ui.VisitorInviteResultActivity;
import com.zendenor.enterprise.ui.VisitorInviteSDZHActivity;
import com.zendenor.enterprise.ui.VisitorsRecordAty;
import com.zendenor.enterprise.ui.fragment.VisitorDetailsFragment;

import java.util.Map;

/**
 * Implements IRouteGroup so the router can fill its table with this group. The class keeps no
 * fields, so every call to loadInto writes the same 29 entries.
 */
public class ARouter$$Group$$enterprise implements IRouteGroup {
  /**
   * Fills the given map in place and returns nothing. The caller owns the map, and entries already
   * present under other keys stay untouched.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals while the path given to RouteMeta is lowercase. A lookup by path
    // matches the key, so "/enterprise/Accommodation" resolves here and
    // "/enterprise/accommodation" does not. The last argument is 1000 instead of the default
    // extras value Integer.MIN_VALUE, which sets this route apart for any check on the route's
    // extra.
    atlas.put("/enterprise/Accommodation", RouteMeta.build(RouteType.ACTIVITY, AccommodationExpensesActivity.class, "/enterprise/accommodation", "enterprise", null, -1, 1000));
    // Integer.MIN_VALUE is the extras default, so this route and 16 others here carry no extra
    // value. The remaining 12 routes in this group carry 1000.
    atlas.put("/enterprise/AppBillDetailAty", RouteMeta.build(RouteType.ACTIVITY, BillDetailsActivity.class, "/enterprise/appbilldetailaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/AppChangeDetailAty", RouteMeta.build(RouteType.ACTIVITY, AppChangeDetailAty.class, "/enterprise/appchangedetailaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/AppDetailAty", RouteMeta.build(RouteType.ACTIVITY, ApprovedDetailsAty.class, "/enterprise/appdetailaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/CompanyAuthAty", RouteMeta.build(RouteType.ACTIVITY, CompanyAuthAty.class, "/enterprise/companyauthaty", "enterprise", null, -1, 1000));
    atlas.put("/enterprise/CompanyAuthFlowAty", RouteMeta.build(RouteType.ACTIVITY, CompanyAuthFlowAty.class, "/enterprise/companyauthflowaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/CompanyAuthListAty", RouteMeta.build(RouteType.ACTIVITY, CompanyAuthListAty.class, "/enterprise/companyauthlistaty", "enterprise", null, -1, 1000));
    atlas.put("/enterprise/Dormitory", RouteMeta.build(RouteType.ACTIVITY, DormitoryAty.class, "/enterprise/dormitory", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/EnterpriseApply", RouteMeta.build(RouteType.ACTIVITY, EnterpriseApply.class, "/enterprise/enterpriseapply", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/EnterpriseServiceAty", RouteMeta.build(RouteType.ACTIVITY, EnterpriseServiceAty.class, "/enterprise/enterpriseserviceaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/EnterpriseServiceDetailsAty", RouteMeta.build(RouteType.ACTIVITY, EnterpriseServiceDetailsAty.class, "/enterprise/enterpriseservicedetailsaty", "enterprise", null, -1, Integer.MIN_VALUE));
    // Key names need not match the class: "/enterprise/MYApplication" opens MineDormitActivity.
    // Renaming a class leaves the path unchanged, while changing a key breaks every caller that
    // navigates by the old string.
    atlas.put("/enterprise/MYApplication", RouteMeta.build(RouteType.ACTIVITY, MineDormitActivity.class, "/enterprise/myapplication", "enterprise", null, -1, 1000));
    atlas.put("/enterprise/QRDetailsAty", RouteMeta.build(RouteType.ACTIVITY, QRDetailsAty.class, "/enterprise/qrdetailsaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/RecordDetailsAty", RouteMeta.build(RouteType.ACTIVITY, RecordDetailsActivity.class, "/enterprise/recorddetailsaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/RouterGuideAty", RouteMeta.build(RouteType.ACTIVITY, RouterGuideAty.class, "/enterprise/routerguideaty", "enterprise", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT route in this group. Navigating to it yields a new
    // VisitorDetailsFragment instance for the caller to attach, rather than starting a screen.
    atlas.put("/enterprise/VISITORS_DETAILS_FRAGMENT", RouteMeta.build(RouteType.FRAGMENT, VisitorDetailsFragment.class, "/enterprise/visitors_details_fragment", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/VisitAuditAty", RouteMeta.build(RouteType.ACTIVITY, VisitAuditListAty.class, "/enterprise/visitauditaty", "enterprise", null, -1, 1000));
    // VisitorAppointmentAty and VisitorAppointmentAty2 are separate classes under separate keys,
    // and the trailing 2 is part of the path callers pass.
    atlas.put("/enterprise/VisitorAppointmentAty", RouteMeta.build(RouteType.ACTIVITY, VisitorAppointmentAty.class, "/enterprise/visitorappointmentaty", "enterprise", null, -1, 1000));
    atlas.put("/enterprise/VisitorAppointmentAty2", RouteMeta.build(RouteType.ACTIVITY, VisitorAppointmentAty2.class, "/enterprise/visitorappointmentaty2", "enterprise", null, -1, 1000));
    atlas.put("/enterprise/VisitorAppointmentCyAty", RouteMeta.build(RouteType.ACTIVITY, VisitorAppointmentCyAty.class, "/enterprise/visitorappointmentcyaty", "enterprise", null, -1, 1000));
    atlas.put("/enterprise/VisitorAppointmentRecordListAty", RouteMeta.build(RouteType.ACTIVITY, VisitorAppointmentRecordListAty.class, "/enterprise/visitorappointmentrecordlistaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/VisitorAppointmentResultAty", RouteMeta.build(RouteType.ACTIVITY, VisitorAppointmentResultAty.class, "/enterprise/visitorappointmentresultaty", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/VisitorInviteActivity", RouteMeta.build(RouteType.ACTIVITY, VisitorInviteActivity.class, "/enterprise/visitorinviteactivity", "enterprise", null, -1, 1000));
    atlas.put("/enterprise/VisitorInviteActivity2", RouteMeta.build(RouteType.ACTIVITY, VisitorInviteActivity2.class, "/enterprise/visitorinviteactivity2", "enterprise", null, -1, 1000));
    atlas.put("/enterprise/VisitorInviteRecordActivity", RouteMeta.build(RouteType.ACTIVITY, VisitorInviteRecordActivity.class, "/enterprise/visitorinviterecordactivity", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/VisitorInviteResultActivity", RouteMeta.build(RouteType.ACTIVITY, VisitorInviteResultActivity.class, "/enterprise/visitorinviteresultactivity", "enterprise", null, -1, Integer.MIN_VALUE));
    atlas.put("/enterprise/VisitorInviteSDZHActivity", RouteMeta.build(RouteType.ACTIVITY, VisitorInviteSDZHActivity.class, "/enterprise/visitorinvitesdzhactivity", "enterprise", null, -1, 1000));
    // Here too the key differs from the class: callers use VisitorMessageDetailsActivity, and the
    // class opened is EnterpriseMessageDetailsActivity.
    atlas.put("/enterprise/VisitorMessageDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, EnterpriseMessageDetailsActivity.class, "/enterprise/visitormessagedetailsactivity", "enterprise", null, -1, Integer.MIN_VALUE));
    // Keys are written in sorted character order, so this lowercase-v key comes after every
    // capital-V key. A put with a key already in the map replaces the earlier entry, so a repeated
    // key would keep only the last class.
    atlas.put("/enterprise/visitorsRecordAty", RouteMeta.build(RouteType.ACTIVITY, VisitorsRecordAty.class, "/enterprise/visitorsrecordaty", "enterprise", null, -1, 1000));
  }
}
