/*
 * Shows an image with a small badge text view over it, both inflated from a layout into this
 * layout. The constructor reads the image source and size from XML attributes, sizes the image
 * through a ConstraintSet and then loads the source. The badge is driven by setTipsCount, which
 * setIsShow also calls and which keeps lastCount so that a repeated count is skipped. Press
 * feedback is applied in setPressed.
 */
package com.zendenor.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.zendenor.base.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.widget.AlphaConstraintLayout

open class DotImageView2 constructor(context: Context, attr: AttributeSet? = null) :
    AlphaConstraintLayout(context, attr) {
    /**
     * 是否点击时缩小显示
     */
    var clickScale: Boolean = false

    /**
     * 是否点击时透明显示
     */
    var clickAlpha: Boolean = false

    /**
     * Starts at -1 so the first setTipsCount call with any count of zero or more always updates
     * the badge.
     */
    private var lastCount = -1
    val iv: ImageView by lazy {
        findViewById(R.id.iv)
    }
    private val tvDot: TextView by lazy {
        findViewById(R.id.tvDot)
    }

    init {
        // The layout is inflated before anything else runs because the lazy iv and tvDot lookups,
        // and the iv.id used in applyImageSize, depend on its children.
        LayoutInflater.from(context).inflate(R.layout.dot_image_view, this, true)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Missing width or height attributes fall back to -1000f, which becomes -1000 after toInt
        // in setImageSize and is then skipped by applyImageSize.
        val ta = context.obtainStyledAttributes(attr, R.styleable.DotImageView2, 0, 0)
        val srcRes = ta.getResourceId(R.styleable.DotImageView2_src, INVALID_VALUE)
        val imgWidth =
            ta.getDimension(R.styleable.DotImageView2_img_width, INVALID_VALUE_FLOAT)
        val imgHeight =
            ta.getDimension(R.styleable.DotImageView2_img_height, INVALID_VALUE_FLOAT)
        // 读取但未使用
        ta.getDimension(R.styleable.DotImageView2_dot_margin_radius, -dp2px(4).toFloat())

        setImageSize(imgWidth, imgHeight)
        ta.recycle()
        // A missing src attribute yields -1000, which setSrc ignores because it is not positive.
        setSrc(srcRes)
    }

    /**
     * 设置小红点文字颜色
     */
    fun setColor(@ColorRes colorRes: Int) {
        try {
            tvDot.setTextColor(ContextCompat.getColor(context, colorRes))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置图片
     */
    fun setDrawable(drawable: Drawable?) {
        try {
            iv.setImageDrawable(drawable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置是否显示小红点
     * @param isShowDot Boolean 是否显示小红点 true 显示小红点 false 隐藏小红点
     */
    fun setIsShow(isShowDot: Boolean) {
        if (isShowDot) {
            // Passing hide = false shows an empty badge: count 0 maps to an empty string instead
            // of hiding.
            setTipsCount(0, false)
        } else {
            tvDot.visibility = View.INVISIBLE
        }
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Feedback applies only while the view is enabled, clickable and focusable; releasing the
        // press restores scale and alpha to 1.
        if (isEnabled && isClickable && isFocusable) {
            if (clickScale) {
                val scale = if (pressed) 0.87f else 1f
                scaleX = scale
                scaleY = scale
            }
            if (clickAlpha) {
                alpha = if (pressed) 0.5f else 1f
            }
        }
    }

    @SuppressLint("ResourceType")
    fun setSrc(@DrawableRes imageRes: Int) {
        // Only positive resource ids are loaded, so the -1000 default and 0 leave the current
        // image unchanged.
        if (imageRes > 0) {
            try {
                iv.setImageResource(imageRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setImageSize(width: Float, height: Float) {
        applyImageSize(width.toInt(), height.toInt())
    }

    fun applyImageSize(width: Int, height: Int) {
        val constraintSet = ConstraintSet()
        // The current constraints are cloned so that only the image's width and height change. For
        // example, a width of 48f becomes 48, while -1000f stays unconstrained.
        constraintSet.clone(this@DotImageView2)
        if (width != INVALID_VALUE) {
            constraintSet.constrainWidth(iv.id, width)
        }

        if (height != INVALID_VALUE) {
            constraintSet.constrainHeight(iv.id, height)
        }
        constraintSet.applyTo(this@DotImageView2)
    }

    /**
     * 设置 红点上的数字
     * @param count Int 数字 为 0 且 hide 为 true 时隐藏红点
     */
    fun setTipsCount(
        count: Int,
        hide: Boolean = true,
        dotSize: Float? = null
    ) {
        // Storing 0 here lets a later non-zero count differ from lastCount and redraw.
        if (count == 0 && hide) {
            lastCount = 0
            tvDot.visibility = View.INVISIBLE
            return
        }

        // The update is skipped only while the badge is visible, so after setIsShow(false) the
        // same count can show it again.
        if (count == lastCount && tvDot.visibility == View.VISIBLE) {
            return
        }

        val countText: String = when {
            // For example, 150 shows "99+", 5 shows "5" and negative counts are shown as they are.
            count > 99 -> "99+"
            count == 0 -> ""
            else -> "$count"
        }
        tvDot.text = countText
        tvDot.visibility = View.VISIBLE
        lastCount = count
    }

    companion object {
        private const val INVALID_VALUE = -1000
        private const val INVALID_VALUE_FLOAT = -1000f
    }
}
