/*
 * A user header card that shows the nickname, avatar, level icon, current company and a sign-in
 * button, and sends taps to login, the profile screen, company authentication or switching, or the
 * sign-in screen. Callers push data through bind, which stores the user and score objects that the
 * click handlers read later. Tapping the company label either opens company authentication or
 * loads the user's companies through MineVm and shows a single-choice dialog. Confirming a choice
 * asks the view model to change company, then updates the label and refreshes the enclosing
 * BaseFragment.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope

import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView

import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.bean.UserInfo
import com.zendenor.base.bean.nickNameFriendly
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.ui.UserInfoAty
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.findLifecycleOwner
import com.zendenor.utils.app.prepareForDialog
import com.zendenor.utils.app.resColor
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.toVisible

class UserInfoViewStd(context: Context, attr: AttributeSet? = null) : ClaRoundConstraintLayout(context, attr) {
    private val notLogin = resString(R.string.not_login)
    private val notAuth = resString(R.string.not_auth_company)
    private val signed = resString(R.string.user_signed_in)
    private val notSigned = resString(R.string.user_sign_in)
    /**
     * Null when the context is not a ViewModelStoreOwner, in which case changeCompany and
     * switchCompany do nothing and return null.
     */
    private val mineVm by lazy {
        (this.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it).get(MineVm::class.java) }
    }
    private val lifecycleScope: LifecycleCoroutineScope? by lazy { owner?.lifecycleScope }

    /**
     * Looked up again on every read rather than cached.
     */
    private val owner: LifecycleOwner? get() = context.findLifecycleOwner()
    /**
     * Derived from the last bound user, so it is null before bind, after binding null, or when the
     * user has no company info.
     */
    private val mAuditedCount: Int?
        get() = userInfo?.userAuthCompanyInfo?.auditPassCount

    /**
     * Written only by bind and read by the click handlers, so taps before the first bind see null.
     */
    private var userInfo: UserInfo? = null
    private var myScoreBean: MyScoreBean? = null

    init {
        // The layout must contain headView, tvName, tvAddress and tvSign, because the lookups
        // below are used without null checks.
        inflate(context, R.layout.user_info_view_std, this)
        arrayOf(
            findViewById<HeadViewStd>(R.id.headView),
            findViewById<TextView>(R.id.tvName),
        ).forEach {
            // The avatar and the name share one handler, so both open the profile or the login
            // screen.
            it.setOnClickListener { onInfoClick() }
        }
        findViewById<TextView>(R.id.tvAddress).setOnClickListener { onAddressClick() }
        findViewById<ClaRoundTextView>(R.id.tvSign).setOnClickListener { onSignClick() }
    }

    private fun onInfoClick() {
        if (BaseConfig.isTouristNotLogin()) {
            Utils.toLogin(context)
            return
        }
        UserInfoAty.start(context)
    }

    private fun onAddressClick() {
        if (BaseConfig.isTouristNotLogin()) {
            Utils.toLogin(context)
            return
        }
        val mAuditedCount = mAuditedCount
        // Only an audited count of exactly 0 falls through. A null count, or any other value such
        // as 2, opens the company picker instead.
        if (mAuditedCount == null || mAuditedCount != 0) {
            changeCompany()
            return
        }
        // 未认证过则跳到认证页面
        ARouterUtil.navigate("/enterprise/CompanyAuthAty")
    }

    private fun onSignClick() {
        // A missing score object is treated as not checked in.
        RouterJump.launchSignInAty(context, myScoreBean?.isCheckIn ?: false)
    }

    fun bind(info: UserInfo?, bean: MyScoreBean?) {
        userInfo = info
        myScoreBean = bean
        // Visibility follows the sign-in feature flag on every bind.
        findViewById<ClaRoundTextView>(R.id.tvSign).visibility =
            toVisible(IUserModuleProviderHelper.isSignEnabled())

        // Uses c6 only when checked in. Any other state, including a null bean, uses c1.
        val colorRes = if (bean != null && bean.isCheckIn) R.color.c6 else R.color.c1
        findViewById<ClaRoundTextView>(R.id.tvSign).setTextColor(resColor(colorRes))
        findViewById<ClaRoundTextView>(R.id.tvSign).text =
            if (bean != null && bean.isCheckIn) signed else notSigned
        val name: String?
        val company: String
        val avatar: String?
        val gender: Int?
        if (info == null) {
            name = notLogin
            company = notAuth
            avatar = null
            gender = null
            findViewById<HeadViewStd>(R.id.headView).bind(null, null, null)
        } else {
            name = info.nickNameFriendly()
            // A user whose company info or company name is null shows the not-authenticated label.
            company = info.userAuthCompanyInfo?.companyName ?: notAuth
            avatar = info.avatar
            gender = info.gender
            findViewById<HeadViewStd>(R.id.headView).bind(avatar, gender, info.nickname)
        }
        findViewById<TextView>(R.id.tvName).text = name
        findViewById<TextView>(R.id.tvAddress).text = company
        // The level icon comes from the score bean, so it receives null when no bean is bound.
        with(Utils) { findViewById<TextView>(R.id.tvName).setUserLevelIcon(bean?.gradleIcon) }
    }

    /**
     * The dialog is shown only for a successful response with non-null data in a FragmentActivity.
     * Failures are ignored silently.
     */
    private fun changeCompany() = mineVm?.getUserCompanyList()?.onResult { info ->
        if (info.success) {
            info.data?.let {
                (context as? FragmentActivity)?.let { act ->
                    val tag = SingleOptionDialog::class.java.simpleName
                    // Any earlier dialog with the same class-name tag is found here and its
                    // removal is committed before a new one is built.
                    val dlg = act.supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
                    dlg?.let {
                        val transaction = act.supportFragmentManager.beginTransaction()
                        transaction.remove(dlg)
                        transaction.commit()
                    }
                    // Returns without showing a dialog when the activity is finishing or the
                    // earlier dialog still reports that it is added.
                    if (act.isFinishing || dlg?.isAdded == true) {
                        return@let
                    }
                    act.prepareForDialog()
                    val manager = act.supportFragmentManager
                    val title = context.getString(R.string.user_certified_companies)
                    val toCompanyName =
                        findViewById<TextView>(R.id.tvAddress).text.toString()
                    val companies = it.map { item -> item.companyName }
                    val option = SingleOptionDialog(title, ArrayList(companies), toCompanyName)
                    option.setOnConfirmListener { switchCompany(option.getSelectedOption(), it) }
                    option.show(manager, tag)
                }
            }
        }
    }

    /**
     * The chosen name maps to the first company with an equal name. If none matches, no request is
     * sent.
     */
    private fun switchCompany(companyName: String, list: List<UserCompanyBean>) = mineVm?.let { vm ->
        val toCompany = list.find { companyName == it.companyName }
            ?: return@let
        val resName = findViewById<TextView>(R.id.tvAddress)
        val resId = toCompany.companyId
        // The numeric company id is sent as a string.
        vm.companyChange(resId.toString()).onResult { res ->
            if (res.success)
                // The label changes only on success with non-null data; refresh runs only when the
                // view sits inside a BaseFragment.
                res.data?.let { bean ->
                    resName.text = companyName
                    (runCatching { FragmentManager.findFragment<androidx.fragment.app.Fragment>(this@UserInfoViewStd) }
                        .getOrNull() as? BaseFragment)?.refresh()
                }
        }
    }

    companion object {
        private const val TAG = "UserInfoView"
    }
}
