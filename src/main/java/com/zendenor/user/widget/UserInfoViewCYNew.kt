/*
 * Shows the signed-in user's avatar, name, level icon, company and statistics in an inflated
 * layout, and routes taps to the login, profile, sign-in or company screens. bind stores the user
 * and score objects that the click handlers read later, so taps before the first bind behave as if
 * no user is loaded. Company switching runs in two steps. changeCompany fetches the certified
 * company list and shows a single-choice dialog, and the dialog's confirm callback passes the
 * chosen name to switchCompany, which requests the switch, stores the returned token and
 * broadcasts a refresh. Both steps need the hosting Context to be a ViewModelStoreOwner, and the
 * dialog also needs a FragmentActivity.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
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
import com.zendenor.base.utils.getCompoundPadding
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.user.ui.UserInfoAty
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.findLifecycleOwner
import com.zendenor.utils.app.getColorValue
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.data.saveData
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 用户信息视图
 */
class UserInfoViewCYNew(context: Context, attr: AttributeSet? = null) : ClaRoundConstraintLayout(context, attr) {
    companion object{
        private const val  TAG = "UserInfoViewCY"
    }
    private var userInfo: UserInfo? = null
    /**
     * Resolved once when the view is constructed and reused by every bind call.
     */
    private val notLogin = getStringRes(R.string.not_login)
    private val notAuth = getStringRes(R.string.not_auth_company)
    private val signed = getStringRes(R.string.user_signed_in)
    private val notSigned = getStringRes(R.string.user_sign_in)
    /**
     * Created on first use and cached; it is null when the Context is not a ViewModelStoreOwner,
     * and then both company actions return without doing anything.
     */
    private val mineVm by lazy {
        val viewModelStoreOwner = context as? ViewModelStoreOwner
        viewModelStoreOwner?.let {
            ViewModelProvider(it).get(MineVm::class.java)
        }
    }
    private val lifecycleScope by lazy { owner?.lifecycleScope }
    private val owner: LifecycleOwner?
        get() {
            return findLifecycleOwner(context)
        }
    private var myScoreBean: MyScoreBean? = null

    init {
        inflate(context, R.layout.user_info_view_new_cy, this)
        findViewById<ConstraintLayout>(R.id.clCompany).setOnClickListener {
            if(BaseConfig.isTouristNotLogin()){
                Utils.toLogin(context)
                return@setOnClickListener
            }
            // A null count also differs from 0, so with no user bound or no count reported, this
            // opens the company dialog rather than the authentication screen.
            if(mAuditedCount!=0){
                changeCompany()
            }else{
                ARouterUtil.navigate("/enterprise/CompanyAuthAty")
            }
        }


        //签到
        findViewById<LinearLayout>(R.id.llSign).setOnClickListener {
            // The checked-in flag falls back to false when no score data has been bound.
            RouterJump.launchSignInAty(context,myScoreBean?.isCheckIn==true)
        }

        //头像和昵称进入个人信息
        listOf<View>(findViewById<HeadViewStd>(R.id.headView), findViewById<TextView>(R.id.tvName)).forEach { view ->
            view.setOnClickListener {
                if(BaseConfig.isTouristNotLogin()){
                    Utils.toLogin(context)
                    return@setOnClickListener
                }
                UserInfoAty.start(context)
            }
        }
    }

    private fun switchCompany(selectStr:String,list: List<UserCompanyBean>) {
        val mineVm = mineVm?:return
        // Matching is by display name, so when two companies share a name the first in list order
        // is used; a name with no match does nothing.
        list.firstOrNull {selectStr == it.companyName }?.let {
            mineVm.companyChangeChuanYin(it.companyId.toString(),it.appId).observe {resource->
                if(resource.success){
                    resource.data?.let {companyVerifyInfo->
                        //刷新页面
                        findViewById<TextView>(R.id.tvCompany).setText(selectStr)
                        //更新token
                        companyVerifyInfo.token?.let { token ->
                            ITokenHelper.setToken(token)
                            // takeLast keeps the whole token when it is shorter than 16
                            // characters; for example, a 10-character token is saved unchanged.
                            val keyToken = getLast16Chars(token)
                            saveData("user_aes_key", keyToken)
                        }
                        // Posted only after the server reports success with data, so listeners on
                        // this key reload only after the token has been replaced.
                        LiveEventBus.get<String>("torefresh").post("1")
                        (context as? BaseFragment)?.refresh()

                    }
                }
            }
        }
    }
    /**
     * Returns the last 16 characters, or the whole string if it is shorter; an empty token gives
     * an empty result.
     */
    fun getLast16Chars(token: String): String {
        return token.takeLast(16) // 取最后16个字符
    }

    private fun changeCompany(){
        val mineVm = mineVm?:return
        mineVm.getUserCompanyList().observe {resource->
            if(resource.success){
                val list = resource.data
                if(list!=null){
                    val data = context as? FragmentActivity
                    if(data!=null){
                        val tag = SingleOptionDialog::class.java.simpleName
                        // Any dialog already registered under the class-name tag is removed first,
                        // so repeated taps do not stack dialogs.
                        val dialog = data.supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
                        if(dialog!=null){
                            data.supportFragmentManager.beginTransaction().apply {
                                this.remove(dialog)
                            }.commit()
                        }
                        // The new dialog is shown only while the activity is not finishing, and
                        // the keyboard is hidden first so it does not cover the list.
                        if(!data.isFinishing && dialog?.isAdded!=true){
                            hideKeyboard(data)
                            data.supportFragmentManager.let {fragmentManager->
                                SingleOptionDialog(context.getString(R.string.user_certified_companies),list.map { it.companyName }, findViewById<TextView>(R.id.tvCompany).text.toString()).apply {
                                    onConfirm =  {
                                        switchCompany(getSelected(),list)
                                    }
                                    show(fragmentManager,tag)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     *
     * 绑定用户信息 填入ui
     * @param userInfo
     */
    fun bind(userInfo: UserInfo?, myScoreBean: MyScoreBean?, userStatisticsDataList: List<UserStatisticsData>?){
        // Kept for the click handlers: mAuditedCount reads userInfo, and the sign-in tap reads
        // myScoreBean.
        this.userInfo = userInfo
        this.myScoreBean = myScoreBean
        findViewById<LinearLayout>(R.id.llSign).visibility = View.GONE
        findViewById<ClaRoundTextView>(R.id.tvSign).setTextColor(getColorValue(if(myScoreBean?.isCheckIn==true) R.color.c15 else R.color.c15))
        findViewById<ClaRoundTextView>(R.id.tvSign).text = if(myScoreBean?.isCheckIn==true) signed else notSigned
        // With no user, the header shows the not-logged-in and not-certified labels and an empty
        // avatar.
        if(userInfo==null){
            findViewById<HeadViewStd>(R.id.headView).bind(null, null, null)
            findViewById<TextView>(R.id.tvName).setText(notLogin)
            findViewById<TextView>(R.id.tvCompany).setText(notAuth)
        }else{
            findViewById<TextView>(R.id.tvName).setText(userInfo.nickNameFriendly())
            // Falls back to the not-certified label when the user has no certified company.
            findViewById<TextView>(R.id.tvCompany).setText(userInfo.userAuthCompanyInfo?.companyName ?:notAuth)
            findViewById<HeadViewStd>(R.id.headView).bind(userInfo.avatar, userInfo.gender, userInfo.nickname)
        }
        // A null list leaves the statistics view showing whatever it was last bound with.
        if(userStatisticsDataList!=null){
            findViewById<UserHorStatisticsView>(R.id.userStatisticView).bind(userStatisticsDataList)
        }
        findViewById<TextView>(R.id.tvName).setCompoundDrawablePadding(getCompoundPadding())
        // with(Utils) brings the setUserLevelIcon extension into scope for the name TextView.
        with(Utils){
            findViewById<TextView>(R.id.tvName).setUserLevelIcon(myScoreBean?.gradleIcon)
        }
    }

    /**
     * Read fresh from the bound user on each access; it is null when no user or company info is
     * bound.
     */
    private val mAuditedCount: Int? get() {
        return userInfo?.userAuthCompanyInfo?.auditPassCount
    }
}
