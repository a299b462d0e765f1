/*
 * Turns a picked row into entries from two parallel lists, then hands the text, index and both
 * entries to onSelected.
 */
package com.zendenor.enterprise.ui

private class ListItemSelectHandler(
    private val firstList: List<String>,
    private val secondList: List<String>?,
    private val onSelected: (String, Int, String, String) -> Unit
) : (String, Int) -> Unit{
    override operator fun invoke(text: String, index: Int) {
        // getOrNull covers negative or too-large indexes and a null second list, giving an empty
        // string instead of throwing.
        val keyValue = if (firstList.getOrNull(index) == null) "" else firstList[index]
        val valueValue = if (secondList?.getOrNull(index) == null) "" else secondList[index]
        onSelected.invoke(text, index, keyValue, valueValue)
    }

}
