/*
 * Fills group "message" with three ACTIVITY routes into com.zendenor.message.ui classes. Each is
 * keyed by a mixed-case path, and the lowercased copy of that path is stored as the RouteMeta
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.message.ui.CompanyAuthAuditDetailsAty;
import com.zendenor.message.ui.MessageAty;
import com.zendenor.message.ui.MessageListAty;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/CompanyAuthAuditAty", RouteMeta.build(RouteType.ACTIVITY, CompanyAuthAuditDetailsAty.class, "/message/companyauthauditaty", "message", null, -1, -2147483648));
    atlas.put("/message/MessageListAty", RouteMeta.build(RouteType.ACTIVITY, MessageListAty.class, "/message/messagelistaty", "message", null, -1, -2147483648));
    // The key says MessageTypeAty but the class is MessageAty, and this is the only route in the
    // group with extra 1000.
    atlas.put("/message/MessageTypeAty", RouteMeta.build(RouteType.ACTIVITY, MessageAty.class, "/message/messagetypeaty", "message", null, -1, 1000));
  }
}
