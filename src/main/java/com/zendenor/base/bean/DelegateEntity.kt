/*
 * Describes a list item's style: padding, four corner radii, background colour, divider line and
 * text settings. The constructor reduces many optional named parameters to one value per edge,
 * corner and background. For each, the first non-null named parameter in a fixed order wins, and
 * the positional value is the fallback. The resolved fields stay mutable, and the two extension
 * functions copy them onto a round view's background and line settings when called. Because they
 * read the fields at call time, later changes are picked up on the next call.
 */
package com.zendenor.base.bean

import android.graphics.Color
import android.view.Gravity
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.inf.ClaRoundViewInf
import cn.zenbevel.round.view.inf.ClaViewLineInf
import com.zendenor.base.R
import com.zendenor.utils.app.resColor

/**
 * 列表项的样式：内边距、四角圆角、背景色和分割线。
 *
 * 按位置传入时依次为 左、上、右、下、左上角、右上角、左下角、右下角；
 * 其它按名称传入的边距、圆角参数是同一位置的别名，给出时覆盖按位置传入的值。
 */
class DelegateEntity(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    topLeftRadius: Float = 0f,
    topRightRadius: Float = 0f,
    bottomLeftRadius: Float = 0f,
    bottomRightRadius: Float = 0f,
    bgColor: Int = Color.WHITE,
    var lineColor: Int = Color.TRANSPARENT,
    var lineWidth: Float = 0f,
    var lineSpace: Int = 0,
    var showTopLine: Boolean = false,
    var showBottomLine: Boolean = false,
    // 边距的别名
    leftMarin: Int? = null,
    topMarin: Int? = null,
    bottomMarin: Int? = null,
    bottomPadding: Int? = null,
    leftPadding: Int? = null,
    topPadding: Int? = null,
    rightPadding: Int? = null,
    paddingStart: Int? = null,
    paddingTop: Int? = null,
    paddingEnd: Int? = null,
    paddingBottom: Int? = null,
    paddingHorizontal: Int? = null,
    paddingVertical: Int? = null,
    padding: Int? = null,
    marginStart: Int? = null,
    marginTop: Int? = null,
    marginEnd: Int? = null,
    marginBottom: Int? = null,
    marginHorizontal: Int? = null,
    horizontalMargin: Int? = null,
    topMargin: Int? = null,
    bottomMargin: Int? = null,
    // 圆角的别名
    radiusTL: Float? = null,
    radiusTR: Float? = null,
    radiusBL: Float? = null,
    radiusBR: Float? = null,
    corners: Int? = null,
    topRightMargin: Float? = null,
    bottomRightMargin: Int? = null,
    bottomCornerRadius: Float? = null,
    // 背景色的别名
    backgroundColor: Int? = null,
    strokeColor: Int? = null,
    /** 列表中的第一项/最后一项 */
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
    val isLastItem: Boolean = false,
    /** 高亮显示 */
    val highlight: Boolean = false,
    /** 名称文字颜色 */
    val keyNameColor: Int? = null,
    /** 文字大小(sp) */
    textSize: Number? = null,
    val isBold: Boolean = false,
    val gravity: Int? = null,
    /** 内容文字颜色和大小 */
    val contentColor: Int? = null,
    val contentTextSize: Float? = null,
    val middleTextSize: Float? = null,
    /** 去掉内容首尾空白 */
    val isTrimStringValue: Boolean = false,
    /** 容器背景色、主色、次色 */
    val containerBgColor: Int? = null,
    val primaryColor: Int? = null,
    val secondaryColor: Int? = null,
    /** 底部圆角及其颜色 */
    val isBottomCorner: Boolean = false,
    val bottomCornerColor: Int? = null,
    val showBottomRightShape: Boolean = false,
    /** 分割线：虚线、显示分割线、底部分割线 */
    val dottedLine: Boolean = false,
    val showDivider: Boolean = false,
    val dividerBot: Boolean = false,
) {
    // The earliest non-null entry in this chain wins. For example, leftPadding = 4 with padding =
    // 8 gives 4, padding = 8 alone gives 8, and with neither set the positional left is used.
    var left: Int = leftMarin ?: leftPadding ?: paddingStart ?: marginStart ?: paddingHorizontal
        ?: marginHorizontal ?: horizontalMargin ?: padding ?: left
    // paddingVertical ranks ahead of padding here, so the vertical value overrides the all-sides
    // value for top.
    var top: Int = topMarin ?: topPadding ?: paddingTop ?: marginTop ?: topMargin ?: paddingVertical
        ?: padding ?: top
    // The order of this chain decides which of several given names sets right.
    var right: Int = bottomMarin ?: rightPadding ?: paddingEnd ?: marginEnd ?: paddingHorizontal
        ?: marginHorizontal ?: horizontalMargin ?: padding ?: right
    // bottomRightMargin is an Int and feeds bottom here. It is not one of the radii.
    var bottom: Int = bottomPadding ?: paddingBottom ?: marginBottom ?: bottomMargin ?: bottomRightMargin
        ?: paddingVertical ?: padding ?: bottom
    // corners sets all four radii at once, converted to Float. A per-corner value still overrides
    // it: corners = 6 with radiusTL = 2 gives 2f here and 6f for the other three corners.
    var topLeftRadius: Float = radiusTL ?: corners?.toFloat() ?: topLeftRadius
    var topRightRadius: Float = radiusTR ?: topRightMargin ?: corners?.toFloat() ?: topRightRadius
    // bottomCornerRadius sets both bottom corners and ranks above corners but below radiusBL or
    // radiusBR.
    var bottomLeftRadius: Float = radiusBL ?: bottomCornerRadius ?: corners?.toFloat() ?: bottomLeftRadius
    var bottomRightRadius: Float = radiusBR ?: bottomCornerRadius ?: corners?.toFloat() ?: bottomRightRadius
    // backgroundColor beats strokeColor. If neither is given, the positional bgColor applies,
    // which defaults to Color.WHITE.
    var bgColor: Int = backgroundColor ?: strokeColor ?: bgColor

    /** 文字大小(sp)，为空时不改变 */
    val textSize: Float? = textSize?.toFloat()

    /** 文字颜色 */
    val textColor: Int
        get() = keyNameColor ?: resColor(R.color.c4)

    /** 文字是否加粗 */
    val textIsBold: Boolean
        get() = isBold

    /** 文字的对齐方式 */
    val textGravity: Int
        get() = gravity ?: (Gravity.START or Gravity.CENTER_VERTICAL)
}

/**
 * Applies only the background colour and the four radii for the given state, which defaults to
 * NORMAL. Padding and line fields are not touched.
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
 * Copies the line colour, width, spacing and top/bottom visibility flags into the view's line
 * configuration.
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
