/*
 * Supplies the title bar's image view by delegating to getTitleImageView on the held
 * GroupArticleDetailsAty2.
 */
package com.zendenor.topic.ui

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

/**
 * 获取titleView
 */
internal class TitleImageProvider(
    private val aty: GroupArticleDetailsAty2
) : (FragmentActivity, TitleBarBuilder) -> ImageView {
    /**
     * Both arguments are ignored, so the view comes from the held object and not from the passed
     * activity.
     */
    override fun invoke(activity: FragmentActivity, builder: TitleBarBuilder) =
        aty.getTitleImageView()
}
