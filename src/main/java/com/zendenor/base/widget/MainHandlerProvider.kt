/*
 * Each call makes a new Handler on the main looper, so anything it posts runs on the UI thread.
 */
package com.zendenor.base.widget

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
