/*
 * Draws one key of an on-screen keyboard: a centred single-line label or, for delete keys, an icon
 * that takes the label's place. bind stores the key, sets the label, swaps label and icon, and
 * picks the background tint. A click passes the last bound key to keyListener, and setEnabled
 * switches the label colour.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendenor.base.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.ui.changeDrawableColor
import com.zendenor.utils.widget.AlphaRelativeLayout

class PlateKeyView(
    context: Context,
    attr: AttributeSet? = null
) : AlphaRelativeLayout(context, attr) {

    /**
     * The label is read in init by addView, so it is always created with the view. It is neither
     * focusable, clickable nor enabled, so taps fall through to this layout's click listener.
     */
    private val textViewLazy = lazy {
        val textView = TextView(context)
        textView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        textView.isFocusable = false
        textView.isClickable = false
        textView.isEnabled = false
        textView.gravity = Gravity.CENTER
        textView.maxLines = 1
        textView.setSingleLine()
        textView.setBackgroundResource(R.drawable.bg_tv_plate_key)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        textView.setTextColor(context.getResColor(R.color.c4))
        textView
    }
    private val textView: TextView by textViewLazy

    // Delete icon, only created the first time a delete key is bound
    private val imageViewLazy = lazy {
        val image = ImageView(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        image.layoutParams = layoutParams
        image.scaleType = ImageView.ScaleType.CENTER
        image.setImageResource(R.mipmap.ic_keyboard_delete)
        image.setBackgroundResource(R.drawable.bg_tv_plate_key)
        image.changeDrawableColor(R.color.c8)
        image
    }
    private val imageView: ImageView by imageViewLazy

    /**
     * This is the last key passed to bind. It stays null until then, and a click before any bind
     * does nothing.
     */
    private var entity: PlateKeyEntity? = null
    var keyListener: ((key: PlateKeyEntity) -> Unit)? = null

    init {
        val padding = dp2px(3)
        val paddingTop = dp2px(5)
        setPadding(padding, paddingTop, padding, paddingTop)
        setChangeAlphaWhenDisable(false)
        addView(textView)

        setOnClickListener {
            keyListener?.invoke(entity ?: return@setOnClickListener)
        }
    }


    private fun updateDeleteState(key: PlateKeyEntity) {
        if (!key.isDelete) {
            textView.visibility = View.VISIBLE
            // isInitialized is checked so that showing a normal key never creates the icon.
            if (imageViewLazy.isInitialized()) imageView.visibility = View.GONE
        } else {
            textView.visibility = View.GONE
            // The first delete key creates the icon and adds it after the label, so it sits on
            // top. Later delete keys only make it visible again.
            if (imageViewLazy.isInitialized()) imageView.visibility = View.VISIBLE
            else addView(imageView)
        }
    }


    fun bind(key: PlateKeyEntity) {
        entity = key
        // The text is set even for delete keys, where the label stays hidden. Switch and delete
        // keys then share the c8 tint, and every other key gets c9.
        textView.text = key.key
        updateDeleteState(key)
        if (key.isSwitch || key.isDelete) {
            textView.changeDrawableColor(R.color.c8)
        } else {
            textView.changeDrawableColor(R.color.c9)
        }
    }

    /**
     * Only the label colour follows this state: c4 when enabled, which matches its initial colour,
     * and c14 when disabled. The icon keeps its tint.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            textView.setTextColor(context.getResColor(R.color.c4))
        } else {
            textView.setTextColor(context.getResColor(R.color.c14))
        }
    }
}
