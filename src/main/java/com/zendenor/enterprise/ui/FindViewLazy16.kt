/*
 * Turns a view lookup in the held activity into a no-argument function.
 */
package com.zendenor.enterprise.ui

import android.app.Activity
import android.view.View

class FindViewLazy16 constructor(internal val activity: Activity,
                                        private val idRes: Int): () -> Any?{
    /**
     * Searches again on each call; null when no view has idRes.
     */
    override fun invoke(): Any? = activity.findViewById<View>(idRes)
}
