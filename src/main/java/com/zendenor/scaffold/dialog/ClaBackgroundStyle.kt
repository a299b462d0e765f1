/*
 * Configures a round-view builder with the shared corner radius, border width and border colour;
 * as a function object it is passed directly as a background style.
 */
package com.zendenor.scaffold.dialog

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.utils.borderColor
import com.zendenor.base.utils.borderWidth
import com.zendenor.base.utils.cornerRadius

internal object ClaBackgroundStyle: (ClaRoundViewBuilder)->Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.radius=cornerRadius().toFloat()
        builder.borderWidth=borderWidth()
        builder.borderColor= borderColor()
    }
}
