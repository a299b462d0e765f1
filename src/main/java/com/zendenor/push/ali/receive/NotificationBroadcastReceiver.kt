/*
 * Turns a tapped push notification into in-app navigation: the system delivers a broadcast
 * carrying a serialized PushEntity, onReceive keeps only the notification-click action, and jump
 * picks a destination from the entity's message type. The type is a string that every branch test
 * parses to an integer, and the first matching branch in one long if/else chain wins. Destinations
 * are reached either by building routes on the router held by the ARouterUtil singleton, passing
 * the callback from the same singleton, or by calling RouterJump helpers, several of which open a
 * web page from a url. Any type not matched opens the main activity with the raw type attached.
 */
package com.zendenor.push.ali.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.MessageType.*
import com.zendenor.base.bean.PushEntity
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.config.IBaseLauncherProviderHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.push.ali.config.IPushHelper
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logD
import com.zendenor.utils.app.toJson

/**
 * Holds no state of its own: everything it needs arrives in the intent, and the router, callback
 * and user or feature checks come from app-wide singletons read at the moment of the click.
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {

    /**
     * Maps pushMessage.messageType to one screen and opens it from the given context. Every
     * comparison parses the type with toIntOrNull and defaults it to 0, so a non-numeric type such
     * as "abc" becomes 0 and skips each branch whose value is not 0. Because the checks run top to
     * bottom, a value listed in more than one branch only ever reaches the first. Branches that
     * build a route do nothing when the router is null, with no fallback screen in that case.
     */
    private fun jump(context: Context, pushMessage: PushEntity) {
        // The elvis operator binds tighter than ==, so this reads as (parsed ?: 0) == 120; for
        // messageType "120" the parse gives 120 and the inspection task page opens without any id
        // from the message.
        if (pushMessage.messageType.toIntOrNull() ?: 0 == 120) {
            // Callback and router are fetched from the singleton on each call, so whatever the app
            // holds at the moment of the click is used; a router that has not been set yet means
            // the tap opens nothing.
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/inspection/InspectionTaskAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    // reset_key is set only on this route; the patrol and work-order branches
                    // below send the message id as task_sn_key instead.
                    withBoolean("reset_key", true)
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == 110) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/property/PatrolTaskDetailAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    // For messageType "110" the id string is passed through unchanged, so no
                    // numeric parse happens and a non-numeric id cannot throw here.
                    withString("task_sn_key", pushMessage.id)
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == 100) {
            // Both sub-branches open the same work-order route with the same id; the company-user
            // check only decides whether work_order_use_v2=true is added, and the other branch
            // leaves that extra unset.
            if (IBaseHelper.isCompanyUser()) {
                val callback = ARouterUtil.instance.navigationCallback
                val router = ARouterUtil.instance.router
                if (router != null) {
                    router.build("/work_order/workOrderDetailsAty").apply {
                        withBoolean("is_login", false)
                        withBoolean("login_back_to_current_page", false)
                        withString("task_sn_key", pushMessage.id)
                        withBoolean("work_order_use_v2", true)
                        navigation(context, callback)
                    }
                }
            } else {
                val callback = ARouterUtil.instance.navigationCallback
                val router = ARouterUtil.instance.router
                if (router != null) {
                    router.build("/work_order/workOrderDetailsAty").apply {
                        withBoolean("is_login", false)
                        withBoolean("login_back_to_current_page", false)
                        withString("task_sn_key", pushMessage.id)
                        navigation(context, callback)
                    }
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_COMPANY_AUTH_AUDIT_900.type || pushMessage.messageType.toIntOrNull()
                ?: 0 == MESSAGE_TYPE_COMPANY_AUTH_AUDITED_901.type
        ) {
            // Covers both company-auth audit types; the parsed type is forwarded as
            // message_type_key so one screen serves both.
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/message/CompanyAuthAuditAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    // toLong throws NumberFormatException when the id is not a plain decimal
                    // number or exceeds the Long range, and nothing in jump or onReceive catches
                    // it, so such a message ends the broadcast with an exception instead of
                    // opening a page.
                    withLong("id", pushMessage.id.toLong())
                    withInt("message_type_key", pushMessage.messageType.toIntOrNull() ?: 0)
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MESSAGE_GATE_MESSAGE_913.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_VISIT_AUDIT_911.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_VISIT_AUDIT_DETAILS_912.type
        ) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/enterprise/VisitorMessageDetailsActivity").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    // The same numeric conversion applies to the id here; the title travels along
                    // as title_key together with the parsed type.
                    withLong("message_id_key", pushMessage.id.toLong())
                    withInt("type_key", pushMessage.messageType.toIntOrNull() ?: 0)
                    withString("title_key", pushMessage.title)
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MONTH_CARD_921.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MONTH_CARD_922.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MONTH_CARD_923.type
        ) {
            // Compares the nullable parse directly, so no default is needed: a type equal to
            // MESSAGE_TYPE_MONTH_CARD_921 gives admin=true, while the other two month-card types
            // give false and open the same details screen.
            val admin = pushMessage.messageType.toIntOrNull() == MESSAGE_TYPE_MONTH_CARD_921.type
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/parking/MonthCardDetailsAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withBoolean("key_admin", admin)
                    // The month card id stays a string here, whereas the pay-for-card branch below
                    // needs an Int.
                    withString("key_month_card_id", pushMessage.id)
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MONTH_CARD_924.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MONTH_CARD_925.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MONTH_CARD_924001.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MONTH_CARD_924002.type
        ) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/parking/PayForCardAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    // toInt accepts only values in the Int range, so an id such as "3000000000"
                    // throws NumberFormatException here even though it would parse in the branches
                    // that use toLong.
                    withInt("card_id_key", pushMessage.id.toInt())
                    navigation(context, callback)
                }
            }

            //跳转到活动关闭跳转到 web
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_INFO_INTER_ACTIVITY_CLOSE_9232.type) {
            // A missing url becomes an empty string before the web jump; this branch has no native
            // page to fall back on.
            RouterJump.instance.jumpWeb(context, pushMessage.url ?: "")
            //点击报名的时候跳转到 web
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_INFO_INTER_ACTIVITY_START_928.type || pushMessage.messageType.toIntOrNull()
                ?: 0 == MESSAGE_INFO_INTER_ACTIVITY_CANCEL_929.type
        ) {
            // isNullOrBlank treats null, "" and whitespace alike, so a url of only spaces still
            // leads to the native activity details by id; in the else path the compiler knows url
            // is non-null.
            if (pushMessage.url.isNullOrBlank()) {
                RouterJump.instance.launchActivityDetails(context, pushMessage.id)
            } else {
                RouterJump.instance.jumpWeb(context, pushMessage.url)
            }

            //跳转到会议类型订单详情的
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MEETING_ROOM_WILL_BEGIN_926.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_TYPE_MEETING_ROOM_WILL_END_927.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_MEETINGROOM_SUCCESS_9201.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_MEETINGROOM_AUDIT_SUCCESS_9202.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_MEETINGROOM_CANCEL_RESERVE_9236.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_MEETINGROOM_AUDIT_REFUSAL_9203.type
        ) {
            // The meeting group has two destinations: when IPushHelper.appGoMeetingUseUrl()
            // returns true the message url opens as a web page, otherwise the native order detail
            // opens with the message id as orderId.
            if (IPushHelper.appGoMeetingUseUrl()) {
                RouterJump.instance.jumpWeb(context, pushMessage.url)
            } else {
                IBaseLauncherProviderHelper.launchOrderDetailAty(
                    context = context, orderId = pushMessage.id
                )
            }

            //共享工位
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_BOX_AUDIT_SUCCESS_9204.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_BOX_AUDIT_REFUSAL_9206.type
        ) {
            RouterJump.instance.launchBoxDetails(context, pushMessage.id)

        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_VEHICLE_CANCEL_USER_9244.type) {
            RouterJump.instance.launchVehicleOrderDetails(context, pushMessage.id)

            //车辆取消订单给司机
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_VEHICLE_CANCEL_DRIVER_9245.type) {
            // The driver variant takes the id as a Long, so unlike launchVehicleOrderDetails it
            // throws on an id that is not numeric.
            RouterJump.instance.launchVehicleOrderDetailsDriver(context, pushMessage.id.toLong())

            //车辆调配跳转H5车辆调配
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_VEHICLE_USER_9246.type) {
            // The address is the currently active base URL followed directly by a fixed path and
            // an already percent-encoded uiparams query, so the base URL is expected to end with a
            // slash. The message's own id and url play no part.
            val h5Url = "${INetHelper.instance.getActiveUrl()}" + "h5/vehicle-manage/#/vehicle-allocation?uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
            RouterJump.instance.jumpWeb(context, h5Url)

        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_VEHICLE_AUDIT_SUCCESS_9207.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_VEHICLE_AUDIT_REFUSAL_9208.type
        ) {
            // These audit results reuse the user-side vehicle detail screen of the cancel-to-user
            // type above, keyed by the id string.
            RouterJump.instance.launchVehicleOrderDetails(context, pushMessage.id)
            //快速沟通订单取消
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_COMMUNICATION_AUDIT_CANCEL_9249.type) {
            // The staff-side cancel opens apply details, while the administrator cancel in the
            // next branch opens order details; both take the id as a string.
            RouterJump.instance.launchMoveMobileApplyDetails(context, pushMessage.id)

            //快速沟通订单取消给管理员
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_COMMUNICATION_AUDIT_CANCEL_9248.type) {
            RouterJump.instance.launchMoveMobileOrderDetails(context, pushMessage.id)

            //	工单审批提醒工单审批人
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_APPROVE_REMIND_9242.type || pushMessage.messageType.toIntOrNull()
                ?: 0 == MESSAGE_MIDDLE_PUSH_REMIND_9243.type
        ) {
            // Both approval-reminder types open the approval detail with a Long id, so a
            // non-numeric id throws as in the other toLong branches.
            RouterJump.instance.launchApprovalDetailAty(context, pushMessage.id.toLong())
            //	车辆调配订单提醒司机
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_VEHICLE_AUDIT_SUCCESS_DRIVER_9213.type) {
            RouterJump.instance.launchVehicleOrderDetailsDriver(context, pushMessage.id.toLong())
            //	停车场订单
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_PARKING_MATURITY_9224.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_PARKING_AUDIT_SUCCESS_9209.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_PARKING_AUDIT_REFUSAL_9210.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_PARKING_SPACE_ENTER_9211.type
        ) {
            RouterJump.instance.launchParkingOrderDetails(context, pushMessage.id)
            //	车辆中奖通知车产品商
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_LOTTERY_PROVIDER_9237.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_LOTTERY_PROVIDER_9238.type
        ) {
            // Built the same way as the vehicle-allocation page above, differing only in the route
            // after the hash; the message content is again ignored.
            val h5Url = "${INetHelper.instance.getActiveUrl()}" + "h5/vehicle-manage/#/lotteryRecord?uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
            RouterJump.instance.jumpWeb(context, h5Url)

            //	物品配置
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_MATERIALS_AUDIT_SUCCESS_9212.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_MATERIALS_AUDIT_REFUSAL_9214.type) {
            RouterJump.instance.launchMaterialOrderDetails(context, pushMessage.id)

            //	快速沟通审核后通知员工
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_COMMUNICATION_AUDIT_REFUSAL_STAFF_9216.type) {
            RouterJump.instance.launchMoveMobileApplyDetails(context, pushMessage.id)

            //	快速沟通预约审批提醒，预定人提醒
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_COMMUNICATION_AUDIT_SUCCESS_9215.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_COMMUNICATION_AUDIT_REFUSAL_9217.type
        ) {
            RouterJump.instance.launchMoveMobileOrderDetails(context, pushMessage.id)

            //	共享工位
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_STATION_AUDIT_SUCCESS_9218.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_STATION_MATURITY_9223.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_STATION_AUDIT_REFUSAL_9219.type
        ) {
            RouterJump.instance.launchWorkStationOrderDetails(context, pushMessage.id)

        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_ACTIVITYROOM_AUDIT_REFUSAL_9220.type) {
            // Opens the reservation list without any id, so every message of this type lands on
            // the same list.
            RouterJump.instance.launchStaffHomeReserveList(context)

            //	会议室到期通知
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_WORKROOM_MATURITY_9225.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_WORKROOM_MATURITY_9226.type
        ) {
            RouterJump.instance.launchOfficeRoomApplyDetails(context, pushMessage.id)
            //    积分清零提醒
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_POINTS_CLEAR_9227.type) {
            // Points-clear reminders open the mall entry with no id; the freeze and unfreeze types
            // below use launchIntegralMallPage instead.
            RouterJump.instance.launchIntegralMall(context)
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_WORKROOM_MATURITY_9240.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_WORKROOM_MATURITY_9241.type
        ) {
            // navigateTo is called without the receiver's context or the shared callback, unlike
            // the other route branches in this method.
            ARouterUtil.instance.navigateTo("/report_meal/MyMealAty")
            //    积分到账&到账解冻&到账冻结
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_POINTS_FREEZE_9228.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_POINTS_UNFREEZE_9229.type
        ) {
            RouterJump.instance.launchIntegralMallPage(context)

            //    签收发货
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_POINTS_DELIVER_9230.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_CANCEL_ORDER_9231.type
        ) {
            RouterJump.instance.launchIntegralOrderDetailsAty(context, pushMessage.id)
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_DEVICE_ALERT.type) {
            //设备超阀值告警消息--
            RouterJump.instance.launchDeviceAlertRecordAty(context, pushMessage.id)
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_ENY_ALERT.type) {
            //安全超阀值告警消息--
            RouterJump.instance.launchEnyAlertRecordAty(context, pushMessage.id)

            //关闭订单
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MALL_ALL_CLOSE_ORDER_93001.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MALL_ALL_TOBE_EVALUATE_ORDER_93002.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MALL_SELF_ORDER_93003.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MALL_SELF_SUCCESS_ORDER_93004.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MALL_EXPRESS_TOBE_DELIVERY_ORDER_93005.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MALL_EXPRESS_SUCCESS_ORDER_93006.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MALL_TAKEOUT_SENDING_ORDER_93007.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MALL_TAKEOUT_SUCCESS_ORDER_93008.type
        ) {
            // All eight mall order types share one handling: open the url carried by the message,
            // with no native fallback.
            RouterJump.instance.jumpWeb(context, pushMessage.url)
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_MEETINGROOM_SUCCESS_9255.type) {
            RouterJump.instance.jumpWeb(context, pushMessage.url)
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_AFTER_SALE_ACCOMMODATION_95001.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_AFTER_SALE_ACCOMMODATION_95002.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_AFTER_SALE_ACCOMMODATION_95003.type
        ) {
            RouterJump.instance.jumpWeb(context, pushMessage.url)
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_ACCOMMODATION_94007.type) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/enterprise/AppBillDetailAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    // costBillId needs an Int, so an id beyond the Int range or with non-digits
                    // throws here.
                    withInt("costBillId", pushMessage.id.toInt())
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_ACCOMMODATION_94001.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_ACCOMMODATION_94002.type
        ) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/enterprise/AppDetailAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withInt("changeId", pushMessage.id.toInt())
                    // AppDetailAty is reached from two branches that differ only in contentType:
                    // this pair sends 2, the later pair sends 4, both with changeId from the
                    // message id.
                    withInt("contentType", 2)
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_ACCOMMODATION_94005.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_ACCOMMODATION_94006.type
        ) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/enterprise/AppChangeDetailAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withInt("changeId", pushMessage.id.toInt())
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_ACCOMMODATION_94004.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_ACCOMMODATION_94003.type
        ) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/enterprise/AppDetailAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withInt("changeId", pushMessage.id.toInt())
                    withInt("contentType", 4)
                    navigation(context, callback)
                }
            }
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_NEW_EMPLOYEE_9233.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_LEAVE_9234.type ||
            pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_EMPLOYEE_MANAGEMENT_PERSON_CHANGE_9235.type
        ) {
            RouterJump.instance.launchEmployeeManagementOrderDetailAty(context, null, pushMessage.id)

            //应急通知跳转   重要会议提醒，会议令通知
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_SMS_MEETING_9250.type) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/meeting/ResourceRoomList").apply {
                    // This is the only route in this method that sets is_login to true.
                    withBoolean("is_login", true)
                    withBoolean("login_back_to_current_page", false)
                    navigation(context, callback)
                }
            }

        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_SMS_ACTIVITY_9251.type) {
            RouterJump.instance.launchActivityListAty(context)

            //    通知
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_SMS_INFO_9252.type) {
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/activity/InformationListAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    navigation(context, callback)
                }
            }

            //    H5
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_SMS_URL_9254.type) {
            RouterJump.instance.jumpWeb(context, pushMessage.url)

        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_MIDDLE_SMS_TOPIC_9253.type) {
            // Like the meal page branch, this opens a fixed route through navigateTo with no
            // extras.
            ARouterUtil.instance.navigateTo("/topic/TopicListAty")
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_RESOURCEBOOK_MEETINGROOM_SAVE_9239.type) {
            RouterJump.instance.jumpWeb(context = context, url = pushMessage.url)
            //生成住宿变更工单
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_AFTER_SALE_ACCOMMODATION_926.type) {
            RouterJump.instance.jumpWeb(context = context, url = pushMessage.url)
            //完成住宿变更工单
        } else if (pushMessage.messageType.toIntOrNull() ?: 0 == MESSAGE_AFTER_SALE_ACCOMMODATION_927.type) {
            RouterJump.instance.jumpWeb(context = context, url = pushMessage.url)
        } else {
            // Fallback for every type not matched above, including unparseable ones that became 0:
            // the main activity opens with the original, unparsed messageType string as an extra,
            // so it receives exactly what the push sent.
            val callback = ARouterUtil.instance.navigationCallback
            val router = ARouterUtil.instance.router
            if (router != null) {
                router.build("/scaffold/MainActivity").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    // withFlags replaces the flags set before it
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // The launch combines CLEAR_TOP with NEW_TASK, so an existing MainActivity in
                    // the task is brought forward with the activities above it cleared rather than
                    // a second copy stacked on top.
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    withString("messageType", pushMessage.messageType)
                    navigation(context, callback)
                }
            }
        }
    }

    /**
     * The extra named "PushMessage" is read as a Serializable and cast with as?, so a missing
     * extra or an object of another type yields null. Any null among context, action and entity
     * ends the call silently, and only the "notification_clicked" action leads to navigation;
     * every broadcast still reaches the debug log first.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        val action = intent.action
        val entity = intent.getSerializableExtra("PushMessage") as? PushEntity? //获取Extra信息
        logD("onReceive() called with: context = $context, intent = $intent action = $action", TAG)
        if (null != context && null != action && null != entity) {
            when (action) {
                "notification_clicked" -> {/*点击通知打开对应页面*/
                    // The entity is logged twice at error level, once as JSON and once as its raw
                    // type string, before jump runs, whether or not any branch then matches.
                    LogUtils.e(
                        "isdsanfksnfajk", entity.toJson()
                    )
                    LogUtils.e(
                        "isdsanfksnfajk", entity.messageType
                    )
                    jump(context, entity)
                }
            }
        }
    }

    /**
     * TAG labels the debug log written in onReceive.
     */
    companion object {
        private const val TAG = "NotificationBroadcastRe"
        const val TYPE = "type"
    }
}
