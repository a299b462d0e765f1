/*
 * Screen for changing the account's mobile number. It shows the current stored number masked and
 * requests a code for the number typed in etPhone through getVerifyCode, with callbacks that
 * toggle and relabel tvGetCode. On submit it validates the new number and code before calling
 * MineVm.getUserUpdatePhone. A successful reply saves the new number under user_mobile_key, shows
 * a toast and finishes.
 */
package com.zendenor.user.ui

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.user.R
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.maskPhone
import com.zendenor.utils.data.saveData
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 更换手机号：向新手机号发送验证码，验证后更换
 */
@Route(path = "/user/ModifyPhoneStdAty")
class ModifyPhoneStdAty : BaseUserActivity() {

    private val mineVm: MineVm by ViewModelLazy(
        MineVm::class,
        ViewModelStoreLambda1(this),
        ViewModelFactoryLambda1(this)
    )

    private val etPhone by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etPhone) }
    private val etCode by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etCode) }
    private val tvGetCode by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvGetCode) }

    override fun bindLayout(): Int = R.layout.user_activity_modify_phone_std

    override fun keyBoardDismiss2clearFocus(): Boolean = true

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.user_modify_phone)
        }
        // The label shows the number stored before the change. It is not refreshed after a
        // successful change, because the screen finishes.
        findViewById<TextView>(R.id.tvPhone).text = BaseConfig.userMobile.maskPhone()
    }

    override fun initClickListener() {
        tvGetCode.setTriggerDelay(600L)
        tvGetCode.setOnClickListener {
            if (tvGetCode.clickEnable()) {
                // Takes the trimmed etPhone text at tap time; the number is checked against
                // StringUtils2.isPhone only in submit.
                getVerifyCode(
                    etPhone.text.toString().trim { it <= ' ' },
                    4,
                    { changeFetchCodeUiStatus(false) },
                    { changeFetchCodeUiStatus(true) },
                    { tvGetCode.text = String.format(getString(R.string.time_count_down_fetch_code), it / 1000) },
                    {
                        tvGetCode.setText(R.string.fetch_verification_code)
                        changeFetchCodeUiStatus(true)
                    })
            }
        }
        val btnSure = findViewById<TextView>(R.id.btnSure)
        btnSure.setTriggerDelay(600L)
        btnSure.setOnClickListener {
            if (btnSure.clickEnable()) {
                submit()
            }
        }
    }

    /**
     * The disabled state uses the grey color resource and the enabled state uses R.color.c1.
     */
    private fun changeFetchCodeUiStatus(enable: Boolean) {
        tvGetCode.isEnabled = enable
        tvGetCode.setTextColor(getColorCompat(if (enable) R.color.c1 else R.color.color_ffc0c0c0))
    }

    /**
     * 依次检查新手机号非空、格式，验证码非空
     */
    private fun submit() {
        // Trimming drops leading and trailing characters up to ' ', so " 123 " is checked as
        // "123".
        val phone = etPhone.text.toString().trim { it <= ' ' }
        val code = etCode.text.toString().trim { it <= ' ' }
        if (phone.isEmpty()) {
            ToastUtils2.showToast(getString(R.string.hint_phone_register))
            return
        }
        if (!StringUtils2.isPhone(phone)) {
            ToastUtils2.showToast(getString(com.zendenor.base.R.string.base_error_regex_phone))
            return
        }
        if (code.isEmpty()) {
            ToastUtils2.showToast(getString(R.string.toast_sms_error))
            return
        }
        hideKeyboard(this)
        // The number sent here is the one validated in this call, and the same value is saved on
        // success, so the stored number matches the one in the request.
        mineVm.getUserUpdatePhone(code, phone).observe(this) {
            if (it.success && it.data != null) {
                // Saved before the toast and finish, and only when the reply is successful with
                // non-null data.
                saveData("user_mobile_key", phone)
                ToastUtils2.showToast(R.string.user_modify_phone_complete)
                finish()
            }
        }
    }
}
