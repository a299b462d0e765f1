/*
 * Route path constants for the meal booking screens and one provider entry.
 */
package com.zendenor.base.config

object RouterBookMealPath {

    const val BOX_BOOK_LIST_ATY = "/bookMeal/boxBookListAty"

    const val BOX_BOOK_ATY = "/bookMeal/boxBookAty"

    const val BOX_BOOK_DETAILS_ATY = "/bookMeal/BoxBookDetailsAty"

    /**
     * Uses a host prefix distinct from the screen paths above.
     */
    const val I_BOOK_MEAL_PROVIDER_IMPL = "/bookMeal_host/IBookMealModuleProvider"


}
