/*
 * Finds a view by id under the fragment's root view.
 */
package com.zendenor.employee.management.dialog

import android.view.View
import androidx.fragment.app.Fragment

class ChooseOrgFindView6(private val fragment: Fragment, private val idRes: Int) :
    () -> View? {
    override fun invoke(): View? {
        // Throws when the fragment has no view yet; null when no child matches.
        return fragment.requireView().findViewById(idRes)
    }
}
