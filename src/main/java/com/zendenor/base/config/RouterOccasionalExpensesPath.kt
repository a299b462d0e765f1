/*
 * Route paths for the apply, resource choice and record list screens of this feature.
 */
package com.zendenor.base.config

object RouterOccasionalExpensesPath {
    const val APPLY_ATY = "/occasional_Expenses/ApplyAty"
    const val CHOOSE_RESOURCE_ATY = "/occasional_Expenses/ChooseResourceAty"
    const val RECORD_LIST_ATY = "/occasional_Expenses/RecordListAty"
}
