/*
 * Single-line tag chip meant to sit among sibling tags in a FlexboxLayout. The constructor fixes
 * the size, spacing and the white, grey-bordered look, and bind sets the label. toggleSelected
 * flips this tag's own flag, resets every sibling tag to the grey look with its flag cleared, then
 * draws this tag with a purple border or the grey one. When selection changes only through
 * toggleSelected, at most one tag in the parent is selected.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpF
import com.google.android.flexbox.FlexboxLayout

internal class OrderQueryTagTextView(context: Context, attr: AttributeSet? = null) :
    ClaRoundTextView(context, attr) {

    /**
     * Own selection flag, separate from the View's selected state; only toggleSelected and a
     * sibling's updateTagViews change it.
     */
    private var selected = false

    init {
        // Height is fixed at 32dp with 6dp margins on every side, and long labels are cut to one
        // line with a trailing ellipsis.
        val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 32.dp())
        layoutParams.setMargins(6.dp(), 6.dp(), 6.dp(), 6.dp())
        this.layoutParams = layoutParams
        textSize = 14f
        setPadding(10.dp(), 6.dp(), 10.dp(), 6.dp())
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1

        setClaBackground(ClaRoundStateType.NORMAL) {
            textColor = Color.parseColor("#333333")
            setRadius(4.dpF())
            bgColor = Color.parseColor("#FFFFFF")
            borderColor = Color.parseColor("#eeeeee")
            borderWidth = 1.dpF()
        }
    }

    // Deselects every other tag in the parent FlexboxLayout.
    private fun updateTagViews(selectedTv: OrderQueryTagTextView) {
        (parent as FlexboxLayout).apply {
            (0 until childCount).forEach {
                (getChildAt(it) as? OrderQueryTagTextView)?.apply {
                    // Skipping the tapped tag leaves its flag to toggleSelected, which calls this
                    // before restyling itself.
                    if (this != selectedTv) {
                        selected = false
                        setClaBackground(ClaRoundStateType.NORMAL) {
                            textColor = Color.parseColor("#333333")
                            setRadius(4.dpF())
                            bgColor = Color.parseColor("#FFFFFF")
                            borderColor = Color.parseColor("#eeeeee")
                            borderWidth = 1.dpF()
                        }
                    }
                }
            }
        }
    }

    fun bind(orderStatus: String) {
        text = orderStatus
    }

    /**
     * Tapping the tag that is already selected deselects it and leaves no tag selected. The cast
     * in updateTagViews fails unless the parent is a FlexboxLayout.
     */
    fun toggleSelected() {
        selected = !selected
        updateTagViews(this)
        if (selected) {
            setClaBackground(ClaRoundStateType.NORMAL) {
                textColor = Color.parseColor("#333333")
                bgColor = Color.parseColor("#FFFFFF")
                setRadius(4.dpF())
                // Only the border colour differs from the unselected style.
                borderColor = Color.parseColor("#5500C8")
                borderWidth = 1.dpF()
            }
        } else {
            setClaBackground(ClaRoundStateType.NORMAL) {
                textColor = Color.parseColor("#333333")
                setRadius(4.dpF())
                bgColor = Color.parseColor("#FFFFFF")
                borderColor = Color.parseColor("#eeeeee")
                borderWidth = 1.dpF()
            }
        }

    }
}
