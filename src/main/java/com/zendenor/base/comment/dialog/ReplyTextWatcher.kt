/*
 * Keeps the reply submit button enabled only while the input holds non-blank text.
 */
package com.zendenor.base.comment.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * 输入了非空白文字时才能提交
 */
internal class ReplyTextWatcher(private val submitTv: TextView) : TextWatcher {
    /**
     * Starts disabled because afterTextChanged only runs once the text changes.
     */
    init {
        submitTv.isEnabled = false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        submitTv.isEnabled = !s.isNullOrBlank()
    }
}
