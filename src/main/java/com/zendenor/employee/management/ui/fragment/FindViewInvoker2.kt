/*
 * Looks up idRes in the fragment's current view per call, giving null if absent; requireView
 * throws without a view.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

/** View 查找 Invoker 2 */
class FindViewInvoker2(private val fragment: Fragment, private val idRes: Int) : Function0<View?> {
    override fun invoke() = fragment.requireView().findViewById<View?>(idRes)
}
