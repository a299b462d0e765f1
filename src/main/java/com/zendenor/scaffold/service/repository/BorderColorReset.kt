/*
 * Builder callback passing 0 to setBorderColor; RoundTextStyler applies it for the normal state.
 */
package com.zendenor.scaffold.service.repository

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

internal object BorderColorReset : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setBorderColor(0)
    }
}
