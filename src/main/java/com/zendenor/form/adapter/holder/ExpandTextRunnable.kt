/*
 * Runs once the text view has been laid out, cutting text longer than three lines down to three
 * lines plus a blue tappable suffix.
 */
package com.zendenor.form.adapter.holder

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.zendenor.base.entity.FormField

class ExpandTextRunnable(
    private val textView: TextView,
    private val field: FormField,
    private val delegate: YellowTextDelegate
) : Runnable {
    override fun run() {
        if (textView.lineCount > 3) {

            // Cut the text after the third line and append "展开全部" at the end
            val end: Int = textView.layout.getLineEnd(2)
            val truncatedText = field.fieldValue
                ?.substring(0, (end - 5).coerceAtLeast(0)) + " 展开全部"
            val spannable = SpannableString(truncatedText).apply {
                // The span covers exactly the five suffix characters, so only they turn blue.
                setSpan(
                    ForegroundColorSpan(Color.BLUE),
                    length - 5, length, 0
                )
            }
            textView.text = spannable

            // Handle the click event for expanding the text
            textView.setOnClickListener(ExpandClickListener(field, delegate))
        } else {
            // Short text gets no expand action.
            textView.isClickable = false
        }
    }
}
