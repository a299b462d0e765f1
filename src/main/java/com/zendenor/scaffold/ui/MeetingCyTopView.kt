/*
 * ConstraintLayout that inflates its layout into itself and keeps child lookups in a map keyed by
 * id.
 */
package com.zendenor.scaffold.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.scaffold.R

class MeetingCyTopView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.my_group_pageview, this)
    }

    /** Looks up a child view by id, caching the result. */
    fun getCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also {
        // Only found views are stored, so a missing id is searched again each call; after children
        // change, clearCache avoids stale views.
        viewCache[id] = it
    }

    fun clearCache() = viewCache.clear()
}
