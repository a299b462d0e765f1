/*
 * Shows a routed news screen built from its layout, with setup limited to naming the title bar and
 * attaching the back action.
 */
package com.zendenor.activity.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/activity/InformationListAty2")
class InformationListAty : BaseActivity() {
    /**
     * Looked up once on first read, with no lock guarding concurrent access.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CustomTitleBar>(R.id.titleBar)
    }

    override fun setup() {
        initTitleBar(titleBar){
            title(R.string.activity_news)
            onBackClicked = backClickAction()
        }
    }
    override fun bindLayout(): Int {
        return R.layout.activity_activity_information_list
    }
}
