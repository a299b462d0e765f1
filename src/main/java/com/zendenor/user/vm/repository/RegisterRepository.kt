/*
 * Builds the account requests for the user module: the fans/focus list, login, logout,
 * registration, password changes and profile edits. Each one is a UserService call wrapped by
 * requestBaseByFlow or requestBase, together with loading and default-data options. Login and both
 * password resets add a transform step that, once the response arrives, writes the user's id,
 * names, phone, avatar and token to local storage and records the phone and password in
 * LoginHistoryStore. Switches on IUserModuleProviderHelper choose which service endpoint a request
 * goes to. Passwords go through digestPassword before sending, except when login is called with
 * digest false.
 */
package com.zendenor.user.vm.repository

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.LoginBean
import com.zendenor.base.bean.LoginBean2
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.utils.Utils
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.entity.LoginHistoryEntity
import com.zendenor.user.utils.LoginHistoryStore
import com.zendenor.user.vm.service.UserService
import com.zendenor.utils.app.getString
import com.zendenor.utils.data.saveData

class RegisterRepository {

    /**
     * Requests one page of the fans/focus list. With useDefaultData(true), the defaultData block
     * gives a ListResponse holding four empty strings and zeros for its four numeric arguments;
     * when that default is used is decided inside requestBaseByFlow.
     */
    fun getFansFocusList(
        pageNum: Int,
        pageSize: Int
    ) =
        requestBaseByFlow(UserService::class.java, {
            getFansFocusList(pageNum, pageSize)
        }) {
            useDefaultData(true)
            defaultData {
                val list = ArrayList<String>()
                repeat(4) {
                    list.add("")
                }
                ListResponse(0, 0, 0, 0, list)
            }
        }

    // Returns the last 16 characters of the token.
    fun getLast16Chars(token: String) = token.takeLast(16)

    /**
     * Sends the phone, the password, a fixed deviceType of 1, the stored device id and the
     * optional captcha and loginType, which reach BodyBuilder even when null. The digest flag
     * decides whether pwd is sent digested or raw. saveUserInfo gets the same flag, so the history
     * entry matches what was sent.
     */
    fun login(
        userPhone: String,
        pwd: String? = null,
        digest: Boolean = true,
        phoneCaptcha: String? = null,
        loginType: Int? = null,
    ) =
        requestBaseByFlow(UserService::class.java, {
            val body = BodyBuilder.build(
                "phone" to userPhone,
                "password" to if (digest) IUserModuleProviderHelper.digestPassword(pwd) else pwd,
                "deviceType" to 1,
                "deviceId" to BaseConfig.deviceId,
                "phoneCaptcha" to phoneCaptcha,
                "loginType" to loginType
            )
            // The switches are checked in order. If several are on, alternateLogin wins, then the
            // user API, then the account API. The standard login endpoint is used only when all of
            // them are off.
            if (IUserModuleProviderHelper.useAlternateLogin()) {
                alternateLogin(body)
            } else if (IUserModuleProviderHelper.useAlternateUserApi()) {
                alternateUserLogin(body)
            } else if (IUserModuleProviderHelper.useAlternateAccountApi()) {
                alternateAccountLogin(body)
            } else {
                login(body)
            }
        }) {
            showLoadingDialog(true)
            loadingText("正在登录")
            cancelable(false)
            // Persists the session before passing the unchanged bean on, so downstream collectors
            // run after the token and profile are already stored.
            transform { bean, _ ->
                saveUserInfo(bean, userPhone, digest, pwd)
                bean
            }
        }

    fun logout() =
        requestBaseByFlow(UserService::class.java, UserService::logout) {
            // When requireLogoutResponse is false, default data is enabled and FlagBean(true) is
            // the fallback result supplied to the builder.
            useDefaultData(!IUserModuleProviderHelper.requireLogoutResponse())
            defaultData {
                FlagBean(true)
            }
        }

    /**
     * All three passwords are digested before sending. newPass and newPass2 are not compared here;
     * both are simply sent. The userId comes from BaseConfig, so it is whatever id is stored at
     * call time.
     */
    fun modifyLoginPassword(oldPass: String, newPass: String, newPass2: String) =
        requestBaseByFlow(UserService::class.java, {
            val body = BodyBuilder.build(
                "userId" to BaseConfig.userId,
                "password" to IUserModuleProviderHelper.digestPassword(oldPass),
                "newPassword" to IUserModuleProviderHelper.digestPassword(newPass),
                "ageinNewPassword" to IUserModuleProviderHelper.digestPassword(newPass2)
            )
            // Either alternate switch routes to the same alternate endpoint.
            if (IUserModuleProviderHelper.useAlternateUserApi() || IUserModuleProviderHelper.useAlternateAccountApi()) {
                alternateModifyLoginPassword(body)
            } else {
                modifyLoginPassword(body)
            }

        }) {
            showLoadingDialog(true)
            cancelable(false)
            loadingDelay(500)
            loadingText(getString(R.string.base_wait_for_submit))
        }


    /**
     * Passes null as the options block, so no loading dialog or transform is set up and nothing is
     * stored locally when registration succeeds.
     */
    fun register(
        phone: String,
        password: String,
        deviceType: Int,
        deviceId: String,
        nickname: String,
        captcha: String,
        gender: Int
    ) = requestBase(UserService::class.java, {
        val body = BodyBuilder.build(
            "phone" to phone,
            "password" to IUserModuleProviderHelper.digestPassword(password),
            "nickname" to nickname,
            "gender" to gender,
            "deviceId" to deviceId,
            "captcha" to captcha,
            "deviceType" to deviceType
        )
        register(body)
    }, null)

    fun resetPWD(
        phone: String,
        code: String,
        pwd: String,
        deviceType: Int,
        deviceId: String,
        showLoading: Boolean = false
    ) =
        requestBase(UserService::class.java, {
            val body = BodyBuilder.build(
                "phone" to phone,
                "password" to IUserModuleProviderHelper.digestPassword(pwd),
                "phoneCaptcha" to code,
                "deviceId" to deviceId,
                "deviceType" to deviceType
            )
            // Only the alternate user API switch is checked here. The alternate account switch
            // does not affect this call, unlike in setPwd and modifyLoginPassword.
            if (IUserModuleProviderHelper.useAlternateUserApi()) {
                alternateResetPassword(body)
            } else {
                resetPassword(body)
            }
        }) {
            loadingDelay(500)
            showLoadingDialog(showLoading)
            loadingText(getString(R.string.base_wait_for_submit))
            cancelable(false)
            transform { bean, _ ->
                saveData("user_aes_key", getLast16Chars(bean.token))
                saveUserInfo(bean, phone, true, pwd)
                bean
            }
        }

    /**
     * Builds the same body as resetPWD but always calls resetPassword2. Its LoginBean2 result is
     * stored through saveUserInfo2.
     */
    fun resetPWD2(
        phone: String,
        code: String,
        pwd: String,
        deviceType: Int,
        deviceId: String,
        showLoading: Boolean = false
    ) =
        requestBase(UserService::class.java, {
            val body = BodyBuilder.build(
                "phone" to phone,
                "password" to IUserModuleProviderHelper.digestPassword(pwd),
                "phoneCaptcha" to code,
                "deviceId" to deviceId,
                "deviceType" to deviceType
            )
            resetPassword2(body)
        }) {
            loadingDelay(500)
            showLoadingDialog(showLoading)
            loadingText(getString(R.string.base_wait_for_submit))
            cancelable(false)
            transform { bean, _ ->
                saveData("user_aes_key", getLast16Chars(bean.token))
                saveUserInfo2(bean, phone, true, pwd)
                bean
            }
        }

    fun setPwd(
        password: String
    ) =
        requestBase(UserService::class.java, {
            val body = BodyBuilder.build(
                "password" to IUserModuleProviderHelper.digestPassword(password)
            )
            if (IUserModuleProviderHelper.useAlternateUserApi() || IUserModuleProviderHelper.useAlternateAccountApi()) {
                alternateSetPassword(body)
            } else {
                setPassword(body)
            }
        }, null)

    /**
     * Has no options block or transform, so the locally stored user_name_key keeps its old value
     * until a later login or reset writes it again.
     */
    fun setUserInfo(nickname: String, gender: Int) =
        requestBase(UserService::class.java, {
            val body = BodyBuilder.build("nickname" to nickname, "gender" to gender)
            setUserInfo(body)
        }, null)

    /**
     * Marks the device as registered, stores the profile fields under fixed keys, saves the token
     * through ITokenHelper and then adds a history entry. A null pwd is stored as an empty string.
     * With digest on, an empty string is also stored if digestPassword returns null.
     */
    private fun saveUserInfo(
        bean: LoginBean,
        userPhone: String,
        digest: Boolean,
        pwd: String?
    ) {
        Utils.setRegistered(true)
        saveData("user_id", bean.userInfo.userId)
        saveData("user_name_key", bean.userInfo.nickname)
        saveData("user_real_name", bean.userInfo.realname)
        saveData("user_mobile_key", bean.userInfo.phone)
        saveData("user_header_url", bean.userInfo.avatar)
        ITokenHelper.saveToken(bean.token)
        LoginHistoryStore.save(
            LoginHistoryEntity(
                userPhone,
                if (digest) IUserModuleProviderHelper.digestPassword(pwd) ?: "" else pwd ?: ""
            )
        )
    }

    /**
     * Matches saveUserInfo field for field but reads from LoginBean2. A storage key changed in one
     * must change in the other, or readers of that key would see values from only one of the two
     * flows.
     */
    private fun saveUserInfo2(
        bean: LoginBean2,
        userPhone: String,
        digest: Boolean,
        pwd: String?
    ) {
        Utils.setRegistered(true)
        saveData("user_id", bean.userInfo.userId)
        saveData("user_name_key", bean.userInfo.nickname)
        saveData("user_real_name", bean.userInfo.realname)
        saveData("user_mobile_key", bean.userInfo.phone)
        saveData("user_header_url", bean.userInfo.avatar)
        ITokenHelper.saveToken(bean.token)
        LoginHistoryStore.save(
            LoginHistoryEntity(
                userPhone,
                if (digest) IUserModuleProviderHelper.digestPassword(pwd) ?: "" else pwd ?: ""
            )
        )
    }

    companion object {
        private const val TAG = "RegisterRepository"

        /**
         * Mutable and nullable, so any code can replace or clear it at runtime. Because it sits in
         * the companion object, every RegisterRepository instance shares this one value.
         */
        var publicKeyString: String? =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXxKnRbwcA/X0mg1gAngh8bJJ5u/eAYINux4yg2Y8QBfOk8rmF1q7ecahEvm18skb4J4Vni53boeeVws3X7lho2NpcOVanlvfjOAoq0979R+mBGeBQOmtcwDXLQ0ulLM83OWNGPJDimmjP/JLCHGkfOTr1LFKQXkgaqF/hGN8ptQIDAQAB"
    }
}
