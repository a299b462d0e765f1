/*
 * A singleton action that does nothing, for callbacks that need a function.
 */
package com.zendenor.activity.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
