/*
 * Looks up a view of type T by id in the fragment's current root view.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

internal class NewEmployeesFragmentFindView6<T : View>(
    private val fragment: Fragment,
    private val id: Int
) : Function0<T> {
    override fun invoke(): T {
        // No caching: each invoke searches the view tree again through requireView.
        return fragment.requireView().findViewById<T>(id)
    }
}
