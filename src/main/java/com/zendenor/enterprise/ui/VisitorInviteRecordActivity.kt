/*
 * Shows the visitor invitation records by placing a VisitorInviteRecordFragment in a titled
 * screen. launch() reaches this activity through ARouter with the same path string as its @Route
 * annotation.
 */
package com.zendenor.enterprise.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.fragment.VisitorInviteRecordFragment
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_visitor_invite_record.*

@Route(path = "/enterprise/VisitorInviteRecordActivity")
class VisitorInviteRecordActivity : BaseActivity() {

    companion object {
        fun launch() {
            // This string must stay identical to the @Route path above, or ARouter finds no target
            // for the navigation.
            ARouterUtil.navigateTo("/enterprise/VisitorInviteRecordActivity")
        }
    }

    override fun bindLayout(): Int = R.layout.activity_visitor_invite_record

    override fun setup() {
        initTitleBar(titleBar) {
            title("邀请记录")
            // The title bar's left button does the same as the system back key.
            leftClick { _, _ -> onBackPressed() }
        }
        // A new fragment is placed in R.id.content unless one was restored.
        if (supportFragmentManager.findFragmentById(R.id.content) == null) {
            val fragment = VisitorInviteRecordFragment()
            supportFragmentManager.beginTransaction().add(R.id.content, fragment).commit()
        }
    }

}
