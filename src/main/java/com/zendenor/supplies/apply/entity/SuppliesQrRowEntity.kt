/*
 * Defines three row kinds for the pickup code detail list, all SuppliesQrAdapterInf: a supplies
 * row with cover, name and count, a key-value info row, and a bottom row that is a button or a
 * status per isBtn.
 */
package com.zendenor.supplies.apply.entity

/**
 * 领用码详情里的一行物资
 */
internal class SuppliesQrListEntity(
    val cover: String?,
    val name: String?,
    val num: Int,
    val marginBottom: Int = 0
) : SuppliesQrAdapterInf {
    /**
     * Bottom padding comes from marginBottom.
     */
    val padBottom: Int get() = marginBottom
}

/**
 * 领用码详情里的一行信息（名称-值）
 */
internal class SuppliesQrInfoEntity(
    val key: String,
    val value: String,
    val marginTop: Int = 0,
    val marginBottom: Int = 0,
    val isBold: Boolean = false,
    val isLineStyle: Boolean = false,
    val layoutBelowMargin: Int = 0
) : SuppliesQrAdapterInf {
    /**
     * The info row's binding names map straight to the constructor values.
     */
    val name: String get() = key
    val padTop: Int get() = marginTop
    val padBottom: Int get() = marginBottom
    /**
     * layoutBelowMargin becomes the bottom corner radius as a float, e.g. 8 gives 8f.
     */
    val bottomRadius: Float get() = layoutBelowMargin.toFloat()
    /**
     * One flag drives both lines: isLineStyle true shows a line above and below.
     */
    val showTopLine: Boolean get() = isLineStyle
    val showBottomLine: Boolean get() = isLineStyle
}

/**
 * 领用码详情底部的核销按钮或状态
 */
internal class SuppliesQrConfirmEntity(
    val title: String,
    val isBtn: Boolean = true
) : SuppliesQrAdapterInf
