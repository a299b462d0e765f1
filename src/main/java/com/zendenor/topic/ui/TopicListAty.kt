/*
 * Opens the topic list screen at its route path. setup only sets the title bar's text from a
 * string resource and gives it the default back action, and bindLayout supplies the layout.
 */
package com.zendenor.topic.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.topic.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

@Route(path = "/topic/TopicListAty")
class TopicListAty : BaseActivity(){

    /**
     * The lookup is deferred until setup first reads titleBar, since no view exists at
     * construction.
     */
    private val titleBar : CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.titleBar)
    }

    override fun setup() {
        initTitleBar(titleBar) {
            titleRes(R.string.topic_title)
            backAction(defaultBackAction())
        }
    }

    override fun bindLayout(): Int {
        return R.layout.topic_activity_list
    }
}
