package com.zendenor.topic.ui

import android.view.View
import android.widget.ImageView
import com.zendenor.base.dialog.ShareType
import com.zendenor.utils.ui.clickEnable

class ShareClickListener(private val view: View, private val aty: ContentFollowDetailAty) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The click gate checks the view given at construction, not the clicked one.
        if (this.view.clickEnable()) {
            (view as ImageView)
            // Nothing is shared while shareBean is null.
            aty.shareBean?.let {
                aty.shareContext.share(type = ShareType.LINK, share = it)
            }
        }
    }
}
