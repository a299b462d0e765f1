/*
 * Fills the search field, moves the cursor to the end of the text, then runs a search.
 */
package com.zendenor.supplies.apply.ui

class SearchTextSetter(private val aty: SuppliesSearchAty) : (String) -> Unit {
    fun setSearchText(text: String) {
        aty.searchEdit.setText(text)
        aty.searchEdit.setSelection(text.length)
        aty.search()
    }

    override fun invoke(text: String) {
        setSearchText(text)
    }
}
