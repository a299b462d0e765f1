/*
 * Registers the four activity routes of the communication_transfer group in the router's path
 * table. Each key is the group segment plus its class's simple name, and the RouteMeta keeps a
 * lowercased copy of that path with the defaults used across these groups: null parameter types,
 * priority -1 and Integer.MIN_VALUE as the extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.communication.transfer.ui.TransferApplyAty;
import com.zendenor.communication.transfer.ui.TransferApplyRecordAty;
import com.zendenor.communication.transfer.ui.TransferApplyRecordDetailAty;
import com.zendenor.communication.transfer.ui.TransferCompleteAty;

import java.util.Map;

/**
 * Holds no state; loadInto only makes four puts into the caller's map and returns.
 */
public class ARouter$$Group$$communication_transfer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/communication_transfer/TransferApplyAty", RouteMeta.build(RouteType.ACTIVITY, TransferApplyAty.class, "/communication_transfer/transferapplyaty", "communication_transfer", null, -1, -2147483648));
    atlas.put("/communication_transfer/TransferApplyRecordAty", RouteMeta.build(RouteType.ACTIVITY, TransferApplyRecordAty.class, "/communication_transfer/transferapplyrecordaty", "communication_transfer", null, -1, -2147483648));
    atlas.put("/communication_transfer/TransferApplyRecordDetailAty", RouteMeta.build(RouteType.ACTIVITY, TransferApplyRecordDetailAty.class, "/communication_transfer/transferapplyrecorddetailaty", "communication_transfer", null, -1, -2147483648));
    atlas.put("/communication_transfer/TransferCompleteAty", RouteMeta.build(RouteType.ACTIVITY, TransferCompleteAty.class, "/communication_transfer/transfercompleteaty", "communication_transfer", null, -1, -2147483648));
  }
}
