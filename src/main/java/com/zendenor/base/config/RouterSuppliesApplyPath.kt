/*
 * Route path constants for the supplies apply list, apply and search screens.
 */
package com.zendenor.base.config

object RouterSuppliesApplyPath {

    const val SUPPLIES_LIST_ATY: String = "/supplies_apply/SuppliesListAty"

    const val SUPPLIES_APPLY_ATY: String = "/supplies_apply/SuppliesApplyAty"

    const val SUPPLIES_SEARCH_ATY: String = "/supplies_apply/SuppliesSearchAty"

    /**
     * This path ends in Fragment, unlike the Aty paths above.
     */
    const val VERIFY_SUPPLIES_CODE_FRAGMENT: String = "/supplies_apply/VerifySuppliesCodeFragment"

}
