/*
 * Holds the configuration of a success page: a title, optional back and button callbacks that
 * receive the activity and an AtySuperBack, button text, spacing values and an ordered list of
 * BookSuccessAdapterInf items. Every field except showEntityList has a default, and
 * createDefaultStyle builds a ready-made list on top of those defaults.
 */
package com.zendenor.base.entity

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.zendenor.base.R
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.resDrawable
import com.zendenor.utils.app.resString

data class BookSuccessEntity(
    val title: String = resString(R.string.base_common_meeting_finish_submit),
    var back: ((FragmentActivity, AtySuperBack) -> Unit)? = null,
    var btnClick: ((FragmentActivity, AtySuperBack) -> Unit)? = null,
    var btnText: String? = resString(R.string.base_common_finish),
    val itemSpace: Int = dpToPx(12),
    val leftAndRightSpace: Int = dpToPx(12),
    val showEntityList: List<BookSuccessAdapterInf>
) {
    companion object {

        /**
         * Builds three items in order: a space item, then text1 with text1TopIcon as its start
         * drawable, then text2 with extra line spacing.
         */
        fun createDefaultStyle(
            text1: String,
            text2: String,
            text1TopIcon: Drawable? = resDrawable(R.mipmap.icon_dengdaizhifu)
        ): BookSuccessEntity {

            // Both text items use this radius, the first on its top corners and the second on its
            // bottom corners, so together they look like one rounded card.
            val cornerRadius = dpToPxF(8)
            val showEntityList = ArrayList<BookSuccessAdapterInf>()

            //space1
            showEntityList.add(BookSuccessAdapterSpaceEntity())

            //icon
            showEntityList.add(
                BookSuccessAdapterTextEntity(
                    text = text1,
                    textSize = dpToPx(16),
                    iconPadding = dpToPx(12),
                    cTopLeft = cornerRadius,
                    cTopRight = cornerRadius,
                    drawableStart = text1TopIcon
                )
            )

            //extra
            showEntityList.add(
                BookSuccessAdapterTextEntity(
                    text = text2,
                    textSize = dpToPx(18),
                    lineSpacingExtra = dpToPx(24),
                    cBottomLeft = cornerRadius,
                    cBottomRight = cornerRadius
                )
            )

            // The title, callbacks, button text and spacing keep their default values.
            return BookSuccessEntity(showEntityList = showEntityList)
        }
    }
}
