/*
 * Fragment form that resets the login password with a code sent to the stored mobile number.
 * sendCode checks the number, requests a code through CommonViewModel.sendMsg, and on success
 * disables codeButton and starts a 60-second TimeCounter whose ticks rewrite the button text.
 * submit validates input and calls resetPWD or resetPWD2 depending on
 * IBaseHelper.isNewApiEnabled(). The timer is cancelled in onDestroyView.
 */
package com.zendenor.user.ui

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.user.R
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.maskPhone
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.launch

/**
 * 修改登录密码：向当前手机号发送验证码后设置新密码
 */
class ModifyPassByCode : BaseFragment(R.layout.user_fragment_modify_pass_by_code) {

    companion object {
        fun newInstance() = ModifyPassByCode()
    }

    private val mViewModel by viewModels<UserViewModel>(ViewModelOwnerProducer(this))

    private val commonVm by viewModels<CommonViewModel>(ViewModelOwnerProducer(this))

    private val tvPhone by lazy(LazyFindView1(this, R.id.tvPhone))
    private val etCode by lazy(LazyFindView2(this, R.id.etCode))
    internal val codeButton: TextView by lazy { LazyFindView3(this, R.id.tvGetCode)() as TextView }
    private val etPwd by lazy(LazyFindView4(this, R.id.etPwd))
    private val btnSure by lazy(LazyFindView5(this, R.id.btnSure))
    private val tvUseOldPass by lazy(LazyFindView6(this, R.id.tvUseOldPass))

    /**
     * At most one timer runs, because each successful send cancels the previous timer before
     * replacing it.
     */
    private var countDownTimer: TimeCounter? = null

    private val phone: String
        get() = BaseConfig.userMobile ?: ""

    override fun initView() {
        (tvPhone as TextView).text = phone.maskPhone()
        codeButton.setTriggerDelay(600L)
        codeButton.setOnClickListener {
            if (codeButton.clickEnable()) {
                sendCode()
            }
        }
        btnSure.setTriggerDelay(600L)
        btnSure.setOnClickListener {
            if (btnSure.clickEnable()) {
                submit()
            }
        }
        tvUseOldPass.setTriggerDelay(600L)
        // Asks the host activity to switch forms only if it implements ChangePasswordWay;
        // otherwise the tap does nothing.
        tvUseOldPass.setOnClickListener {
            if (tvUseOldPass.clickEnable()) {
                (aty as? ChangePasswordWay)?.useOldPass()
            }
        }
    }

    override fun initData() {
    }

    internal fun setCodeButtonEnabled(enable: Boolean) {
        codeButton.isEnabled = enable
        codeButton.setTextColor(getColorCompat(if (enable) R.color.c1 else R.color.color_ffc0c0c0))
    }

    private fun sendCode() {
        // A stored number that fails StringUtils2.isPhone stops with a toast, and no request is
        // sent.
        if (!StringUtils2.isPhone(phone)) {
            ToastUtils2.showToast(getString(com.zendenor.base.R.string.base_error_regex_phone))
            return
        }
        hideKeyboard(aty)
        lifecycleScope.launch {
            // Observed with viewLifecycleOwner, so results stop arriving once the fragment's view
            // is destroyed.
            commonVm.sendMsg(phone, 2).observe(viewLifecycleOwner) {
                if (it.success && it.data != null) {
                    setCodeButtonEnabled(false)
                    countDownTimer?.cancel()
                    // Runs 60000L in total, in 1000L steps. Each tick shows left / 1000, so 45000
                    // left reads as 45. ResetCodeButtonUpdater receives this fragment as the last
                    // argument.
                    countDownTimer = TimeCounter(60000L, 1000L, { left ->
                        codeButton.text = String.format(getString(R.string.time_count_down_fetch_code), left / 1000)
                    }, ResetCodeButtonUpdater(this@ModifyPassByCode))
                    countDownTimer?.start()
                }
            }
        }
    }

    private fun submit() {
        val code = (etCode as EditText).text.toString().trim { it <= ' ' }
        val pwd = (etPwd as EditText).text.toString().trim { it <= ' ' }
        // Both fields are read before validation. The code is checked first, then the password's
        // presence, then its format.
        if (code.isEmpty()) {
            ToastUtils2.showToast(getString(R.string.toast_sms_error))
            return
        }
        if (pwd.isEmpty()) {
            ToastUtils2.showToast(getString(R.string.hint_pw_register))
            return
        }
        if (!StringUtils2.isValidPassword(pwd)) {
            ToastUtils2.showToast(R.string.user_hint_password_regex_error)
            return
        }
        hideKeyboard(aty)
        // Both branches send the same phone, code and password with showLoading = true. Only the
        // call and its observer differ: PasswordResetLoginObserver or PasswordResetObserver.
        if (IBaseHelper.isNewApiEnabled()) {
            mViewModel.resetPWD(phone, code, pwd, showLoading = true)
                .observe(viewLifecycleOwner, PasswordResetLoginObserver(this))
        } else {
            mViewModel.resetPWD2(phone, code, pwd, showLoading = true)
                .observe(viewLifecycleOwner, PasswordResetObserver(this))
        }
    }

    override fun onDestroyView() {
        // Cancelling here keeps the timer from writing to codeButton after the view is gone.
        // Nulling it lets a re-created view start with no timer.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }
}
