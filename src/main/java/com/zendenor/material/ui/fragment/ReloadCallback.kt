/*
 * Two-argument callback that ignores the activity and view it is given and tells the permit detail
 * fragment to reload.
 */
package com.zendenor.material.ui.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity

internal class ReloadCallback(
    private val fragment: MaterialPermitDetailFragment,
) : (FragmentActivity, View) -> Unit {
    override fun invoke(activity: FragmentActivity, view: View) {
        onConfirm(activity, view)
    }

    fun onConfirm(activity: FragmentActivity, callbackView: View) {
        fragment.reload()
    }
}
