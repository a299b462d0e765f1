/*
 * Behaves like ExpandPanelAction: each call passes true to setPanelExpanded.
 */
package com.zendenor.topic.ui

internal class ExpandPanelAction3(
    private val aty: GroupArticleDetailsAty2
) : () -> Unit {
    override fun invoke() {
        aty.setPanelExpanded(true)
    }
}
