/*
 * Implements a password-reset screen that is opened through the router with a mobile number
 * already filled in. launch packs that number and two false login flags into a route postcard, and
 * setup copies the number into the phone field and sets the confirm button's first state. Every
 * edit to the phone, code or password field reruns one validation, so the button stays enabled
 * only while all three inputs pass. The fetch-code link and the confirm button pass trimmed input
 * to the inherited getVerifyCode and toResetPWD, and the four lambdas given to getVerifyCode
 * toggle the link and show its countdown.
 */
package com.zendenor.user.ui

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.user.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.android.synthetic.main.activity_forget_pwd.*

@Route(path = "/user/ForgetPwdActivity")
class ForgetPwdActivity : BaseUserActivity() {

    companion object {
        private const val KEY_MOBILE = "key_mobile"

        fun launch(context: Context, mobile: String) {
            val callback = ARouterUtil.navigationCallback()
            val router = ARouterUtil.router()
            if (router != null) {
                val postcard = router.build("/user/ForgetPwdActivity")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                postcard.withString(KEY_MOBILE, mobile)
                postcard.navigation(context, callback)
            }
        }
    }

    // Falls back to an empty string when the extra is absent, so the phone field then starts
    // blank. It is read lazily, first in setup.
    private val mMobile by lazy { intent?.getStringExtra(KEY_MOBILE) ?: "" }

    override fun keyBoardDismiss2clearFocus(): Boolean = true

    override fun bindLayout(): Int = R.layout.activity_forget_pwd

    override fun initClickListener() {
        // All three watchers call the same check on each text change, so the button state always
        // reflects every field together, not just the one being edited.
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeRegisterStatus()
            }
        })
        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeRegisterStatus()
            }
        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeRegisterStatus()
            }
        })
        btnSure.setTriggerDelay(600)
        btnSure.setOnClickListener {
            if (btnSure.clickEnable()) {
                resetPWD()
            }
        }

        tvGetCode.setTriggerDelay(600)
        tvGetCode.setOnClickListener {
            if (tvGetCode.clickEnable()) {
                // The trim predicate strips leading and trailing characters up to and including
                // the space, such as tabs and newlines, before the number is sent.
                val mobile = etPhone.text.toString().trim { it <= ' ' }
                getVerifyCode(
                    mobile,
                    2,
                    {
                        changeFetchCodeUiStatus(false)
                    },
                    {
                        changeFetchCodeUiStatus(true)
                    },
                    {
                        // The lambda value is divided by 1000 using integer division, which
                        // truncates, so 59500 is shown as 59.
                        tvGetCode.text = String.format(getString(R.string.time_count_down_fetch_code), it / 1000)
                    },
                    {
                        tvGetCode.setText(R.string.fetch_verification_code)
                        changeFetchCodeUiStatus(true)
                    })
            }
        }
    }

    override fun setup() {
        initTitleBar(titleBar) {
            title(R.string.retrieve_password)
        }
        etPhone.setText(mMobile)
        // Evaluates the button state for the prefilled number right away rather than waiting for
        // the first edit.
        changeRegisterStatus()
    }

    private fun changeFetchCodeUiStatus(enable: Boolean) {
        // Keeps the enabled flag and the text color in step, so a disabled link always looks grey.
        tvGetCode.isEnabled = enable
        tvGetCode.setTextColor(
            getColorCompat(
                if (enable) R.color.c1 else R.color.color_ffc0c0c0
            )
        )
    }

    private fun changeRegisterStatus() {
        // Validation reads the raw, untrimmed text while resetPWD submits trimmed text, so stray
        // spaces can make a value fail here that would pass once trimmed.
        val isMobile = StringUtils2.isPhoneNumber(etPhone.text.toString())
        val code = etCode.text.toString()
        val password = etPwd.text.toString()

        // Any non-empty code is accepted here. Only the password and phone go through the
        // StringUtils2 rules.
        if (!TextUtils.isEmpty(code) && StringUtils2.isValidPassword(password) && isMobile) {
            btnSure.isEnabled = true
            btnSure.setBackgroundResource(R.drawable.selector_btn_login_enable)
        } else {
            btnSure.isEnabled = false
            btnSure.setBackgroundResource(R.drawable.selector_btn_login_disablecy)
        }
    }

    private fun resetPWD() {
        val phone = etPhone.text.toString().trim { it <= ' ' }
        val code = etCode.text.toString().trim { it <= ' ' }
        val password = etPwd.text.toString().trim { it <= ' ' }

        toResetPWD(phone, code, password)
    }
}
