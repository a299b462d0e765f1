/*
 * Receives a post selection as a four-argument function value and copies it into the fragment:
 * ids, the id map and the name map through setters, then the joined names onto tvPostSeat and into
 * setSelectNames.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.employee.management.R
import com.zendenor.utils.widget.AlphaTextView

internal class SelectionHandler(
    private val fragment: NewEmployeesFragment
) : (List<String>, String, MutableMap<String, MutableSet<Long?>>, MutableMap<String, String>) -> Unit {

    override fun invoke(
        ids: List<String>,
        names: String,
        selectIdMap: MutableMap<String, MutableSet<Long?>>,
        selectNameMap: MutableMap<String, String>
    ) {
        fragment.setSelectIds(ids)
        fragment.setSelectIdMap(selectIdMap)
        fragment.setSelectNameMap(selectNameMap)
        (fragment.findCachedViewById(R.id.tvPostSeat) as AlphaTextView).text = names
        fragment.setSelectNames(names)
    }

}
