/*
 * Turns a (host, view) click callback into a back press on the stored activity; both arguments are
 * ignored.
 */
package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

class ExitClickHandler(private val activity: VisitorInviteSDZHActivity) : (FragmentActivity, View) -> Unit {
    fun handleBackPressed(host: FragmentActivity, view: View) {
        activity.onBackPressed()
    }

    override fun invoke(host: FragmentActivity, view: View) = handleBackPressed(host, view)
}
