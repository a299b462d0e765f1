/*
 * Shows the status layout's content, then posts an empty string on the "material_permit_list"
 * channel; ReleaseClickListener passes it to the trip dialog.
 */
package com.zendenor.material.ui.fragment

import com.zendenor.base.widget.MultipleStatusLayout
import com.jeremyliao.liveeventbus.LiveEventBus

internal class PostRefreshAction(
    private val statusLayout: MultipleStatusLayout,
) : Function0<Unit> {
    override fun invoke() {
        statusLayout.showContent()
        // Tells the permit list to refresh itself
        LiveEventBus.get<String>("material_permit_list")
            .post("")
    }
}
