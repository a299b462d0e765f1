/*
 * Wraps a view-building lambda; every invoke calls it again, without caching.
 */
package com.zendenor.base.widget

import android.view.View

internal class ErrorViewProvider(private val provider: () -> View) : () -> View {
    override fun invoke(): View {
        return provider()
    }
}
