/*
 * Shows three behaviour-record entries (comments, orders and visitors), and each one opens another
 * page when tapped. Every row gets setTriggerDelay(600L) before its listener, and its listener
 * acts only when the row's clickEnable() returns true. The comments row opens a web page through
 * RouterJump. The order and visitor rows build an ARouter postcard with the same two false flags,
 * and they differ only in the route path.
 */
package com.zendenor.setting.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.net.config.INetHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.ui.BaseActivity
import com.zendenor.setting.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/setting/PersionnalInfomationBehavioralAty")
class PersonalBehavioralInfomationAty : BaseActivity()
{
    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) {
            setTitle("个人行为信息")
        }
        // 评价记录
        val pingjiaLayout = findViewById<ConstraintLayout>(R.id.pingjiajilu)
        pingjiaLayout.setTriggerDelay(600L)
        pingjiaLayout.setOnClickListener {
            if (pingjiaLayout.clickEnable()) {
                // The path is appended to getActiveUrl() without a separator, so the active URL
                // must end in "/". The uiparams value is percent-encoded JSON that sets the three
                // flags isHide, isWebImmersive and statusBarLightMode, all to true.
                RouterJump.instance.jumpWeb(getActivity(),INetHelper.instance.getActiveUrl() + "h5/mall/#/pages/myComment/index?uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D")
            }
        }
        // 订单记录
        val dingdanLayout = findViewById<ConstraintLayout>(R.id.dingdanjilu)
        dingdanLayout.setTriggerDelay(600L)
        dingdanLayout.setOnClickListener {
            if (dingdanLayout.clickEnable()) {
                val activity = getActivity()
                // The callback is fetched before the null checks. If the activity or the router is
                // null, the tap does nothing and shows no message.
                val callback = ARouterUtil.instance.getNavigationCallback()
                if (activity != null) {
                    val router = ARouterUtil.instance.getRouter()
                    if (router != null) {
                        val postcard = router.build("/order/OrderListAty")
                        // The target page receives is_login and login_back_to_current_page, both
                        // as false.
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        // Navigating from the activity rather than the application context keeps
                        // the new page in this task's back stack, and the callback receives the
                        // routing result.
                        postcard.navigation(activity, callback)
                    }
                }
            }
        }
        // 访客记录
        val fangkeLayout = findViewById<ConstraintLayout>(R.id.fangkejilu)
        fangkeLayout.setTriggerDelay(600L)
        fangkeLayout.setOnClickListener {
            if (fangkeLayout.clickEnable()) {
                val activity = getActivity()
                val callback = ARouterUtil.instance.getNavigationCallback()
                if (activity != null) {
                    val router = ARouterUtil.instance.getRouter()
                    if (router != null) {
                        // This is the same routing code as the order row, with only the
                        // visitor-record path changed.
                        val postcard = router.build("/enterprise/visitorsRecordAty")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        postcard.navigation(activity, callback)
                    }
                }
            }
        }
    }
    override fun bindLayout(): Int {
        return R.layout.aty_personal_behavioral_infomation
    }
}
