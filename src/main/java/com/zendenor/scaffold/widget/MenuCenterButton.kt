/*
 * A menu tile that shows one menu entry's name and icon and, when asked, routes the user to the
 * screen or action tied to that entry's numeric id. bind stores the entry and fills the text and
 * image views, and jump later reads that stored entry, so bind must run before jump can do
 * anything. Most ids go through naviTo, which builds an ARouter route carrying login flags. Others
 * call launcher helpers, open a web page or start a WeChat mini program, and a few first ask the
 * shared CommonViewModel about enterprise authentication or a company token.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.config.IBaseLauncherProviderHelper
import com.zendenor.base.utils.AppMetaDataUtil
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.getResIcon
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.data.saveData
import com.zendenor.utils.ui.drawableValue
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.widget.AlphaConstraintLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

class MenuCenterButton : AlphaConstraintLayout {

    /**
     * Set by bind and read by jump; while it is null, jump returns at once.
     */
    var entity: HomeMenuAuthBean? = null

    /**
     * Resolved on first use from the hosting context; if that context is not a ViewModelStoreOwner
     * this is null, and ids 42, 22 and the logged-in branch of id 5 then do nothing.
     */
    private val commonViewModel: CommonViewModel? by lazy {
        (context as? ViewModelStoreOwner)?.run {
            ViewModelProvider(this)[CommonViewModel::class.java]
        }
    }

    /**
     * The layout is inflated into this view here, which is what lets the lazy lookups below find
     * their child views.
     */
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        inflate(context, R.layout.scaffold_btn_menu_center, this)
    }

    /**
     * Each lookup runs on first access without synchronization, so these views are meant to be
     * touched from one thread.
     */
    private val iv by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.iv) }
    private val tv by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv) }
    private val ivStatus by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivStatus) }

    private val defaultIconRes = R.mipmap.ic_default_order_avatar
    private val defaultIcon: Drawable? by lazy { context.drawableValue(defaultIconRes) }

    /**
     * Hands the icon view to block so callers can restyle it without reaching into the layout.
     */
    fun resetIcon(block: (ImageView) -> Unit) {
        iv.apply(block)
    }

    fun resetName(block: (TextView) -> Unit) {
        tv.apply(block)
    }

    fun resetStatus(block: (ImageView) -> Unit) {
        ivStatus.apply(block)
    }

    /**
     * The icon resource comes from getResIcon keyed by the entry's id, so the same id always maps
     * to the same picture.
     */
    fun bind(entity: HomeMenuAuthBean) {
        this.entity = entity
        tv.text = entity.name.toString()
        val icon = context.drawableValue(entity.getResIcon(entity.id))
        iv.setImageDrawable(icon)
    }

    /**
     * Dispatches on the stored entry's id; for example, id 2 calls naviTo with
     * "/work_order/PropertyServiceAty" and the entry's isNeedLogin flag.
     */
    fun jump() {
        val authBean = this.entity ?: return
        when (authBean.id) {
            1 -> IBaseLauncherProviderHelper.launchVisitorInviteAty(context, authBean.isNeedLogin)
            2 -> naviTo("/work_order/PropertyServiceAty", authBean)
            3 -> naviTo("/enterprise/VisitAuditAty", authBean)
            4 -> naviTo("/enterprise/CompanyAuthAty", authBean)
            5 -> {
                // When logged in, a coroutine in the view's lifecycle scope asks for a refreshed
                // company token. Success without flag true and any failure both go straight to the
                // new QR page. Flag true saves the token and its last 16 characters as
                // "user_aes_key" before navigating, and skips navigation if the token is null.
                if (IBaseHelper.isLogin()) {
                    getLifecycleScope(this)?.launch {
                        commonViewModel?.getRefreshTokenCompany()?.let { resp ->
                            if (resp.success && (resp.data?.flag != true)) {
                                naviTo("/entrance/qrEntranceAuthAtyCyNew", authBean)
                            } else if (!resp.success) {
                                naviTo("/entrance/qrEntranceAuthAtyCyNew", authBean)
                            } else if (resp.data?.flag == true) {
                                resp.data?.token?.let {
                                    ITokenHelper.saveToken(it)
                                    saveData("user_aes_key", BaseConfig.getLast16Chars(it))
                                    naviTo("/entrance/qrEntranceAuthAtyCyNew", authBean)
                                }
                            }
                        }
                    }
                } else {
                    // Inside this else branch the user is already logged out, so only tourist-mode
                    // support picks the new QR page over the old one.
                    if (ScaffoldHelper.isSupportTouristMode() && !IBaseHelper.isLogin()) {
                        naviTo("/entrance/qrEntranceAuthAtyCyNew", authBean)
                    } else
                        naviTo("/entrance/qrEntranceAuthAty", authBean)
                }
            }
            6 -> naviTo("/enterprise/VisitorAppointmentAty", authBean)
            9 -> naviTo("/entrance/FaceRecognitionAty", authBean)
            10 -> naviTo("/parking/ParkingAty", authBean)
            11 -> RouterJump.launchMeetRoomListAty(context, authBean.isNeedLogin)
            // The authEnterprise callback receives whether the enterprise is authenticated: true
            // opens rental, false sends the user to company authentication.
            42 -> {
                commonViewModel?.authEnterprise {
                    if (it) {
                        naviTo("/rental/ArticleRentalAty", authBean)
                    } else {
                        naviTo("/enterprise/CompanyAuthAty", authBean)
                    }
                }
            }
            43 -> RouterJump.launchEnterpriseServiceAty(context, null)
            39 -> naviTo("/service/ConvenienceServicesAty", authBean)
            35 -> naviTo("/staff_home/StaffHomeAty", authBean)
            44 -> naviTo("/scaffold/AllMenuAty", authBean)
            30 -> naviTo("/vehicle_apply/ApplySpaceAty", authBean)
            45 -> RouterJump.launchDormitoryServiceAty(context, null)
            34 -> naviTo("/supplies_apply/SuppliesListAty", authBean)
            33 -> naviTo("/vehicle_apply/VehicleApplyAty", authBean)
            46 -> {
                // The page address is the active base url followed by a fixed H5 path whose query
                // carries URL-encoded display options.
                val url = INetHelper.getActiveUrl()
                RouterJump.jumpWeb(
                    context,
                    url + "h5/vehicle-manage/#/parkingLottery?uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                )
            }
            37 -> naviTo("/work_seat/TemporarySeatApplyAty", authBean)
            22 -> {
                commonViewModel?.authEnterprise {
                    if (it) {
                        naviTo("/materialPermit/materialPermitListAty", authBean)
                    } else {
                        naviTo("/enterprise/CompanyAuthAty", authBean)
                    }
                }
            }
            40 -> naviTo("/office/OfficeRoomApplyAty", authBean)
            41 -> naviTo("/employee_management/HandleAty", authBean)
            29 -> naviTo("/report_meal/ReportMealAty", authBean)
            36 -> naviTo("/communication_transfer/TransferApplyAty", authBean)
            28 -> naviTo("/bookMeal/boxBookListAty", authBean)
            47 -> {
                // The WeChat app id is read from application meta data and falls back to an empty
                // string when the application or its meta data is unavailable.
                val metaData by lazy { LifeCycleInjector.getApplication()?.let { application -> AppMetaDataUtil(application) } }
                val wxAppId = metaData?.wechatAppId ?: ""
                val wxIdAppId = authBean.appId
                val api = WXAPIFactory.createWXAPI(context, wxAppId)
                api.registerApp(wxAppId)
                val req = WXLaunchMiniProgram.Req()
                req.userName = wxIdAppId // 填小程序原始id
                req.path = authBean.appUrl            // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                api.sendReq(req)
            }
            48 -> {
                // Opens a web page only when the entry carries an appUrl; otherwise the tap does
                // nothing.
                authBean.appUrl?.let { RouterJump.jumpWeb(context, it) }
            }
            else -> ARouterUtil.navigateTo("/scaffold/EmptyActivity")

        }
    }

    /**
     * Every route passes the entry's isNeedLogin as "is_login" and sets
     * "login_back_to_current_page" to false; the safe-call chain skips navigation when no router
     * is available.
     */
    private fun naviTo(path: String, authBean: HomeMenuAuthBean) {
        val callback = ARouterUtil.navigationCallback()
        if (context != null) {
            ARouterUtil.router()?.build(path)
                ?.withBoolean("is_login", authBean.isNeedLogin)
                ?.withBoolean("login_back_to_current_page", false)
                ?.navigation(context, callback)
        }
    }


}
