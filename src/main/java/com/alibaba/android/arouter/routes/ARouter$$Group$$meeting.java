/*
 * Registers the meeting screens for group "meeting": loadInto adds one ACTIVITY RouteMeta per
 * mixed-case path key to the atlas map, each pointing at a class from com.zendenor.meeting.ui.
 * Every entry has priority -1, no parameter-type map, and an extra of either Integer.MIN_VALUE or
 * 1000.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.meeting.ui.MeetingRoomDetailsAty;
import com.zendenor.meeting.ui.MeetingRoomListAty;
import com.zendenor.meeting.ui.MeetingRoomReserveAty;
import com.zendenor.meeting.ui.PayingAty;
import com.zendenor.meeting.ui.ReserveSuccessAty;
import com.zendenor.meeting.ui.ReserveSuccessSDZHAty;
import com.zendenor.meeting.ui.ResourceReservationAty;
import com.zendenor.meeting.ui.ResourceSpaceAty;

import java.util.Map;

public class ARouter$$Group$$meeting implements IRouteGroup {
  /**
   * Only inserts into atlas and never reads or clears it, so entries under other keys survive, and
   * a repeated call replaces these eight keys with new objects.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meeting/MeetingRoomDetailsAty", RouteMeta.build(RouteType.ACTIVITY, MeetingRoomDetailsAty.class, "/meeting/meetingroomdetailsaty", "meeting", null, -1, -2147483648));
    // The key ends in MeetingRoomList while the class is MeetingRoomListAty, and the stored path
    // is the key lowercased. Callers must use the exact mixed-case key, because String keys
    // compare case-sensitively. This entry has extra 1000.
    atlas.put("/meeting/MeetingRoomList", RouteMeta.build(RouteType.ACTIVITY, MeetingRoomListAty.class, "/meeting/meetingroomlist", "meeting", null, -1, 1000));
    atlas.put("/meeting/ReserveSuccessSDZHAty", RouteMeta.build(RouteType.ACTIVITY, ReserveSuccessSDZHAty.class, "/meeting/reservesuccesssdzhaty", "meeting", null, -1, -2147483648));
    // ResourceRoomList opens ResourceReservationAty, while the next key, ResourceRoomListsNew,
    // opens ResourceSpaceAty; both have extra 1000.
    atlas.put("/meeting/ResourceRoomList", RouteMeta.build(RouteType.ACTIVITY, ResourceReservationAty.class, "/meeting/resourceroomlist", "meeting", null, -1, 1000));
    atlas.put("/meeting/ResourceRoomListsNew", RouteMeta.build(RouteType.ACTIVITY, ResourceSpaceAty.class, "/meeting/resourceroomlistsnew", "meeting", null, -1, 1000));
    atlas.put("/meeting/meeting_room_reserve_aty", RouteMeta.build(RouteType.ACTIVITY, MeetingRoomReserveAty.class, "/meeting/meeting_room_reserve_aty", "meeting", null, -1, -2147483648));
    atlas.put("/meeting/payingAty", RouteMeta.build(RouteType.ACTIVITY, PayingAty.class, "/meeting/payingaty", "meeting", null, -1, -2147483648));
    atlas.put("/meeting/reserve_success_aty", RouteMeta.build(RouteType.ACTIVITY, ReserveSuccessAty.class, "/meeting/reserve_success_aty", "meeting", null, -1, -2147483648));
  }
}
