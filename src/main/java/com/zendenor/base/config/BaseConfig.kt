/*
 * Holds the app's shared intent and bundle key strings, numeric codes and small lookup lists, and
 * exposes session and user values that are recomputed on every read. Device id, tourist mode and
 * app source come from IBaseHelper.instance, login state from the token in ITokenHelper.instance,
 * and user fields from locally stored key-value data with fallback defaults. Policy and agreement
 * URLs are built on each read from INetHelper's active base URL. H5 links come from a suspending
 * lookup that runs on the IO dispatcher and then filters the returned list by name.
 */
package com.zendenor.base.config

import android.graphics.Color
import com.zendenor.base.R
import com.zendenor.base.entity.GenderEntity
import com.zendenor.base.entity.H5UrlEntity
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.data.loadBool
import com.zendenor.utils.data.loadData
import com.zendenor.utils.data.loadInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both keys and values live in a single object, so any string here is shared by every sender and
 * receiver of that bundle entry, and renaming a value breaks pairs that were written and read
 * separately.
 */
object BaseConfig {
    const val KEY_BUNDLE = "key_bundle"
    /** 性别 id: 1 男, 2 女 */
    val GENDER_LIST: List<Int> = listOf(1, 2)
    const val KEY_WEB_URL = "key_web_url" //Web页面的key_url
    const val KEY_SOURCE = "key_source"//来源
    const val KEY_JSON = "key_json"
    const val MAIN_PAGE_TO_JUMP_TYPE_KEY = "browser_type_key"
    const val VIDEO_ID_KEY = "video_id_key"
    const val MAIN_PAGE_TO_JUMP_ID_KEY = "browser_id_key"
    const val MAIN_PAGE_TO_JUMP_SN_KEY = "browser_sn_key"
    const val MAIN_PAGE_TO_JUMP_H5_URL_KEY = "browser_h5_url_key"
    const val KEY_DEVICE_ID = "key_device_id"//设备id
    const val KEY_ORDER_ID = "key_order_id"//订单id
    /**
     * -1 * 1000 evaluates to -1000; INVALID_DATA has the same value, and userId below falls back
     * to this same number, so a caller cannot tell "no stored user" apart from "invalid data" by
     * value alone.
     */
    const val DEFAULT_USER_ID = -1 * 1000//默认用户id
    const val INVALID_DATA = -1 * 1000//无效数据

    const val WORK_ORDER_RECORD_TO_DO = "todo"
    const val KEY_TIME = "key_time"
    const val REFRESH_KEY = "refresh_key"
    const val KEY_FIX_HEIGHT = "key_fix_height"//需要固定一个高度的时候用到
    const val NODE_ID_KEY = "node_id_key"
    const val TEMPLATE_CODE_KEY = "template_code_key"
    const val FORM_DETAIL_ID_KEY = "form_detail_id_key"
    const val PLAN_NAME_KEY = "plan_name_key"
    const val TASK_SN_KEY = "task_sn_key"
    const val TASK_ID_KEY = "task_id_key"
    const val FORM_TEMPLATE_ID_KEY = "form_template_id_key"
    const val ACTION_KEY = "action_key"
    const val ACTION_NAME_KEY = "action_name_key"
    const val POINT_KEY = "point_key"
    const val AUTO_CREATE_KEY = "auto_create_key"
    const val NAME_KEY = "name_key"
    const val POS_KEY = "pos_key"
    const val TASK_ENTITY_KEY = "task_entity_key"
    const val COVER_KEY = "cover_key"
    const val KEY_PATH = "key_path"
    const val NUM_KEY = "num_key"
    const val MESSAGE_ID_KEY = "message_id_key"
    const val TYPE_KEY = "type_key"
    const val CODE_KEY = "code_key"
    const val SUCCESS_KEY = "success_key"
    const val MAIN_PAGE_GO_HONE = "goHome"
    const val MAIN_PAGE_GO_MINE = "goMine"
    const val VISITOR_RECORDER_KEY = "visitor_recorder_key"
    const val KEY_ADDRESS_BEAN = "address_bean"
    const val TICKET_TYPE_ID_KEY = "ticket_type_id_key"
    const val CARD_ID_KEY = "card_id_key"
    const val CY_TICKET_TYPE_ID_KEY = "cy_ticket_type_id_key"
    const val SHOW_MULTI_STATUS_LAYOUT_KEY = "show_multi_status_layout_key"//初始化多状态布局
    const val MALL_URL_KEY = "mall_url_key"//商城地址

    /**
     * Same string as TYPE_KEY, so putting both into one Bundle or Intent makes the later write
     * replace the earlier one.
     */
    const val MESSAGE_TYPE_KEY = "type_key"

    const val POS_AT_LIST_KEY = "pos_at_list_key"//@列表
    const val LOAD_DATA_ON_VIEW_CREATE = "load_data_on_view_create"//在onViewCreate加载数据
    const val FORM_SUBMIT_SUCCESS_KEY = "form_submit_success_key"//表单提交成功
    const val TITLE_KEY = "title_key"//标题key
    const val KEY_SHOW_TITLE_BAR = "key_show_title_bar"
    const val KEY_SHOW_INDICATOR = "key_show_indicator"
    const val KEY_SHOW_STATUS_LOADING = "key_show_status_loading"
    const val MAIN_PAGE_SHARE_KEY = "share_form_other"//来自分享

    const val IS_REGISTER = "is_registered"//是否注册
    const val IS_PROPERTY_SERVICE_KEY = "is_property_service_key"//是否物业服务

    const val IS_PATROL_KEY = "is_patrol_key"//是否巡更

    //配置
    const val MAIN_PAGE_SHOW_CONTENT = "showContent"//默认
    const val MAIN_PAGE_CLEAR_LOGIN_STACK_KEY = "clear_login_stack"//清空登录栈
    const val MAIN_PAGE_TO_LOGIN_KEY = "to_login"//去登录
    const val LOGIN_SUCCESS_CALLBACK_KEY = "login_success_callback_key"//登录成功回调
    const val CLEAR_ALL_LOGIN_STACK_KEY_2_TARGET_PATH =
        "clear_all_login_stack_key_2_target_path"
    const val MAIN_PAGE_EXIT_APP_KEY = "exit"//退出

    //扫码
    const val SCAN_QR_RESULT_KEY = "scan_qr_result_key"
    const val SCAN_QR_AUTO_FINISH = "scan_qr_auto_finish"
    const val SCAN_QR_PARSING_RESULT_BY_USER = "scan_qr_parsing_result_by_self"

    //下载apk
    const val DOWN_APK_CHANNEL_ID = "down_apk_channel_id"
    /**
     * The two notification ids differ, so the download-progress and download-complete
     * notifications are posted as separate entries instead of one replacing the other.
     */
    const val APK_DOWNING_APK_NOTIFICATION_ID = 1
    const val APK_DOWNLOAD_COMPLETE_NOTIFICATION_ID = 2

    //聊天
    const val KEY_MESSAGE_TYPE = "key_message_type"//消息类型
    const val KEY_MESSAGE_TYPE_NAME = "key_message_type_name"//消息类型名字
    const val KEY_GROUP_NAME = "key_group_name"//消息详情标题
    const val KEY_GROUP_ID = "key_group_id"//会话群ID

    //月卡
    const val KEY_MONTH_CARD_ID = "key_month_card_id"//月卡
    const val KEY_ADMIN = "key_admin"//是否管理员
    const val SCROLL_ENABLE_KEY = "scroll_enable_key"//界面滚动
    const val KEY_REFRESH_ORDER_DETAILS = "key_refresh_order_details"//刷新订单详情
    const val KEY_NAME = "key_name"//名字
    const val KEY_ID = "key_id"//ID
    const val KEY_LOGO_URL = "key_logo_url"
    const val KEY_SERVICE_ID = "key_service_id"
    const val KEY_IS_EDIT = "key_is_edit"
    const val KEY_GOODS_ID = "key_goods_id"
    const val KEY_ROOM_ID = "key_room_id"
    const val KEY_RICH_BEAN = "key_rich_bean"
    const val KEY_CLOSE = "key_close"
    const val KEY_SIGN_IN = "key_is_sign"
    const val PICK_UP_ADDRESS_KEY = "pick_up_address_key"//选择地址
    const val DELIVERY_WAY_KEY = "delivery_way_key"
    const val IS_COMMING_GONE_MENU = "is_comming_gone_menu"//公客进出导航菜单key
    const val VISIT_ID_KEY = "visitId_key"//访客ID
    const val AUDIT_STATUS_KEY = "audit_status_key"//审核状态
    const val STATUS_KEY = "status_key"//状态

    const val KEY_ORDER_NO = "key_order_no"

    const val SHOW_TODO_NUM_KEY = "show_todo_num_key"//显示待合并数据

    const val SHOW_LOADING_START_KEY = "show_loading_start_key"//默认启动显示Loading

    const val KEY_PAY_PARAMETERS = "pay_parameters"
    const val KEY_PAY_INFO_BEAN = "key_pay_info_bean"

    const val IS_OFF_LINE_KEY = "is_off_line_key"//是否是离线状态
    //工作
    const val KEY_ORDER_LIST_ATY_TABS = "key_order_list_aty_tabs" //工单列表 标题
    const val WORK_TEAM_COUNT = "count" //数量
    const val WORK_ORDER_RECORD_HANDLED = "handled" //工单记录的类型
    const val WORK_ORDER_RECORD_TEAM = "team" //工单记录的类型
    const val WORK_TEAM_HANDLE = "teamHandle" //工单计数的类型
    const val WORK_KEY_TYPE = "key_work_type" //工作type
    const val TICKET_KEY_FLOW_SN = "key_work_flow_sn" //工作sn
    const val KEY_TICKET_SN = "key_ticket_sn" //ticketSN
    const val TICKET_KEY_WORK = "key_work_merge" //工单合并
    const val WORK_MERGE_TYPE = "key_work_merge_type" //工单合并 类型
    const val WORK_START_DATA = "key_work_start_data" //工单查询 开始时间
    const val WORK_END_DATA = "key_work_end_data" //工单查询 结束时间
    const val WORK_IS_SHOW_SEARCH = "key_work_is_show_search" //工单查询 是否显示时间搜索项
    const val DEVICE_TYPE = 1

    const val IS_USE_V2 = "work_order_use_v2" //工单使用接口V2的标识模块
    const val KYE_FLOW_SN = "key_flow_sn" //工单 流程
    const val KEY_FORM_ID = "key_form_id" //工单 表单

    /**
     * Delivery is 1 and pick-up is 2; these are the values paired with DELIVERY_WAY_KEY.
     */
    const val DELIVERY_WAY = 1
    const val PICK_UP_WAY = 2

    //工单类型页面自选
    const val SINGLE_SELECT_KEY = "single_select_key"

    /**
     * 跳转详情界面路由 path
     */
    const val DETAIL_ROUTE_PATH_KEY = "detail_route_path_key"
    const val RESET_KEY = "reset_key"

    //会议预约模块 额外参数
    const val KEY_MEETING_EXTRA = "key_meeting_extra"

    const val KEY_BOOLEAN = "key_boolean"
    const val KEY_TYPE_RAND = "key_type_rand"
    const val KEY_TYPE_BUSINESS = "key_type_business"
    const val KEY_INT_VIEW_PAGER_ITEM = "key_int_view_pager_item"

    //消息类型
    const val WORK_ORDER_MESSAGE_TYPE = 1
    /**
     * Each unread message type is its base type times 100: work order 1 gives 100, enterprise 9
     * gives 900.
     */
    const val ENTERPRISE_MESSAGE_TYPE = 9
    const val UN_READ_WORK_ORDER_MESSAGE_TYPE = 100
    const val UN_READ_ENTERPRISE_MESSAGE_TYPE = 900

    const val KEY_STRING_ID = "key_string_id"//id
    const val KEY_STRING_NAME = "key_string_NamebyGroup"//组名
    const val KEY_STRING_EXTRA = "key_string_extra"//透传过去的参数

    const val WORK_ORDER_RECORD_LAUNCH = "launch"

    const val KEY_FANS_TYPE = "key_fans_type"//用户关注跳转关注标识

    const val KEY_COLLECT_HTML_IMG = "key_collect_html_img" //是否采集自己的H5html


    /**
     *  截取Token的后16位数据
     */
    fun getLast16Chars(token: String): String = token.takeLast(16)


    /**
     *  获取设备的唯一码
     */
    @get:JvmName("deviceIdValue")
    val deviceId: String
        get() {
            // The helper value is returned even when it is blank; the blank case only triggers
            // AppUtils.onDeviceIdEmpty() as a side effect, so callers must still handle an empty
            // id themselves.
            val loadDeviceId = IBaseHelper.instance.getDeviceId()
            if (loadDeviceId.isBlank()) {
                AppUtils.onDeviceIdEmpty()
            }
            return loadDeviceId
        }


    /**
     * 是否支持游客模式
     */
    val isSupportTouristMode: Boolean
        get() = IBaseHelper.instance.isSupportTouristMode()


    /**
     * 用户是否登录
     */
    @get:JvmName("isLoginValue")
    val isLogin: Boolean
        get() = ITokenHelper.instance.getToken().isNotBlank()

    /**
     * 游客状态下未登录
     */
    @get:JvmName("isTouristNotLoginValue")
    val isTouristNotLogin: Boolean
        get() = isSupportTouristMode && !isLogin

    /**
     * Read from the helper on every access rather than cached, so it follows whatever the helper
     * reports at that moment.
     */
    val appSource: Int
        get() {
            return IBaseHelper.instance.getAppSource()
        }

    /**
     * 获取用户ID
     */
    @get:JvmName("userIdValue")
    val userId: Int
        get() = loadInt("user_id", -1 * 1000)

    /**
     * 获取用户头像
     */
    @get:JvmName("userHeaderValue")
    val userHeader: String
        get() = loadData("user_header_url", "")

    /**
     * 获取用户名称
     */
    @get:JvmName("userNameValue")
    val userName: String
        get() = loadData("user_name_key", "")

    /**
     * 获取真实名称
     */
    val realName: String
        get() = loadData("user_real_name", "")

    /**
     * 获取手机号
     */
    @get:JvmName("userMobileValue")
    val userMobile: String?
        get() = loadData<String?>("user_mobile_key", null)

    /**
     * Read from storage each time with an empty default; tenantId returns this same value, so the
     * tenant and the current company cannot differ.
     */
    val companyId: String
        get() = loadData("user_cur_company_id", "")
    val companyName: String
        get() = loadData("user_cur_company_name", "")

    /** 租户：用户当前认证的企业 */
    val tenantId: String
        get() = companyId

    /**
     * AES密钥
     */
    val tokenKey: String
        get() = loadData("user_aes_key", "AES_KEY_PLACEHOLDER")

    /**
     * 是否同意过协议
     */
    val isAgreeLoad: Boolean
        get() = loadBool("user_agree_all_protocol", false)

    /**
     * A new list is built on every read, with female (2) first and male (1) second, the reverse of
     * GENDER_LIST. Labels are resolved from string resources at read time, so they follow the
     * current locale.
     */
    val genderList: List<GenderEntity>
        get() {
            return listOf(
                GenderEntity(
                    2,
                    getStringRes(R.string.base_female)
                ),
                GenderEntity(
                    1,
                    getStringRes(R.string.base_male)
                )
            )
        }

    @get:JvmName("privacyPolicyUrl2Value")
    val privacyPolicyUrl2: String
        get() = INetHelper.instance.getActiveUrl() + "h5/protocol?type=privacy"

    /**
     * Uses the static html page path, whereas privacyPolicyUrl2 uses the h5 protocol page with a
     * type query.
     */
    val privacyPolicyUrl: String
        get() = INetHelper.instance.getActiveUrl() + "html/privacy-policy.html"

    @get:JvmName("userAgreementUrl2Value")
    val userAgreementUrl2: String
        get() = INetHelper.instance.getActiveUrl() + "h5/protocol?type=user"

    val userAgreementUrl: String
        get() = INetHelper.instance.getActiveUrl() + "html/agreement.html"

    /**
     * Read from storage each time, with an empty string when nothing has been saved.
     */
    val privacyversions: String
        get() = loadData("user_privacy_code", "")

    /**
     * Moves the work to Dispatchers.IO and returns loadH5Urls(force) unchanged. A null result
     * passes through, so callers must handle null as well as an empty list.
     */
    suspend fun initH5Urls(
        force: Boolean = false
    ): List<H5UrlEntity>? = withContext(Dispatchers.IO) {
        loadH5Urls(force)
    }


    /**
     * 获取活动核销的H5链接
     * key 为activity_register_url
     */
    suspend fun activityWriteOffH5Url(): String {
        // Calls initH5Urls with force left false and takes the first entry named
        // "activity_register_url". When the list is null or has no such entry, the chain falls
        // through the elvis operator to an empty string, so callers get "" rather than null.
        return initH5Urls()?.firstOrNull { it.name == "activity_register_url" }
            ?.configurationValue ?: ""
    }

    /**
     * 获取会议日程H5链接
     * key 为meeting_record_url
     */
    suspend fun agendaOfMeetingH5Url(): String {
        // Same lookup as activityWriteOffH5Url but keyed on "meeting_record_url", with an empty
        // string when the list is null or has no match.
        return initH5Urls()?.firstOrNull { it.name == "meeting_record_url" }?.configurationValue ?: ""
    }

    // 九个色系的颜色并保持高对比度
    val pieColors: List<Int> = listOf(
        Color.argb(217, 91, 143, 249), // 强高亮蓝
        Color.argb(217, 90, 216, 166), // 强高亮绿
        Color.argb(217, 93, 112, 146), // 亮蓝灰
        Color.argb(217, 246, 189, 22), // 强高亮黄
        Color.argb(217, 232, 104, 74), // 强高亮橙
        Color.argb(217, 109, 200, 236), // 亮天蓝
        Color.argb(217, 255, 157, 77),  // 展彩橙
        Color.argb(217, 38, 154, 153),  // 深高亮蓝绿
        Color.argb(217, 255, 153, 195)  // 亮精粉
    )

    /****************************** 以方法形式读取 ******************************/

    fun isLogin(): Boolean = isLogin

    /**
     * These functions only forward to the properties above, so each call reads fresh values from
     * the helpers or storage. For example, isTouristNotLogin() is true only when tourist mode is
     * supported and the token is blank.
     */
    fun isTouristNotLogin(): Boolean = isTouristNotLogin

    fun getUserId(): Int = userId

    fun getDeviceId(): String = deviceId

    fun getUserMobile(): String? = userMobile

    /**
     * Same value as getUserMobile(). It is null when no mobile number has been stored, because the
     * stored read defaults to null.
     */
    fun getPhone(): String? = userMobile

    fun getUserName(): String = userName

    fun getUserHeader(): String = userHeader

    /**
     * Returns the stored AES key, or loadData's fallback string when none has been saved, so a
     * non-empty result does not by itself mean a key was stored.
     */
    fun getAesKey(): String = tokenKey

    fun getUserAgreementUrl2(): String = userAgreementUrl2

    fun getPrivacyPolicyUrl2(): String = privacyPolicyUrl2

    /**
     * Another accessor with a constant-style name for userAgreementUrl2. It is still recomputed
     * from the active URL on every read, not fixed at initialization.
     */
    val USER_AGREEMENT_URL2: String
        get() = userAgreementUrl2

    /**
     * Suspends like the wrapped function, so it must be called from a coroutine and runs the H5
     * URL lookup on the IO dispatcher.
     */
    suspend fun getActivityWriteOffH5Url(): String = activityWriteOffH5Url()

    /**
     * Suspends like agendaOfMeetingH5Url and, like it, returns an empty string when no
     * "meeting_record_url" entry is found.
     */
    suspend fun getAgendaOfMeetingH5Url(): String = agendaOfMeetingH5Url()
}
