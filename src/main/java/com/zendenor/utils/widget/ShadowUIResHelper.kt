/*
 * Resolves theme attributes into pixel sizes or floats, lazily creating one shared TypedValue that
 * each lookup overwrites and then reads straight away.
 */
package com.zendenor.utils.widget

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

private object ShadowUIResHelper {
    // Scratch value reused by every theme attribute lookup
    private var sTmpValue: TypedValue? = null
    /**
     * Resolves the attribute with references followed, then converts its complex dimension data to
     * whole pixels using the context's display metrics; an attribute the theme can't resolve
     * yields 0.
     */
    fun getAttrDimen(context: Context, attrRes: Int): Int {
        if (sTmpValue == null) {
            sTmpValue = TypedValue()
        }
        val found: Boolean = context.theme.resolveAttribute(attrRes, sTmpValue, true)
        return if (!found) {
            0
        } else {
            TypedValue.complexToDimensionPixelSize(sTmpValue!!.data,
                getDisplayMetrics(context))
        }
    }

    fun getAttrFloatValue(context: Context, attr: Int): Float {
        return getAttrFloatValue(context.theme, attr)
    }

    /**
     * Returns the resolved value read as a float, or 0f when the theme lacks the attribute.
     */
    fun getAttrFloatValue(theme: Resources.Theme, attr: Int): Float {
        if (sTmpValue == null) {
            sTmpValue = TypedValue()
        }
        val found: Boolean = theme.resolveAttribute(attr, sTmpValue, true)
        return if (!found) {
            0f
        } else sTmpValue!!.float
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics? {
        return context.resources.displayMetrics
    }

}
