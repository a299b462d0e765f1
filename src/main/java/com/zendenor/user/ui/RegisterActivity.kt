/*
 * Provides the sign-in screen where a user logs in or registers with a phone number and an SMS
 * code. Other screens open it through lunch(), which passes an optional phone number that setup()
 * copies into the phone field. Typing in either field re-checks both inputs and only swaps the
 * register button's background; the button stays clickable. The code button's enabled state and
 * colour are set only through changeFetchCodeUIStatus(). The tvPrivacy selected flag serves as the
 * agreement checkbox, which toLoginAndRegister() reads before calling login2Home().
 */
package com.zendenor.user.ui

import android.content.Context
import android.text.TextUtils
import androidx.core.widget.doOnTextChanged
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.user.R
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getResString
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.android.synthetic.main.user_activity_register.*

@Route(path = "/user/RegisterActivity")
class RegisterActivity : BaseUserActivity() {

    companion object {
        private const val KEY_MOBILE = "key_mobile"

        /**
         * Returns without navigating when ARouterUtil has no router. Otherwise it builds the route
         * with both boolean flags set to false and the phone number under KEY_MOBILE.
         */
        fun lunch(context: Context, mobile: String) {
            val callback = ARouterUtil.getNavigationCallback()
            val router = ARouterUtil.getRouter() ?: return
            val postcard = router.build("/user/RegisterActivity")
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withString(KEY_MOBILE, mobile)
            postcard.navigation(context, callback)
        }
    }

    // Lazy, so the intent is read on first use rather than during construction. When the extra is
    // missing, this is an empty string, which leaves the phone field blank.
    private val mMobile: String by lazy { intent?.getStringExtra(KEY_MOBILE) ?: "" }
    // These four strings are the pieces of the agreement sentence joined in tvPrivacy. They are
    // read once, when the activity object is created.
    private val agreeText = getResString(R.string.base_agree)
    private val andText = getResString(R.string.base_and)
    private val userAgreementText = getResString(R.string.base_user_agreement)
    private val privacyPolicyText = getResString(R.string.base_privacy_policy)

    override fun bindLayout(): Int? = R.layout.user_activity_register

    override fun setup() {
        initTitleBar(titleBar) {
            title("验证码登录")
            bgColor(R.color.transparent)
        }
        etPhone.setText(mMobile)
    }

    override fun initClickListener() {
        //用户输入时更新登录按钮
        etPhone.doOnTextChanged { _, _, _, _ ->
            updateRegisterStatus()
        }

        etValidationCode.doOnTextChanged { _, _, _, _ ->
            updateRegisterStatus()
        }

        //获取验证码
        this.getCard.setTriggerDelay(600L)
        // Each tap acts only if clickEnable() returns true for this view, which had its trigger
        // delay set to 600 ms just above.
        this.getCard.setOnClickListener {
            if (this.getCard.clickEnable()) {
                // The phone number is trimmed of spaces and control characters (everything at or
                // below ' ') before it is sent. The number 3 is passed through unchanged.
                getVerifyCode(
                    etPhone.text.toString().trim { it <= ' ' },
                    3,
                    {
                        changeFetchCodeUIStatus(false)
                    },
                    {
                        changeFetchCodeUIStatus(true)
                    },
                    {
                        // Shows the callback value divided by 1000. For example, 60000 is
                        // displayed as 60 in the countdown string.
                        getCard.text = String.format(getString(R.string.time_count_down_fetch_code), it / 1000)
                    },
                    {
                        // Restores the default label and re-enables the button, so a new code can
                        // be requested.
                        getCard.setText(R.string.fetch_verification_code)
                        changeFetchCodeUIStatus(true)
                    },
                )
            }
        }


        //用户协议
        tvPrivacy.setSpannableBuilders(
            agreeText.toColor(
                R.color.c5,
                14,
                isUnderline = false,
                onClickListener = {
                    tvPrivacy.isSelected = !tvPrivacy.isSelected
                }),
            userAgreementText.toColor(
                R.color.c1,
                14,
                isUnderline = false,
                onClickListener = {
                    RouterJump.launchWeb(
                        aty,
                        BaseConfig.getUserAgreementUrl2()
                    )
                }),
            andText.toColor(
                R.color.c5,
                14,
                isUnderline = false,
                onClickListener = {
                    tvPrivacy.isSelected = !tvPrivacy.isSelected
                }),
            privacyPolicyText.toColor(
                R.color.c1,
                14,
                isUnderline = false,
                onClickListener = {
                    RouterJump.launchWeb(
                        aty,
                        BaseConfig.getPrivacyPolicyUrl2()
                    )
                }),
        )

        //登录注册
        this.btRegister.setTriggerDelay(600L)
        this.btRegister.setOnClickListener {
            // Uses the same 600 ms trigger-delay gate as the code button.
            if (this.btRegister.clickEnable()) {
                toLoginAndRegister()
            }
        }
    }

    override fun keyBoardDismiss2clearFocus() = true

    /**
     * 改变获取验证码的状态
     */
    private fun changeFetchCodeUIStatus(enable: Boolean) {
        // The enabled state and the text colour always change together: c1 when tappable, grey
        // when not.
        this.getCard.isEnabled = enable
        this.getCard.setTextColor(getColorRes(if (enable) R.color.c1 else R.color.color_ffc0c0c0))
    }

    /**
     * 根据手机号码和验证码是否有效
     * 动态更换登录按键的背景
     */
    private fun updateRegisterStatus() {
        //判断手机号码和验证码是否已填
        val phone = etPhone.text.toString()
        // Checks the raw field text without trimming, unlike toLoginAndRegister(). A number with
        // surrounding spaces may therefore leave the button looking disabled while still passing
        // at submit.
        val isPhoneOK = StringUtils2.isMobileNumber(phone)
        val code = etValidationCode.text.toString()
        //验证码是否存在
        val isCodeFilled = !TextUtils.isEmpty(code) && code.length >= 4
        if (!isCodeFilled || !isPhoneOK) {
            btRegister.setBackgroundResource(R.drawable.selector_btn_login_disable)
        } else {
            btRegister.setBackgroundResource(R.drawable.selector_btn_login_enable)
        }
    }

    /**
     * 注册登录
     */
    private fun toLoginAndRegister() {
        //判断手机号码和验证码是否已填
        val phone = etPhone.text.toString().trim { it <= ' ' }
        val code = etValidationCode.text.toString().trim { it <= ' ' }
        // The checks run in order and stop at the first failure, so only one toast appears. The
        // order is empty phone, invalid phone, empty code, then the agreement. Unlike
        // updateRegisterStatus(), the code only has to be non-empty here.
        if (phone.isEmpty()) {
            ToastUtils2.show(this, getString(R.string.hint_phone_register))
            return
        } else if (!StringUtils2.isMobileNumber(phone)) {
            ToastUtils2.show(this, getString(com.zendenor.base.R.string.base_error_regex_phone))
            return
        } else if (code.isEmpty()) {
            ToastUtils2.show(this, getString(R.string.toast_sms_error))
            return
        }
        //判断是否同意协议
        if (!tvPrivacy.isSelected) {
            // tvPrivacy.isSelected changes only when the user taps the agree or "and" text, so a
            // fresh screen always stops here until that happens.
            ToastUtils2.showRes(this, R.string.hint_privacy_un_select)
            return
        }
        //登录
        login2Home(phone, null, false, code, UserViewModel.TYPE_LOGIN_CODE)
    }

}
