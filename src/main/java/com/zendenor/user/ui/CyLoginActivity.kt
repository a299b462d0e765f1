/*
 * Runs the phone-and-password login screen. setup styles the status bar, title bar and logo image.
 * initClickListener wires the inputs: each text change recolors the login button, and the privacy
 * line's selected state serves as the consent flag. toLogin checks the phone, the password and
 * consent, in that order, before handing off to login2Home. onBackPressed and onNewIntent decide
 * whether to close this screen, send the user to the main activity, or forward to the path this
 * screen was launched with.
 */
package com.zendenor.user.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.user.dialog.LoginConsentDialog
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getAppString
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.app.isPasswordValid
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.showToastRes
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.imageload.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setStatusBar
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_cy_login.*

/**
 * 登录页面
 */
@Route(path = "/user/cy/login")
class CyLoginActivity : BaseUserActivity() {

    companion object {
        /**
         * Opens login through Utils.jump2Login with the path "/user/login" rather than this
         * class's own route.
         */
        fun lunch(context: Context) {
            Utils.jump2Login(context, "/user/login")
        }
    }


    // Reads from the activity's launch intent, not from any intent later passed to onNewIntent,
    // because onNewIntent never calls setIntent.
    private val nextPath: String? by lazy { intent.getStringExtra("key_path") }

    private val nextPathBundle: Bundle? by lazy { intent?.getBundleExtra("key_bundle") }

    // Is false when the launch intent carries no "key_bundle".
    private val clearStack: Boolean by lazy {
        nextPathBundle?.getBoolean("login_back_to_current_page", false) ?: false
    }
    // These strings are resolved when the object is built, through getAppString rather than the
    // activity's resources. initClickListener joins them in this order: agree, user agreement,
    // and, privacy policy.
    private val agreeText = getAppString(R.string.base_agree)
    private val andText = getAppString(R.string.base_and)
    private val userAgreementText = getAppString(R.string.base_user_agreement)
    private val privacyPolicyText = getAppString(R.string.base_privacy_policy)


    override fun setup() {
        setStatusBar(this, R.color.transparent, false, true)
        initTitleBar(this, titleBar) {
            // Shows the back arrow only to a tourist who is not logged in.
            showBackButton(IBaseHelper.isTouristNotLogin())
            setTitleColor(R.color.c11)
            setBackAction { _,_->
                onBackPressed()
            }
            setBackgroundColor(R.color.transparent)
        }
        gif_login_cy.loadWithOptions(""){
            placeholderRes = R.mipmap.ic_logincy_new
            errorRes = R.mipmap.ic_logincy_new
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_cy_login
    }

    override fun keyBoardDismiss2clearFocus(): Boolean {
        return true
    }

    override fun touchOutsideDismissKeyBoard(): Boolean {
        return true
    }



    // A tourist goes back normally. Otherwise, with a blank token, the user is routed to
    // MainActivity with CLEAR_TOP and exit=true instead of returning to the previous page. With a
    // token, back works as usual.
    override fun onBackPressed() {
        if (IBaseHelper.isTouristNotLogin()) {
            super.onBackPressed()
        } else {
            val token = ITokenHelper.getToken()
            if (token.isBlank()) {
                val callback = ARouterUtil.getNavigationCallback()
                val router = ARouterUtil.getRouter()
                router?.build("/scaffold/MainActivity")?.apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    withBoolean("exit", true)
                    navigation(this@CyLoginActivity, callback)
                }
            } else {
                super.onBackPressed()
            }

        }
    }




    // Returns false so the editor still runs its default handling of the action. Only the Done
    // action hides the keyboard.
    private fun dismissKeyBoardOnDone(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideSoftKeyboard(this)
        }
        return false
    }



    override fun initClickListener() {
        ivClear.setOnClickListener { etPhone.setText("") }
        Utils.toDebugAty(ivLoginLogo)
        etPassword.setOnEditorActionListener { view, actionId, event ->
            dismissKeyBoardOnDone(view, actionId, event)
        }
        // Tapping a plain segment ("agree" or "and") flips tvPrivacy.isSelected, which toLogin
        // reads as consent. The two link segments open web pages and leave consent unchanged.
        with(tvPrivacy) {
            setSpannableBuilders(
                arrayOf(
                    agreeText.toColor(R.color.c5,14,onClick = {
                        tvPrivacy.isSelected = !tvPrivacy.isSelected
                    }),
                    userAgreementText.toColor(R.color.c1,14,onClick = {
                        RouterJump.jumpWeb(aty, BaseConfig.USER_AGREEMENT_URL2)
                    }),
                    andText.toColor(R.color.c5,14,onClick = {
                        tvPrivacy.isSelected = !tvPrivacy.isSelected
                    }),
                    privacyPolicyText.toColor(R.color.c1,14,onClick = {
                        RouterJump.jumpWeb(aty, BaseConfig.privacyPolicyUrl2)
                    })
                )
            )
        }

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Keeps the clear icon in step with the field: deleting the last character hides it,
            // and typing one shows it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    ivClear.visibility = View.GONE
                } else {
                    ivClear.visibility = View.VISIBLE
                }
                refreshLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })



        // Each handler runs only when clickEnable returns true for the view that was given a 600
        // ms trigger delay.
        tvForgetPwd.setTriggerDelay(600L)
        tvForgetPwd.setOnClickListener {
            if (it.clickEnable()) {
                // Passes the phone text exactly as typed, without trimming.
                ForgetPwdActivity.launch(
                    this,
                    etPhone.text.toString()
                )
            }
        }
        tvRegister.setTriggerDelay(600L)
        tvRegister.setOnClickListener {
            if (it.clickEnable()) {
                RegisterActivity.lunch(this, etPhone.text.toString())
            }
        }
        btnLogin.setTriggerDelay(600L)
        btnLogin.setOnClickListener {
            if (it.clickEnable()) {
                toLogin()
            }
        }

        setLoginHistory(btnLogin)
    }




    // Changes only the background and never disables the button, so toLogin repeats the checks.
    // The phone check here is untrimmed: " " lights the button, but toLogin trims it to "" and
    // rejects it.
    private fun refreshLoginButton() {
        val password = etPassword.text.toString()
        val phone = etPhone.text.toString()
        if (phone.isEmpty() || !isPasswordValid(password)) {
            btnLogin.setBackgroundResource(R.drawable.selector_btn_login_disablecy)
        } else {
            btnLogin.setBackgroundResource(R.drawable.selector_btn_login_enablecy)
        }
    }

    private fun toLogin() {
        // Strips characters up to and including space from both ends. For example, " 138 " becomes
        // "138".
        val phone = etPhone.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_phone_register))
            return
        }
        val password = etPassword.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.hint_pleast_input_password)
            return
        }
        // Without consent, login stops here. The dialog's agree action ticks tvPrivacy and closes
        // the dialog but does not resume login, so the user must tap login again.
        if (!tvPrivacy.isSelected) {
            hideSoftKeyboard(this)
            val dialog = LoginConsentDialog()
            dialog.setOnViewAgreementClickListener { // 同意按钮的点击事件处理
                tvPrivacy.isSelected = true
                dialog.dismiss()
            }
            dialog.show(aty.supportFragmentManager, "customDialog")
            return
        }
        login2Home(phone, password)
    }

    // clearStack is checked first and comes from the original launch bundle, so when it is set,
    // the extras of the new intent are ignored.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (clearStack) {
            finish()
            // Tells listeners on "login_success_callback_key" that login succeeded. The payload is
            // an empty string.
            LiveEventBus.get<Any>("login_success_callback_key").post("")
        }else if (intent?.getBooleanExtra("clear_login_stack", false) == true) {
            finish()
        } else if (intent?.getBooleanExtra("clear_all_login_stack_key_2_target_path", false) == true) {
            // When nextPath is null, nothing is routed, but the activity still finishes below.
            nextPath?.run {
                val callback = ARouterUtil.getNavigationCallback()
                val router = ARouterUtil.getRouter()
                router?.build(this)?.apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    nextPathBundle?.let {
                        with(it)
                    }
                    navigation(this@CyLoginActivity, callback)
                }
            }
            finish()
        }
    }
}
