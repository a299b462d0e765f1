/*
 * Shows a head image with an optional sex icon beside it. The layout is inflated once in init, and
 * bind then refreshes the view for each avatar, gender and name.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.user.R
import com.zendenor.utils.app.drawable
import kotlinx.android.synthetic.main.layout_head_view_std.view.*

class HeadViewStd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    companion object {
        private const val SEX_MAN = 1  // 男
        private const val SEX_WOMAN = 2 // 女
    }

    init {
        inflate(context, R.layout.layout_head_view_std, this)
        ivHead.background = drawable(R.mipmap.ic_base_header_default)
    }

    // Gender 1 shows the man icon and 2 shows the woman icon. Null hides the icon, while any other
    // value, such as 3, keeps it visible but gives it a transparent image.
    fun bind(
        avatar: String?,
        gender: Int?,//[1-男，2-女]
        name: String?
    ) {
        // 性别
        ivSex.setVisibility(if (gender == null) View.GONE else View.VISIBLE)
        // 头像
        ivHead.bind(avatar, name)
        // 性别
        when (gender) {
            SEX_MAN -> ivSex.setImageResource(R.mipmap.ic_sex_man)
            SEX_WOMAN -> ivSex.setImageResource(R.mipmap.ic_sex_woman)
            else -> ivSex.setImageResource(android.R.color.transparent)
        }
    }
}
