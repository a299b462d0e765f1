/*
 * Returns the search field's current text as a String on each call.
 */
package com.zendenor.supplies.apply.ui

class SearchTextProvider(private val aty: SuppliesSearchAty) : () -> String {
    override fun invoke(): String {
        return aty.searchEdit.text.toString()
    }
}
