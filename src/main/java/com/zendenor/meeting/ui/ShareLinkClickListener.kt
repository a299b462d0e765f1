/*
 * On click, opens a link-type share dialog built from the activity's share context and share link.
 */
package com.zendenor.meeting.ui

import android.view.View
import com.zendenor.base.dialog.ShareDialog
import com.zendenor.base.dialog.ShareType
import com.zendenor.utils.ui.clickEnable

class ShareLinkClickListener(
    private val target: View,
    private val aty: MeetingRoomDetailsAty
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When clickEnable on the target returns false, the click does nothing and no dialog
        // opens.
        if (target.clickEnable()) {
            ShareDialog.show(
                aty.getShareContext(),
                type = ShareType.LINK,
                link = aty.getShareLink()
            )
        }
    }
}
