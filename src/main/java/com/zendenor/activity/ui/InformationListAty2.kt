/*
 * Shows a screen whose only configured behaviour is a title bar with the news title and a status
 * bar colour, registered for routing under the InformationListAty path.
 */
package com.zendenor.activity.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

@Route(path = "/activity/InformationListAty")
class InformationListAty2 : BaseActivity() {
    /**
     * Looked up on first use with no locking, so read it only from the UI thread.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }

    override fun setup() {
        initTitleBar(titleBar) {
            setTitle(R.string.activity_news)
            setStatusBarColor(R.color.c11)
        }
    }

    override fun bindLayout(): Int = R.layout.activity_activity_information_list2
}
