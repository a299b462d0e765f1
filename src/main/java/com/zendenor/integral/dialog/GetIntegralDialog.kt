/*
 * Shows a points-earned notice as a short, transparent snackbar on the activity's content view.
 * The title and a "+N" amount (5 becomes "+5") are filled into an inflated layout. That layout is
 * then added to the snackbar's own view, which is stretched to fill its parent and centred
 * vertically.
 */
package com.zendenor.integral.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.blankj.utilcode.util.SnackbarUtils
import com.zendenor.integral.R

object GetIntegralDialog {
    fun show(context: Activity, title: String, integral: Int) {
        val contentView = context.findViewById<View>(android.R.id.content)
        val layout = LayoutInflater.from(context).inflate(R.layout.integral_dialog_get_integral, null)
        layout.findViewById<TextView>(R.id.tvTitle).text = title
        layout.findViewById<TextView>(R.id.tvIntegral).text = "+$integral"
        // getView and addView below act on the snackbar this call creates, so it must run first.
        SnackbarUtils.with(contentView).setBgColor(Color.TRANSPARENT).setDuration(SnackbarUtils.LENGTH_SHORT).show()
        SnackbarUtils.getView().layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        // The new view gets the same fill-parent, vertically centred params just set on the
        // snackbar view.
        SnackbarUtils.addView(layout, SnackbarUtils.getView().layoutParams)
    }
}
