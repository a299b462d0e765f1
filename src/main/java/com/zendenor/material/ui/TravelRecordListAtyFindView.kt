/*
 * Adapts an Activity and a view id into a zero-argument function that looks up that view.
 */
package com.zendenor.material.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * 找到指定id的View
 * @param activity 承载的Activity
 * @param id 要找的控件id
 * @return 要找的控件View
 */
class TravelRecordListAtyFindView(
        private val activity: Activity,
        @IdRes private val id: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * The lookup runs on every invoke and finds the view only after the activity's content view
     * has been set.
     */
    override fun invoke(): View = activity.findViewById(id)
}
