/*
 * Forwards each IUserModuleProvider query to the host implementation found by route path, or to
 * the interface default when none is found. It also adds plainly named aliases over those queries
 * and several flags fixed to false.
 */
package com.zendenor.user.config

import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.entity.MineCombineData
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.showToast

/**
 * 用户模块对宿主 [IUserModuleProvider]（/user_host/IUserProviderImpl）的访问入口，
 * 找不到宿主实现时使用接口的默认值
 */
object IUserModuleProviderHelper : IUserModuleProvider {

    /**
     * Looked up once. An exception or a result of another type both leave it null, and that null
     * is kept, so later calls go straight to the defaults.
     */
    private val impl: IUserModuleProvider? by lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.getRouter()?.let {
            val provider = try {
                it.build("/user_host/IUserProviderImpl").navigation() as? IUserModuleProvider
            } catch (e: Exception) {
                null
            }
            if (provider == null) {
                val msg = "没有找到" + IUserModuleProvider::class.java.simpleName + "的实现类"
                logE(msg, ARouterUtil.getTag())
                if (AppUtils.isDebug2()) {
                    msg.showToast(ARouterUtil.getTag())
                }
            }
            provider
        }
    }

    /**
     * The elvis fallback applies only when impl is null, because these results are non-null.
     */
    override fun appUseV2Login(): Boolean = impl?.appUseV2Login() ?: super.appUseV2Login()

    override fun appUseV3Login(): Boolean = impl?.appUseV3Login() ?: super.appUseV3Login()

    override fun appUseV4Login(): Boolean = impl?.appUseV4Login() ?: super.appUseV4Login()

    override fun logoutWithNet(): Boolean = impl?.logoutWithNet() ?: super.logoutWithNet()

    override fun showChangeBirthday(): Boolean = impl?.showChangeBirthday() ?: super.showChangeBirthday()

    override fun showLogOff(): Boolean = impl?.showLogOff() ?: super.showLogOff()

    override fun appIsSBP(): Boolean = impl?.appIsSBP() ?: super.appIsSBP()

    override fun encryptLoginPass(pass: String?): String? {
        val provider = impl
        // With an explicit branch, a null returned by the host stays null, whereas an elvis here
        // would replace it with the default.
        return if (provider != null) provider.encryptLoginPass(pass) else super.encryptLoginPass(pass)
    }

    override fun getMineAdapterData(data: MineCombineData?): List<MineAdapterEntity> =
        impl?.getMineAdapterData(data) ?: super.getMineAdapterData(data)

    override fun getMineMenuIconRes(id: Int): Int = impl?.getMineMenuIconRes(id) ?: super.getMineMenuIconRes(id)

    /**
     * 登录、注册、改密时发送的密码：交给宿主加密
     */
    fun digestPassword(pass: String?): String? = encryptLoginPass(pass)

    /**
     * 依次对应 v2、v3、v4 版本的登录接口
     */
    fun useAlternateLogin(): Boolean = appUseV2Login()

    /**
     * useAlternateUserApi maps to appUseV3Login, and useAlternateAccountApi below maps to
     * appUseV4Login.
     */
    fun useAlternateUserApi(): Boolean = appUseV3Login()

    fun useAlternateAccountApi(): Boolean = appUseV4Login()

    /**
     * 登出时是否必须等待后台返回
     */
    fun requireLogoutResponse(): Boolean = logoutWithNet()

    /**
     * 单点登录（修改密码后回到单点登录页）
     */
    fun isSbpEnabled(): Boolean = appIsSBP()

    fun isBirthdayVisible(): Boolean = showChangeBirthday()

    fun isLogoffVisible(): Boolean = showLogOff()

    /**
     * Returns the same list as getMineAdapterData, including the default when no host is found.
     */
    fun mineAdapterEntities(data: MineCombineData?): List<MineAdapterEntity> = getMineAdapterData(data)

    /**
     * 注册后填写资料页是否可跳过
     */
    fun isSkipAllowed(): Boolean = false

    /**
     * 我的页面：报单、经营资产驾驶舱入口，签到入口
     */
    fun isDeclarationEnabled(): Boolean = false

    /**
     * These entry flags ignore the host and return false in every case.
     */
    fun isAssetCockpitEnabled(): Boolean = false

    fun hasReportPermission(): Boolean = false

    fun isMineReportEnabled(): Boolean = false

    fun isSignEnabled(): Boolean = false
}
