/*
 * This activity, registered under an ARouter path, lays out a list of rows and opens a different
 * page when each one is tapped. setup first sets the title through TitleBarInitializer, then
 * attaches a safeClick handler to each row. One row opens an H5 page whose address is built from
 * the active network URL, one launches a common page, and three build ARouter postcards with the
 * same two false boolean extras. Those three navigate only when both the current activity and the
 * router are non-null; otherwise the tap does nothing.
 */
package com.zendenor.setting.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.setting.R
import com.zendenor.setting.config.SettingItems
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import kotlinx.android.synthetic.main.aty_personal_infomation_list.*

/**
 * 个人信息清单
 */
@Route(path = "/setting/PersionnalInfomationAty")
class PersonalInformationListAty : BaseActivity() {

    override fun bindLayout() = R.layout.aty_personal_infomation_list

    override fun setup() {
        // The title bar is configured before any click handler is attached, so the title is set
        // even if no row is ever tapped.
        initTitleBar(titleBar, TitleBarInitializer)

        gerenjibenxinxi
            .safeClick(600) {
                // The address is the active base URL with "h5/protocol/?type=personal" appended
                // directly, so the base URL must end with a slash for the path to join correctly.
                RouterJump.jumpH5(SettingItems.currentContext(),
                    INetHelper.getActiveUrl() + "h5/protocol/?type=personal")
            }
        constraintResetPassword900
            .safeClick(600) {
                val activity = currentActivity()
                // The callback is fetched before the null checks, so it is requested even on taps
                // where navigation is then skipped.
                val callback = ARouterUtil.getNavigationCallback()
                if (activity != null) {
                    val router = ARouterUtil.getRouter()
                    if (router != null) {
                        val postcard = router.build("/user/UserInfoAty")
                        // The same two false flags are sent on all three routed pages.
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        postcard.navigation(activity, callback)
                    }
                }
            }
        shouhuodizhixinxi
            .safeClick(600) {
                RouterJump.launchCommonPage(SettingItems.currentContext())
            }
        gerenxingweixinxi
            .safeClick(600) {
                val activity = currentActivity()
                val callback = ARouterUtil.getNavigationCallback()
                if (activity != null) {
                    val router = ARouterUtil.getRouter()
                    if (router != null) {
                        val postcard = router.build("/setting/PersionnalInfomationBehavioralAty")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        postcard.navigation(activity, callback)
                    }
                }
            }
        shebeishuxing
            .safeClick(600) {
                val activity = currentActivity()
                val callback = ARouterUtil.getNavigationCallback()
                if (activity != null) {
                    val router = ARouterUtil.getRouter()
                    if (router != null) {
                        val postcard = router.build("/setting/DeviceAttributeInfomationAty")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        postcard.navigation(activity, callback)
                    }
                }
            }
    }

    // A singleton object implementing Function1 can be handed to initTitleBar in place of a
    // lambda; invoke just runs the private extension on the builder it receives.
    private object TitleBarInitializer : Function1<TitleBarBuilder, Unit> {
        private fun TitleBarBuilder.configureTitleBar() {
            setTitle("个人信息清单")
        }

        override fun invoke(builder: TitleBarBuilder) {
            builder.configureTitleBar()
        }
    }
}
