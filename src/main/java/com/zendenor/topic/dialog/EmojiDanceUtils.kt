/*
 * Simulates one press of the delete key on the field, a down event followed by an up event, so the
 * field's own key handling removes what sits before the cursor.
 */
package com.zendenor.topic.dialog

import android.view.KeyEvent
import android.widget.EditText

/**
 * 表情输入的删除：按一次删除键，删掉光标前的一个字符（或一个表情）
 */
object EmojiDanceUtils {

    fun processDeleteAction(editText: EditText) {
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
    }
}
