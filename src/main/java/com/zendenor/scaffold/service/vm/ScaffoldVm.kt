/*
 * Exposes the scaffold screens' server calls to the UI, and each one forwards its arguments to a
 * lazily created ScaffoldRepository. Most calls wrap the repository result with launchObserver and
 * return a ViewModelLaunchObserver. The suspend calls use launchAwait and return a Resource, and
 * pushTest returns the repository's LiveData without wrapping it. Login state is read from the
 * token held by ITokenHelper.
 */
package com.zendenor.scaffold.service.vm

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AgreeMentBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.entity.ServiceCenterItemEntity
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeMenuEntity
import com.zendenor.scaffold.bean.JsCarBean
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.scaffold.bean.UserPhoneBean
import com.zendenor.scaffold.service.repository.ScaffoldRepository

class ScaffoldVm(app: Application) : BaseViewModel(app) {

    /**
     * Built on first access with the default synchronized lazy, so every method below shares this
     * one instance.
     */
    private val repo: ScaffoldRepository by lazy { ScaffoldRepository() }

    /**
     * Built on first access without locking, so two threads reaching it at the same time could
     * each create one.
     */
    private val commonRepository: CommonRepository by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }

    /**
     * Suspends until the repository call finishes and returns its Resource, instead of returning
     * an observer like the non-suspending methods.
     */
    suspend fun getUserPhone(
        userId: Int,
        phone: String,
        gender: Int,
        nickname: String,
        password: String,
        phoneCaptcha: String,
    ): Resource<UserPhoneBean> =
        repo.getUserPhone(
            userId = userId,
            phone = phone,
            gender = gender,
            nickname = nickname,
            password = password,
            phoneCaptcha = phoneCaptcha,
        ).launchAwait()

    /**
     * Any non-empty token counts as logged in, and an empty token means logged out.
     */
    fun hasLogin() = ITokenHelper.getToken().isNotEmpty()

    /** 同 [hasLogin] */
    fun isLoggedIn() = hasLogin()

    /**
     * 完善资料：姓名（带性别前缀，如 1D张三）、手机号、验证码和密码
     */
    fun changePsd(
        review: String,
        password: String,
        mobile: String,
        phone: String,
        smsCode: String,
        tenantId: String,
        key: String,
    ): ViewModelLaunchObserver<UserPhoneBean> {
        // The gender is the number before "D" in the name, e.g. 1 for "1D张三".
        val gender = review.substringBefore("D", "").toIntOrNull() ?: 0
        // The user id comes from BaseConfig rather than from the arguments. An empty phone falls
        // back to mobile. The whole review string, prefix included, is sent as the nickname. A
        // review without a D, or with a non-numeric prefix such as "abcD", yields gender 0.
        return repo.getUserPhone(
            userId = BaseConfig.userId,
            phone = phone.ifEmpty { mobile },
            gender = gender,
            nickname = review,
            password = password,
            phoneCaptcha = smsCode,
        ).launchObserver()
    }

    /**
     * 查询当前用户，确认资料已完善
     */
    fun iUserVerify(tenantId: String): ViewModelLaunchObserver<UserPhoneBean> {
        return repo.userVerify(tenantId).launchObserver()
    }

    /**
     * 全部菜单
     */
    fun loadAllMenu(
        isEdit: Boolean,
        collectIds: Set<Int>
    ): ViewModelLaunchObserver<List<HomeMenuEntity>> {
        // isEdit and collectIds are passed through unchanged, and the repository decides how the
        // collected ids shape the returned menu list.
        return repo.loadAllMenu(isEdit, collectIds).launchObserver()
    }

    fun loadAllService(
        isEdit: Boolean,
        collectIds: Set<Int>,
        context: Context? = null
    ): ViewModelLaunchObserver<List<SbpHomeFlexForServiceEntity>> {
        // context defaults to null, so callers without one still reach the repository.
        return repo.loadAllService(isEdit, collectIds, context = context).launchObserver()
    }

    /**
     * 短信测试接口
     */
    fun messageTest(
        phone: String, smsCode: String
    ) = repo.messageTest(phone, smsCode)

    /**
     * 推送测试接口
     */
    fun pushTest(deviceId: String): LiveData<Resource<Any>> {
        // Unlike the other non-suspending methods, this returns the repository's LiveData as it
        // is, without wrapping it in launchObserver.
        return repo.pushTest(deviceId)
    }

    /**
     * 查询是否有权限
     */
    fun seeBoardPermission(): ViewModelLaunchObserver<FlagBean> {
        return repo.seeBoardPermission().launchObserver()
    }

    /**
     * 广告
     */
    fun advertisement(): ViewModelLaunchObserver<AdBean> {
        return repo.advertisement().launchObserver()
    }

    /**
     * 查询协议地址
     */
    fun agreeStatusCode(
        code: String,
        version: String? = null,
    ): ViewModelLaunchObserver<AgreeMentBean> {
        // version defaults to null and is forwarded as given.
        return repo.agreeStatusCode(code, version).launchObserver()
    }

    /**
     * 获取首页所有需要的数据
     */
    fun getHomeDataCombine(adCode: String): ViewModelLaunchObserver<List<HomeAdapterBean>> {
        // A single call returns the home list, already combined by the repository for the given
        // adCode.
        return repo.getHomeDataCombine(adCode).launchObserver()
    }

    /**
     * 加装车辆列表
     */
    suspend fun getJsCarList(
        plate: String? = null, pageNum: Int, pageSize: Int
    ): Resource<ListResponse<JsCarBean>> {
        return repo.getJsCarList(plate, pageNum, pageSize).launchAwait()
    }

    /**
     * 移除加装车辆
     */
    suspend fun getRemoveJsCar(
        licensePlate: String, name: String? = null, phone: String? = null, remark: String,
    ): Resource<FlagBean> {
        // Named arguments keep the nullable name and phone from being swapped with the non-null
        // remark.
        return repo.getRemoveJsCar(
            licensePlate = licensePlate, name = name, phone = phone, remark = remark,
        ).launchAwait()
    }

    /**
     * 综合服务栏目
     */
    fun loadSbpHomeItem(context: Context): ViewModelLaunchObserver<List<SbpHomeAdapterInf>> {
        return repo.loadSbpHomeItem(context).launchObserver()
    }

    /**
     * 服务中心
     */
    fun loadServiceCenterItem(context: Context): ViewModelLaunchObserver<List<ServiceCenterItemEntity>> {
        return repo.loadServiceCenterItem(context).launchObserver()
    }
}
