/*
 * Supplier that returns the same fragment it was built with on every call.
 */
package com.zendenor.material.ui.fragment

import androidx.fragment.app.Fragment

class MaterialPermitDetailFragmentViewModelsFragment(private val fragment:Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
