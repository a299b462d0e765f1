/*
 * Shows the header of an information detail: a full-width ConstraintLayout with 12dp padding on
 * every side that inflates its own layout, then fills title, formatted update time, read count and
 * rich-text description from an InformationDetail in bind. Child views are looked up once per id
 * and kept in a map, which clearViews empties. bind may be called repeatedly, and the description
 * is only re-rendered when its HTML changes.
 */
package com.zendenor.activity.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.activity.R
import com.zendenor.activity.bean.InformationDetail
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.widget.RichTextView
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getAppStringFormat

class InformationDetailsHeaderView constructor(context: Context, attributes: AttributeSet? = null) :
    ConstraintLayout(context, attributes) {

    private val views: MutableMap<Int, View> = mutableMapOf()

    init {
        val paddingSize = dp2px(12)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
        inflate(context, R.layout.activity_information_headerview, this)
    }

    fun bind(item: InformationDetail) {
        findViewCached<TextView>(R.id.tvTitle).text = item.name
        findViewCached<TextView>(R.id.tvTime).text =
            DateUtils.dateFormat(item.updateTime)
        findViewCached<TextView>(R.id.tvReadCount).text =
            getAppStringFormat(R.string.base_common_read_count, item.browse ?: 0)

        val richTextView = findViewCached<RichTextView>(R.id.richTextView)
        // The tag remembers the last bound HTML, so rebinding the same item skips re-rendering the
        // rich text.
        if (richTextView.tag != item.descriptionHtml) richTextView.bind(item.descriptionHtml)
        richTextView.tag = item.descriptionHtml
    }

    fun clearViews() {
        views.clear()
    }

    private fun <T : View> findViewCached(viewId: Int): T {
        // Only found views are stored, so a missing id is looked up again on every call.
        return (views[viewId] ?: findViewById<T>(viewId)?.also { views[viewId] = it }) as T
    }
}
