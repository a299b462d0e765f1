/*
 * Shows the signed-in user's profile (nickname, masked phone, avatar and company name) and wires
 * the rows that open the profile, a feature page chosen by module flags, and a company switcher.
 * initContentView binds the views and decides which feature row is visible from
 * IUserModuleProviderHelper. loadData may store a key derived from the token, then feeds each
 * user-request state from commonViewModel into the MultipleStatusLayout. Switching company goes
 * changeCompany, then a SingleOptionDialog, then switchCompany, which stores the new token, posts
 * a "torefresh" event and calls refresh, which reloads only when an error page is showing.
 */
package com.zendenor.user.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.showResourceEmpty
import com.zendenor.base.utils.showResourceFailure
import com.zendenor.base.utils.showResourceNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.FragmentTopView
import com.zendenor.base.widget.HeaderView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.ui.UserInfoAty
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.closeInput
import com.zendenor.utils.app.getAppString
import com.zendenor.utils.app.logDebug
import com.zendenor.utils.app.showMobileNO
import com.zendenor.utils.data.saveData
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.widget.AlphaConstraintLayout
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Registered with ARouter under this path so other modules can open the fragment by path alone.
 */
@Route(path = "/user/MineFragment")
class MineFragment : LateInitFragment() {

    companion object {
        private val TAG = MineFragment::class.java.simpleName
    }

    /**
     * Both view models are scoped to this fragment, so each call below reuses the same instance
     * for the fragment's lifetime.
     */
    private val commonViewModel by viewModels<CommonViewModel>()
    private val mineVm by lazy { ViewModelProvider(this).get(MineVm::class.java) }

    /**
     * These lookups run on first access and cache the result, so they may only be touched after
     * rootView has been inflated.
     */
    private val viewTop by lazy { rootView.findViewById<FragmentTopView>(R.id.viewTop) }
    private val clUser by lazy { rootView.findViewById<ConstraintLayout>(R.id.clUser) }
    private val tvUserName by lazy { rootView.findViewById<TextView>(R.id.tvUserName) }
    private val tvPhone by lazy { rootView.findViewById<TextView>(R.id.tvPhone) }
    private val viewHeader by lazy { rootView.findViewById<HeaderView>(R.id.viewHeader) }
    /**
     * Fallback company label, used when the user has no authorised company info or its name is
     * null.
     */
    private val notAuth = getAppString(R.string.not_auth_company)

    /**
     * Replaces the default status pages with layouts that contain their own top bar; for status
     * types 1 to 3 the handler binds that bar to this owner, and other types are ignored.
     */
    override fun MultipleStatusLayout.customStatusLayout() {
        errorViewLayoutId = R.layout.layout_load_data_failure_default_with_setting
        emptyViewLayoutId = R.layout.layout_load_data_empty_default_with_setting
        noNetworkViewLayoutId = R.layout.layout_load_data_no_network_default_with_setting
        statusActionHandler = { type, _, view ->
            when (type) {
                // 状态页的顶部栏
                1, 2, 3 -> {
                    view.findViewById<FragmentTopView>(R.id.viewErrorTop).bind(getOwner())
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.user_fragment_mine

    override fun MultipleStatusLayout.initContentView() {
        findViewById<FragmentTopView>(R.id.viewTop).bind(getOwner())
        findViewById<AlphaConstraintLayout>(R.id.clUser).apply {
            // 设置触发时长，防止快速重复点击
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    UserInfoAty.start(ctx)
                }
            }
        }
        // The declaration flag wins when both flags are set; in the asset-cockpit branch the
        // change-company row ends up GONE because the later assignment overrides the VISIBLE one.
        if (IUserModuleProviderHelper.isDeclarationEnabled()){
            findViewById<ConstraintLayout>(R.id.constraintLayoutZsdx).visibility=View.VISIBLE
            findViewById<ConstraintLayout>(R.id.constraintChangeCompany).visibility=View.VISIBLE
            findViewById<TextView>(R.id.textViewMineText).text = "我的报单"
        }else if (IUserModuleProviderHelper.isAssetCockpitEnabled()){
            findViewById<ConstraintLayout>(R.id.constraintLayoutZsdx).visibility=View.VISIBLE
            findViewById<ConstraintLayout>(R.id.constraintChangeCompany).visibility=View.VISIBLE
            findViewById<TextView>(R.id.textViewMineText).text="经营资产驾驶舱"
            findViewById<ConstraintLayout>(R.id.constraintChangeCompany).visibility=View.GONE
        }else{
            findViewById<ConstraintLayout>(R.id.constraintLayoutZsdx).visibility=View.GONE
            findViewById<ConstraintLayout>(R.id.constraintChangeCompany).visibility=View.GONE

        }

        // The handler re-reads the module flags at click time in the same order as the visibility
        // setup above, so it follows the flags' current values.
        findViewById<ConstraintLayout>(R.id.constraintLayoutZsdx).apply {
            // 设置触发时长，防止快速重复点击
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    if (IUserModuleProviderHelper.isDeclarationEnabled()){
                        RouterJump.openPage(aty, "launch")
                    }else if (IUserModuleProviderHelper.isAssetCockpitEnabled()){
                        // The web page opens only when the permission request succeeds with
                        // non-null data; any other result does nothing visible here.
                        mineVm.seeBoardPermission().onResult {
                            if (it.success){
                                it.data?.let {
                                    // The path is appended directly to the active base URL, so
                                    // that URL has to end with a separator.
                                    val baseUrl = INetHelper.getActiveUrl()
                                    logDebug("调试: ${baseUrl}h5/asset-cockpit/")
                                    RouterJump.jumpWeb(this@initContentView.context, "${baseUrl}h5/asset-cockpit/")
                                }
                            }
                        }
                    }else{
                        // With neither flag set, this row opens the scan-code registration page
                        // through ARouter; it does nothing when aty or the router is null.
                        val activity = aty
                        val callback = ARouterUtil.getNavigationCallback()
                        if (activity != null) {
                            ARouterUtil.getRouter()?.let { router ->
                                val postcard = router.build("/work_order/ScanCodeRegistrationAty")
                                postcard.withBoolean("is_login", false)
                                postcard.withBoolean("login_back_to_current_page", false)
                                postcard.navigation(activity, callback)
                            }
                        }
                    }
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.constraintChangeCompany).apply {
            // 设置触发时长，防止快速重复点击
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    changeCompany()
                }
            }
        }
    }

    /**
     * 加载每个页面独有的数据
     */
    override suspend fun loadData() {
        // The user id is read once, so the guard and the request below use the same value.
        val userId = BaseConfig.userId
        if (BaseConfig.isLogin && IBaseHelper.needsUserAesKey()){
            // Saves the last 16 characters of the current token under "user_aes_key"; this runs on
            // every load while logged in, before the user request.
            saveData("user_aes_key",getLast16Chars(ITokenHelper.getToken()))
        }
        // The default user id skips the request, so this method then shows no loading, error, empty
        // or content state.
        if (userId != BaseConfig.DEFAULT_USER_ID) {
            // Each emitted result is checked against independent conditions; a network error shows
            // only the no-network page because the failure branch excludes netError.
            commonViewModel.loadUser1(userId).onResult {
                val layout = rootView
                // 加载中
                if (it.loading) {
                    layout.showLoading()
                }
                // 失败 statusLayout
                if (it.failure && !it.netError) {
                    layout.showResourceFailure(it)
                }
                // 空数据
                if (it.success && it.data == null) {
                    layout.showResourceEmpty(it)
                }
                // 网络异常 statusLayout
                if (it.netError) {
                    layout.showResourceNetError(it)
                }
                // 成功 statusLayout
                if (it.success && it.data != null) {
                    layout.showContent()
                    it.data?.let { bean ->
                        tvUserName.text = bean.nickname
                        tvPhone.text = showMobileNO(bean.phone)
                        val imgId = bean.avatar
                        viewHeader.showAvatar(imgId, bean.nickname)
                        // Example: with userAuthCompanyInfo null, or companyName null, the label
                        // shows notAuth.
                        val userCompany=bean.userAuthCompanyInfo?.companyName ?: notAuth
                        // This label is read back later as the dialog's preselected option, so it
                        // holds a company name or notAuth.
                        requireView().findViewById<TextView>(R.id.textViewCompanys).setText(userCompany)
                    }
                }
            }
        }
    }

    override fun resume() {
        // Unlike refresh, this reloads the layout unconditionally.
        rootView.reloadLayout()
    }

    override fun onResume() {
        // 设置状态栏颜色
        setStatusBarColor(this, R.color.transparent, true, false)
        super.onResume()
    }

    /**
     * 刷新：仅在显示错误页时重新加载
     */
    override fun refresh() {
        if (rootView.isShowingError()) {
            rootView.reloadLayout()
        }
    }

    /**
     * takeLast returns the whole string when it is shorter: a 10-character token gives all 10
     * characters, and a 40-character token gives characters 25 to 40.
     */
    fun getLast16Chars(token: String): String {
        // 取 token 末尾 16 位
        return token.takeLast(16)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 显示企业列表对话框
     */
    private fun changeCompany() {
        // The dialog is built only when the request succeeds with a non-null list; other results
        // are ignored.
        mineVm.getUserCompanyList().onResult{
            if (it.success) {
                it.data?.let { companylist ->
                    val context = context
                    if (context != null) {
                        val activity = context as? FragmentActivity
                        if (activity != null) {
                            val tag = SingleOptionDialog::class.java.simpleName
                            // 获取 FragmentManager
                            val fragmentManager = activity.supportFragmentManager
                            // 检查对话框是否已经显示在屏幕上
                            val existingDialogFragment = fragmentManager.findFragmentByTag(tag) as? SingleOptionDialog

                            // commit is asynchronous, so an already-added dialog is still isAdded
                            // at the check below; a click while one is added therefore only
                            // removes it and shows no new dialog.
                            existingDialogFragment?.let {
                                val transaction = activity.supportFragmentManager.beginTransaction()
                                transaction.remove(it)
                                transaction.commit()
                            }                        // 确保 Activity 是有效的，并确保当前没有对话框实例显示在屏幕上
                            if (!activity.isFinishing && (existingDialogFragment == null || !existingDialogFragment.isAdded)) {
                                // 关闭键盘
                                closeInput(activity)

                                val supportFragmentManager = activity.supportFragmentManager
                                val title = aty.getString(R.string.user_certified_companies)
                                //选择项
                                val optionList = ArrayList<String>(companylist.size)
                                for (dealerListBean in companylist) {
                                    optionList.add(dealerListBean.companyName ?: "")
                                }
                                //当前选中的企业
                                val userCompany=requireView().findViewById<TextView>(R.id.textViewCompanys).text.toString()
                                val dialog = SingleOptionDialog(title,optionList,userCompany)
                                dialog.setOnConfirmClickListener {
                                    // The choice is passed on as a name string, not an index, so
                                    // switchCompany has to look the company up again.
                                    val selectStr=dialog.getSelectStr()
                                    switchCompany(selectStr,companylist)
                                }
                                // 显示新的对话框
                                dialog.show(supportFragmentManager, tag)
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * 切换到所选企业
     * @param selectStr 选中的企业名称
     * @param list 企业列表
     */
    private fun switchCompany(selectStr: String,list:List<UserCompanyBean>) {
        // The lookup takes the first company with an equal name, so with duplicate names the first
        // one wins; an empty option made from a null name finds nothing, because "" never equals
        // null, and then nothing happens.
        val company=list.find{selectStr==it.companyName}
        company?.let {
            // On success with data, the label changes and the token is replaced only when the
            // response carries one; "torefresh" with "1" is then posted for other observers.
            mineVm.companyChangeChuanYin(it.companyId.toString(),it.appId).onResult {
                if (it.success) {
                    it.data?.let { bean ->
                        requireView().findViewById<TextView>(R.id.textViewCompanys).text = selectStr
                       bean.token?.let {  ITokenHelper.setToken(it) }
                        LiveEventBus
                            .get<String>("torefresh")
                            .post("1")
                        // refresh reloads only when an error page is showing, so a normally
                        // displayed profile is not reloaded here.
                        refresh()

                    }
                }
            }
        }


    }
}
