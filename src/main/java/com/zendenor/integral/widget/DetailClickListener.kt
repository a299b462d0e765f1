/*
 * On click, opens IntegralDetailAty only if clickEnable passes on the view given to the
 * constructor, which need not be the clicked one.
 */
package com.zendenor.integral.widget

import android.view.View
import android.widget.TextView

import com.zendenor.integral.ui.IntegralDetailAty
import com.zendenor.utils.ui.clickEnable

internal class DetailClickListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View) {
        if (view.clickEnable()) {
            // The clicked view must be a TextView, or this cast throws.
            v as TextView
            IntegralDetailAty.launch()
        }
    }
}
