package com.zendenor.user.vm

import android.app.Application
import androidx.lifecycle.LiveData
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.LoginBean
import com.zendenor.base.bean.LoginBean2
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.user.vm.repository.RegisterRepository

/**
 * 用户模块继承 BaseViewModel
 * 手动传一个 Application 给父类
 */
class UserViewModel(app: Application) : BaseViewModel(app) {

    /**
     * These are the values login's loginType accepts. That parameter defaults to null, so callers
     * must pass one of these explicitly to choose code or password login.
     */
    companion object {
        const val TYPE_LOGIN_CODE = 1    //验证码登录
        const val TYPE_LOGIN_PASSWORD = 2     //密码登录
    }

    // 延迟初始化
    private val repo: RegisterRepository by lazy { RegisterRepository() }

    /**
     * 设置当前用户密码
     */
    suspend fun setPwd(password: String): LiveData<Resource<FlagBean>> {
        // The repository's LiveData is returned unchanged, with no launch wrapper, so loading and
        // error handling depend on how the caller observes it.
        return repo.setPwd(password)
    }

    /**
     * 修改用户信息
     * @param nickname 昵称
     * @param gender 性别
     */
    suspend fun setUserInfo(nickname: String, gender: Int): LiveData<Resource<FlagBean>> {
        // gender is forwarded unchecked, so any valid range is enforced only downstream.
        return repo.setUserInfo(nickname, gender)
    }

    /**
     * 获取粉丝、关注分页列表
     * @param pageNum 页码
     * @param pageSize 每页条数
     */
    suspend fun getFansFocusList(pageNum: Int, pageSize: Int): Resource<ListResponse<String>> {
        // Unlike setPwd, this returns a plain Resource instead of LiveData. The repository call is
        // evaluated first and its result is passed into launchAwaitKey, so the caller gets one
        // value back rather than observing a stream.
        return launchAwaitKey(repo.getFansFocusList(pageNum, pageSize))
    }


    /**
     * 登入接口
     */
    fun login(
        userPhone: String,     //手机号
        pwd: String? = null,    //密码
        digest: Boolean = true,
        phoneCaptcha: String? = null,  //手机验证码
        loginType: Int? = null //1验证码登录 2密码登录
    ): ViewModelLaunchObserver<LoginBean> = launch(
        repo.login(userPhone, pwd, digest, phoneCaptcha, loginType)
    )

    /**
     * 退出登力接口
     */
    fun logout(): ViewModelLaunchObserver<FlagBean> =
        launch(repo.logout())

    /**
     * 修改密码接口
     */
    fun modifyLoginPassword(
        oldPass: String,    //旧密码
        newPass: String,    //新密码
        newPass2: String,  //重复新密码
    ): ViewModelLaunchObserver<FlagBean> = launch(
        repo.modifyLoginPassword(oldPass, newPass, newPass2)
    )

    /**
     * 注册用户接口
     * @param nickname 昵称
     * @param gender 性别
     */
    fun register(
        phone: String,
        password: String,
        deviceType: Int,
        deviceId: String,
        nickname: String,
        captcha: String,
        gender: Int,
    ): LiveData<Resource<Any>> = repo.register(
        phone, password, deviceType, deviceId, nickname, captcha, gender
    )

    /**
     * 用户忘记密码
     * @param phone 手机号
     * @param code 验证码
     * @param pwd 密码
     * @param type 用户身份判断改字段 (0为注册   1为登陆  2为其他操作【忘记密码】，根据接口返回数据进行跳转)
     * @param deviceId 设备Id
     */
    fun resetPWD(
        phone: String,
        code: String,
        pwd: String,
        type: Int = 1,
        deviceId: String = BaseConfig.getDeviceId(),
        showLoading: Boolean = false
    ): LiveData<Resource<LoginBean>> = repo.resetPWD(
        phone,
        code,
        pwd,
        type,
        deviceId,
        showLoading
    )


    /**
     * 用户忘记密码
     * @param phone 手机号
     * @param code 验证码
     * @param pwd 密码
     * @param type 用户身份判断改字段 (0为注册   1为登陆  2为其他操作【忘记密码】，根据接口返回数据进行跳转)
     * @param deviceId 设备Id
     */
    fun resetPWD2(
        phone: String,
        code: String,
        pwd: String,
        type: Int = 1,
        deviceId: String = BaseConfig.getDeviceId(),
        showLoading: Boolean = false
    ): LiveData<Resource<LoginBean2>> = repo.resetPWD2(
        phone,
        code,
        pwd,
        type,
        deviceId,
        showLoading
    )

}
