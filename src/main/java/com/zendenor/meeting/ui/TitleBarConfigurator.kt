/*
 * Sets the title bar builder's title to the text the activity supplies.
 */
package com.zendenor.meeting.ui

import com.zendenor.utils.ui.TitleBarBuilder

class TitleBarConfigurator(private val aty: MeetingRoomDetailsAty) {
    fun configure(builder: TitleBarBuilder) {
        builder.title(aty.getTitleText())
    }
}
