/*
 * Defines every row a settings page can show as top-level values, each created once when this file
 * is first used. SettingItems hands eight of them out in a fixed standard order for providers to
 * combine. Each click action resolves the context when it is clicked, taking the top activity or
 * else the application, so web pages and routes open from whatever page is showing. Routed rows go
 * through navigate.
 */
package com.zendenor.setting.config

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.Utils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.setting.entity.SettingAdapterInf
import com.zendenor.setting.entity.SettingItemEntity
import com.zendenor.setting.entity.SettingPushEntity
import com.zendenor.setting.entity.SettingSpaceEntity
import com.zendenor.setting.entity.VersionEntity
import com.zendenor.setting.ui.SettingsAty
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.toast

/**
 * 设置页的各行，各定制版本的 [ISettingModuleProvider] 从中挑选组合
 */
object SettingItems {

    /**
     * 当前显示的页面，没有时为应用
     */
    fun currentContext(): Context = ActivityUtils.getTopActivity() ?: Utils.getApp()

    /**
     * Same result as currentContext.
     */
    fun getContext(): Context = currentContext()

    /** 标准版本的八项，依次为 */
    fun firstSettingItem(): SettingAdapterInf = dividerItem
    /**
     * The standard order is divider, cache, agreement, version, about, divider, logout, footer.
     * The first and sixth rows return the same dividerItem instance.
     */
    fun secondSettingItem(): SettingAdapterInf = cacheItem
    fun thirdSettingItem(): SettingAdapterInf = agreementItem
    fun fourthSettingItem(): SettingAdapterInf = versionItem
    fun fifthSettingItem(): SettingAdapterInf = aboutItem
    fun sixthSettingItem(): SettingAdapterInf = dividerItem
    fun seventhSettingItem(): SettingAdapterInf = logoutItem
    fun eighthSettingItem(): SettingAdapterInf = footerItem

    /**
     * If getRouter returns null the safe-call chain stops and nothing opens. Otherwise both login
     * flags are passed as false, and navigation starts from the current context with the shared
     * callback.
     */
    internal fun navigate(path: String) {
        ARouterUtil.getRouter()?.build(path)
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.navigation(currentContext(), ARouterUtil.getNavigationCallback())
    }
}

/**
 * dividerItem and footerItem are separate instances with no color, so both use the list's default
 * spacing color.
 */
val dividerItem: SettingAdapterInf = SettingSpaceEntity()

val footerItem: SettingAdapterInf = SettingSpaceEntity()

val versionItem: SettingAdapterInf = VersionEntity()

val notificationItem: SettingAdapterInf = SettingPushEntity()

/**
 * Clears the internal and then the external cache, then always shows the toast, on the thread that
 * runs the click.
 */
val cacheItem: SettingAdapterInf = SettingItemEntity("清除缓存") {
    CleanUtils.cleanInternalCache()
    CleanUtils.cleanExternalCache()
    "缓存已清除".toast()
}

/**
 * The agreement URL is read from BaseConfig on every click, not once at startup.
 */
val agreementItem: SettingAdapterInf = SettingItemEntity("用户协议") {
    RouterJump.jumpWeb(SettingItems.currentContext(), BaseConfig.getUserAgreementUrl2())
}

/**
 * Not in the standard eight; a provider must add it itself.
 */
val privacyItem: SettingAdapterInf = SettingItemEntity("隐私政策") {
    RouterJump.jumpWeb(SettingItems.currentContext(), BaseConfig.getPrivacyPolicyUrl2())
}

/**
 * The about, contact, help and feedback URLs join the active base URL, read per click, with
 * "h5/protocol/?type=" and a fixed type. The base URL therefore needs a trailing slash.
 */
val aboutItem: SettingAdapterInf = SettingItemEntity("关于我们") {
    RouterJump.jumpWeb(SettingItems.currentContext(), "${INetHelper.getActiveUrl()}h5/protocol/?type=about")
}

/**
 * This row and the device, account and password rows open their pages through navigate.
 */
val serviceItem: SettingAdapterInf = SettingItemEntity("隐私管理") {
    SettingItems.navigate("/setting/SettingsPricyesOwnerAty")
}

val deviceItem: SettingAdapterInf = SettingItemEntity("系统权限管理") {
    SettingItems.navigate("/setting/SystemPermissionManagerAty")
}

val contactItem: SettingAdapterInf = SettingItemEntity("联系我们") {
    RouterJump.jumpWeb(SettingItems.currentContext(), "${INetHelper.getActiveUrl()}h5/protocol/?type=contact")
}

val helpItem: SettingAdapterInf = SettingItemEntity("帮助中心") {
    RouterJump.jumpWeb(SettingItems.currentContext(), "${INetHelper.getActiveUrl()}h5/protocol/?type=help")
}

val feedbackItem: SettingAdapterInf = SettingItemEntity("意见反馈") {
    RouterJump.jumpWeb(SettingItems.currentContext(), "${INetHelper.getActiveUrl()}h5/protocol/?type=feedback")
}

val accountItem: SettingAdapterInf = SettingItemEntity("账户安全") {
    SettingItems.navigate("/setting/SettingsAccountSecurityAty")
}

/**
 * The password and logout rows hide the bottom divider line.
 */
val passwordItem: SettingAdapterInf = SettingItemEntity("修改密码", showBottomLine = false) {
    SettingItems.navigate("/user/ModifyPasswordStdAty")
}

/**
 * Works only when the top activity is a SettingsAty; from any other page the safe cast gives null
 * and the click does nothing.
 */
val logoutItem: SettingAdapterInf = SettingItemEntity("退出登录", showBottomLine = false) {
    (SettingItems.currentContext() as? SettingsAty)?.logout()
}
