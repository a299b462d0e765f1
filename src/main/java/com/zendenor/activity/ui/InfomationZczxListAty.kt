/*
 * Shows a routed news screen driven entirely by its layout; the code only sets the title bar text
 * and its back behaviour.
 */
package com.zendenor.activity.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/activity/InformationZczxListAty")
class InfomationZczxListAty : BaseActivity() {
    /**
     * Found on first access with no synchronization, which assumes single-thread use.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CustomTitleBar>(R.id.titleBar)
    }

    override fun setup() {
        initTitleBar(titleBar) {
            title(R.string.activity_zczx_news)
            onBackClicked = backClickAction()
        }
    }
    override fun bindLayout(): Int {
        return R.layout.activity_activity_informationzczx_list2
    }
}
