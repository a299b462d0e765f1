package com.zendenor.supplies.apply.ui

class SearchTextSetter(private val aty: SuppliesSearchAty) : (String) -> Unit {
    fun setSearchText(it: String) {
        aty.searchEdit.setText(it)
        // Selection must follow setText, so the cursor lands after the new text's end.
        aty.searchEdit.setSelection(it.length)
        aty.search()
    }

    override fun invoke(p1: String) {
        setSearchText(p1)
    }
}
