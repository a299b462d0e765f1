/*
 * Shows the photo links stored in an order-track form field as a multi-photo view, and takes part
 * in the order-track child contract.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet

import com.zendenor.base.entity.FormField
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.base.work.order.entity.OrderTrackBean

class TrackImgView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    MultiPhotoView(context, attr), OrderTrackChild {

    /**
     * A missing field or value binds an empty string. Otherwise two host replacements are applied
     * in turn before bindData.
     */
    override fun bind(bean: OrderTrackBean, field: FormField?) {
        // map the raw IP addresses in stored photo links to their host names
        bindData(
            field?.fieldValue?.replace("https://203.0.113.170", "https://www1.photos.example")
                ?.replace("https://203.0.113.173", "https://www2.photos.example") ?: ""
        )
    }

    override fun cancel() {

    }
}
