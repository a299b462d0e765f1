/*
 * Shows a single form field's value as small c4-coloured text inside an order track, as an
 * OrderTrackChild.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.base.entity.FormField
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.utils.app.resolveColorWithAlpha

internal class TrackTextView constructor(context: Context, attr: AttributeSet? = null) :
    AppCompatTextView(context, attr),
    OrderTrackChild {

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(resolveColorWithAlpha(context,R.color.c4))
    }

    override fun bind(
        bean: OrderTrackBean,
        field: FormField?
    ) {
        // A null field or null fieldValue clears the text, so a reused view shows nothing stale;
        // cancel has nothing to stop.
        text = field?.fieldValue ?: ""
    }

    override fun cancel(){
    }
}
