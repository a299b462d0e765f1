package com.zendenor.base.bean

import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.inf.ClaRoundViewInf
import cn.zenbevel.round.view.inf.ClaViewLineInf

/**
 * Copies the entity's background colour and all four corner radii into one state, NORMAL unless
 * another is given.
 */
fun ClaRoundViewInf.setBg(type: ClaRoundStateType = ClaRoundStateType.NORMAL, e: DelegateEntity) {
    setClaBackground(type) {
        bgColor = e.bgColor
        topLeftRadius = e.topLeftRadius
        topRightRadius = e.topRightRadius
        bottomLeftRadius = e.bottomLeftRadius
        bottomRightRadius = e.bottomRightRadius
    }
}

/**
 * Copies line colour, width, spacing and top/bottom visibility from the entity.
 */
fun ClaViewLineInf.setViewLine(e: DelegateEntity) {
    resetClaLine {
        lineColor = e.lineColor
        lineWidth = e.lineWidth
        lineSpace = e.lineSpace
        showBottom = e.showBottomLine
        showTop = e.showTopLine
    }
}
