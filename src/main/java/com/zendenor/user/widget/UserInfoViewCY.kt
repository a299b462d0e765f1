/*
 * Shows a profile header whose avatar, name, company and sign-in rows open screens depending on
 * login state, and fills those rows from data passed to bind(). bind() caches the user and score
 * objects, and the click handlers read those cached fields later, so click results follow the most
 * recent bind. Switching company runs as a chain: load the company list through the view model,
 * let the user pick one in a single-choice dialog, send the switch request, then store the
 * returned token and broadcast a refresh.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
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
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.base.utils.getDrawablePadding
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.ui.UserInfoAty
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getLifecycleOwner
import com.zendenor.utils.app.getStr
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.toVisible
import com.jeremyliao.liveeventbus.LiveEventBus

class UserInfoViewCY(context: Context, attr: AttributeSet? = null) :
    ClaRoundConstraintLayout(context, attr) {

    /**
     * Null until bind() is called, and reset to null whenever bind() receives null; mAuditedCount
     * derives from it.
     */
    private var userInfo: UserInfo? = null
    private var myScoreBean: MyScoreBean? = null

    private val notLogin = R.string.not_login.getStr()
    private val notAuth = R.string.not_auth_company.getStr()

    private val signed = R.string.user_signed_in.getStr()
    private val notSigned = R.string.user_sign_in.getStr()

    /**
     * Evaluated once, on first use; stays null when the context is not a ViewModelStoreOwner, so
     * company listing and switching then do nothing.
     */
    private val mineVm: MineVm? by lazy {
        (this.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[MineVm::class.java] }
    }

    /**
     * Cached on first access, whereas owner is looked up again from the context on every read.
     */
    private val lifecycleScope: LifecycleCoroutineScope? by lazy {
        owner?.lifecycleScope
    }
    private val owner: LifecycleOwner? get() = context.getLifecycleOwner()


    init {
        View.inflate(context, R.layout.user_info_view_new, this)
        listOf<View>(findViewById<HeadViewStd>(R.id.headView), findViewById<TextView>(R.id.tvName)).forEach {
            it.setOnClickListener {
                if (BaseConfig.isTouristNotLogin()) {
                    Utils.toLoginAty(context)
                } else {
                    UserInfoAty.start(context)
                }
            }
        }

        // Checks run in order: a tourist goes to login first; a count of exactly 0 opens company
        // authentication; any other value, including a null count (not equal to 0), opens the
        // switch dialog.
        findViewById<ConstraintLayout>(R.id.clCompany).setOnClickListener {
            if (BaseConfig.isTouristNotLogin()) {
                Utils.toLoginAty(context)
            } else if (0 == mAuditedCount) {
                ARouterUtil.navigate("/enterprise/CompanyAuthAty")
            } else {
                changeCompany()
            }
        }
        //工时打卡跳转
        findViewById<LinearLayout>(R.id.llSign).setOnClickListener {
            // A missing score object is passed as not checked in.
            RouterJump.launchSignInAty(context, myScoreBean?.isCheckIn ?: false)
        }
    }

    private val mAuditedCount get():Int? = userInfo?.userAuthCompanyInfo?.auditPassCount//已审核通过的公司数


    //------------------切换企业 ------------------------------------------
    private fun changeCompany() {
        // Only a successful result with non-null data opens the dialog, and only when the context
        // is a FragmentActivity.
        mineVm?.getUserCompanyList()?.observe { res ->
            if (res.success)
                res.data?.let { companies ->
                    (context as? FragmentActivity)?.let { fragmentActivity ->
                        val tag = SingleOptionDialog::class.java.simpleName
                        // Any dialog already registered under the same tag is removed first, so at
                        // most one copy is requested at a time.
                        val existing = fragmentActivity.supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
                        existing?.let {
                            fragmentActivity.supportFragmentManager.beginTransaction().run {
                                remove(it)
                                commit()
                            }
                        }
                        // The new dialog opens only if the activity is not finishing and the
                        // instance found earlier, if any, does not report isAdded.
                        if (!fragmentActivity.isFinishing && existing?.isAdded != true) {
                            fragmentActivity.hideKeyboard()
                            val names = companies.map { it.companyName }
                            SingleOptionDialog(
                                context.getString(R.string.user_certified_companies),
                                names,
                                findViewById<TextView>(R.id.tvCompany).text.toString()
                            ).apply {
                                setOnConfirmListener {
                                    switchCompany(selectedItem, companies)
                                }
                                show(fragmentActivity.supportFragmentManager, tag)
                            }
                        }
                    }
                }
        }
    }

    private fun switchCompany(selectStr: String, list: List<UserCompanyBean>) {
        mineVm?.run {
            // Matches by display name, so when two companies share a name the first in the list is
            // used; for example, choosing "B" from [A (id 1), B (id 2)] sends "2" along with B's
            // appId.
            val companyChange = list.firstOrNull { selectStr == it.companyName }
            companyChange?.let {
                companyChangeChuanYin(it.companyId.toString(), it.appId)
                    .observe {
                        if (it.success) {
                            // The label, token and refresh only change when the response succeeds
                            // and carries data; a response without a token keeps the current one.
                            it.data?.let {
                                findViewById<TextView>(R.id.tvCompany).text = selectStr
                                it.token?.let { ITokenHelper.setToken(it) }
                                // Broadcasts the string "1" on the "torefresh" channel of
                                // LiveEventBus, for observers elsewhere to reload.
                                LiveEventBus.get<String>("torefresh").post("1")
                                (context as? BaseFragment)?.refresh() //刷新数据
                            }
                        }
                    }
            }
        }
    }


    fun bind(userInfo: UserInfo?, myScoreBean: MyScoreBean?, userStatisticsDataList: List<UserStatisticsData>?) {
        this.userInfo = userInfo
        this.myScoreBean = myScoreBean
        // Visibility comes from the sign feature flag first; isHideSign() below can still force
        // the row to GONE whatever that flag returned.
        findViewById<LinearLayout>(R.id.llSign).visibility = IUserModuleProviderHelper.isSignEnabled().toVisible()
        val color = if (myScoreBean?.isCheckIn == true) R.color.c15 else R.color.c15

        if (IBaseHelper.isHideSign()) {
            findViewById<LinearLayout>(R.id.llSign).visibility = View.GONE
        }

        findViewById<ClaRoundTextView>(R.id.tvSign).setTextColor(color.getColorRes())
        findViewById<ClaRoundTextView>(R.id.tvSign).text =
            if (myScoreBean?.isCheckIn == true) signed else notSigned
        when {
            // With no user, the avatar is cleared and both labels show the not-logged-in and
            // not-authenticated placeholders.
            userInfo == null -> {
                findViewById<HeadViewStd>(R.id.headView).bind(null, null, null)
                findViewById<TextView>(R.id.tvName).text = notLogin
                findViewById<TextView>(R.id.tvCompany).text = notAuth
            }
            else -> {
                findViewById<TextView>(R.id.tvName).text = userInfo.nickNameFriendly()
                findViewById<TextView>(R.id.tvCompany).text =
                    userInfo.userAuthCompanyInfo?.companyName ?: notAuth

                findViewById<HeadViewStd>(R.id.headView).bind(
                    userInfo.avatar,
                    userInfo.gender,
                    userInfo.nickname
                )
            }
        }

        // A null list leaves the statistics view showing whatever it was bound to before.
        userStatisticsDataList?.let {
            findViewById<UserHorStatisticsView>(R.id.userStatisticView).bind(it)
        }


        findViewById<TextView>(R.id.tvName).compoundDrawablePadding = getDrawablePadding()
        // setUserLevelIcon is called inside Utils' scope, so a null gradleIcon is passed on to it
        // unchanged.
        with(Utils) {
            findViewById<TextView>(R.id.tvName).setUserLevelIcon(myScoreBean?.gradleIcon)
        }
    }


    companion object {

        private const val TAG = "UserInfoViewCY"
    }

}
