/*
 * Populates the router's path table with the seven activity routes of the approval group. Every
 * entry uses the same defaults: a null parameter-type map, priority -1 and Integer.MIN_VALUE as
 * the extra value, so only the key, class and lowercased path vary. loadInto writes nothing else
 * and holds no state, so calling it twice simply re-puts equal entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.approval.aty.ApprovalDetailAty;
import com.zendenor.approval.aty.ApprovalHandleAty;
import com.zendenor.approval.aty.ApprovalQueryAty;
import com.zendenor.approval.aty.ApprovalSheetAty;
import com.zendenor.approval.aty.ApprovalTaskListAty;
import com.zendenor.approval.aty.ApprovalTodoAty;
import com.zendenor.approval.aty.MyApprovalAty;

import java.util.Map;

/**
 * Has no fields; an instance can be created and discarded freely around each loadInto call.
 */
public class ARouter$$Group$$approval implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/approval/ApprovalDetailAty", RouteMeta.build(RouteType.ACTIVITY, ApprovalDetailAty.class, "/approval/approvaldetailaty", "approval", null, -1, -2147483648));
    atlas.put("/approval/ApprovalHandleAty", RouteMeta.build(RouteType.ACTIVITY, ApprovalHandleAty.class, "/approval/approvalhandleaty", "approval", null, -1, -2147483648));
    // The key drops the Aty suffix that its target class ApprovalQueryAty has.
    atlas.put("/approval/ApprovalQuery", RouteMeta.build(RouteType.ACTIVITY, ApprovalQueryAty.class, "/approval/approvalquery", "approval", null, -1, -2147483648));
    atlas.put("/approval/ApprovalSheetAty", RouteMeta.build(RouteType.ACTIVITY, ApprovalSheetAty.class, "/approval/approvalsheetaty", "approval", null, -1, -2147483648));
    atlas.put("/approval/ApprovalTaskListAty", RouteMeta.build(RouteType.ACTIVITY, ApprovalTaskListAty.class, "/approval/approvaltasklistaty", "approval", null, -1, -2147483648));
    atlas.put("/approval/ApprovalTodoAty", RouteMeta.build(RouteType.ACTIVITY, ApprovalTodoAty.class, "/approval/approvaltodoaty", "approval", null, -1, -2147483648));
    atlas.put("/approval/MyApprovalAty", RouteMeta.build(RouteType.ACTIVITY, MyApprovalAty.class, "/approval/myapprovalaty", "approval", null, -1, -2147483648));
  }
}
