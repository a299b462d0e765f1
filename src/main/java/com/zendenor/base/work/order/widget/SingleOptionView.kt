/*
 * Shows a horizontal row of tappable option labels for a single-choice form field and reuses
 * TextViews across bind calls. bind clears the row, then on the context's lifecycle scope grows or
 * hides a cached TextView pool to match the option count, styles each label through decorateOption
 * and adds it back. A tap, or a default option when nothing was clicked, sends the option's index
 * as a string through changeListener. If no lifecycle scope is found, the row stays empty.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.RequireInitValue
import com.zendenor.base.work.order.R
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.findLifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.absoluteValue

/**
 * 单选
 */
class SingleOptionView(
    context: Context, attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {
    init {
        orientation = HORIZONTAL
    }

    private val focusDrawable =
        ContextCompat.getDrawable(context, R.drawable.svg_selected_foucus)
    private val normalDrawable =
        ContextCompat.getDrawable(context, R.drawable.svg_select_normal)
    var changeListener: ((String) -> Unit)? = null
    /**
     * Pool of TextViews kept between binds. Entries beyond the current option count are hidden,
     * not removed.
     */
    private val pollTextViewList: MutableList<TextView> = mutableListOf()

    fun bind(bean: FormField?, options: RequireInitValue, clickFieldValue: String?) {
        removeAllViews()
        val items = options.list ?: emptyList()
        context.findLifecycleScope()?.launch {
            val views = pollTextViewList
            // View work must run on the main thread. The immediate dispatcher runs the block in
            // place when the caller is already there.
            val viewList = withContext(Dispatchers.Main.immediate) {
                val viewList = mutableListOf<TextView>()
                if (items.isNotEmpty()) {
                    // Example: 3 cached views and 5 options give 2, so two new TextViews are
                    // appended. 5 cached views and 3 options give -2, which hides indices 4 and 3.
                    val count = items.size - views.size
                    if (count > 0) {
                        for (i in 0 until count) {
                            views.add(TextView(context))
                        }
                    } else if (count < 0) {
                        for (i in 0 until count.absoluteValue) {
                            val index = views.size - 1 - i
                            views.getOrNull(index)?.let {
                                it.visibility = View.GONE
                            }
                        }
                    }
                    for (i in items.indices) {
                        val item = views[i]
                        val name = items[i]
                        decorateOption(item, name, i, clickFieldValue, options, bean)
                        val params =
                            ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                                .apply {
                                    // Spacing goes only between labels, so the first option sits
                                    // flush at the start.
                                    if (i > 0) marginStart = dpToPx(24)
                                }
                        addView(item, params)
                        item.visibility = View.VISIBLE
                        viewList.add(item)
                    }
                }
                viewList
            }
            // New views were already added to the pool above, so this filter normally adds
            // nothing. It keeps duplicates out of the pool.
            views.addAll(viewList.filter { it !in views })
        }
    }

    private fun decorateOption(
        view: TextView,
        name: String,
        index: Int,
        clickFieldValue: String?,
        options: RequireInitValue,
        bean: FormField?
    ) {
        view.run {
            text = name
            setTextColor(ContextCompat.getColor(context, R.color.c4))
            textSize = 14F
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = dpToPx(8)
            // Reports the option's position, not its label text.
            setOnClickListener { changeListener?.invoke(index.toString()) }
            // 未点击过且该项为默认值时，通知默认选中
            if (clickFieldValue.isNullOrBlank() && options.defalut == index.toString()) {
                // This fires during bind, so changeListener must be set before bind to receive the
                // default.
                changeListener?.invoke(index.toString())
            }
            // The icon follows the bean's saved value, not clickFieldValue. A default therefore
            // shows as selected only once fieldValue equals that index.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (bean?.fieldValue == index.toString()) focusDrawable else normalDrawable,
                null,
                null,
                null
            )
        }
    }
}
