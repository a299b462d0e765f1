/*
 * Connects the emoji panel to the reply EditText. A picked emoji goes in at the cursor, and the
 * panel's delete button acts like a backspace.
 */
package com.zendenor.base.comment.dialog

import android.view.KeyEvent
import android.widget.EditText
import com.zendenor.base.comment.widget.EmojiView

/**
 * 表情插入到光标处，删除键删除光标前的一个字符（表情）
 */
internal class EmojiCallback(private val editText: EditText) : EmojiView.CallBack {

    override fun deleteText() {
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
    }

    override fun insertText(text: String) {
        // selectionStart is -1 when the field has no cursor, so it is clamped to 0 and the emoji
        // goes at the start.
        val start = editText.selectionStart.coerceAtLeast(0)
        editText.text.insert(start, text)
    }
}
