/*
 * Wraps a back press on the stored ChooseHandlerAty as a callback that takes an activity and a
 * view.
 */
package com.zendenor.base.work.order.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

internal class ChooseHandlerAtyBackPressedAction(private val aty: ChooseHandlerAty) :
    (FragmentActivity, View) -> Unit {
    /**
     * Both arguments are ignored.
     */
    override fun invoke(activity: FragmentActivity, view: View) {
        aty.onBackPressed()
    }
}
