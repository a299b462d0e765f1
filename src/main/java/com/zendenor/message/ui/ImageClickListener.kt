package com.zendenor.message.ui

import android.view.View
import android.widget.ImageView
import com.zendenor.utils.ui.clickEnable

class ImageClickListener(
    private val anchor: View,
    private val activity: MessageListAty,
    private val image: ImageView,
) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (anchor.clickEnable()) {
            // Throws if the clicked view is not an ImageView; the image opened is the constructor
            // one.
            it as ImageView
            activity.onImageClick(image)
        }
    }
}
