/*
 * Maps rental status codes to display text, colors and icons through nullable Int extension
 * properties, where null or unknown codes fall back to an empty string, a default color or no
 * icon. It also joins opening-time ranges into a label with two ranges per line. Two LiveEventBus
 * channels are exposed under string keys: a String one for cancellation and a Boolean one for
 * successful handling.
 */
package com.zendenor.rental.display

import android.graphics.drawable.Drawable
import com.zendenor.base.utils.DateUtils
import com.zendenor.rental.R
import com.zendenor.rental.eneity.OpeningTimeEntity
import com.zendenor.utils.app.contextColor
import com.zendenor.utils.app.contextString
import com.zendenor.utils.ui.appDrawable
import com.jeremyliao.liveeventbus.LiveEventBus

//待取车
internal const val STATUS_WAIT_RECEIVE = 1

//待还车
internal const val STATUS_WAIT_RETURN = 2

//申请已取消
internal const val STATUS_CANCEL = 3

//完成
internal const val STATUS_COMPLETE = 4

/**
 * Used by showText to separate two time ranges that share a line.
 */
internal const val tab = "\t\t\t"
internal const val nextLine = "\n"

/**
 * Posters and observers of cancelEventBus and handleSuccessEventBus find each other only through
 * these exact strings.
 */
internal const val CANCEL_KEY = "cancel_key"
internal const val HANDLE_SUCCESS_KEY = "handle_success_key"

/*
* 最后一天日期 + " 24:00 " + 提示文字
* */
internal val Long?.lastTime: String
    get() = DateUtils.DateFormatter2.formatDate(this, "yyyy-MM-dd") +
            " 24:00 " + contextString(R.string.rental_forward)

/**
 * Only the pick-up and return statuses have QR text; cancelled, completed, null and unknown codes
 * give an empty string.
 */
internal val Int?.qrDesc: String
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> contextString(R.string.rental_qr_pick_up_desc)
        STATUS_WAIT_RETURN -> contextString(R.string.rental_qr_return_desc)
        else -> ""
    }

internal val Int?.qrTitle: String
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> contextString(R.string.rental_qr_pick_up_title)
        STATUS_WAIT_RETURN -> contextString(R.string.rental_qr_return_title)
        else -> ""
    }

/*
* 营业时间拼接，每两项换行
* */
val List<OpeningTimeEntity>?.showText: String?
    get() {
        // A null list gives null, whereas an empty list gives an empty string from joinToString.
        if (this == null) return null
        val list = this
        var index = 0
        return list.joinToString("") {
            // The index is incremented before the checks, so it counts from 1. Four ranges give a,
            // tab, b, newline, c, tab, d, with no separator after the last.
            val sep = if (++index == list.size) "" else (if (index % 2 == 0) nextLine else tab)
            it.start + " - " + it.end + sep
        }
    }

internal val Int?.statusAddressTitle: String
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> contextString(R.string.rental_pick_up_site)
        STATUS_WAIT_RETURN -> contextString(R.string.rental_return_address)
        else -> ""
    }

/**
 * Cancelled, completed, null and unknown statuses all share the c4 color.
 */
internal val Int?.statusColor: Int
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> contextColor(R.color.c1)
        STATUS_WAIT_RETURN -> contextColor(R.color.color_f5984e)
        else -> contextColor(R.color.c4)
    }

internal val Int?.statusCountTitle: String
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> contextString(R.string.rental_qr_receiver_count)
        STATUS_WAIT_RETURN -> contextString(R.string.rental_qr_return_count)
        else -> ""
    }

/*
* 列表中状态icon
* */
internal val Int?.statusIcon: Drawable?
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> appDrawable(R.drawable.rental_ic_status_wait_pick_up)
        STATUS_WAIT_RETURN -> appDrawable(R.drawable.rental_ic_status_wait_return)
        STATUS_CANCEL -> appDrawable(R.drawable.rental_ic_status_cancel)
        STATUS_COMPLETE -> appDrawable(R.drawable.rental_ic_status_complete)
        else -> null
    }

/*
* 列表中顶部颜色
* */
internal val Int?.topColor: Int
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> contextColor(R.color.base_color_93c4f6)
        STATUS_WAIT_RETURN -> contextColor(R.color.base_color_feb289)
        STATUS_CANCEL -> contextColor(R.color.base_color_f98981)
        STATUS_COMPLETE -> contextColor(R.color.base_color_9be188)
        else -> contextColor(R.color.c9)
    }

/**
 * Each access looks the channel up again by its key rather than keeping it.
 */
internal val cancelEventBus
    get() = LiveEventBus.get<String>(CANCEL_KEY)

internal val handleSuccessEventBus
    get() = LiveEventBus.get<Boolean>(HANDLE_SUCCESS_KEY)
