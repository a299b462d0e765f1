/*
 * Account-deletion screen. The tvPrivacy line holds two clickable spans: the first toggles the
 * view's selected state, which serves as the consent flag, and the second opens the deletion
 * protocol web page. The apply button reads that flag, then shows a confirmation dialog.
 * Confirming runs changeCompany, which asks MineVm for the user's company list and routes to one
 * of two screens depending on the result.
 */
package com.zendenor.user.ui

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zendenor.net.config.INetHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.RouterJump
import com.zendenor.user.R
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.resString
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setSpans
import com.zendenor.utils.ui.triggerDelay
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/user/LogoffAty")
class LogoffAty : BaseActivity(){
    /**
     * These views are looked up lazily without synchronization, so they are first read inside
     * setup on the UI thread, after the layout from bindLayout is in use.
     */
    private val titleBar:CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.titleBar)
    }
    private val tvApply:TextView by lazy(LazyThreadSafetyMode.NONE){
        findViewById(R.id.tvApply)
    }
    private val tvPrivacy:TextView by lazy(LazyThreadSafetyMode.NONE){
        findViewById(R.id.tvPrivacy)
    }
    private val mineVm:MineVm by lazy {
        ViewModelProvider(this)[MineVm::class.java]
    }
    /**
     * These two strings are the visible texts of the two spans. privacyPolicy matches the title
     * quoted in the consent toast.
     */
    private val agree = resString(R.string.base_agree)
    private val privacyPolicy = "《账号注销协议》"

    private var processDialog: ProcessDialog? = null

    override fun bindLayout(): Int {
       return R.layout.user_activity_logoff
    }

    override fun setup() {
        initTitleBar(titleBar) {
            title(R.string.user_user_logged_off)
        }
        // Spans appear in argument order. Tapping agree flips tvPrivacy.isSelected. The protocol
        // link appends a fixed path and query to whatever base URL INetHelper reports as active.
        tvPrivacy.setSpans (
            agree.toColor(textColor = Color.parseColor("#666666"), textSize = 14, isBold = false,
                click = {
                    tvPrivacy.isSelected = !tvPrivacy.isSelected
                }),
            privacyPolicy.toColor(textColor = Color.parseColor("#666666"), textSize = 14, isBold = false,
                click = {
                    RouterJump.instance.jumpWeb(aty,INetHelper.instance.getActiveUrl() + "h5/protocol/?type=cancel")
                })
        )
        // triggerDelay is set before the listener is attached, and every tap must also pass
        // clickEnable before any check runs.
        tvApply.apply {
            triggerDelay =600
            setOnClickListener {
                if(clickEnable()){
                    // isSelected starts false, so a tap made before the agree span was tapped an
                    // odd number of times only shows the toast.
                    if(!tvPrivacy.isSelected){
                        ToastUtils.showShort("请同意《账号注销协议》后继续")
                        return@setOnClickListener
                    }
                    aty?.let { activity ->
                        val tag = ConfirmDialog::class.java.simpleName
                        // A ConfirmDialog left under the same tag is removed first. If it was
                        // still added, this tap returns without showing a new one, so repeated
                        // taps never stack two dialogs.
                        val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as? ConfirmDialog
                        fragment?.let {
                            activity.supportFragmentManager.beginTransaction().apply {
                                remove(it)
                                commit()
                            }
                        }
                        if (activity.isFinishing || (fragment != null && fragment.isAdded)) {
                            return@let
                        }
                        activity.hideKeyboard()
                        // The dialog's only action is confirmListener, which starts the company
                        // query.
                        ConfirmDialog {
                            titleText = "确认注销账号?"
                            contentText = "彻底注销你的账户,且无法恢复"
                            confirmText = "注销"
                            cancelText = "取消"
                            confirmColor = Color.parseColor("#FF6C6C")
                            cancelColor = Color.parseColor("#333333")
                            confirmListener = {
                                changeCompany()
                                true
                            }
                        }
                            .show(activity.supportFragmentManager, tag)
                    }
                }
            }
        }
    }

    companion object {
        fun lunch(context: Context) {
            ARouterUtil.getRouter()?.build("/user/LogoffAty")?.navigation(context, ARouterUtil.getNavigationCallback())
        }
    }

    /**
     * 查询是否存在企业
     */
    private fun changeCompany() {
        // Only a successful result with non-null data navigates. A failed call keeps the user on
        // this screen with the request's own error toast; null data shows a short message.
        mineVm.getUserCompanyList().onResult {
            if(it.success && it.data != null){
                it.data?.let { list ->
                    if(list.isNotEmpty()){
                        ARouterUtil.instance.navigate("/user/LogoffFailAty")
                    }else{
                        ARouterUtil.instance.navigate("/user/LogOffPhoneStdAty")
                    }
                }
            }else if(it.success){
                ToastUtils.showShort("查询失败,请稍后重试")
            }
        }
    }
}
