/*
 * Shows a confirmation screen titled for a finished submission. Its finish button closes any open
 * DormitoryAty and then this activity, which leaves the user on the screen below both.
 */
package com.zendenor.enterprise.ui

import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.triggerDelay
import com.zendenor.utils.widget.AlphaTextView

class OccResultActivity : BaseActivity() {
    override fun setup() {
        initTitleBar(this, findViewById(R.id.titleBar)) {
            setTitle("完成提交")
        }
        findViewById<AlphaTextView>(R.id.btnFinish).apply {
            // The delay is set before the listener so that clickEnable uses 600 when it decides
            // whether a tap counts.
            triggerDelay = 600
            setOnClickListener {
                if (it.clickEnable()) {
                    // DormitoryAty is finished first and this activity second, so neither screen
                    // is left on the back stack.
                    ActivityUtils.finishActivity(DormitoryAty::class.java)
                    finish()
                }
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_occ_result
}
