/*
 * Shows a person's header (avatar and name through HeaderView) with a small phone icon pinned to
 * the bottom-end corner, and makes the whole view one click target. bind stores the userId and
 * phone that the click handler reads later, so before any bind a click only shows the data-error
 * toast. Both children are made non-focusable and non-clickable so that taps land on this
 * container.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zendenor.base.widget.HeaderView
import com.zendenor.base.work.order.R
import com.zendenor.utils.app.call2
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.toast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaRelativeLayout

class HeaderInfoView constructor(
    context: Context,
    attr: AttributeSet? = null
) : AlphaRelativeLayout(context, attr) {
    // Views
    private val headerView = HeaderView(context).apply {
        isFocusable = false
        isClickable = false
    }
    private val phoneAvatar = ImageView(context).apply {
        setImageResource(R.mipmap.ic_avatar_phone)
        isFocusable = false
        isClickable = false
    }

    // Attributes
    private var phone: String? = ""
    private var userId: Int = -1
    /**
     * A null or blank phone shows the data_error toast; otherwise phone.call2() runs unless userId
     * is 2 or 3, so userId 3 with a phone set does nothing.
     */
    val userClickListener: () -> Unit = {
        if (phone.isNullOrBlank()) {
            R.string.data_error.toast(TAG)
        } else {
            if (userId != 3 && userId != 2) {
                phone?.call2()
            }
        }
    }

    init {
        addView(headerView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        val size = dp2px(14)
        val params =
            RelativeLayout.LayoutParams(size, size).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
        addView(phoneAvatar, params)
        // The listener below calls userClickListener only when clickEnable(this) allows it, and
        // this view's trigger delay is set to 600 ms before that listener is attached.
        setTriggerDelay(this, 600L)
        setOnClickListener {
            if (clickEnable(this)) {
                userClickListener()
            }
        }
    }

    fun bind(
        userId: Int,
        avatar: String?,
        name: String?,
        phone: String?
    ) {
        this.userId = userId
        this.phone = phone
        headerView.bind(avatar, name)
        // Only userId 3 hides the phone icon; userId 2 keeps it visible even though its click
        // places no call.
        if (userId == 3) {
            phoneAvatar.visibility = View.GONE
        } else {
            phoneAvatar.visibility = View.VISIBLE
        }
    }

    companion object {
        private val TAG = HeaderInfoView::class.java.simpleName
    }

}
