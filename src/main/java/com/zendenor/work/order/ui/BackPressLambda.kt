/*
 * Wraps CreateOrderAty's back press as a function that takes an activity and a view.
 */
package com.zendenor.work.order.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

internal class BackPressLambda(
    private val aty: CreateOrderAty
) : Function2<FragmentActivity, View, Unit> {
    fun goBack(activity: FragmentActivity, rightTitle: View) {
        // The back press goes to the stored aty, not to the activity passed in.
        aty.onBackPressed()
    }

    override fun invoke(activity: FragmentActivity, rightTitle: View) {
        goBack(activity, rightTitle)
    }
}
