/*
 * Function value converting a nullable Int to text through numberToText.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.utils.numberToText

private val IntegerCharSequenceMapper: (Int?) -> CharSequence? = { num -> numberToText(num) }
