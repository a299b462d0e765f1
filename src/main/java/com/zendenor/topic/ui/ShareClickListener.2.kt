package com.zendenor.topic.ui

import android.view.View
import android.widget.ImageView
import com.zendenor.base.dialog.ShareType
import com.zendenor.utils.ui.clickEnable

class ShareClickListener(
    private val view: View,
    private val aty: GroupArticleDetailsAty2
) : View.OnClickListener {
    override fun onClick(it: View?) {
        // Checks the view given at construction, not the clicked view passed in.
        if (clickEnable(view)) {
            val imageView: ImageView = it as ImageView
            // A click does nothing when there is no share bean.
            aty.getShareBean()?.let {
                aty.getShareContext().show(
                    ShareType.LINK,
                    urlShareDto = it
                )
            }
        }
    }
}
