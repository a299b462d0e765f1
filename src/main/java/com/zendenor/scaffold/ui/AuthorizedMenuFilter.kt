/*
 * Predicate that keeps a menu only when its id is in the activity's current selected-id
 * collection.
 */
package com.zendenor.scaffold.ui

import com.zendenor.scaffold.bean.HomeMenuAuthBean

internal class AuthorizedMenuFilter(
    private val activity: AllMenuActivity,
) : (HomeMenuAuthBean) -> Boolean {
    override fun invoke(menu: HomeMenuAuthBean): Boolean {
        return menu.id in activity.selectedMenuIds()
    }
}
