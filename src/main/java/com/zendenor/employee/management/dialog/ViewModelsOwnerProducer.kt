/*
 * Returns the fragment given at construction on every call, so callers always get that same owner.
 */
package com.zendenor.employee.management.dialog

import androidx.fragment.app.Fragment

class ViewModelsOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
