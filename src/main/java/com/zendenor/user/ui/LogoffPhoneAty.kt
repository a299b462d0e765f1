/*
 * Account log-off screen bound to the stored mobile number from BaseConfig.userMobile. tvGetCode
 * calls getVerifyCode with that number and four callbacks, which in order disable the button,
 * enable it, show a countdown text and restore its label. btnSure trims the entered code and sends
 * it through MineVm.getUserCanclePhone. A successful reply shows a toast and calls Utils.logout.
 */
package com.zendenor.user.ui

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.Utils
import com.zendenor.user.R
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.maskPhone
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 注销账号：向当前手机号发送验证码，验证后注销并退出登录
 */
@Route(path = "/user/LogOffPhoneStdAty")
class LogoffPhoneAty : BaseUserActivity() {

    private val mineVm: MineVm by ViewModelLazy(
        MineVm::class,
        ViewModelStoreLambda2(this),
        ViewModelFactoryLambda2(this)
    )

    private val etCode by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etCode) }
    private val tvGetCode by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvGetCode) }

    /**
     * Empty when no mobile is stored, so the masked label and the code request then use an empty
     * number.
     */
    private val phone: String
        get() = BaseConfig.userMobile ?: ""

    override fun bindLayout(): Int = R.layout.user_activity_logoff_phone

    override fun keyBoardDismiss2clearFocus(): Boolean = true

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.user_user_logged_off)
        }
        findViewById<TextView>(R.id.tvPhone).text = phone.maskPhone()
    }

    override fun initClickListener() {
        tvGetCode.setTriggerDelay(600L)
        tvGetCode.setOnClickListener {
            if (tvGetCode.clickEnable()) {
                // The countdown callback shows its value divided by 1000, so a value of 59000 is
                // shown as 59.
                getVerifyCode(
                    phone,
                    1,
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
     * The disabled state uses the grey color resource and the enabled state uses R.color.c1, so
     * the text color tracks whether the button accepts taps.
     */
    private fun changeFetchCodeUiStatus(enable: Boolean) {
        tvGetCode.isEnabled = enable
        tvGetCode.setTextColor(getColorCompat(if (enable) R.color.c1 else R.color.color_ffc0c0c0))
    }

    private fun submit() {
        val code = etCode.text.toString().trim { it <= ' ' }
        // An empty or all-blank code stops here with a toast, and no request is sent.
        if (code.isEmpty()) {
            ToastUtils2.showToast(getString(R.string.toast_sms_error))
            return
        }
        hideKeyboard(this)
        mineVm.getUserCanclePhone(code).observe(this) {
            // Only a successful reply carrying non-null data counts. Any other reply leaves the
            // screen as it is, with no message from this code.
            if (it.success && it.data != null) {
                ToastUtils2.showToast(R.string.user_logoff_complete)
                Utils.logout(this)
            }
        }
    }
}
