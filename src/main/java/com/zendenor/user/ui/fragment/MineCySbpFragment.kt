/*
 * Builds a user's "mine" page: it loads the current user's profile and shows nickname, avatar and
 * certified company name, moving the status layout between loading, failure, empty, no-network and
 * content views for each emitted resource. The header opens user info, and the report entry either
 * launches registration or navigates to a scan-code registration page, depending on two permission
 * checks. Tapping the company text fetches the user's companies and shows a single-choice dialog.
 * Confirming a choice sends a company-change request, saves any returned token, posts a refresh
 * event and re-shows content.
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
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.showResourceEmpty
import com.zendenor.base.utils.showResourceFailure
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.FragmentTopView
import com.zendenor.base.widget.HeaderView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.ui.UserInfoAty
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.closeInput
import com.zendenor.utils.app.getAppString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = "/user/CyMineFragment")
class MineCySbpFragment : LateInitFragment() {

    companion object {
        private val TAG = MineFragment::class.java.simpleName
    }

    /**
     * Fragment-scoped view model, used only to load the user profile in loadData.
     */
    private val commonViewModel: CommonViewModel by viewModels()

    /**
     * Each view below is looked up in rootView once, on first access, and the cached instance is
     * reused for later reads.
     */
    private val viewTop: FragmentTopView by lazy {
        rootView.findViewById(R.id.viewTop)
    }
    private val clUser: ConstraintLayout by lazy {
        rootView.findViewById(R.id.clUser)
    }
    private val tvUserName: TextView by lazy {
        rootView.findViewById(R.id.tvUserName)
    }
    private val tvPhone: TextView by lazy {
        rootView.findViewById(R.id.tvPhone)
    }
    private val viewHeader: HeaderView by lazy {
        rootView.findViewById(R.id.viewHeader)
    }
    /**
     * Also fragment-scoped, created lazily on first use by changeCompany or switchCompany.
     */
    private val mineVm: MineVm by lazy {
        ViewModelProvider(this)[MineVm::class.java]

    }

    /**
     * Resolved when the fragment object is constructed; it is shown in place of the company name
     * when the user has no certified company.
     */
    private val notAuth = getAppString(R.string.not_auth_company)


    override fun MultipleStatusLayout.customStatusLayout() {
        setErrorViewLayoutId(R.layout.layout_load_data_failure_default_with_setting)
        setEmptyViewLayoutId(R.layout.layout_load_data_empty_default_with_setting)
        setNoNetworkViewLayoutId(R.layout.layout_load_data_no_network_default_with_setting)
        // 失败、空数据、无网络页面的顶部栏
        errorViewInitializer = { type, _, root ->
            if (type == 1 || type == 2 || type == 3) {
                // Binds the top bar inside the alternate status layouts, so the page keeps its top
                // bar when content is not showing.
                root.findViewById<FragmentTopView>(R.id.viewErrorTop).bind(getOwner())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_cy_mine
    }

    override fun MultipleStatusLayout.initContentView() {
        findViewById<FragmentTopView>(R.id.viewTop).bind(getOwner())

        findViewById<HeaderView>(R.id.viewHeader).apply {
            // Every clickable view here pairs setTriggerDelay with a clickEnable check in its
            // listener, and a click that clickEnable rejects does nothing.
            setTriggerDelay(this, 600L)
            setOnClickListener { view ->
                if (!clickEnable(view)) return@setOnClickListener
                if (view is HeaderView) {
                    UserInfoAty.start(ctx)
                }
            }
        }

        // Visibility is decided only once, here. The click handler below checks the same condition
        // again, so a tap follows the permission state at tap time.
        if (IUserModuleProviderHelper.hasReportPermission() || IUserModuleProviderHelper.isMineReportEnabled()) {
            findViewById<ConstraintLayout>(R.id.constraintLayoutZsdx)
                .visibility = View.VISIBLE
            findViewById<TextView>(R.id.textViewMineText).text = "我的报单"
        } else {
            findViewById<ConstraintLayout>(R.id.constraintLayoutZsdx)
                .visibility = View.GONE
        }

        findViewById<ConstraintLayout>(R.id.constraintLayoutZsdx).run {
            setTriggerDelay(this, 600L)
            setOnClickListener {
                if (!clickEnable(this)) return@setOnClickListener
                if (IUserModuleProviderHelper.hasReportPermission() || IUserModuleProviderHelper.isMineReportEnabled()) {
                    // Opens registration and passes isFinishCurrent = true.
                    RouterJump.launchRegistration(aty, "launch", isFinishCurrent = true)
                } else {
                    // The page is opened only when both the activity and the router are non-null;
                    // otherwise the tap does nothing.
                    val activity = aty
                    val callback = ARouterUtil.navigationCallback
                    if (activity != null) {
                        val router = ARouterUtil.aRouter
                        if (router != null) {
                            val postcard = router.build("/work_order/ScanCodeRegistrationAty")
                            postcard.withBoolean("is_login", false)
                            postcard.withBoolean("login_back_to_current_page", false)
                            postcard.navigation(activity, callback)
                        }
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tvPhone).run {
            setTriggerDelay(this, 600L)
            setOnClickListener {
                if (!clickEnable(this)) return@setOnClickListener
                if (this !is TextView) return@setOnClickListener
                changeCompany()
            }
        }


    }

    override suspend fun loadData() {
        val userId: Int = BaseConfig.getUserId()
        // The default user id ends loading before any request, so no loading, error or content
        // state is shown.
        if (userId == BaseConfig.DEFAULT_USER_ID) return
        // The checks are separate ifs, not else-ifs. A failure with netError set shows only the
        // no-network view, because the failure branch excludes netError. success with null data
        // shows the empty view.
        commonViewModel.loadUser1(userId).observe {
            rootView.run {
                // 加载中
                if (it.loading) {
                    showLoading()
                }
                // 请求失败
                if (it.failure && !it.netError) {
                    showResourceFailure(this, it)
                }
                //请求成功
                if (it.success && it.data == null) {
                    showResourceEmpty(it)
                }
                // 网络异常
                if (it.netError) {
                    showResourceNoNetwork(it)
                }
                if (it.success && it.data != null) {
                    showContent()
                    tvUserName.text = it.data?.nickname
                    viewHeader.setAvatarAndName(
                        it.data?.avatar, it.data?.nickname ?: null
                    )
                    // If either userAuthCompanyInfo or companyName is null, the text falls back to
                    // notAuth.
                    tvPhone.text = it.data?.userAuthCompanyInfo?.companyName ?: notAuth
                }
            }
        }
    }

    override fun resume() {
        // Shows content unconditionally, whatever state the layout was in.
        rootView.showContent()
    }

    override fun onResume() {
        // The status bar colour is set before the superclass's onResume runs.
        setStatusBarColor(this, R.color.transparent, true, false)
        super.onResume()
    }

    override fun refresh() {
        // Only re-shows content that is already showing; it does not reload data.
        if (rootView.isContentViewShowed()) {
            rootView.showContent()
        }
    }

    /**
     * 切换公司
     */
    private fun changeCompany() {
        // A failed result or null data is ignored, so the tap shows nothing.
        mineVm.getUserCompanyList().observe {
            if (!it.success) return@observe
            it.data?.let { data ->
                val activity = this.context as? FragmentActivity ?: return@let
                // 通过标签找到之前可能存在的弹窗对象
                val fragmentTag = SingleOptionDialog::class.java.simpleName
                // Looks for a dialog left from an earlier tap under the same tag and removes it
                // first.
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag(fragmentTag) as? SingleOptionDialog
                if (fragment != null) {
                    // 将已存在的弹窗从 FragmentManager 中移除
                    val transection = activity.supportFragmentManager.beginTransaction()
                    transection.remove(fragment)
                    // commit only schedules the removal, so the old fragment may still report
                    // isAdded right after. In that case the check below skips showing a new
                    // dialog.
                    transection.commit()
                }
                if (!activity.isFinishing && (fragment == null || !fragment.isAdded)) {
                    closeInput(activity)
                    val fragmentManager = activity.supportFragmentManager
                    // The options are the company names, and the current label is preselected.
                    // When no company is certified, that label is the notAuth text.
                    val dialog = SingleOptionDialog(
                        title = aty.getString(R.string.user_certified_companies),
                        optionList = data.map { company -> company.companyName } as ArrayList<String>,
                        initialCheckedText = tvPhone.text.toString()
                    )
                    // dialog.selected is read when the user confirms, not when the dialog is
                    // built.
                    dialog.setOnConfirm {
                        //切换公司
                        switchCompany(dialog.selected, data)
                    }
                    dialog.show(
                        fragmentManager, fragmentTag
                    )
                }
            }
        }
    }

    /**
     * 切换公司
     */
    private fun switchCompany(selectStr: String, list: List<UserCompanyBean>) {
        val vm = mineVm
        // Takes the first company whose name equals the selection, so with duplicate names the
        // first one wins. If nothing matches, the method returns without a request.
        val company = list.find { selectStr == it.companyName } ?: return
        vm.companyChangeChuanYin(
            company.companyId.toString(),
            company.appId
        )
            .observe {
                if (!it.success) return@observe
                // The label changes only after a successful response with non-null data, and the
                // token is saved only when the response carries one.
                it.data?.let { bean ->
                    tvPhone.text = selectStr
                    bean.token?.let { token ->
                        ITokenHelper.saveToken(token)
                    }

                    // Posts "1" on the "torefresh" channel to any subscribers. The local refresh()
                    // that follows only re-shows content and does not reload data.
                    LiveEventBus.get<String>("torefresh").post("1")
                    refresh()
                }
            }
    }
}
