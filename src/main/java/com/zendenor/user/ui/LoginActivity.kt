/*
 * Runs the login screen that is opened at the route "/user/login". Text watchers on the phone and
 * password fields call changeLoginStatus, which swaps the login button's background, and the phone
 * watcher also shows or hides the clear icon. The privacy line is built from four spans, and two
 * of them toggle the TextView's selected state, which toLogin reads as the agreement checkbox
 * before it calls login2Home. Extras from the launching intent decide what onNewIntent does when
 * the activity is reached again: finish and post a success event, finish only, or navigate to a
 * stored path and then finish. Pressing back with no token, when login can't be skipped, sends the
 * user to the main activity with an exit flag instead of just closing this screen.
 */
package com.zendenor.user.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.user.widget.PasswordEditText
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.isValidPassword
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.showToastRes
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setSpannableText
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = "/user/login")
class LoginActivity : BaseUserActivity() {

    /**
     * Comes from the intent that created the activity, not from later intents passed to
     * onNewIntent, because setIntent is never called here; it is used only by the third branch of
     * onNewIntent.
     */
    private val nextPath by lazy { intent.getStringExtra("key_path") }

    private val nextPathBundle by lazy { intent?.getBundleExtra("key_bundle") }

    /**
     * True only when the bundle exists and holds login_back_to_current_page as true; a missing
     * bundle or a missing key gives false.
     */
    private val clearStack by lazy {
        val bundle = nextPathBundle
        if (bundle != null) {
            bundle.getBoolean("login_back_to_current_page", false)
        } else {
            false
        }
    }

    /**
     * These four labels become the spans of tvPrivacy in the order agree, user agreement, and,
     * privacy policy.
     */
    private val agree = getResString(R.string.base_agree)
    private val and = getResString(R.string.base_and)
    private val userAgreement = getResString(R.string.base_user_agreement)
    private val privacyPolicy = getResString(R.string.base_privacy_policy)

    /**
     * onResume runs each time the screen returns, so this flag keeps the password observer from
     * being registered more than once.
     */
    private var passwordObserverAdded = false


    companion object {
        fun lunch(context: Context) {
            Utils.navigateTo(context, "/user/login")
        }
    }

    //检查输入状态, 更改登录按钮样式
    private fun changeLoginStatus() {
        // Only the background changes; the button stays clickable, and toLogin checks the fields
        // again on its own. For example, a phone of "1" with a password that fails isValidPassword
        // gets the disabled drawable.
        val password = findViewById<PasswordEditText>(R.id.etPassword).text.toString()
        val hasPhone = findViewById<EditText>(R.id.etPhone).text.toString().let {
            it.isNotEmpty()
        }
        if (hasPhone && isValidPassword(password)) {
            findViewById<Button>(R.id.btnLogin).setBackgroundResource(R.drawable.selector_btn_login_enable)
        } else {
            findViewById<Button>(R.id.btnLogin).setBackgroundResource(R.drawable.selector_btn_login_disable)
        }
    }


    override fun bindLayout(): Int {
        return R.layout.user_activity_login
    }

    override fun initClickListener() {
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.etPhone).setText("")
        }
        Utils.toDebugAty(findViewById<ImageView>(R.id.ivLogo))
        findViewById<PasswordEditText>(R.id.etPassword).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(this@LoginActivity)
            }
            // Returning false lets the default editor-action handling continue after the keyboard
            // is hidden.
            false
        }
        // The TextView's isSelected acts as the agreement checkbox: tapping either grey text span
        // flips it, while the two coloured spans open their URLs and leave it unchanged.
        findViewById<TextView>(R.id.tvPrivacy).apply {
            setSpannableText(
                agree.toColor(R.color.c5, 14, isBold = false) {
                    isSelected = !isSelected
                },
                userAgreement.toColor(R.color.c1, 14, isBold = false) {
                    RouterJump.openUrl(aty, BaseConfig.userAgreementUrl2)
                },
                and.toColor(R.color.c5, 14, isBold = false) {
                    isSelected = !isSelected
                },
                privacyPolicy.toColor(R.color.c1, 14, isBold = false) {
                    RouterJump.openUrl(aty, BaseConfig.privacyPolicyUrl2)
                }
            )
        }
        findViewById<EditText>(R.id.etPhone).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The clear icon is visible only while the phone field has text.
                    this@LoginActivity.findViewById<ImageView>(R.id.ivClear).isVisible = s?.isNotEmpty() == true
                    changeLoginStatus()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        findViewById<PasswordEditText>(R.id.etPassword).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    changeLoginStatus()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        findViewById<TextView>(R.id.tvForgetPwd).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable(this)) {
                    // The current phone text is passed on so the next screen can start from it.
                    ForgetPwdActivity.launch(
                        this@LoginActivity,
                        this@LoginActivity.findViewById<EditText>(R.id.etPhone).text.toString()
                    )
                }
            }
        }
        findViewById<TextView>(R.id.tvRegister).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable(this)) {
                    RegisterActivity.lunch(
                        this@LoginActivity,
                        this@LoginActivity.findViewById<EditText>(R.id.etPhone).text.toString()
                    )
                }
            }
        }
        findViewById<Button>(R.id.btnLogin).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable(this)) {
                    toLogin()//login
                }
            }
        }
        setLoginHistory(findViewById<Button>(R.id.btnLogin))
    }

    override fun onBackPressed() {
        // When login can't be skipped and no token is stored, back goes to the main activity with
        // CLEAR_TOP and exit=true, then returns without calling super; in every other case normal
        // back handling runs.
        if (!IBaseHelper.canSkipLogin()) {
            if (ITokenHelper.getToken().isBlank()) {
                ARouterUtil.router?.build("/scaffold/MainActivity")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ?.withBoolean("exit", true)?.navigation(this@LoginActivity, ARouterUtil.navigationCallback)
                return
            }
        }
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // clearStack comes from the original launch bundle, so it is checked first and takes
        // priority over any extras in the new intent; the activity finishes and then posts an
        // empty string on login_success_callback_key.
        if (clearStack) {
            finish()
            LiveEventBus.get<String>("login_success_callback_key").post("")
        } else if (intent?.getBooleanExtra("clear_login_stack", false) == true) {
            finish()
        } else if (intent?.getBooleanExtra("clear_all_login_stack_key_2_target_path", false) == true) {
            // If nextPath or the router is null, nothing is navigated, but finish still runs
            // below.
            nextPath?.let {
                ARouterUtil.router?.let { router ->
                    router.build(it).withBoolean("is_login", false).withBoolean("login_back_to_current_page", false)
                        .apply {
                            if (nextPathBundle != null) {
                                // Copies the saved bundle's extras onto the postcard before
                                // navigation.
                                with(nextPathBundle)
                            }
                        }
                        .navigation(this@LoginActivity, ARouterUtil.navigationCallback)
                }
            }
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!passwordObserverAdded) {
            passwordObserverAdded = true
            // The observer is tied to this activity's lifecycle, and any password posted on
            // SBP_LOGIN_PASSWORD replaces the password field's text.
            LiveEventBus.get<String>("SBP_LOGIN_PASSWORD").observe(this) { password ->
                findViewById<PasswordEditText>(R.id.etPassword).setText(password)
            }
        }
    }


    //登录动作
    private fun toLogin() {
        // The trim removes spaces and control characters from both ends, so a phone of "  "
        // becomes "" and shows the phone hint toast.
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_phone_register))
            return
        }
        val password = findViewById<PasswordEditText>(R.id.etPassword).text.toString().trim { it <= ' ' }
        // Here the password only has to be non-empty; the isValidPassword rule is applied only to
        // the button style.
        if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.hint_pleast_input_password)
            return
        }
        // The checks run in the order phone, password, agreement, and login2Home receives the
        // trimmed values only when all three pass.
        if (!findViewById<TextView>(R.id.tvPrivacy).isSelected) {
            hideKeyboard(this)
            showToastRes(R.string.hint_privacy_un_select)
            return
        }
        login2Home(phone, password)

    }

    override fun keyBoardDismiss2clearFocus() = true

    override fun setup() {
        setStatusBarColor(this, R.color.transparent, false, false)
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) {
            // The back icon is shown only when login can be skipped, and tapping it goes through
            // the onBackPressed logic above.
            showBackIcon(IBaseHelper.canSkipLogin())
            titleColor(R.color.c11)
            onBackClick { _, _ ->
                onBackPressed()
            }
            backgroundColor(R.color.transparent)
        }
    }

    override fun touchOutsideDismissKeyBoard() = true
}
