/*
 * Forwards a clicked menu to the activity's onMenuAuthClicked, so the activity decides the
 * reaction.
 */
package com.zendenor.scaffold.ui

import com.zendenor.scaffold.bean.HomeMenuAuthBean

internal class MenuAuthClickHandler(
    private val activity: AllMenuActivity,
) : (HomeMenuAuthBean) -> Unit {
    override fun invoke(menu: HomeMenuAuthBean) {
        activity.onMenuAuthClicked(menu)
    }
}
