/*
 * Turns menu ids into screen navigation. launchMenuItem handles top-level menu beans.
 * launchSubMenuItem matches a second-level item's id to an ARouter path, a web page or an order
 * list. Most routed branches add the extras is_login and login_back_to_current_page=false and pass
 * an ARouterUtil navigation callback. Web branches instead pass the item's own url and login flag.
 * Any id with no matching branch opens a placeholder empty page.
 */
package com.zendenor.user.utils

import android.content.Context
import com.zendenor.base.utils.RouterJump
import com.zendenor.user.entity.MenuBean
import com.zendenor.user.entity.MenuItem
import com.zendenor.utils.app.ARouterUtil

object MenuRouter {

    /**
     * Returns the object itself, so MenuRouter.instance and MenuRouter are the same singleton.
     */
    val instance: MenuRouter
        get() = this

    /**
     * 处理主页面菜单功能跳转
     *  @param bean MenuBean 跳转的菜单
     */
    fun launchMenuItem(context: Context, bean: MenuBean) {
        // Only id 1 is acted on. Any other id, or id 1 with null itemTabs, returns without
        // navigating.
        when (bean.id) {
            1 -> {//订单
                bean.itemTabs?.let {
                    RouterJump.launchOrderList(context, it, bean.name, true)
                }
            }
        }
    }

    /**
     * 处理二级子菜单跳转
     *  @param items 二级子菜单下面的三级子菜单
     *  @param bean 需要跳转的子菜单
     *  @param needToLogin 标记是否需要登录才能跳转的
     */
    fun launchSubMenuItem(
        context: Context,
        items: List<MenuItem>,
        bean: MenuItem,
        needToLogin: Boolean?
    ) {
        // A null needToLogin counts as false. It is then sent as the is_login extra or as the
        // order-list login flag.
        val isLogin = needToLogin ?: false
        when (bean.id) {
            //线上访客
            3 -> {
                val callback = ARouterUtil.navigationCallback()
                // Each builder step is called with ?., so a null router or postcard ends the chain
                // and no navigation happens.
                ARouterUtil.aRouter()
                    ?.build("/enterprise/VisitAuditAty")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //访客明细
            17 ->  {
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.aRouter()
                    ?.build("/enterprise/visitorsRecordAty")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //网页菜单
            31, 49, 56, 1101, 1102 -> {
                // These ids ignore needToLogin and rely on the item's own isNeedLogin, opening
                // bean.url in a web page.
                RouterJump.jumpWeb(context, bean.url, bean.isNeedLogin)
            }
            //我申请的权限
            32 -> {
                // navigate receives only a path, so none of the login extras, context or callback
                // used by the builder branches are passed here.
                ARouterUtil.navigate("/approval/MyApprovalAty")
            }
            42 -> {// 我的二维码
                // Id 42 opens a web page in the same way as the grouped web-menu ids above.
                RouterJump.jumpWeb(context, bean.url, bean.isNeedLogin)
            }
            38 -> {//转账汇款
                ARouterUtil.navigate("/communication_transfer/TransferApplyRecordAty")
            }
            //我的设备
            44 -> {
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.aRouter()
                    ?.build("/enterprise/MYApplication")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //脸识申请，人脸识别授权
            9 -> {
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.aRouter()
                    ?.build("/entrance/FaceRecognitionAty")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //订单类菜单，以三级子菜单作为标签
            in 22..28, 1026, 1027, 1028 -> {
                // Each third-level item becomes a (name, value) pair in a new ArrayList. For
                // example, items A/x and B/y give [(A, x), (B, y)], which is passed with bean.name
                // as the order list's input. The range 22..28 includes both ends, so ids 22
                // through 28 plus 1026–1028 all land here.
                RouterJump.launchOrderList(context, ArrayList(items.map { Pair(it.name, it.value) }), bean.name, isLogin)
            }
            //我的申请
            57 -> {
                ARouterUtil.navigate("/applylistRes/ApplyListAty")
            }
            //我的停车月卡
            21 -> {
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.aRouter()
                    ?.build("/parking/MonthCardAuthAty")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //公司授权
            19 -> {
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.aRouter()
                    ?.build("/enterprise/CompanyAuthAty")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //公司授权记录
            20 -> {
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.aRouter()
                    ?.build("/enterprise/CompanyAuthListAty")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //售后
            1029 -> {
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.aRouter()
                    ?.build("/order/afterSales")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //写心愿
            55 -> {
                val callback = ARouterUtil.navigationCallback()
                // Postcard.withBoolean adds to the same postcard and returns it. Navigating from
                // the last call therefore still carries every extra set on the earlier lines.
                val postcard = ARouterUtil.aRouter()?.build("/group/WriteIdea")
                postcard?.withBoolean("is_login", isLogin)
                postcard?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //我发布的团
            54 -> {
                val callback = ARouterUtil.navigationCallback()
                val postcard = ARouterUtil.aRouter()?.build("/group/MineGroupList")
                postcard?.withBoolean("is_login", isLogin)
                postcard?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //事务申请
            58 -> {
                val callback = ARouterUtil.navigationCallback()
                val postcard = ARouterUtil.aRouter()?.build("/work_order/PropertyServiceAty")
                postcard?.withBoolean("is_login", isLogin)
                postcard?.withBoolean("login_back_to_current_page", false)
                // Only this destination also gets is_comming_gone_menu=true. Because it is set on
                // the same postcard, navigation carries all three extras.
                postcard?.withBoolean("is_comming_gone_menu", true)
                    ?.navigation(context, callback)
            }
            //租住住宿
            46 -> {
                val callback = ARouterUtil.navigationCallback()
                ARouterUtil.aRouter()
                    ?.build("/enterprise/Accommodation")
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            //宿舍记录
            47 -> {
                val callback = ARouterUtil.navigationCallback()
                // The route path includes a suffix in capitals and is passed exactly as written
                // here.
                val postcard = ARouterUtil.aRouter()?.build("/application/record_DORMITORY")
                postcard?.withBoolean("is_login", isLogin)
                postcard?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, callback)
            }
            else -> {//其他菜单跳转到空页面
                // This branch catches every id not listed above, including the ids that
                // launchMenuItem handles at the top level.
                ARouterUtil.navigate("/scaffold/EmptyActivity")
            }
        }
    }
}
