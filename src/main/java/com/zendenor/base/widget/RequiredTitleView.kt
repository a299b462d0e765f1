/*
 * Shows a title as coloured text, optionally preceded by a star that marks it as required. The
 * constructor reads name, isRequire, titleColor and starColor from XML and passes them to the
 * String setTitle, which builds and sets the text. The string-resource overload resolves its text
 * first and then hands off to the same method.
 */
package com.zendenor.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.R
import com.zendenor.base.config.IBaseHelper
import com.zendenor.utils.app.buildColorText
import com.zendenor.utils.app.logE

class RequiredTitleView(
    context: Context,
    attr: AttributeSet? = null
) : AppCompatTextView(context, attr) {

    init {
        val ta = context.obtainStyledAttributes(attr, R.styleable.RequiredTitleView)
        val title = ta.getString(R.styleable.RequiredTitleView_name) ?: ""
        // In XML a title defaults to not required, while both setTitle overloads default required
        // to true.
        val required = ta.getBoolean(R.styleable.RequiredTitleView_isRequire, false)
        val titleColor = ta.getResourceId(R.styleable.RequiredTitleView_titleColor, R.color.c4)
        // When starColor is absent, the value from IBaseHelper.getStarColor() is used as the
        // resource id, so the star colour from XML is never null.
        val starColor = ta.getResourceId(
            R.styleable.RequiredTitleView_starColor,
            IBaseHelper.getStarColor()
        )
        ta.recycle()
        setTitle(title, required, titleColor, starColor)
    }

    fun setTitle(
        @StringRes titleRes: Int,
        required: Boolean = true,
        @ColorRes titleColor: Int = R.color.c4,
        @ColorRes starColorRes: Int? = null
    ) {
        // Any exception from resolving or applying the title is swallowed. It is printed, logged
        // and reported through AliHaAdapter, and the current text is left unchanged.
        try {
            val title = context.getString(titleRes)
            setTitle(title, required, titleColor, starColorRes)
        } catch (e: Exception) {
            e.printStackTrace()
            val err = StringBuilder()
            err.append(e.message).append("\n")
            // The appended trace is the current thread's stack at this point, not the exception's
            // own stack.
            for (stackTrace in Thread.currentThread().stackTrace) {
                err.append(stackTrace.toString()).append("\n")
            }
            logE("ktTry: ${e.message}", "exception--")
            AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $err"))
        }
    }

    @SuppressLint("ResourceType")
    fun setTitle(
        title: String,
        required: Boolean = true,
        @ColorRes titleColor: Int = R.color.c4,
        @ColorRes starColorRes: Int? = null
    ) {
        // A null starColorRes falls back to IBaseHelper.getStarColor(), the same default the
        // constructor uses.
        val starColor = starColorRes ?: IBaseHelper.getStarColor()
        // Required titles are prefixed with a coloured "*"
        val necessaryString = if (required) {
            // For example "Name" with required set shows as "*Name", with the star in starColor and
            // the rest in titleColor.
            buildColorText(context, "*" to starColor, title to titleColor)
        } else {
            buildColorText(context, title to titleColor)
        }
        text = necessaryString
    }
}
