/*
 * Exposes the FragmentProvider's nullable argument as a function, reading it on every call.
 */
package com.zendenor.order.ui.fragment

class ArgumentProvider(private val fragment: FragmentProvider) : () -> String? {

    override fun invoke(): String? {
        return fragment.argument
    }

}
