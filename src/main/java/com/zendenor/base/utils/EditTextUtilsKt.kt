/*
 * Extensions that append an input filter to an EditText and read its trimmed text.
 */
package com.zendenor.base.utils

import android.text.InputFilter
import android.widget.EditText

fun EditText.addFilter(inputFilter: InputFilter?, keep: (InputFilter) -> Boolean = { it != inputFilter }) {
    if (inputFilter == null) return
    // The default keep drops filters equal to the new one, so repeats never accumulate.
    val list = filters?.filter(keep)?.toMutableList()
    filters = if (list.isNullOrEmpty()) {
        arrayOf(inputFilter)
    } else {
        list.add(inputFilter)
        list.toTypedArray()
    }
}

fun EditText.submitTrim(): String = text.toString().trim().trim()
