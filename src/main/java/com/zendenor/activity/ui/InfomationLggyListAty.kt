/*
 * Shows a routed news screen whose content comes from its layout alone; setup only titles the bar
 * and wires the back action.
 */
package com.zendenor.activity.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/activity/InformationLggyListAty")
class InfomationLggyListAty : BaseActivity() {
    /**
     * Looked up lazily without locking, so reads must stay on one thread.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CustomTitleBar>(R.id.titleBar)
    }

    override fun setup() {
        initTitleBar(titleBar){
            title(R.string.activity_lggy_news)
            onBackClicked = backClickAction()
        }
    }
    override fun bindLayout(): Int {
        return R.layout.activity_activity_informationlggy_list2
    }
}
