/*
 * Supplies the detail activity's coverImageView, ignoring the activity and title bar arguments it
 * receives.
 */
package com.zendenor.topic.ui

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

class CoverImageViewProvider(private val aty: ContentFollowDetailAty) :
    (FragmentActivity, TitleBarBuilder) -> ImageView {
    override fun invoke(activity: FragmentActivity, titleBar: TitleBarBuilder) = aty.coverImageView
}
