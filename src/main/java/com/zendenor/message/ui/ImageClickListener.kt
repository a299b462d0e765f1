/*
 * Forwards a click on a message image to the activity, but only when the anchor view's clickEnable
 * check allows it.
 */
package com.zendenor.message.ui

import android.view.View
import android.widget.ImageView
import com.zendenor.utils.ui.clickEnable

class ImageClickListener(
    private val anchor: View,
    private val activity: MessageListAty,
    private val image: ImageView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (anchor.clickEnable()) {
            // The cast throws if v is null or is not an ImageView.
            v as ImageView
            activity.onImageClick(image)
        }
    }
}
