/*
 * Shared base for the login screens. It checks the phone number and privacy consent, asks
 * CommonViewModel for an SMS code and then runs a 60-second countdown. It logs in or resets the
 * password through UserViewModel, then sends the user to password setup, profile completion or the
 * main screen, depending on the returned account. The one piece of shared state is countDownTimer:
 * each successful code request replaces it, and onDestroy cancels it. In non-release builds, a
 * long press on the login button opens a history dialog that logs in again with stored
 * credentials.
 */
package com.zendenor.user.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.LoginBean
import com.zendenor.base.bean.LoginBean2
import com.zendenor.base.bean.nickNameNotSet
import com.zendenor.base.bean.sexNotSet
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.Utils
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.user.R
import com.zendenor.user.dialog.LoginConsentDialog
import com.zendenor.user.dialog.LoginHistoryDialog
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.data.saveData
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

abstract class BaseUserActivity : BaseActivity() {
    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so login and
     * reset requests share one UserViewModel.
     */
    private val mViewModel by lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    /**
     * 倒计时
     */
    private var countDownTimer: TimeCounter? = null


    /**
     * Activity-scoped view model used only to send SMS codes in verify and verifyV2.
     */
    private val commonVm by viewModels<CommonViewModel>()

    /**
     * If no password is set, this opens SetPwdAty and returns false. If a phone is present but sex
     * or nickname is unset, it opens RegisterInfoWriteActivity and returns false. In every other
     * case it returns true, including when phone is null. Callers stop their flow on false.
     */
    private fun checkUserInfoIsSet(bean: LoginBean2) : Boolean{
        if (!bean.userInfo.isSetPass) {
            SetPwdAty.start()
            return false
        } else {
            if (bean.userInfo.phone != null) {
                if (bean.userInfo.sexNotSet() || bean.userInfo.nickNameNotSet()) {
                    RegisterInfoWriteActivity.start()
                    return false
                } else {
                    return true
                }
            }
        }
        return true
    }

    /**
     * Same routing as the LoginBean2 version, but a null gender also counts as incomplete.
     */
    private fun checkUserInfoIsSet(bean: LoginBean) : Boolean{
        if (!bean.userInfo.isSetPass) {
            SetPwdAty.start()
            return false
        } else {
            if (bean.userInfo.phone != null) {
                LogUtils.e("sahfsahfiou","执行了333")
                if (bean.userInfo.sexNotSet() || bean.userInfo.nickNameNotSet() || bean.userInfo.gender == null) {
                    LogUtils.e("sahfsahfiou","执行了444")
                    // The key is stored here because the caller returns early on false and never
                    // reaches its own saveData call.
                    saveData("user_aes_key",getLast16Chars(bean.token))
                    RegisterInfoWriteActivity.start()
                    return false
                } else {
                    return true
                }
            }
        }
        return true
    }




    private fun showLoginHistoryDialog(
        host: BaseUserActivity,
        view: View
    ): Boolean {
        // Only builds where AppUtils.isRelease2() is false get the dialog. That same flag becomes
        // the long-click result, so release builds do not consume the long press.
        val isDebug = !AppUtils.isRelease2()
        if (isDebug) {
            val activity = host as?  FragmentActivity
            activity?.let {
                val tag = LoginHistoryDialog::class.java.simpleName
                // Looks up an existing history dialog by its class-name tag and queues its
                // removal, so dialogs never stack.
                var fragment = it.supportFragmentManager.findFragmentByTag(tag) as? LoginHistoryDialog
                val oldDialog=fragment
                if (oldDialog != null) {
                    val transaction = it.supportFragmentManager.beginTransaction()
                    transaction.remove(oldDialog)
                    transaction.commit()
                }
                // The found dialog is normally still added when this check runs, so a long press
                // made while a dialog exists only closes that dialog.
                if (activity.isFinishing || (fragment != null && fragment.isAdded))
                    return isDebug
                hideKeyboard(activity)
                // Picking an entry logs in with digest = false, so the stored password is passed
                // on exactly as saved.
                LoginHistoryDialog(
                    selectHistory = {
                        host.login2Home(it.userName, it.pass, digest = false)
                    }
                ).show(activity.supportFragmentManager, tag)

            }

        }

        return isDebug // 返回false表示事件未被消费，点击事件依然会被执行
    }

    /**
     * Keeps the last 16 characters. A 40-character token yields characters 25 through 40, a
     * token of 16 or fewer characters comes back whole, and an empty token gives an empty string.
     */
    fun getLast16Chars(token: String): String {
        return token.takeLast(16)
    }






    /**
     * 获取验证码
     * @param phone
     */
    fun getVerifyCode(
        phone: String,
        verifyCodeType: Int,
        sendMesSuccess: (FlagBean?) -> Unit,
        sendMesFail: (FlagBean?) -> Unit,
        onTickCallback: ((Long) -> Unit)? = null,
        onFinishCallback: (() -> Unit)? = null
    ) {
        // Consent is required only when the current layout has a tvPrivacy view. Both branches
        // validate the phone the same way: empty first, then format, each showing a toast and
        // returning.
        val tvPrivacy = findViewById<TextView>(R.id.tvPrivacy)
        if (tvPrivacy != null) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils2.showToast(
                    this@BaseUserActivity,
                    getString(R.string.hint_phone_register)
                )
                return
            }
            if (!StringUtils2.isPhone(phone)) {
                ToastUtils2.showToast(
                    this@BaseUserActivity,
                    getString(com.zendenor.base.R.string.base_error_regex_phone)
                )
                return
            }
            // Without consent, the dialog is shown and no code is sent. Tapping the agreement
            // selects tvPrivacy, so the user has to request the code again.
            if (!tvPrivacy.isSelected) {
                val consentDialog = LoginConsentDialog()
                consentDialog.setOnViewAgreementClickListener(object :
                    LoginConsentDialog.OnViewAgreementClickListener {
                    override fun onViewAgreementClick() {
                        tvPrivacy.isSelected = true
                        consentDialog.dismiss()

                    }

                })
                consentDialog.show(aty.supportFragmentManager, "customDialog")
                return
            }
            hideKeyboard(this@BaseUserActivity)
            verify(phone, verifyCodeType, sendMesSuccess, sendMesFail, onTickCallback,onFinishCallback)

        } else {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils2.showToast(
                    this@BaseUserActivity,
                    getString(R.string.hint_phone_register)
                )
                return
            }
            if (!StringUtils2.isPhone(phone)) {
                ToastUtils2.showToast(
                    this@BaseUserActivity,
                    getString(com.zendenor.base.R.string.base_error_regex_phone)
                )
                return
            }
            hideKeyboard(this@BaseUserActivity)

            verify(phone, verifyCodeType, sendMesSuccess, sendMesFail, onTickCallback,onFinishCallback)

        }
    }

    /**
     * 登录进入到首页
     * @param account
     * @param password
     * @param digest 是否摘要
     */
    fun login2Home(
        account: String,
        password: String?,
        digest: Boolean = true,
        phoneCaptcha: String? = null,
        loginType: Int?=null,
        verifyUserInfo:Boolean=true
    ) {

        // Runs in lifecycleScope, so the request is tied to this activity's lifecycle. A failed
        // result has no branch here and leaves the screen unchanged.
        lifecycleScope.launch {
            hideKeyboard(this@BaseUserActivity)
            mViewModel.login(
                userPhone = account,
                pwd = password,
                digest = digest,
                phoneCaptcha = phoneCaptcha,
                loginType=loginType
            )
                .observe {
                    if (it.success) {
                        it.data?.let {
                            // When verifyUserInfo is false, the profile check is skipped, but the
                            // password check below still runs.
                            if(verifyUserInfo){
                                LogUtils.e("sahfsahfiou","执行了111")
                                if(!checkUserInfoIsSet(it)){
                                    return@observe
                                }
                            }

                            // After checkUserInfoIsSet has returned true, isSetPass is always
                            // true. This branch is therefore reached only when verifyUserInfo is
                            // false.
                            if (!it.userInfo.isSetPass) {
                                LogUtils.e("sahfsahfiou","执行了")
                                SetPwdAty.start()
                            }else{
                                // Saves the last 16 token characters before entering the main
                                // screen, then posts a refresh so group-list observers reload.
                                saveData("user_aes_key",getLast16Chars(it.token))
                                LogUtils.e("sahfsahfiou","执行了222")
                                Utils.login2Main(this@BaseUserActivity)
                                LiveEventBus.get<Boolean>("EVENT_REFRESH_GROUP_LIST").post(true)
                            }

                        }
                    }
                }
        }
    }
    fun toResetPWD(phone: String, code: String, pwd: String) {
        // Checks run in a fixed order: phone, code and password empty, then password format. The
        // first failure shows its toast and stops.
        if (phone.isEmpty()) {
            ToastUtils2.showToast(this@BaseUserActivity, getString(R.string.hint_phone_register))
            return
        }
        if (code.isEmpty()) {
            ToastUtils2.showToast(this@BaseUserActivity, getString(R.string.toast_sms_error))
            return
        }

        if (pwd.isEmpty()) {
            ToastUtils2.showToast(
                this@BaseUserActivity,
                getString(R.string.hint_pw_register)
            )
            return
        }
        if (!StringUtils2.isPassword(pwd)
        ) {
            ToastUtils2.showToast(
                this,
                R.string.user_account_password_is_incorrect_please_re_enter
            )
            return
        }
        hideKeyboard(this@BaseUserActivity)
        lifecycleScope.launch {
            // The flag picks resetPWD or resetPWD2. Both results are handled the same way: an
            // incomplete account goes to the setup screens, otherwise to the main screen.
            if(IBaseHelper.isNewApiEnabled()){
                mViewModel.resetPWD(
                    phone = phone,
                    code = code,
                    pwd = pwd,
                    type = 1,
                    deviceId = BaseConfig.getDeviceId()
                ).observe(this@BaseUserActivity) {
                    if (it.success) {
                        it.data?.let {
                            if(!checkUserInfoIsSet(it)){
                                return@observe
                            }
                            Utils.login2Main(this@BaseUserActivity)

                        }
                    }
                }
            }
            else{
                mViewModel.resetPWD2(
                    phone = phone,
                    code = code,
                    pwd = pwd,
                    type = 1,
                    deviceId = BaseConfig.getDeviceId()
                ).observe(this@BaseUserActivity) {
                    if (it.success) {
                        it.data?.let {
                            if(!checkUserInfoIsSet(it)){
                                return@observe
                            }
                            Utils.login2Main(this@BaseUserActivity)

                        }
                    }
                }

            }

        }

    }

    /**
     * A success with non-null data calls sendMesSuccess and starts a new countdown. A success with
     * null data does neither, and a failure passes its possibly null data to sendMesFail.
     */
    fun verify(
        account: String,
        type: Int,
        sendMesSuccess: (FlagBean?) -> Unit,
        sendMesFail: (FlagBean?) -> Unit,
        onTickCallback: ((Long) -> Unit)? = null,
        onFinishCallback: (() -> Unit)? = null
    ) {
        lifecycleScope.launch {
            commonVm.sendMsg(account, type)
                .observe(this@BaseUserActivity) {
                    if (it.success) {
                        it.data?.let {
                            sendMesSuccess(it)
                            // A 60000 ms countdown with a 1000 ms interval. The tick and finish
                            // callbacks come from the caller, for example to refresh a resend
                            // button.
                            countDownTimer = TimeCounter(verifyCodeCountDownMillis, 1000L, onTickCallback, onFinishCallback)
                            countDownTimer?.start()

                        }
                    }
                    if (it.failure) {
                        sendMesFail(it.data)
                    }
                }
        }
    }

    /**
     * Identical to verify except that the code is requested through sendMsgV2.
     */
    fun verifyV2(
        account: String,
        type: Int,
        sendMesSuccess: (FlagBean?) -> Unit,
        sendMesFail: (FlagBean?) -> Unit,
        onTickCallback: ((Long) -> Unit)? = null,
        onFinishCallback: (() -> Unit)? = null
    ) {
        lifecycleScope.launch {
            commonVm.sendMsgV2(account, type)
                .observe(this@BaseUserActivity) {
                    if (it.success) {
                        it.data?.let {
                            sendMesSuccess(it)
                            countDownTimer = TimeCounter(verifyCodeCountDownMillis, 1000L, onTickCallback, onFinishCallback)
                            countDownTimer?.start()

                        }
                    }
                    if (it.failure) {
                        sendMesFail(it.data)
                    }
                }
        }
    }

    override fun onDestroy() {
        // Stops the running countdown before the activity is destroyed and drops the reference, so
        // the caller's tick and finish callbacks no longer run.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        // Written on every pause, so the stored value is the time in milliseconds when this screen
        // last left the foreground.
        saveData("user_exit_login_time",System.currentTimeMillis())
    }

    /**
     * Open so that subclasses can change how the history dialog is attached. The long-click result
     * is whatever showLoginHistoryDialog returns.
     */
    open fun setLoginHistory(loginBtn: View) {
        val aty = this
        loginBtn.setOnLongClickListener{
            showLoginHistoryDialog(aty,it)
        }
    }
    companion object{
        /**
         * Length of the code countdown: 60000 ms, or 60 ticks at the 1000 ms interval used in
         * verify and verifyV2.
         */
        private const val verifyCodeCountDownMillis=60000L
    }
}
