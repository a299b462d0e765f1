/*
 * Finds the view with the given id in the fragment's layout on each call.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

internal class NewEmployeesFragmentFindView5<T : View>(
    private val fragment: Fragment,
    private val id: Int
) : Function0<T> {
    override fun invoke(): T {
        // requireView throws IllegalStateException if the fragment has no view at call time.
        return fragment.requireView().findViewById<T>(id)
    }
}
