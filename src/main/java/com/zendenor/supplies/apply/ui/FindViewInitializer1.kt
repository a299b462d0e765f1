package com.zendenor.supplies.apply.ui

import android.app.Activity
import android.view.View

/**
 * Lazily looks up a view of the activity by its id.
 */
class FindViewInitializer1(private val activity: Activity, private val idRes: Int) : () -> View?{
    /**
     * Looks up again on every call; null if idRes isn't in the layout.
     */
    override fun invoke(): View? {
        return activity.findViewById(idRes)
    }
}
