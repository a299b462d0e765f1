/*
 * Fetches a view of type T from the activity by id each time it is invoked.
 */
package com.zendenor.user.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

class FindViewFunction5<T : View>(private val activity: Activity,
                                  @IdRes private val idRes: Int) : () -> View {
    /**
     * There is no caching, so every call searches the view hierarchy again.
     */
    override fun invoke(): T {
        return activity.findViewById<T>(idRes)
    }
}
