/*
 * A producer lambda that asks the fragment for its lifecycle owner on each call.
 */
package com.zendenor.material.ui.fragment

import androidx.lifecycle.LifecycleOwner

class LifecycleOwnerProvider(private val fragment: ApplyResFragment) : () -> LifecycleOwner {
    override fun invoke(): LifecycleOwner = fragment.lifecycleOwner()
}
