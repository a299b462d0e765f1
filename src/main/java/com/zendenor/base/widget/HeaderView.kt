/*
 * Round avatar that stacks an ImageView under a TextView inside a rounded frame and shows one of
 * them at a time. setAvatarAndName shows the image when the url is not blank. Otherwise it shows
 * the last two characters of the name on a coloured oval. setImage shows a bitmap instead. The
 * aliases all call setAvatarAndName, and onSizeChanged keeps the text size in proportion to the
 * view.
 */
package com.zendenor.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zenbevel.round.view.widget.ClaRoundFrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zendenor.base.R
import com.zendenor.utils.image.loadCircleImage

/**
 * 圆形头像：有头像地址时显示头像，没有时在主题色圆底上显示名字的最后两个字；
 * 可以用 setClaBackground 设置边框
 */
class HeaderView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : ClaRoundFrameLayout(context, attr) {

    /**
     * Fills the frame and crops to it. It is visible from the start, but empty until a url or
     * bitmap arrives.
     */
    private val ivAvatar = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val tvName = TextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        setTextColor(ContextCompat.getColor(context, R.color.c11))
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.c1))
        }
    }

    init {
        addView(ivAvatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after ivAvatar, so it sits on top. It stays hidden until setAvatarAndName gets no
        // url.
        addView(tvName, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tvName.visibility = View.GONE
    }

    /**
     * The text size in sp is the shorter side converted to sp, divided by 3.2. For example, a 96
     * px view at scaledDensity 3 gives 32 / 3.2 = 10 sp.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 文字大小随头像大小变化
        tvName.textSize = (minOf(w, h) / resources.displayMetrics.scaledDensity) / 3.2f
    }

    /**
     * 显示头像，[url]为空时显示[name]的最后两个字
     */
    fun setAvatarAndName(url: String?, name: String?) {
        // isNullOrBlank treats a url made only of spaces as missing.
        if (url.isNullOrBlank()) {
            // Clearing the Glide request first stops an earlier load from finishing into the
            // hidden ImageView.
            Glide.with(this).clear(ivAvatar)
            ivAvatar.setImageDrawable(null)
            ivAvatar.visibility = View.GONE
            tvName.visibility = View.VISIBLE
            // Trims, then keeps the last two characters: "  abc " shows "bc", a one-character name
            // shows itself, and null shows nothing.
            tvName.text = name?.trim()?.takeLast(2).orEmpty()
        } else {
            tvName.visibility = View.GONE
            ivAvatar.visibility = View.VISIBLE
            // The default avatar is passed as both the placeholder and the error resource.
            ivAvatar.loadCircleImage(url, placeHolder = R.mipmap.ic_avatar_default, errorResId = R.mipmap.ic_avatar_default)
        }
    }

    fun setAvatar(url: String?, name: String?) = setAvatarAndName(url, name)

    fun showAvatar(url: String?, name: String?) = setAvatarAndName(url, name)

    fun loadAvatar(url: String?, name: String?) = setAvatarAndName(url, name)

    fun setHeader(url: String?, name: String?) = setAvatarAndName(url, name)

    fun bind(url: String?, name: String?) = setAvatarAndName(url, name)

    fun bindUser(url: String?, name: String?) = setAvatarAndName(url, name)

    /**
     * 显示刚拍的照片
     */
    fun setImage(bitmap: Bitmap) {
        tvName.visibility = View.GONE
        ivAvatar.visibility = View.VISIBLE
        // Loading into ivAvatar through Glide replaces any request still running on it, and
        // CircleCrop makes the bitmap round.
        Glide.with(this).load(bitmap).transform(CircleCrop()).into(ivAvatar)
    }
}
