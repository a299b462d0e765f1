package com.zendenor.base.widget

import android.view.View

internal class NoNetworkViewProvider(private val provider: () -> View) : () -> View {
    /**
     * Delegates to the wrapped lambda on every call, with no caching.
     */
    override fun invoke(): View {
        return provider()
    }
}
