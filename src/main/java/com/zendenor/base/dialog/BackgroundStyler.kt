/*
 * Styles the dialog background when invoked with a builder: color c11, with only the two top
 * corners rounded by 20dp.
 */
package com.zendenor.base.dialog

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.R
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorInt

/** 弹窗背景：背景色 c11、顶部左右圆角 20dp */
internal object BackgroundStyler : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setBgColor(getColorInt(R.color.c11))
        builder.setTopRightRadius(20.dp)
        builder.setTopLeftRadius(20.dp)
    }
}
