/*
 * Adapts a two-argument function type so that any call forwards to the activity's onBackPressed,
 * ignoring both arguments.
 */
package com.zendenor.supplies.apply.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

class BackPressedListener(private val aty: SuppliesSearchAty) : (FragmentActivity, View) -> Unit {
    fun handleBackPress(activity: FragmentActivity, view: View){
        aty.onBackPressed()
    }

    override fun invoke(activity: FragmentActivity, view: View) {
        handleBackPress(activity, view)
    }
}
