/*
 * A ConstraintLayout whose rounded shadow comes from a custom outline that setShadow installs;
 * nothing changes until that call. setShadow clips to the outline only when the radius is
 * positive, sets elevation, and sets the shadow colors from Android P on.
 */
package com.zendenor.utils.widget

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 带阴影和圆角的 ConstraintLayout
 */
open class ShadowConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var cornerRadius = 0f

    /**
     * 设置阴影
     * @param shadowElevation 阴影高度(px)
     * @param offsetY 阴影向下的偏移(px)
     * @param radius 圆角(px)
     * @param shadowColor 阴影颜色
     * @param shadowAlpha 阴影透明度 [0,1]
     */
    fun setShadow(shadowElevation: Int, offsetY: Int, radius: Int, shadowColor: Int, shadowAlpha: Float) {
        cornerRadius = radius.toFloat()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Width and height are read each time the outline is built, so later resizes are
                // followed. With offsetY 4 on a 100 px tall view, the outline spans y 4 to 100,
                // which moves the shadow down.
                outline.setRoundRect(0, offsetY, view.width, view.height, cornerRadius)
                outline.alpha = shadowAlpha
            }
        }
        clipToOutline = cornerRadius > 0
        elevation = shadowElevation.toFloat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = shadowColor
            outlineSpotShadowColor = shadowColor
        }
        invalidateOutline()
    }
}
