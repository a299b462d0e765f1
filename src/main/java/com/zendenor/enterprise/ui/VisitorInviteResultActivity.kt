/*
 * Shows whether a visitor invitation succeeded. launch() passes the outcome as a boolean route
 * extra, which isSuccess reads the first time it is used. setup() uses that value to pick the
 * title, icon and texts, and posts a "refresh_data" event with every outcome. The main button
 * either closes the invite flow or routes to the main screen, depending on CurFragmentHelper's
 * isHome().
 */
package com.zendenor.enterprise.ui

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.config.CurFragmentHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_visitor_invite_result.*

@Route(path = "/enterprise/VisitorInviteResultActivity")
class VisitorInviteResultActivity : BaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_visitor_invite_result

    companion object {
        /**
         * launch() writes this key and isSuccess reads it, so the two must match.
         */
        private const val IS_SUCCESS_KEY = "is_success_key"

        fun launch(context: Context, result: Boolean) {
            // Each step is null-safe, so a null router means nothing is navigated.
            ARouterUtil.getRouter()
                ?.build("/enterprise/VisitorInviteResultActivity")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withBoolean(IS_SUCCESS_KEY, result)
                ?.navigation(
                    context,
                    ARouterUtil.getNavigationCallback()
                )
        }
    }

    // A null intent or a missing extra both give false, which shows the failure screen.
    private val isSuccess by lazy {
        intent?.getBooleanExtra(IS_SUCCESS_KEY, false) ?: false
    }
    // This is computed again on every read. If CurFragmentHelper.impl is null, it is false and the
    // button goes to the home route.
    private val hasCurrentFragment: Boolean
        get() = CurFragmentHelper.impl?.isHome() ?: false

    override fun setup() {
        initTitleBar(titleBar) {
            title(
                if (isSuccess) {
                    "邀请成功"
                } else {
                    "邀请失败"
                }
            )
            leftClick { _, _ -> onBackPressed() }
        }

        // The label uses the same check as the click handler below, so the text matches the
        // action.
        tvMain.text = if (hasCurrentFragment) {
            "完成"
        } else {
            "返回首页"
        }

        //刷新数据
        LiveEventBus.get<String>("refresh_data").post("")

        // A when on a Boolean with both branches covers every case, so no else is needed.
        when (isSuccess) {
            true -> {
                ivResult.setImageResource(R.mipmap.icon_fk_yq_cg)
                tvResult.setText(R.string.visit_success)
                tvResultDes.setText(R.string.visit_success_des)
            }
            false -> {
                ivResult.setImageResource(R.mipmap.icon_fk_yq_sb)
                tvResult.setText(R.string.visit_fail)
                tvResultDes.setText(R.string.visit_fail_des)
            }
        }

        tvMain.safeClick {
            if (hasCurrentFragment) {
                // Any VisitorInviteActivity in the stack is finished first, so going back does not
                // reopen the invite form.
                ActivityUtils.finishActivity(VisitorInviteActivity::class.java)
                finish()
            } else {
                // 回到首页
                ARouterUtil.getRouter()
                    ?.build("/scaffold/MainActivity")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ?.withBoolean("goHome", true)
                    ?.navigation(
                        this@VisitorInviteResultActivity,
                        ARouterUtil.getNavigationCallback()
                    )
            }
        }
    }

}
