/*
 * A producer lambda that returns the fragment's permit view model, reading it from the fragment
 * each time.
 */
package com.zendenor.material.ui.fragment

import com.zendenor.material.permit.MaterialPermitViewModel

class PermitViewModelProvider(private val fragment: ApplyResFragment) : () -> MaterialPermitViewModel {
    override fun invoke(): MaterialPermitViewModel = fragment.permitViewModel
}
