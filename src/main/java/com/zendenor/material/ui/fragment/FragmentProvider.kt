/*
 * A producer lambda that returns the same captured Fragment on every call.
 */
package com.zendenor.material.ui.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
