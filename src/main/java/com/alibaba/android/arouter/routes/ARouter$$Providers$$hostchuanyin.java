/*
 * Fills the router's provider table with twenty service implementations, each keyed by a fully
 * qualified type name string. When code asks for a service by type, the router looks that name up
 * here and gets a RouteMeta that names the class to instantiate, along with its path and group.
 * All twenty entries use RouteType.PROVIDER, a null parameter map, priority -1 and extra
 * Integer.MIN_VALUE, so they differ only in key, class, path and group. Only the key string
 * decides which entry a lookup finds.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zendenor.cqchuanyin.service.EnterpriseProviderImpl;
import com.zendenor.cqchuanyin.service.IBaseLauncherProviderImpl;
import com.zendenor.cqchuanyin.service.IBaseProviderImpl;
import com.zendenor.cqchuanyin.service.IBaseRoomProviderImpl;
import com.zendenor.cqchuanyin.service.IBookMealProviderImpl;
import com.zendenor.cqchuanyin.service.ICurFragmentProviderImpl;
import com.zendenor.cqchuanyin.service.IEntranceProviderImpl;
import com.zendenor.cqchuanyin.service.IMeetingModuleProviderImpl;
import com.zendenor.cqchuanyin.service.IMessageProviderImpl;
import com.zendenor.cqchuanyin.service.IModuleInfoProviderImpl;
import com.zendenor.cqchuanyin.service.INetProviderImpl;
import com.zendenor.cqchuanyin.service.IOrderModuleProviderImpl;
import com.zendenor.cqchuanyin.service.IPushProviderImpl;
import com.zendenor.cqchuanyin.service.ISettingModuleProviderImpl;
import com.zendenor.cqchuanyin.service.IShareProviderImpl;
import com.zendenor.cqchuanyin.service.ITokenProviderImpl;
import com.zendenor.cqchuanyin.service.IUserModuleProviderImpl;
import com.zendenor.cqchuanyin.service.ParkingProviderImpl;
import com.zendenor.cqchuanyin.service.ScaffoldProviderImpl;
import com.zendenor.cqchuanyin.service.UpgradeProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$hostchuanyin implements IProviderGroup {
  /**
   * Writes into the caller's map with put, and no key repeats in this method, so all twenty
   * entries survive. A later put with the same key, from any group, would replace the value stored
   * here.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // In every entry the first path segment equals the group argument, for example /base_host/...
    // with base_host, and three entries share that group.
    providers.put("com.zendenor.base.config.IBaseLauncherProvider", RouteMeta.build(RouteType.PROVIDER, IBaseLauncherProviderImpl.class, "/base_host/IBaseLauncherProviderImpl", "base_host", null, -1, -2147483648));
    providers.put("com.zendenor.base.config.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, IBaseProviderImpl.class, "/base_host/IBaseProviderImpl", "base_host", null, -1, -2147483648));
    providers.put("com.zendenor.base.config.ICurFragmentProvider", RouteMeta.build(RouteType.PROVIDER, ICurFragmentProviderImpl.class, "/base_host/ICurFragmentProviderImpl", "base_host", null, -1, -2147483648));
    // This key's package starts with com.fh rather than com.zendenor. It has to match the interface's
    // real name exactly, or the lookup finds nothing.
    providers.put("com.fh.share.config.IShareProvider", RouteMeta.build(RouteType.PROVIDER, IShareProviderImpl.class, "/share_host/IShareProviderImpl", "share_host", null, -1, -2147483648));
    providers.put("com.zendenor.scaffold.config.ScaffoldProvider", RouteMeta.build(RouteType.PROVIDER, ScaffoldProviderImpl.class, "/scaffold_host/ScaffoldProviderImpl", "scaffold_host", null, -1, -2147483648));
    providers.put("com.zendenor.push.ali.config.IPushProvider", RouteMeta.build(RouteType.PROVIDER, IPushProviderImpl.class, "/push_host/IPushProviderImpl", "push_host", null, -1, -2147483648));
    providers.put("com.zendenor.entrance.config.IEntranceProvider", RouteMeta.build(RouteType.PROVIDER, IEntranceProviderImpl.class, "/entrance_host/IEntranceProviderImpl", "entrance_host", null, -1, -2147483648));
    // The last path segment is free text, not derived from the class: here it drops the Impl
    // suffix that the class name carries.
    providers.put("com.zendenor.order.config.IOrderModuleProvider", RouteMeta.build(RouteType.PROVIDER, IOrderModuleProviderImpl.class, "/order_host/IOrderModuleProvider", "order_host", null, -1, -2147483648));
    providers.put("com.zendenor.parking.config.ParkingProvider", RouteMeta.build(RouteType.PROVIDER, ParkingProviderImpl.class, "/parking_host/ParkingProviderImpl", "parking_host", null, -1, -2147483648));
    providers.put("com.zendenor.user.config.IUserModuleProvider", RouteMeta.build(RouteType.PROVIDER, IUserModuleProviderImpl.class, "/user_host/IUserProviderImpl", "user_host", null, -1, -2147483648));
    providers.put("com.zendenor.upgrade.self.config.UpgradeProvider", RouteMeta.build(RouteType.PROVIDER, UpgradeProviderImpl.class, "/upgrade_self_host/upgradeProviderImpl", "upgrade_self_host", null, -1, -2147483648));
    // The path names IMeetingRoomProviderImpl while the class argument is IBaseRoomProviderImpl,
    // and the object created comes from the class argument, not from the path.
    providers.put("com.zendenor.base.room.config.IBaseRoomProvider", RouteMeta.build(RouteType.PROVIDER, IBaseRoomProviderImpl.class, "/base_room_host/IMeetingRoomProviderImpl", "base_room_host", null, -1, -2147483648));
    providers.put("com.zendenor.utils.config.IModuleInfoProvider", RouteMeta.build(RouteType.PROVIDER, IModuleInfoProviderImpl.class, "/utils_host/IModuleInfoProviderImpl", "utils_host", null, -1, -2147483648));
    // The key ends in IBookMealModuleProvider while the class is IBookMealProviderImpl, so a
    // lookup must use the key's spelling, not the class name.
    providers.put("com.zendenor.book.meal.config.IBookMealModuleProvider", RouteMeta.build(RouteType.PROVIDER, IBookMealProviderImpl.class, "/bookMeal_host/IBookMealModuleProvider", "bookMeal_host", null, -1, -2147483648));
    providers.put("com.zendenor.message.config.IMessageProvider", RouteMeta.build(RouteType.PROVIDER, IMessageProviderImpl.class, "/message_host/imessageproviderimpl", "message_host", null, -1, -2147483648));
    providers.put("com.zendenor.enterprise.config.IEnterpriseProvider", RouteMeta.build(RouteType.PROVIDER, EnterpriseProviderImpl.class, "/enterprise_host/EnterpriseProviderImpl", "enterprise_host", null, -1, -2147483648));
    providers.put("com.zendenor.meeting.config.IMeetingModuleProvider", RouteMeta.build(RouteType.PROVIDER, IMeetingModuleProviderImpl.class, "/meeting_host/IMeetingModuleProvider", "meeting_host", null, -1, -2147483648));
    // INetProvider and ITokenProvider both go into group net_host under different paths and keys,
    // so neither put overwrites the other.
    providers.put("com.zendenor.net.config.INetProvider", RouteMeta.build(RouteType.PROVIDER, INetProviderImpl.class, "/net_host/INetProviderImpl", "net_host", null, -1, -2147483648));
    providers.put("com.zendenor.net.config.ITokenProvider", RouteMeta.build(RouteType.PROVIDER, ITokenProviderImpl.class, "/net_host/ITokenProviderImpl", "net_host", null, -1, -2147483648));
    providers.put("com.zendenor.setting.config.ISettingModuleProvider", RouteMeta.build(RouteType.PROVIDER, ISettingModuleProviderImpl.class, "/setting_host/ISettingProviderImpl", "setting_host", null, -1, -2147483648));
  }
}
