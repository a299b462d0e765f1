/*
 * Shows a completion screen with an untitled title bar and a phone icon. A tap on the icon dials a
 * fixed number, but only when clickEnable allows it.
 */
package com.zendenor.enterprise.ui

import android.widget.ImageView
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.triggerDelay

class OccFinishActivity : BaseActivity() {

    override fun setup() {
        initTitleBar(this, findViewById(R.id.titleBa3r)) {
        }
        findViewById<ImageView>(R.id.ivPhone).apply {
            // Set before the listener so that clickEnable uses 600 as its delay.
            triggerDelay = 600
            setOnClickListener {
                if (it.clickEnable()) {
                    StringUtils2.callPhone("13000000000")
                }
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_occ_finish
}
