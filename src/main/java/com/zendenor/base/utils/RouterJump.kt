/*
 * Turns navigation requests from the rest of the app into ARouter page launches: each public
 * method picks a route path, attaches extras and starts that page. Nearly every launcher runs the
 * same steps: fetch the navigation callback from ARouterUtil, build the path, set the "is_login"
 * and "login_back_to_current_page" booleans, add its own extras, then call navigation with the
 * caller's context and that callback. getARouter() is nullable and every step after it uses a safe
 * call, so when no router is returned the whole chain yields null and nothing opens. jumpNativeUrl
 * and jumpShare map string codes from outside onto these launchers, and the short aliases near the
 * end forward to them with fixed defaults. The scan launcher can first ask for camera permission
 * and then opens the page only after it is granted.
 */
package com.zendenor.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.App
import com.zendenor.base.R
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.bean.PayInfoBean
import com.zendenor.base.bean.PayParameters
import com.zendenor.base.config.IBaseHelper
import com.zendenor.net.config.INetHelper
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getResString

/**
 * Holds no mutable state apart from the lazily built metadata helper. Callers reach the methods
 * directly or through the instance property further down.
 */
object RouterJump {

    const val ACTIVITY_WRITE_OFF = 10009
    const val DEVICE_PERMIT_RESOURCE = 10010
    const val INTEGRAL_ORDER_DETAILS = 10015
    const val MATERIAL_PERMIT_DETAIL = 10018
    const val MATERIAL_PERMIT_RESOURCE = 10022
    const val MEAL_REPORT_DETAIL = 10023
    const val RENTAL_DETAIL = 10019
    const val SUPPLIES_APPLY_DETAIL = 10002

    /**
     * Built on first access from App.context, so the application context must already be set at
     * that point. If the property is never read, no helper is created.
     */
    private val appMetaDataUtil by lazy<AppMetaDataUtil> {
        AppMetaDataUtil(App.context)
    }

    /**
     * Both paths of launchScanAty end here: the onGranted callback and the branch that skips the
     * permission step. login_back_to_current_page is always false. autoFinish and parsingByUser go
     * to the scan page as scan_qr_auto_finish and scan_qr_parsing_result_by_self.
     */
    private fun openScanCode(context: Context, needLogin: Boolean, autoFinish: Boolean, parsingByUser: Boolean) {
        // Fetched again on each call and handed to navigation, so the scan launch reports through
        // the same callback as every other route here.
        val fragment = ARouterUtil.getNavigationCallback()
        context?.let {
            ARouterUtil.getARouter()
                ?.build("/base/ScanCodeActivity")
                ?.withBoolean("is_login", needLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withBoolean("scan_qr_auto_finish", autoFinish)
                ?.withBoolean("scan_qr_parsing_result_by_self", parsingByUser)
                ?.navigation(it, fragment)
        }
    }

    /**
     * With needPermission true, the scan page opens only from onGranted, so a denied camera
     * request opens nothing and shows no further message. With needPermission false, no permission
     * check is made here and the page opens at once. needLogin defaults to false, so no login is
     * required unless the caller asks for it.
     */
    fun launchScanAty(context: Context, needLogin: Boolean = false, needPermission: Boolean = true, autoFinish: Boolean = true, parsingByUser: Boolean = false) {
       if(needPermission){
           val rationaleRes = R.string.base_need_camera
           // Captured by both callbacks below. The rationale reads it when deciding whether to go
           // on asking, and onDenied sets it to false. Each call to launchScanAty creates its own
           // copy, so a denial in one call never affects the next.
           var requestAgain = true
           PermissionUtils.permission("CAMERA")
               .rationale { _, shouldRequest ->
                   ToastUtils.showShort(rationaleRes)
                   // Runs after the toast. again(true) goes on to the system permission prompt,
                   // and again(false) drops this request, after which the callback reports a
                   // denial.
                   shouldRequest.again(requestAgain)
               }
               .callback(object : PermissionUtils.SimpleCallback {
                   override fun onGranted() {
                       // The page opens only here, from inside the permission callback, so it
                       // opens after the system dialog has closed and not when launchScanAty
                       // returns.
                       openScanCode(context, needLogin, autoFinish, parsingByUser)
                   }

                   override fun onDenied() {
                       // Nothing is opened on denial; the only effect is to change the flag that
                       // the rationale reads.
                       requestAgain = false
                   }
               })
               .request()
       }else{
           openScanCode(context, needLogin, autoFinish, parsingByUser)
       }
    }

    /**
     * Targets the same scan route as openScanCode but sends key_close true.
     * FLAG_ACTIVITY_CLEAR_TOP means that if a scan page already exists in the task, the activities
     * above it are removed instead of a new copy being stacked on top. Login is never required
     * here.
     */
    fun closeScanAty(context: Context) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/base/ScanCodeActivity")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ?.withBoolean("key_close", true)
            ?.navigation(context, fragment)
    }

    /**
     * Single target for every web alias further down. The url is passed through unchecked as
     * key_web_url, and needLogin defaults to false.
     */
    fun jumpWeb(context: Context, url: String, needLogin: Boolean = false) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/web/JsBridgeWebActivity")
            ?.withBoolean("is_login", needLogin)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_web_url", url)
            ?.navigation(context, fragment)
    }

    /**
     * Only the login choice is passed; the detail page gets no id.
     */
    fun launchIntegralDetails(context: Context, needLogin: Boolean = false) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/integral/IntegralDetailAty")
            ?.withBoolean("is_login", needLogin)
            ?.withBoolean("login_back_to_current_page", false)
            ?.navigation(context, fragment)
    }

    /**
     * The id is sent under key_order_id, the same key the order-detail launchers use. It may be
     * null and is handed to withString as it is.
     */
    fun launchIntegralGoodDetails(context: Context, id: String?) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/integral/GoodsDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * Login is never required and no extras are sent, so the mall opens the same way from every
     * caller.
     */
    fun launchIntegralMall(context: Context) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/integral/IntegralMallAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.navigation(context, fragment)
    }

    /**
     * Same key_order_id extra as launchIntegralGoodDetails, but on the order route rather than the
     * goods route.
     */
    fun launchIntegralOrderDetailsAty(context: Context, id: String?) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/IntegralOrderDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * The id is a non-null String here; it is sent as key_order_id.
     */
    fun launchMaterialOrderDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/SuppliesApplyOrderDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * Sends both values as strings. When the caller gives only orderId, flowSn keeps its default.
     */
    fun launchMealOrderDetails(context: Context, orderId: String, flowSn: String = "") {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/MealOrderDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", orderId)
            ?.withString("key_flow_sn", flowSn)
            ?.navigation(context, fragment)
    }

    /**
     * The route is chosen by IBaseHelper.isSDZHVersion(): ResourceRoomList when it returns true,
     * MeetingRoomList otherwise. Both branches send the same login extras, so callers see no
     * difference apart from the page that opens.
     */
    fun launchMeetRoomListAty(context: Context, needLogin: Boolean) {
        if (IBaseHelper.isSDZHVersion()) {
            val fragment = ARouterUtil.getNavigationCallback()
            ARouterUtil.getARouter()
                ?.build("/meeting/ResourceRoomList")
                ?.withBoolean("is_login", needLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.navigation(context, fragment)
        } else {
            // Same chain as the branch above except for the route path.
            val fragment = ARouterUtil.getNavigationCallback()
            ARouterUtil.getARouter()
                ?.build("/meeting/MeetingRoomList")
                ?.withBoolean("is_login", needLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.navigation(context, fragment)
        }
    }

    /**
     * The bean goes through as a Serializable extra under key_meeting_extra, so it must stay
     * serializable. jumpNativeUrl and jumpShare call this with only an id wrapped in
     * MeetingDetailsExtra and newTask left false.
     */
    fun launchMeetingDetails(context: Context, bean: MeetingDetailsExtra, newTask: Boolean = false) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/meeting/MeetingRoomDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withSerializable("key_meeting_extra", bean)
            ?.run {
                // FLAG_ACTIVITY_NEW_TASK is what Android requires to start an activity from a
                // context that is not an Activity. The CLEAR_TOP branch reuses an existing details
                // page in the task and removes the pages above it.
                if (newTask) {
                    withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }?.navigation(context, fragment)
    }

    /**
     * CLEAR_TOP returns to an existing order-details page instead of stacking a second one.
     * key_refresh_order_details carries isRefresh, which is false unless the caller sets it.
     */
    fun launchMeetingOrderDetails(context: Context, orderId: String, isRefresh: Boolean = false) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/orderDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ?.withString("key_order_id", orderId)
            ?.withBoolean("key_refresh_order_details", isRefresh)
            ?.navigation(context, fragment)
    }

    /**
     * messageType is sent as an Int and messageName as its display name, so the list page receives
     * both the code and the label.
     */
    fun launchMessageListAty(context: Context, messageType: Int, messageName: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/message/MessageListAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withInt("key_message_type", messageType)
            ?.withString("key_message_type_name", messageName)
            ?.navigation(context, fragment)
    }

    //移动话机
    fun launchMoveMobileApplyDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/communication_transfer/TransferApplyRecordDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    //移动话机订单
    fun launchMoveMobileOrderDetails(context: Context, orderId: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/MobileMoveOrderDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", orderId)
            ?.navigation(context, fragment)
    }

    /**
     * 偶发性费用申请
     *
     * key_source：ticketSn 不为空时为 1，否则为 0
     * */
    fun launchOccasionalExpensesApplyAty(context: Context, ticketSn: String? = null) {
        // Uses isNullOrBlank, so whitespace counts as empty. Examples: null or "  " gives 0, and
        // "T1" gives 1. ticketSn itself is still sent unchanged, even when it is blank.
        val source = if (ticketSn.isNullOrBlank()) 0 else 1
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/occasional_Expenses/ApplyAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withInt("key_source", source)
            ?.withString("key_ticket_sn", ticketSn)
            ?.navigation(context, fragment)
    }

    /**
     * Both extras are nullable and passed as they are. The title travels under title_key, the same
     * key the work-order list uses.
     */
    fun launchOccasionalExpensesRecordListAty(context: Context, ticketSn: String? = null, title: String? = null) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/occasional_Expenses/RecordListAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_ticket_sn", ticketSn)
            ?.withString("title_key", title)
            ?.navigation(context, fragment)
    }

    /**
     * The id is sent as key_order_id on the order route.
     */
    fun launchOfficeRoomApplyDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/OfficeRoomApplyDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * A null needLogin is treated as false. itemTabs goes as a Serializable list of (name, number)
     * pairs, and curTabName names the tab to show first.
     */
    fun launchOrderList(context: Context, itemTabs: ArrayList<Pair<String, Int>>, curTabName: String, needLogin: Boolean?) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/OrderListAty")
            ?.withBoolean("is_login", needLogin ?: false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withSerializable("key_order_list_aty_tabs", itemTabs)
            ?.withString("key_string_extra", curTabName)
            ?.navigation(context, fragment)
    }

    /**
     * The id is sent as key_order_id, like the other order-detail launchers.
     */
    fun launchParkingOrderDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/ParkingSpaceApplyOrderDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * jumpShare type 4 calls this with sn.toString(). The id goes under task_sn_key, the same key
     * the work-order details page gets.
     */
    fun launchPatrolTaskDetailAty(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/property/PatrolTaskDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.apply {
                // apply logs the id and then returns the Postcard unchanged, so the chain goes on
                // to add the extra.
                LogUtils.e("sadasdasd", id)
            }?.withString("task_sn_key", id)
            ?.navigation(context, fragment)
    }

    /**
     * Both beans go as Serializable extras under separate keys, so PayParameters and PayInfoBean
     * must both stay serializable.
     */
    fun launchPayResult(context: Context, payParameters: PayParameters, payResultBean: PayInfoBean) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/PayResultAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withSerializable("pay_parameters", payParameters)
            ?.withSerializable("key_pay_info_bean", payResultBean)
            ?.navigation(context, fragment)
    }

    /**
     * Only orderId is sent. Unlike launchMeetingOrderDetails, no refresh extra and no CLEAR_TOP
     * flag are added.
     */
    fun launchSDZHMeetingOrderDetails(context: Context, orderId: String, isRefresh: Boolean = false) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/MeetingOrderDetailsSDZHAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", orderId)
            ?.navigation(context, fragment)
    }

    /**
     * 原生入口解析
     *
     * @param context 上下文
     * @param router 目标页面（meetingroom、topic、activity、consult、box 等）
     * @param id 指定跳转页面的id
     * @param consultType router 为 consult 且 id 为空时：1：楼管议事；2：正处咨询
     */
    fun jumpNativeUrl(context: Context, router: String, id: String?, consultType: String?) {
        // Exact, case-sensitive string match. An unknown router, including one with different
        // casing such as "Box", falls to the last branch and opens the parking page. For the
        // id-based routes, a non-null id (even an empty one) opens a detail page, because the let
        // block returns Unit, which is non-null, so the elvis fallback runs only when id is null.
        when (router) {
            "meetingroom" -> id?.let { launchMeetingDetails(context, MeetingDetailsExtra(it)) } ?: launchMeetRoomListAty(context, false)
            "topic" -> id?.let { launchTopicDetails(context, it) } ?: run {
                // Topic list fallback when id is null. It is built inline because there is no
                // separate list launcher for topics.
                val fragment = ARouterUtil.getNavigationCallback()
                ARouterUtil.getARouter()
                    ?.build("/topic/TopicListAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, fragment)
            }
            "activity" -> id?.let { launchActivityDetails(context, it) } ?: launchActivityListAty(context)
            "consult" -> id?.let { launchInformationDetails(context, it) } ?: if (consultType == "1") {
                // Consult fallback when id is null. consultType "1" opens this list, "2" opens the
                // next one, and any other value, including null, opens the general information
                // list. Example: router "consult", id null, consultType "2" opens
                // InformationZczxListAty.
                val fragment = ARouterUtil.getNavigationCallback()
                ARouterUtil.getARouter()
                    ?.build("/activity/InformationLggyListAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, fragment)
            } else if (consultType == "2") {
                val fragment = ARouterUtil.getNavigationCallback()
                ARouterUtil.getARouter()
                    ?.build("/activity/InformationZczxListAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, fragment)
            } else {
                val fragment = ARouterUtil.getNavigationCallback()
                ARouterUtil.getARouter()
                    ?.build("/activity/InformationListAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, fragment)
            }
            "parkingPayment" -> {
                // Uses the one-argument ARouterUtil helper, so this launch gets neither the
                // caller's context nor the login extras that the other branches send.
                ARouterUtil.navigation("/parking/ParkingAty")
            }
            "vehicleApplication" -> {
                //用车申请
                val fragment = ARouterUtil.getNavigationCallback()
                // This branch and parkingApplication send is_login true, unlike the other branches
                // of this method.
                ARouterUtil.getARouter()
                    ?.build("/vehicle_apply/VehicleApplyAty")
                    ?.withBoolean("is_login", true)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, fragment)
            }
            "parkingApplication" -> {
                val fragment = ARouterUtil.getNavigationCallback()
                ARouterUtil.getARouter()
                    ?.build("/vehicle_apply/ApplySpaceAty")
                    ?.withBoolean("is_login", true)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, fragment)
            }
            "parkingLottery" -> {
                // The H5 page address is the active base URL from INetHelper followed by a fixed
                // path and an already-encoded query, so it changes when the active environment
                // changes.
                val url = INetHelper.getActiveUrl() + "h5/vehicle-manage/#/parkingLottery?uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                jumpWeb(context, url)
            }
            "box" -> {
                // Same pattern as topic: a detail page when an id is given, otherwise the box
                // booking list built inline.
                id?.let {
                    launchBoxDetails(context, it)
                } ?: run {
                    val fragment = ARouterUtil.getNavigationCallback()
                    ARouterUtil.getARouter()
                        ?.build("/bookMeal/boxBookListAty")
                        ?.withBoolean("is_login", false)
                        ?.withBoolean("login_back_to_current_page", false)
                        ?.navigation(context, fragment)
                }
            }
            else -> ARouterUtil.navigation("/parking/ParkingAty")
        }
    }

    /**
     * 分享 对应跳转
     * @param context 当前上下文
     * @param jumpType  1：会议
     *                  2：活动资讯
     *                  3：工单
     *                  4：设备巡检
     *                  5：巡检记录
     *                  6: 访客预约
     * @param id 活动、会议id
     * @param h5Url 外链url
     */
    fun jumpShare(context: Context, jumpType: String?, id: String?, h5Url: String?, sn: String?) {
        // A null or non-numeric jumpType becomes -1. That value, like any number outside 1 to 6,
        // matches no branch, and nothing opens.
        when (jumpType?.toIntOrNull() ?: -1) {
            1 -> {
                // id.toString() on a null id produces the text "null", which is then wrapped in
                // MeetingDetailsExtra.
                launchMeetingDetails(context, MeetingDetailsExtra(id.toString()))
            }
            2 -> {
                // A non-blank h5Url wins over the id. Only when the URL is null or blank does the
                // activity detail page open, using id as text.
                if (!h5Url.isNullOrBlank()) {
                    jumpWeb(context, h5Url)
                } else {
                    launchActivityDetails(context, id.toString())
                }
            }
            3 -> {
                // Work orders and patrol tasks are keyed by sn, not id. A null sn becomes the text
                // "null".
                launchWorkOrderDetailsAty(context, sn.toString())
            }
            4 -> {
                launchPatrolTaskDetailAty(context, sn.toString())
            }
            5 -> {
                // Opens the inspection task page with no extras; id, sn and h5Url are not used.
                launchInspectionTaskAty(context)
            }
            6 -> {
                // Visitor appointment: the page gets a fixed type code and title, plus the message
                // id when one is given.
                val fragment = ARouterUtil.getNavigationCallback()
                ARouterUtil.getARouter()
                    ?.build("/enterprise/VisitorMessageDetailsActivity")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.apply {
                        if (id != null) {
                            // Only a non-null id is sent, converted to Long. A non-numeric id
                            // makes toLong throw NumberFormatException, so the page does not open.
                            withLong("message_id_key", id.toLong())
                        }
                    }
                    ?.withInt("type_key", 911)
                    ?.withString("title_key", "访客预约通知")
                    ?.navigation(context, fragment)
            }
        }
    }

    /**
     * Always requires login. signIn tells the page whether to sign in, and defaults to false.
     */
    fun launchSignInAty(context: Context, signIn: Boolean = false) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/integral/SignInAty")
            ?.withBoolean("is_login", true)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withBoolean("key_is_sign", signIn)
            ?.navigation(context, fragment)
    }

    /**
     * No extras and no login needed; the list opens as is.
     */
    fun launchStaffHomeReserveList(context: Context) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/staff_home/ReserveListAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.navigation(context, fragment)
    }

    /**
     * key_string_id is the shared id key used by the activity, topic, information, announcement
     * and box detail pages.
     */
    fun launchActivityDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/activity/activityDetails")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_string_id", id)
            ?.navigation(context, fragment)
    }

    fun launchTopicDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/topic/TopicDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_string_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * Used by jumpNativeUrl as the fallback when router "activity" comes with a null id.
     */
    fun launchActivityListAty(context: Context) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/activity/ActivityListAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.navigation(context, fragment)
    }

    /**
     * Same isSDZHVersion() switch as launchMeetRoomListAty: the follow module's personal page when
     * it is true, the topic module's otherwise. needLogin defaults to true, unlike most launchers
     * here.
     */
    fun launchTopicPersonalPage(context: Context, userId: String, needLogin: Boolean = true) {
        if (IBaseHelper.isSDZHVersion()) {
            val fragment = ARouterUtil.getNavigationCallback()
            ARouterUtil.getARouter()
                ?.build("/follow/PersonalPageAty")
                ?.withBoolean("is_login", needLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("key_string_id", userId)
                ?.navigation(context, fragment)
        } else {
            val fragment = ARouterUtil.getNavigationCallback()
            ARouterUtil.getARouter()
                ?.build("/topic/PersonalPageAty")
                ?.withBoolean("is_login", needLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("key_string_id", userId)
                ?.navigation(context, fragment)
        }
    }

    /**
     * The id is sent as key_order_id; launchActivityOrderDetails2 below opens a different route
     * with other keys.
     */
    fun launchActivityOrderDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/activityOrderDetails")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * Three strings with separate keys; none of them is checked or given a default here.
     */
    fun launchActivityOrderDetails2(context: Context, orderNo: String, businessType: String, rand: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/ActivityOrderDetailsAty2")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_no", orderNo)
            ?.withString("key_type_business", businessType)
            ?.withString("key_type_rand", rand)
            ?.navigation(context, fragment)
    }

    /**
     * Uses key_string_id, not key_order_id, for the vehicle id.
     */
    fun launchVehicleDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/vehicle_apply/VehicleDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_string_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * toCreate picks the create-address page and ignores select. Otherwise the list opens with
     * select sent as key_boolean. Both pages require login.
     */
    fun launchAddressListAty(context: Context, requestCode: Int? = null, select: Boolean = false, toCreate: Boolean = false) {
        if (toCreate) {
            val fragment = ARouterUtil.getNavigationCallback()
            ARouterUtil.getARouter()
                ?.build("/address/CreateAddressAty")
                ?.withBoolean("is_login", true)
                ?.withBoolean("login_back_to_current_page", false)
                ?.apply {
                    // A request code only takes effect with an Activity context, because results
                    // are returned to an Activity. Example: requestCode 100 with an application
                    // context skips both calls, and nothing opens. A null requestCode always uses
                    // plain navigation.
                    if (requestCode != null) {
                        if (context is Activity) {
                            context.let {
                                navigation(it, requestCode, fragment)
                            }
                        }
                    } else {
                        navigation(context, fragment)
                    }
                }
        } else {
            val fragment = ARouterUtil.getNavigationCallback()
            ARouterUtil.getARouter()
                ?.build("/address/MyAddressListAty")
                ?.withBoolean("is_login", true)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withBoolean("key_boolean", select)
                ?.apply {
                    // Same rule as the create branch: a non-null requestCode with a context that
                    // is not an Activity opens nothing.
                    if (requestCode != null) {
                        if (context is Activity) {
                            context.let {
                                navigation(it, requestCode, fragment)
                            }
                        }
                    } else {
                        navigation(context, fragment)
                    }
                }
        }
    }

    /**
     * orderId is sent as a String under key_order_id.
     */
    fun launchVehicleOrderDetails(context: Context, orderId: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/VehicleOrderDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", orderId)
            ?.navigation(context, fragment)
    }

    /**
     * Here key_order_id carries a Long, while the other launchers put a String under the same key,
     * so the reading page must use the matching type.
     */
    fun launchVehicleOrderDetailsDriver(context: Context, id: Long) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/vehicle_apply/MyVehicleOrderDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withLong("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * The id is sent as key_string_id.
     */
    fun launchAnnouncementDetailAty(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/activity/AnnouncementDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_string_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * type and quantity default to -1 when null. This is the only launcher that lets the caller
     * set login_back_to_current_page.
     */
    fun launchVerifyIntegralOrderAty(
        context: Context,
        goodsCode: String?,
        type: Int?,
        quantity: Int?,
        needLogin: Boolean,
        id: String? = null,
        loginBack2PrePage: Boolean = false
    ) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/VerifyOrderAty")
            ?.withBoolean("is_login", needLogin)
            ?.withBoolean("login_back_to_current_page", loginBack2PrePage)
            ?.withString("code_key", goodsCode)
            ?.withInt("type_key", type ?: -1)
            ?.withInt("num_key", quantity ?: -1)
            ?.withString("key_string_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * The Long is sent as text under flow_sn_key; for example, 42L arrives as "42".
     */
    fun launchApprovalDetailAty(context: Context, id: Long) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/approval/ApprovalDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("flow_sn_key", id.toString())
            ?.navigation(context, fragment)
    }

    /**
     * jumpNativeUrl uses this when router "box" comes with an id.
     */
    fun launchBoxDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/bookMeal/BoxBookDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_string_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * videoId may be null and is passed through unchanged as video_id_key.
     */
    fun launchVideoPlayerAty(context: Context, videoId: String?) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/base_lot/VideoPlayerAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("video_id_key", videoId)
            ?.navigation(context, fragment)
    }

    /**
     * The record id is sent under key_order_id, which may be null.
     */
    fun launchDeviceAlertRecordAty(context: Context, id: String?) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/lot/DeviceAlertRecordAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * Always sends work_order_use_v2 true, so the details page receives this flag on every call.
     * jumpShare type 3 comes through here.
     */
    fun launchWorkOrderDetailsAty(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/work_order/workOrderDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("task_sn_key", id)
            ?.withBoolean("work_order_use_v2", true)
            ?.navigation(context, fragment)
    }

    /**
     * name may be null and is sent as key_name, the same key the enterprise service page uses.
     */
    fun launchDormitoryServiceAty(context: Context, name: String?) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/enterprise/Dormitory")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_name", name)
            ?.navigation(context, fragment)
    }

    /**
     * 工单列表，未传 title 时按 status 取默认标题
     */
    fun launchWorkOrderListAty(
        context: Context,
        status: String,
        title: String = when (status) {
            "launch" -> getResString(R.string.base_my_bill)
            "team" -> getResString(R.string.to_do_the_repair_order)
            "todo" -> getResString(R.string.to_do_the_repair_order)
            "handled" -> getResString(R.string.orgnaization_of_the_repair_order)
            else -> getResString(R.string.base_work_order_list)
        },
        isDontShowSearch: Boolean? = false
    ) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/base_work_order/OrderListAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("status_key", status)
            ?.withString("title_key", title)
            ?.apply {
                // A null isDontShowSearch leaves the extra out completely. The default false still
                // sends false. apply returns the Postcard, so navigation runs either way.
                if (isDontShowSearch != null) {
                    withBoolean("key_work_is_show_search", isDontShowSearch)
                }
            }
            ?.navigation(context, fragment)
    }

    /**
     * Both ids are nullable and sent as they are; orderId defaults to null.
     */
    fun launchEmployeeManagementOrderDetailAty(context: Context, orderNo: String?, orderId: String? = null) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/EmployeeManagementOrderDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_no", orderNo)
            ?.withString("key_order_id", orderId)
            ?.navigation(context, fragment)
    }

    /**
     * orderId is sent as key_order_id.
     */
    fun launchWorkStationOrderDetails(context: Context, orderId: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/order/WorkStationOrderDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", orderId)
            ?.navigation(context, fragment)
    }

    /**
     * Same key_name extra as the dormitory launcher, but on a different route.
     */
    fun launchEnterpriseServiceAty(context: Context, name: String?) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/enterprise/EnterpriseServiceAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_name", name)
            ?.navigation(context, fragment)
    }

    /**
     * Same key_order_id usage as launchDeviceAlertRecordAty, on a different route.
     */
    fun launchEnyAlertRecordAty(context: Context, id: String?) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/lot/EnyAlertRecordAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * needLogin defaults to true. fansType is passed through as text for the page to read.
     */
    fun launchFansFocusAty(context: Context, userId: String, fansType: String, needLogin: Boolean = true) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/user/FansFocusAty")
            ?.withBoolean("is_login", needLogin)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_string_id", userId)
            ?.withString("key_fans_type", fansType)
            ?.navigation(context, fragment)
    }

    /**
     * jumpNativeUrl uses this for router "consult" when an id is present.
     */
    fun launchInformationDetails(context: Context, id: String) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/activity/InformationDetailsAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_string_id", id)
            ?.navigation(context, fragment)
    }

    /**
     * Opens with no extras; jumpShare type 5 lands here.
     */
    fun launchInspectionTaskAty(context: Context) {
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/inspection/InspectionTaskAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.navigation(context, fragment)
    }

    /**
     * 用于 RouterJump.instance.xxx 的写法
     */
    val instance: RouterJump
        get() = this

    /**
     * This and the five aliases after it are interchangeable. Each calls jumpWeb with needLogin
     * left false.
     */
    fun jumpUrl(context: Context, url: String) = jumpWeb(context, url)

    fun jumpH5(context: Context, url: String) = jumpWeb(context, url)

    fun h5Url(context: Context, url: String) = jumpWeb(context, url)

    fun launchWeb(context: Context, url: String) = jumpWeb(context, url)

    fun launchWebPage(context: Context, url: String) = jumpWeb(context, url)

    fun openUrl(context: Context, url: String) = jumpWeb(context, url)

    /**
     * 打开扫码页，见 [launchScanAty]
     * @param showAlbum 是否可以从相册选图（扫码页自带相册入口，这里不再区分）
     * @param isFinish 识别后是否关闭扫码页
     * @param isRequest 是否先申请相机权限
     * @param needFullReturn 是否把识别结果原样交给调用方处理
     * @param isHorizontal 横屏扫码（扫码页不区分）
     * @param needScreenshot 是否需要截图（扫码页不区分）
     */
    fun launchScanCode(
        context: Context,
        showAlbum: Boolean = true,
        isFinish: Boolean = true,
        isRequest: Boolean = true,
        isHorizontal: Boolean = false,
        needFullReturn: Boolean = false,
        needScreenshot: Boolean = false
    ) = launchScanAty(context, needPermission = isRequest, autoFinish = isFinish, parsingByUser = needFullReturn)

    /**
     * 用户主页
     */
    fun toUserHome(context: Context, userId: String) = launchTopicPersonalPage(context, userId)

    /**
     * Like the aliases after it, this forwards to launchTopicPersonalPage with needLogin left at
     * true, so the isSDZHVersion() route choice still applies.
     */
    fun jumpToUserHome(context: Context, userId: String) = launchTopicPersonalPage(context, userId)

    fun launchUserDetail(context: Context, userId: String) = launchTopicPersonalPage(context, userId)

    fun launchUserDetails(context: Context, userId: String) = launchTopicPersonalPage(context, userId)

    fun launchUserInfo(context: Context, userId: String) = launchTopicPersonalPage(context, userId)

    /**
     * Forwards unchanged, so key_order_id is still sent as a Long.
     */
    fun jumpVehicleOrderDetailsDriver(context: Context, id: Long) = launchVehicleOrderDetailsDriver(context, id)

    /**
     * Same parameters and defaults as launchAddressListAty, including the rule that a request code
     * needs an Activity context.
     */
    fun launchChooseAddressAty(context: Context, requestCode: Int? = null, select: Boolean = false, toCreate: Boolean = false) =
        launchAddressListAty(context, requestCode, select, toCreate)

    /**
     * 收货地址列表
     */
    fun launchCommonPage(context: Context) = launchAddressListAty(context)

    /**
     * 兑换积分商品，见 [launchVerifyIntegralOrderAty]
     */
    fun launchExchange(
        context: Context,
        goodsCode: String?,
        type: Int?,
        quantity: Int?,
        needLogin: Boolean,
        isIntegral: Boolean = false
    ) = launchVerifyIntegralOrderAty(context, goodsCode, type, quantity, needLogin)

    /**
     * 积分商品详情；抽中的奖品待领取时带上奖品信息
     */
    fun launchIntegralGoodsDetailsAty(
        context: Context,
        goodsCode: String?,
        awardType: Int? = null,
        isReceived: Int? = null,
        isReceive: Boolean = false,
        prizeId: Any? = null
    ) {
        // Same route and key_order_id key as launchIntegralGoodDetails, plus prize extras. Null
        // awardType or isReceived become 0. prizeId can be any type and is sent as its toString()
        // text, or as null when it is absent.
        val fragment = ARouterUtil.getNavigationCallback()
        ARouterUtil.getARouter()
            ?.build("/integral/GoodsDetailAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("key_order_id", goodsCode)
            ?.withInt("key_award_type", awardType ?: 0)
            ?.withInt("key_is_received", isReceived ?: 0)
            ?.withBoolean("key_is_receive", isReceive)
            ?.withString("key_prize_id", prizeId?.toString())
            ?.navigation(context, fragment)
    }

    /**
     * Forwards to launchIntegralMall, so login is never required.
     */
    fun launchIntegralMallPage(context: Context) = launchIntegralMall(context)

    /**
     * Forwards all three arguments, so the newTask rules of launchMeetingDetails apply.
     */
    fun launchMeetingDetailsAty(context: Context, bean: MeetingDetailsExtra, newTask: Boolean = false) =
        launchMeetingDetails(context, bean, newTask)

    /**
     * 订单详情（会议室订单）
     */
    fun launchOrderDetails(context: Context, orderId: String) = launchMeetingOrderDetails(context, orderId)

    /**
     * Forwards to the SDZH meeting order page, which receives only orderId.
     */
    fun toMeetingReserveDetail(context: Context, orderId: String) = launchSDZHMeetingOrderDetails(context, orderId)

    /**
     * 工单列表，见 [launchWorkOrderListAty]
     */
    fun navigate(context: Context, status: String) = launchWorkOrderListAty(context, status)

    /**
     * Same as navigate: the default title for status is worked out in launchWorkOrderListAty.
     */
    fun openPage(context: Context, status: String) = launchWorkOrderListAty(context, status)

    /**
     * @param isFinishCurrent 打开后是否关闭当前页
     */
    fun launchRegistration(context: Context, status: String, isFinishCurrent: Boolean = false) {
        // The list is started first, while the current page still exists to launch from. Only then
        // is the current page finished, if asked.
        launchWorkOrderListAty(context, status)
        // With a context that is not an Activity, the safe cast gives null and nothing is
        // finished; the list has still been opened.
        if (isFinishCurrent) (context as? Activity)?.finish()
    }
}
