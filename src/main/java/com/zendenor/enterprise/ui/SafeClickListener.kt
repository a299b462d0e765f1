package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

class SafeClickListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // The check runs on the view given at construction, not on the clicked view `v`.
        if (view.clickEnable()) {
            CompanyAuthFlowAty.launcher.launch()
        }
    }
}
