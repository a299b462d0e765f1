/*
 * Sets a title bar builder's title to the box meal reservation string. It is a single stateless
 * object, so one instance can be reused.
 */
package com.zendenor.book.meal.ui

import com.zendenor.book.meal.R
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.TitleBarBuilder

internal object TitleBarInitializer : (TitleBarBuilder) -> Unit {

    override fun invoke(builder: TitleBarBuilder) {
        builder.title(resString(R.string.book_meal_box_reservation))
    }
}
