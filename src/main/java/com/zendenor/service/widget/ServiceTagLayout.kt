/*
 * Shows a list of strings as single-line rounded tags that wrap across rows inside a
 * ConstraintLayout Flow helper. The Flow is added once in init, so it exists before any bind call.
 * Each bind reuses the views from getViewList, creates TagTextViews only when there are more
 * strings than views, hides the surplus, and passes the shown tags to addItemViewInFlow.
 */
package com.zendenor.service.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.addItemViewInFlow
import com.zendenor.utils.ui.getViewList
import kotlin.math.abs

class ServiceTagLayout(context: Context, attr: AttributeSet? = null) :
    ClaRoundConstraintLayout(context, attr) {

    private var tagViews: List<TagTextView>? = null

    /**
     * Built on first access in init; it packs tags from the start of each row and wraps to a new
     * row when one fills, with 8 dp gaps both ways.
     */
    private val flow: Flow by lazy {
        Flow(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setHorizontalGap(8.dp)
            setOrientation(Flow.HORIZONTAL)
            setVerticalGap(8.dp)
            setHorizontalBias(0f)
            setWrapMode(Flow.WRAP_CHAIN)
            setHorizontalStyle(Flow.CHAIN_PACKED)
        }
    }

    init {
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        addView(flow)
    }

    fun bind(list: List<String>) {
        // 已创建的View
        val viewList = getViewList<View>()
        val views = mutableListOf<TagTextView>()

        if (list.isNotEmpty()) {
            // sub is the shortfall: with 5 strings and 2 views it is 3, so three views are
            // created; with 3 strings and 5 views it is -2, so indices 4 and 3 are hidden.
            list.size.minus(viewList.size)
                .let { sub ->
                    if (sub > 0) {
                        repeat(sub) {
                            val view = TagTextView(context)
                            // Flow tracks its members by view id, so each new tag gets a unique
                            // one.
                            view.id = View.generateViewId()
                            viewList.add(view)
                        }
                    }
                    if (sub < 0) { // 隐藏多余的View
                        repeat(abs(sub)) {
                            viewList.getOrNull(viewList.size - 1 - it)?.visibility = GONE
                        }
                    }
                }

            // The first list.size views get the strings in order and are made visible again,
            // undoing any hiding from an earlier bind.
            repeat(list.size) {
                viewList[it]
                    .let { view ->
                        view as TagTextView
                        view.bind(list[it])
                        view.visibility = View.VISIBLE
                        views.add(view)
                    }
            }
        }

        // Only the tags bound in this call reach the flow; an empty list leaves tagViews empty.
        tagViews = views
        addItemViewInFlow(flow, tagViews ?: emptyList())
    }

    /**
     * Fixed 20 dp height, 12 sp text and one ellipsized line keep every tag the same height.
     */
    inner class TagTextView(context: Context, attr: AttributeSet? = null) :
        ClaRoundTextView(context, attr) {

        init {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 20.dp)
            textSize = 12f
            (2.dp).let { y ->
                (6.dp).let { x ->
                    setPadding(x, y, x, y)
                }
            }
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END

            // Config state
            setClaBackground(ClaRoundStateType.NORMAL, BackgroundStyle)
        }

        /**
         * Surrounding whitespace is trimmed before display; null text is passed on as null.
         */
        fun bind(text: String?) {
            (text?.trim()?.toString()).apply {
                setText(this)
            }
        }
    }
}
