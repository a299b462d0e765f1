/*
 * Restyles a count TextView with a transparent background, 12sp text and a resource text color.
 * Any exception thrown while styling is captured in the returned Result instead of propagating.
 */
package com.zendenor.message.utils

import android.annotation.SuppressLint
import android.widget.TextView
import com.zendenor.message.R
import com.zendenor.utils.app.getResColor

object MessageUtils {
    @SuppressLint("SetTextI18n")
    fun changeCountStyle2sbp(tvCount: TextView, count: Int): Result<Unit> = runCatching {
        tvCount.run {
            context.run {
                tvCount.run {
                    setBackgroundResource(R.color.transparent)
                    textSize = 12f
                    // For a count of 5, the text is "5" followed directly by the item string, with
                    // no space.
                    text = "$count${getString(R.string.item)}"
                    setTextColor(context.getResColor(R.color.color_73000000))
                }
            }
        }
    }

}
