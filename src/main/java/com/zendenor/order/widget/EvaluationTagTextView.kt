/*
 * A rounded tag chip that switches between a normal style and a selected style when tapped, so the
 * parent layout can read isSelected to learn the user's choice.
 */
package com.zendenor.order.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.order.R
import com.zendenor.utils.app.color
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpFloat

class EvaluationTagTextView(context: Context, attrs: AttributeSet? = null) :
    ClaRoundTextView(context, attrs) {

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() = viewCache.clear()

    /**
     * On a plain view, findViewById can match only the view's own id, so this cache holds this
     * view at most.
     */
    fun findViewCache(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(32))
        setTextSize(14f)
        setPadding(dp(10), dp(6), dp(10), dp(6))
        ellipsize = TextUtils.TruncateAt.END
        // The two styles differ only in text and border colour; radius, fill and border width are
        // the same, so selecting a chip changes its outline and text but not its size.
        setClaBackground(ClaRoundStateType.NORMAL) {
            this.textColor = color(R.color.c4)
            this.radius = dpFloat(4)
            this.bgColor = color(R.color.c11)
            this.borderColor = color(R.color.c8)
            this.borderWidth = dpFloat(1)
        }
        setClaBackground(ClaRoundStateType.SELECTED) {
            this.textColor = color(R.color.c1)
            this.radius = dpFloat(4)
            this.bgColor = color(R.color.c11)
            this.borderColor = color(R.color.c1)
            this.borderWidth = dpFloat(1)
        }
        setOnClickListener(this::toggleSelected)
    }

    private fun toggleSelected(view: View) {
        isSelected = !isSelected
    }

    fun bind(label: String) {
        // Selection is cleared because the parent reuses chips across binds, and a chip would
        // otherwise keep an earlier choice.
        isSelected = false
        text = label
    }

}
