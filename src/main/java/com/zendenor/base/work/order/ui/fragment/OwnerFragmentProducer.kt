/*
 * Each invocation returns the same fragment passed in at construction.
 */
package com.zendenor.base.work.order.ui.fragment

import androidx.fragment.app.Fragment

internal class OwnerFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
