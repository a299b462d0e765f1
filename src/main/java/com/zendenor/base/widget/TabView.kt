/*
 * Renders a single-line tab label whose text color, size, weight and bottom indicator switch each
 * time setSelected runs. The setters only store new colors or drawables, so nothing changes on
 * screen until the next setSelected call. The init block paints the unselected look once, using
 * the defaults.
 */
package com.zendenor.base.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.resolveColorWithAlpha
import com.zendenor.utils.ui.drawableValue

/**
 * tab 视图：选中时切换文字颜色、字号和底部指示图
 */
class TabView(context: Context) : AppCompatTextView(context) {

    private var mSelectTextBold = false
    /**
     * Holds a color resource id, not a color value. It is turned into a color through
     * resolveColorWithAlpha when applied.
     */
    private var mTextColor: Int = R.color.c4
    private var mSelectTextColor: Int = R.color.c1
    /**
     * Tinted with the select color at construction. A later setSelectTextColor does not retint
     * this drawable.
     */
    private var mSelectDrawable: Drawable? = context.drawableValue(R.drawable.ic_supervise_tab, mSelectTextColor)
    private var mNormalDrawable: Drawable? = context.drawableValue(R.drawable.ic_supervise_tab, R.color.transparent)

    init {
        setPadding(0, 10.dp2px(), 0, 0)
        // The indicator sits in the bottom compound slot, below the text.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, mNormalDrawable)
        setTextColor(context.resolveColorWithAlpha(mTextColor))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        gravity = Gravity.CENTER_HORIZONTAL
        setLines(1)
        this.maxLines = 1
        this.ellipsize = TextUtils.TruncateAt.END
    }

    fun bind(name: String) {
        this.text = name
    }

    /**
     * Only stored here. It shows after the next setSelected call.
     */
    fun setDefaultTextColor(textColor: Int) {
        mTextColor = textColor
    }

    fun setNormalDrawable(normalDrawable: Drawable?) {
        mNormalDrawable = normalDrawable
    }

    fun setSelectDrawable(selectDrawable: Drawable?) {
        mSelectDrawable = selectDrawable
    }

    fun setSelectTextBold(bold: Boolean) {
        mSelectTextBold = bold
    }

    fun setSelectTextColor(selectTextColor: Int) {
        mSelectTextColor = selectTextColor
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // For example, selected with mSelectTextBold false gives color c1, 18sp, NORMAL style and
        // mSelectDrawable. Unselected always gives 16sp and NORMAL.
        val textColor = if (selected) mSelectTextColor else mTextColor
        val textSize = if (selected) 18f else 16f
        val textBold = if (selected && mSelectTextBold) Typeface.BOLD else Typeface.NORMAL
        val textDrawable = if (selected) mSelectDrawable else mNormalDrawable

        try {
            this.setTextColor(context.resolveColorWithAlpha(textColor))
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            // Derives the style from the current typeface, so the font family is kept while bold
            // is toggled.
            this.setTypeface(Typeface.create(typeface, textBold))
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, textDrawable)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            var errorBuilder = StringBuilder()
            errorBuilder.append(e.message)
            errorBuilder.append("\n")
            // Collects the current thread's stack at this catch site, not the exception's own
            // trace.
            for (stackTraceElement in Thread.currentThread().stackTrace) {
                errorBuilder.append(stackTraceElement.toString())
                errorBuilder.append("\n")
            }

            logE("ktTry: ${e.message}", "exception--")
            // Sends the message and stack text as a custom error. Selection has already been
            // applied by super.setSelected.
            AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $errorBuilder"))

        }
    }
}
