package com.zendenor.user.ui

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

// Lazy initializer that looks up a view by its id in the given activity.
class FindViewLazyInit<T : View?>(private val activity: Activity?, private val idRes: Int) : Function0<T?> {
    override fun invoke(): T? {
        // Throws NullPointerException if activity is null; yields null if no view matches.
        return activity!!.findViewById<T>(idRes)
    }
}
