/*
 * Lazily parses a view's styled attributes into a ClaRoundViewBuilder, leaving the styleable array
 * and the reads to subclasses.
 */
package cn.zenbevel.round.view.parse

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import kotlin.LazyThreadSafetyMode

abstract class ClaDrawableAbs(context: Context, attr:AttributeSet?, attrs:IntArray) {

    /**
     * Mode NONE does no locking, so the first access should come from a single thread.
     */
    val builder:ClaRoundViewBuilder by lazy(LazyThreadSafetyMode.NONE) {
        val typedArray = context.obtainStyledAttributes(attr, attrs)
        val build = typedArray.createBuilder()
        typedArray.recycle()
        build
    }

    protected abstract fun TypedArray.createBuilder():ClaRoundViewBuilder

}
