/*
 * Shows a routed screen with a title bar and, when the base helper supplies one, an activity list
 * fragment in the layout's container.
 */
package com.zendenor.activity.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.activity.R
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/activity/ActivityListAty")
class ActivityListAty : BaseActivity() {

    /**
     * Lazy without locking, so it must be read from one thread only.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CustomTitleBar>(R.id.titleBar)
    }

    override fun setup() {
        initTitleBar(titleBar){
            title(R.string.activity_activity)
            onBackClicked = backClickAction()
        }

        // Embed the activity list fragment, when one is provided
        IBaseHelper.activityListFragment()?.let {
            // replace drops whatever fgContainer already holds; commit schedules the change rather
            // than applying it at once.
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fgContainer,it)
                .commit()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_activity_list
    }
}
