/*
 * Hosts the app's entry flow: setup either goes straight to initView when the stored protocol
 * agreement exists (or none is required), or keeps the splash background and shows a consent
 * dialog whose refusal ends in exitApp. initView checks the signing digest, runs the first-launch
 * guide, then per channel queries privacy status, the advertisement or login state, and finally
 * calls toLogin or showMainContent, which undoes the splash window flags and attaches MainFragment
 * once the activity is resumed. onResume opens a personal-info dialog for logged-in users without
 * a mobile number; its code button drives startCountdown through the shared phonetext field.
 * onNewIntent and the companion's lunch/lunchShare reuse this activity by passing boolean and
 * string extras that select one action.
 */
package com.zendenor.scaffold.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.fragment.BaseMainFragment
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.net.config.ITokenHelper
import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.dialog.ProtocolAgreeCyDialog
import com.zendenor.scaffold.dialog.ProtocolAgreeDialog
import com.zendenor.scaffold.dialog.ProtocolNotAgreeDialog
import com.zendenor.scaffold.dialog.PutongDialog
import com.zendenor.scaffold.dialog.ZhongdaDialog
import com.zendenor.scaffold.fragment.MainFragment
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.prepareDialogHost
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.showToastRes
import com.zendenor.utils.config.ModuleInfoHelper
import com.zendenor.utils.data.MMKVHelper
import com.zendenor.utils.data.loadBool
import com.zendenor.utils.data.saveData
import com.zendenor.utils.ui.setStatusBar
import com.zendenor.utils.ui.setTriggerDelay
import com.taobao.sophix.SophixManager
import java.util.regex.Pattern
import kotlin.LazyThreadSafetyMode

@Route(path = "/scaffold/MainActivity")
class MainActivity : BaseActivity() {
    /**
     * The layout must contain flMainContainer, the container that showMain puts MainFragment into.
     */
    override fun bindLayout(): Int = R.layout.activity_main
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private var backPressTime: Long = 0
    /**
     * Kept only so onDestroy can cancel a verification-code countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Mobile number the last code request was sent to; it is written only after the number passes
     * the exact-mobile check, and it is read by startCountdown and the companion accessors.
     */
    private var phonetext: String = ""
    /**
     * Lets onResume see whether the info dialog is already on screen so it does not open a second
     * one.
     */
    private var infoDialog: Dialog? = null

    /**
     * Used only for sending the SMS verification code in startCountdown.
     */
    private val commonVm: CommonViewModel  by viewModels()
    /**
     * scaffoldVm and mainVm are both ScaffoldVm obtained with viewModels() from the same activity,
     * so they resolve to one instance in its ViewModelStore.
     */
    val scaffoldVm: ScaffoldVm by viewModels()
    private val mainVm: ScaffoldVm by viewModels()
   /**
    * initView's first-launch branches depend on this still being true when they run; onCreate
    * clears it right after super.onCreate.
    */
   private var isFirstLaunch = true//记录是否第一次进入
    /**
     * Written by the gender RadioGroup listener and prefixed to the submitted user name as
     * "${gen}D".
     */
    var gen = 1  // 性别：选中女为1，否则为2
    /**
     * Version taken from the privacy-status response; the privacy dialogs store it as
     * user_privacy_code when the user confirms.
     */
    var newVersion :String? = ""
    /**
     * Created once on first access, so showMain can compare the tagged fragment against this exact
     * instance.
     */
    private val mainFragment: BaseMainFragment by lazy(LazyThreadSafetyMode.NONE) {
        MainFragment()
    }

    /**
     * takeLast returns the whole string when it is shorter than 16 characters, so a 10-character
     * token comes back unchanged and a 40-character one gives its final 16.
     */
    fun getLast16Chars(token: String): String {
        return token.takeLast(16)
    }

    /**
     * The character class allows only letters and digits, 8 to 20 of them. The lookaheads reject
     * strings made only of lowercase, only uppercase, only digits, digits plus lowercase, digits
     * plus uppercase, or letters only, so all three kinds are required: "abcD1234" matches, while
     * "abcd1234" and "abc_D1234" do not.
     */
    fun isValidPassword(password: String): Boolean {
        val regex = "^(?![a-z]+\$)(?![A-Z]+\$)(?![0-9]+\$)(?![0-9a-z]+\$)(?![0-9A-Z]+\$)(?![a-zA-Z]+\$)[A-Za-z0-9]{8,20}\$"
        return Pattern.compile(regex).matcher(password).matches()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These flags are set before super.onCreate so the splash shows full screen;
        // showMainContent clears both.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        super.onCreate(savedInstanceState)
        if (isFirstLaunch) {
            isFirstLaunch = false
        }



    }

    /**
     * Two presses within 2000 ms exit. For example, a press at 10000 ms stores 10000 and shows the
     * toast; a press at 11500 gives 1500 < 2000 and falls through to super; a press at 12500
     * instead restarts the window and shows the toast again.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - backPressTime < 2000) {
            super.onBackPressed() // 调用父类的onBackPressed()来执行默认的返回操作
        } else {
            backPressTime = currentTime
            R.string.scaffold_click_to_exit_the_application_again.showToastRes(this)
        }
    }


    /**
     * 退出应用
     */
    private fun exitApp() {
        // finishAffinity closes this task's activities, and the utility call then finishes any
        // other activities it still tracks.
        finishAffinity()
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
    }
    /**
     * Runs the splash/consent gate. With the agreement flag stored or no agreement required, it
     * initialises directly and returns; otherwise the splash background stays until a consent
     * dialog callback calls initView or exitApp.
     */
    override fun setup() {
        setTheme(R.style.MainActivityStyleNormal)
        val isAgree = loadBool("user_agree_all_protocol", false)
        if (isAgree || !ScaffoldHelper.needAgreeProtocol()) {
            initView()
            readH5Url()
            // The module build type is the only tag set on the hotfix manager.
            val buildType = ModuleInfoHelper.readModuleInfo().buildType
            SophixManager.getInstance().setTags(listOf(buildType))

            // 日期变化时记录本次时间
            val currentTime1 = System.currentTimeMillis()
            // The key keeps the first timestamp of each calendar day. A stored time from an
            // earlier day, including the default 0, formats to a different day and is replaced by
            // now; a later start on the same day leaves it unchanged.
            val lastTime1 = MMKVHelper.getLong(
                "ali_sophix_query_and_load_mew_patch_key", 0L
            )
            if (DateUtils.formatTime(lastTime1, "yyyy-MM-dd") !=
                DateUtils.formatTime(currentTime1, "yyyy-MM-dd")
            ) {
                saveData("ali_sophix_query_and_load_mew_patch_key", currentTime1)
            }
            return
        }
        // 设置启动页背景
        window.decorView.setBackgroundResource(R.drawable.base_splash)
        if (ScaffoldHelper.useCyAgreeDialog()) {
            showCyAgreeDialog()
        } else {
            // After the activity is recreated, a restored instance may still be registered under
            // this tag. commitNow removes it synchronously so the new dialog below is the only
            // one.
            val TAG = ProtocolAgreeDialog::class.java.simpleName
            val existingAgreeDialog =
                supportFragmentManager.findFragmentByTag(TAG) as? ProtocolAgreeDialog
            if (existingAgreeDialog != null) {
                supportFragmentManager.beginTransaction().remove(existingAgreeDialog)
                    .commitNow()
            }
            // 弹出提示对话框
            if (!isFinishing && (existingAgreeDialog == null || !existingAgreeDialog.isAdded)) {
                prepareDialogHost(this)
                ProtocolAgreeDialog {
                    // The flag is read again when the dialog reports back; if it is not set, the
                    // user refused and the app closes.
                    if (loadBool("user_agree_all_protocol", false)) {
                        // On the special node the main content is attached before initView runs;
                        // elsewhere initView chooses between login and main content itself.
                        if(ScaffoldHelper.isSpecialNode()){
                            showMainContent()
                            initView()
                        }else {
                            initView()
                        }
                    } else {
                        exitApp()
                    }
                }.show(supportFragmentManager, TAG)
            }
        }
    }

    /** 重大更新隐私弹框*/
    private fun showZhongdaDialog() {
        // This privacy update dialog has two outcomes: confirm records newVersion as the accepted
        // privacy code and opens the main content, and cancel closes the app.
        val dialog = ZhongdaDialog()
        dialog.setOnConfirmClickListener(object : ZhongdaDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                saveData("user_privacy_code", newVersion)
                showMainContent()
            }
        })
        dialog.setOnCancleClickListener(
            object : ZhongdaDialog.OnCancleClickListener {
                override fun onCancleClick() {
                    exitApp()
                }

            })
        // All four protocol dialogs in this class use the same "customDialog" tag.
        dialog.show(
            getActivity().supportFragmentManager,
            "customDialog"
        ) //这里的 "customDialog" 是一个 tag，用于标识 DialogFragment 的实例
    }

    /** 唱阅节点 登录页面隐私弹框*/
    private fun showCyAgreeDialog() {
        // Confirm stores the agreement flag that setup checks on later launches, starts three
        // background tasks, then shows the main content and runs initView. Cancel leads to the
        // not-agree dialog instead of exiting at once.
        val dialog =  ProtocolAgreeCyDialog()
        dialog.setOnConfirmClickListener(object : ProtocolAgreeCyDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                saveData("user_agree_all_protocol", true)
                lifeLaunch { showStatusCoroutine() }
                lifeLaunch { liveEventBusConfig() }
                lifeLaunch { sdkInit() }
                showMainContent()
                initView()
            }
        })
        dialog.setOnCancleClickListener(
            object : ProtocolAgreeCyDialog.OnCancleClickListener {
                override fun onCancleClick() {
                    // Showing a new DialogFragment while the activity is finishing would attach it
                    // to a host that is going away.
                    if (!isFinishing ) {
                        notAgreeDialog()
                    }
                }

            })
        dialog.show(
            getActivity().supportFragmentManager,
            "customDialog"
        ) //这里的 "customDialog" 是一个 tag，用于标识 DialogFragment 的实例
    }
    /** 唱阅普通隐私弹框*/
    private fun showCyPutongDialog() {
        // This ordinary privacy dialog has no cancel listener, so confirm is its only handled
        // outcome: it stores newVersion and opens the main content.
        val dialog = PutongDialog()
        dialog.setOnConfirmClickListener(object : PutongDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                saveData("user_privacy_code", newVersion)
                showMainContent()
            }
        })

        dialog.show(
            getActivity().supportFragmentManager,
            "customDialog"
        ) //这里的 "customDialog" 是一个 tag，用于标识 DialogFragment 的实例
    }
    /** 不同意协议*/
    private fun notAgreeDialog(){
        // Gives a refusing user two choices: exit the app, or open the agreement pages through the
        // CyLaunch route.
        val dialog = ProtocolNotAgreeDialog()
        dialog.setOnExitClickListener(object : ProtocolNotAgreeDialog.OnExitClickListener {
            override fun onExitClick() {
                exitApp()
            }
        })
        dialog.setOnViewAgreementClickListener(object : ProtocolNotAgreeDialog.OnViewAgreementClickListener {
            override fun onViewAgreementClick() {
                // 查看协议内容
                val callback = ARouterUtil.getNavCallback()
                val router = ARouterUtil.getRouter()
                // When the router is null, the tap does nothing and this dialog stays open.
                if (router != null) {
                    val postcard = router.build("/scaffold/CyLaunch").apply {
                        withBoolean("is_login", false)
                        withBoolean("login_back_to_current_page", false)
                    }
                    postcard.navigation(this@MainActivity, callback)
                }

            }
        })
        dialog.show(
            getActivity().supportFragmentManager,
            "customDialog"
        ) //这里的 "customDialog" 是一个 tag，用于标识 DialogFragment 的实例
    }

    /**填写个人信息 */
    private fun showDialog() {
        // Builds the non-cancelable personal-info form. Its submit button checks the input, sends
        // it through changePsd, and after a successful user check opens the main page when a real
        // name is returned.
        val dialog = Dialog(getActivity())
        infoDialog = dialog
        dialog.setContentView(R.layout.dialog_loginbush)
        val userEdit = dialog.findViewById<EditText>(R.id.user_edittext)
        val btnSubmit = dialog.findViewById<TextView>(R.id.btn_submit)
        val getCodeView = dialog.findViewById<TextView>(R.id.textViewGetCode)
        val phoneEdit = dialog.findViewById<EditText>(R.id.phone_edittext)
        val codeEdit = dialog.findViewById<EditText>(R.id.code_edittext)
        val passwordEdit = dialog.findViewById<EditText>(R.id.password_edittext)
        val passwordEdit2 = dialog.findViewById<EditText>(R.id.password_edittext2)
        val rgGender = dialog.findViewById<RadioGroup>(R.id.EditTextGender)
        val cbPasswordVisibility = dialog.findViewById<CheckBox>(R.id.showPasswordCheckBox)
        val cbPasswordVisibilityNew = dialog.findViewById<CheckBox>(R.id.showPasswordCheckBox2)
        val btGirl = dialog.findViewById<RadioButton>(R.id.btnGenderGirl)
        val btBoy = dialog.findViewById<RadioButton>(R.id.btnGenderBoy)
        val backView = dialog.findViewById<ImageView>(R.id.imageViewCloseDialog)

        // 设置 CheckBox 改变密码的显示/隐藏状态
        cbPasswordVisibility.setOnCheckedChangeListener { buttonView, isChecked ->
            passwordEdit.apply {
                transformationMethod = if (isChecked) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                setSelection(text.length)
            }
        }
        cbPasswordVisibilityNew.setOnCheckedChangeListener { buttonView, isChecked ->
            passwordEdit2.apply {
                transformationMethod = if (isChecked) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                setSelection(text.length)
            }
        }
        // Any change in the group re-reads the girl button: checked gives 1, anything else gives
        // 2.
        rgGender.setOnCheckedChangeListener { _, _ ->
            if (btGirl.isChecked) {
                gen = 1
            } else {
                gen = 2
            }
        }
        getCodeView.setTriggerDelay(600L)
        getCodeView.setOnClickListener {
            // The number must be non-empty and an exact mobile number before it is stored in
            // phonetext and a code is requested.
            if (phoneEdit.text.toString()
                    .isNullOrEmpty() || !RegexUtils.isMobileExact(phoneEdit.text.toString())
            ) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            phonetext = phoneEdit.text.toString()
            startCountdown(getCodeView)
        }
        btnSubmit.setTriggerDelay(600L)
        // The checks run in a fixed order (user name, password strength, phone, code length,
        // password pattern, confirmation). The first one that fails shows its toast and stops the
        // submit, so only one message appears per tap.
        btnSubmit.setOnClickListener {
            if (userEdit.text.toString()
                    .isNullOrEmpty() || !REGEX_USERNAME_WY.toRegex()
                    .containsMatchIn(userEdit.text.toString())
            ) {
                ToastUtils.showShort("请输入正确的用户名：4-20个字符")
                return@setOnClickListener
            }
            if (!isValidPassword(passwordEdit.text.toString().trim())) {
                ToastUtils.showShort("密码为8-20位字母、数字、符号组成。至少包含两种字符。")
                return@setOnClickListener
            }
            if (!REGEX_PHONE.toRegex().matches(phoneEdit.text.toString())) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            // A code is accepted only with 4 to 6 characters: "123" and "1234567" fail, "1234"
            // passes.
            if (codeEdit.text.toString().isNullOrEmpty() || codeEdit.text.length !in 4..6) {
                ToastUtils.showShort("请输入正确的验证码")
                return@setOnClickListener
            }
            if (passwordEdit.text.toString()
                    .isNullOrEmpty() || !REGEX_PASSWORD.toRegex()
                    .containsMatchIn(passwordEdit.text.toString())
            ) {
                ToastUtils.showShort("密码由6到11个字符组成")
                return@setOnClickListener
            }
            if (passwordEdit2.text.toString()
                    .isNullOrEmpty() || passwordEdit2.text.toString() != passwordEdit.text.toString()
            ) {
                ToastUtils.showShort("两次密码输入不一致")
                return@setOnClickListener
            }
            LogUtils.e("fdfasdfasdfgsrfag", userEdit.text.toString(), phoneEdit.text.toString())
            // review joins gender and name: gen 2 with name "lily" gives "2Dlily". The key is the
            // last 16 characters of the token key.
            scaffoldVm.changePsd(
                review = "${gen}D"+userEdit.text.toString(),
                password = passwordEdit.text.toString(),
                mobile = phoneEdit.text.toString(),
                phone = phoneEdit.text.toString(),
                smsCode = codeEdit.text.toString(),
                tenantId = BaseConfig.tenantId.toString(),
                key = getLast16Chars(BaseConfig.tokenKey)
            ) .onResult {
                if (it.success) {
                    // The composed name is stored only after a successful change. The user check
                    // that follows dismisses the dialog whatever its result, but opens the main
                    // page only when realName is non-empty.
                    saveData(Constantskey.MMKV_USER_NAMEREAL,"${gen}D"+userEdit.text.toString())
                    scaffoldVm.iUserVerify(BaseConfig.tenantId.toString()).onResult {
                        dialog.dismiss()
                        if (it.data?.realName != null && it.data!!.realName.isNotEmpty())    ARouterUtil.showCyMain(this)

                    }
                }
            }
        }
        backView.setTriggerDelay(600L)
        backView.setOnClickListener {
            when (it) {
                // Closing the form closes the whole app, because the form cannot be cancelled any
                // other way.
                backView -> {
                    dialog.dismiss()
                    exitApp()
                }

            }
        }

// 显示对话框
        dialog.show()
        // With outside touches and back presses disabled, the form closes only through the submit
        // chain or the close icon.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    /** 显示主页内容*/
    private fun showMainContent(block: (() -> Unit)? = null) {
        // Undoes the splash settings from onCreate and setup before the main fragment is shown.
        window.decorView.setBackgroundResource(R.color.transparent)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        setStatusBar(this, R.color.transparent, true, false)

        // Fragment transactions need a resumed host, so when the activity is not yet resumed the
        // work waits for the next onResume. The observer removes itself there so it runs only
        // once.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            showMain(block)
        } else {
            // add lifecycle observer

            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    lifecycle.removeObserver(this)

                    showMain(block)
                }
            })
        }
    }

    /**
     * Fragment equality is identity. If the tagged fragment is already the lazy instance, no
     * transaction is made; if another instance holds the tag, such as one restored after
     * recreation, it is removed and the container is replaced. block is invoked in both cases.
     */
    private fun showMain(block: (() -> Unit)?) {
        val mainFragmentTag = MainFragment::class.java.simpleName
        val existOne = supportFragmentManager.findFragmentByTag(mainFragmentTag)


        if (existOne != mainFragment) {
            val transaction = supportFragmentManager.beginTransaction()

            if (existOne != null) {
                transaction.remove(existOne)
            }
            transaction.replace(R.id.flMainContainer, mainFragment, mainFragmentTag)
            transaction.commit()
        }
        block?.invoke()
    }

    /**
     * The app's signing digest is compared with a fixed value. On a mismatch a toast is shown and
     * exitApp is called.
     */
    private fun initView() {
        if (SignUtils.getSignMd5(this) != "e2547e4aae68f9ab82679404aa500895") {
            "请下载正版应用".showToast(ARouterUtil.getAppContext())
            exitApp()
        }
        if (isFirstLaunch) {
            initOnFirstLaunch()
        }

        when {
            // In this branch all work happens only while isFirstLaunch is true; on later calls
            // nothing here runs.
            ScaffoldHelper.isUnregisteredChannel() || ScaffoldHelper.isSpecialNode() -> {
                if (isFirstLaunch) {
                    if (ScaffoldHelper.needPrivacyCheck()) {
                        // Only when the user is logged in and the token key equals a fixed value
                        // is the last 16 characters of the token stored under user_aes_key.
                        if (BaseConfig.isLogin && BaseConfig.tokenKey == "hZU9ubRjBs2CqQ==") {
                            saveData(
                                "user_aes_key",
                                getLast16Chars(ITokenHelper.token)
                            )
                        }
                        scaffoldVm.agreeStatusCode("std-privacy", BaseConfig.privacyversions)
                            .onResult { resp ->
                                if (resp.success) {
                                    // Without a locally stored privacy version, the server's
                                    // current version is adopted as already accepted.
                                    if(BaseConfig.privacyversions.isNullOrEmpty()) {
                                        saveData("user_privacy_code", resp.data?.version)
                                    }
                                    resp.data?.let{
                                        // isOpen 1 means a privacy dialog is due: updateType 1
                                        // shows the confirm-only dialog, and any other type shows
                                        // the confirm-or-exit dialog. Any other isOpen value goes
                                        // to the advertisement flow, and null data does nothing.
                                        if (it.isOpen == 1) {
                                            newVersion = it.version
                                            if (it.updateType == 1) {
                                                showCyPutongDialog()
                                            } else {
                                                showZhongdaDialog()
                                            }

                                        } else {
                                            scaffoldVm.advertisement().onResult(AdResourceObserver(this))
                                        }
                                    }

                                } else {
                                    // A failed status request does not block the user; the main
                                    // content is shown directly.
                                    showMainContent()
                                }
                            }
                    } else {
                        // When advertisement data exists, the CyLaunch page is opened first, then
                        // login or main content is chosen. Both success and failure show the main
                        // content, and the share extras are handled last in every case.
                        scaffoldVm.advertisement().onResult {
                            if (it.data != null) {
                                val callback = ARouterUtil.getNavCallback()
                                val router = ARouterUtil.getRouter()
                                if (router != null) {
                                    val postcard = router.build("/scaffold/CyLaunch").apply {
                                        withBoolean("is_login", false)
                                        withBoolean("login_back_to_current_page", false)
                                    }
                                    postcard.navigation(this, callback)
                                }
                                if (!IBaseHelper.canSkipLogin() && !mainVm.hasLogin()) {
                                    toLogin()
                                } else {
                                    if (it.success) {
                                        showMainContent()
                                    } else {
                                        showMainContent()
                                    }
                                }
                            } else {
                                if (!IBaseHelper.canSkipLogin() && !mainVm.hasLogin()) {
                                    toLogin()
                                } else {
                                    showMainContent()
                                }
                            }
                            handleShareJump(intent)
                        }
                    }
                }
            }

            else -> {
                // Other channels skip the privacy and advertisement steps. Login is forced only
                // when login cannot be skipped and no session exists.
                if (!IBaseHelper.canSkipLogin() && !mainVm.hasLogin()) {
                    toLogin()
                } else {
                    showMainContent()
                }
                handleShareJump(intent)
            }
        }
    }

    /** 处理 Share 获取值页面跳转 */
    private fun handleShareJump(intent: Intent?) {
        // A null intent does nothing. Missing extras are passed on to jumpShare as null.
        intent?.also {

            // 获取意图中的数据
            val type  = it.getStringExtra("browser_type_key")
            val id  = it.getStringExtra("browser_id_key")
            val h5Url = it.getStringExtra("browser_h5_url_key")
            val snKey  = it.getStringExtra("browser_sn_key")
            LogUtils.e( "snkey111",snKey)
            LogUtils.e( "snkeyid",id)
            RouterJump.jumpShare(this, type,id,h5Url,snKey)
        }
    }

    /**
     * The view is disabled before the request so repeated taps cannot send several codes. A failed
     * send enables it again, and a successful send starts the stored countdown.
     */
    private fun startCountdown(textView: TextView) {
        // 禁用 Button 防止重复点击
        textView.setEnabled(false)
        commonVm.sendMsgByFlow(phonetext, 4).onResult {
            if (it.success) {
                ToastUtils.showShort("发送验证码成功")
                countDownTimer = CodeCountdownTimer(textView).start()
            } else {
                // 启用按钮
                textView.setEnabled(true)
            }
        }
    }


    /**
     * The flags are checked in a fixed order and the first true one wins. For example, lunch with
     * both exit and toLogin true only exits, and goMine simply returns.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("exit", false) == true) {
            exitApp()
            return
        }
        if (intent?.getBooleanExtra("to_login", false) == true) {
            toLogin()
            return
        }
        if (intent?.getBooleanExtra("showContent", false) == true) {
            showMainContent()
            return
        }
        if (intent?.getBooleanExtra("goHome", false) == true) {
            showMainContent {
                mainFragment.goHome()
            }

            return
        }
        if (intent?.getBooleanExtra("goMine", false) == true) {
            return
        }
        if (intent?.getBooleanExtra("share_form_other", false) == true) {
            handleShareJump(intent)
            return
        }
        // setIntent must come before initView, because initView passes the activity's intent
        // property to handleShareJump.
        setIntent(intent)
        if (!IBaseHelper.isAgreeLoadRequired()) {
            initView()
        } else {
            // When the agreement load is required, initView runs only after BaseConfig reports it
            // is done; otherwise the new intent is stored but not acted on.
            if (BaseConfig.isAgreeLoad) {
                initView()
            }
        }
    }
    /**
     * 跳转登录
     */
    private fun toLogin() {
        IBaseHelper.goLogin(this)
    }


    override fun onResume() {
        super.onResume()
        LogUtils.e("basdjbashjbd",BaseConfig.userMobile + "key为" + "***")

        val phone = BaseConfig.userMobile
        // This runs on every resume, so the personal info dialog is shown again, unless it is
        // already open, while the user is logged in with no mobile number.
        if (phone.isNullOrEmpty() && BaseConfig.isLogin && infoDialog?.isShowing != true) {
            showDialog()
        }
    }
private fun readH5Url() {
    lifeLaunch { readH5Url() }
}
    override fun onDestroy() {
        // Cancelling stops further timer ticks on views of the destroyed dialog.
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /** 输入的手机号 */
    val phoneText: String
        get() = phonetext

    /** 跳转登录 */
    fun callToLogin() {
        toLogin()
    }

    /**
     * 首次进入时执行：宿主需要引导页且还没有展示过时打开引导页
     */
    private fun initOnFirstLaunch() {
        if (ScaffoldHelper.showGuide() && !loadBool(GUIDE_SHOWED_KEY, false)) {
            saveData(GUIDE_SHOWED_KEY, true)
            GuideActivity.lunch(this)
        }
    }

    /**
     * 唱阅隐私弹框的“不同意”：关闭弹框后显示不同意协议的弹框
     */
    class CancelClickListener(
        private val dialog: ProtocolAgreeCyDialog,
        private val activity: MainActivity
    ) : ProtocolAgreeCyDialog.OnCancleClickListener {
        override fun onCancleClick() {
            dialog.dismiss()
            MainActivity.callNotAgreeDialog(activity)
        }
    }

    /**
     * Static wrappers that give outside classes access to this activity's private members and
     * launch routes.
     */
    companion object {
        private val TAG = MainActivity::class.java.simpleName

        /** 引导页已展示过的key */
        private const val GUIDE_SHOWED_KEY = "scaffold_guide_showed_key"

        /** 从链接打开：带参数打开首页，由首页处理跳转 */
        fun start(context: Context, id: String?, jumpType: String?, h5Url: String?, sn: String?) {
            // Same as lunchShare with the arguments in the same order.
            lunchShare(context, id, jumpType, h5Url, sn)
        }

        fun getMainVmOf(activity: MainActivity): ScaffoldVm = activity.mainVm

        fun callToLogin(activity: MainActivity) {
            activity.toLogin()
        }

        fun callMainPage(activity: MainActivity) {
            activity.showMainContent()
        }

        fun callHandleShareJump(activity: MainActivity, intent: Intent?) {
            activity.handleShareJump(intent)
        }

        fun callShowCyAgreeDialog(activity: MainActivity) {
            activity.showCyAgreeDialog()
        }

        fun callNotAgreeDialog(activity: MainActivity) {
            activity.notAgreeDialog()
        }

        fun callExitApp(activity: MainActivity) {
            activity.exitApp()
        }

        fun updatePhonetext(activity: MainActivity, text: String) {
            activity.phonetext = text
        }

        fun getPhonetextOf(activity: MainActivity): String = activity.phonetext

        fun callStartCountdown(activity: MainActivity, textView: TextView) {
            activity.startCountdown(textView)
        }

        /**
         * Routes to this activity with CLEAR_TOP so activities above an existing instance are
         * removed. The exit, to_login and showContent extras are the ones onNewIntent checks.
         */
        fun lunch(context: Context, exit: Boolean = false, toLogin: Boolean = false,showContent: Boolean = false) {
            val callback = ARouterUtil.getNavCallback()
            val router = ARouterUtil.getRouter()
            if (router != null) {
                router.build("/scaffold/MainActivity").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    withBoolean("exit", exit)
                    withBoolean("to_login", toLogin)
                    withBoolean("showContent", showContent)
                }.navigation(context, callback)
            }
        }

        /** 带参数的跳转 */
        fun lunchShare(context: Context,id: String?,jumpType: String?,h5Url: String?,sn: String?) {
            val callback = ARouterUtil.getNavCallback()
            val router = ARouterUtil.getRouter()
            if (router != null) {
                router.build("/scaffold/MainActivity").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    withBoolean("share_form_other", true)
                    withString("browser_type_key", jumpType)
                    withString("browser_id_key", id)
                    withString("browser_sn_key", sn)
                    withString("browser_h5_url_key", h5Url)
                }.navigation(context, callback)
            }
        }
    }

}
