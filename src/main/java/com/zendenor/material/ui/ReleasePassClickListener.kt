/*
 * Launches the release pass apply screen on click, gated by clickEnable on target rather than on
 * the clicked view.
 */
package com.zendenor.material.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

class ReleasePassClickListener(private val target: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (clickEnable(target)) {
            ReleasePassApplyAty.launch()
        }
    }
}
