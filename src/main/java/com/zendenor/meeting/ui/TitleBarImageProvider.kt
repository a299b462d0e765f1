/*
 * Supplies the title bar's right-hand image by returning the activity's ImageView; the activity
 * and builder arguments are not read.
 */
package com.zendenor.meeting.ui

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

class TitleBarImageProvider(private val aty: MeetingRoomDetailsAty) {
    fun provide(activity: FragmentActivity, builder: TitleBarBuilder): ImageView {
        return aty.getTitleRightImage()
    }
}
