/*
 * Shows a fixed list of emoji code points as an eight-column grid of text cells, with one extra
 * cell at the end for deleting. Taps go to the single CallBack set through setCallBack, and the
 * view changes no text itself. Taps made before a callback is set do nothing.
 */
package com.zendenor.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.R

/**
 * 表情面板：点击表情插入，最后一格删除
 */
class EmojiView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : RecyclerView(context, attr) {

    /**
     * 表情的插入和删除
     */
    interface CallBack {
        fun deleteText()

        fun insertText(text: String)
    }

    private var callBack: CallBack? = null

    /**
     * Each code point becomes a String via Character.toChars, so values above 0xFFFF turn into
     * two-char surrogate pairs; the list holds 31 entries.
     */
    private val emojis: List<String> = listOf(
        0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
        0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F,
        0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631, 0x1F633,
        0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F389, 0x2764, 0x1F339,
    ).map { String(Character.toChars(it)) }

    init {
        layoutManager = GridLayoutManager(context, 8)
        adapter = EmojiAdapter()
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    private inner class EmojiAdapter : Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val tv = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                textSize = 22f
                // 8dp converted to pixels, e.g. 16 at density 2.0.
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(0, padding, 0, padding)
            }
            return object : ViewHolder(tv) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tv = holder.itemView as TextView
            // getItemCount is emojis.size + 1, so the last position (31 with 31 emojis) is the
            // delete cell; both branches reset text and drawable because recycled cells can switch
            // roles.
            if (position == emojis.size) {
                tv.text = ""
                tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.base_ic_emoji_delete, 0, 0)
                tv.setOnClickListener { callBack?.deleteText() }
            } else {
                val emoji = emojis[position]
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tv.text = emoji
                tv.setOnClickListener { callBack?.insertText(emoji) }
            }
        }

        override fun getItemCount(): Int = emojis.size + 1
    }
}
