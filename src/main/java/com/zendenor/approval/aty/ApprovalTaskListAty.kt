/*
 * Hosts an approval list fragment under a title bar whose text depends on the type passed at
 * launch. launch sends the type under "type_key". setup reads it, picks the to-do or handled
 * title, and forwards the same value to the fragment as the "key_type" argument.
 */
package com.zendenor.approval.aty

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.approval.R
import com.zendenor.approval.fragment.ApprovalListFragment
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.approval_activity_approval_task_list.*

@Route(path = "/approval/ApprovalTaskListAty")
class ApprovalTaskListAty : BaseActivity() {

    // A missing intent or extra falls back to 1, so the screen then shows the to-do title.
    private val type by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getIntExtra("type_key", 1) ?: 1
    }

    // type 1 lists the pending approvals
    private val isTodo get() = type == 1

    override fun bindLayout(): Int? {
        return R.layout.approval_activity_approval_task_list
    }

    override fun setup() {
        initTitleBar(titleBar) {
            setTitleRes(if (isTodo) R.string.approval_approval_to_do else R.string.approval_approval_handle)
        }

        // The fragment is created from its class with the bundle as its arguments, so the type
        // reaches it through those arguments rather than through a factory method.
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(
                R.id.fgContentView,
                ApprovalListFragment::class.java,
                Bundle().apply {
                    putInt("key_type", type)
                }
            )
            .commit()
    }


    companion object {
        fun launch(context: Context, type: Int) {
            val callback = ARouterUtil.navigationCallback()
            val router = ARouterUtil.router()
            if (router != null) {
                val postcard = router.build("/approval/ApprovalTaskListAty")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                postcard.withInt("type_key", type)
                postcard.navigation(context, callback)
            }
        }
    }
}
