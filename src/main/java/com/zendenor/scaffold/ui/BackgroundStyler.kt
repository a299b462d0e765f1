/*
 * Styles a round view builder with theme-derived text and background colours plus the shared
 * corner radius; the object holds no state, so one instance can be reused.
 */
package com.zendenor.scaffold.ui

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

import com.zendenor.base.utils.cornerRadius
import com.zendenor.base.utils.onThemeColor
import com.zendenor.base.utils.themeColor

private object BackgroundStyler: (ClaRoundViewBuilder)-> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        //两种颜色反着用
        builder.setTextColor(onThemeColor())
        builder.setBgColor(themeColor())
        builder.setRadius(cornerRadius())
    }
}
