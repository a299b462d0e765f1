/*
 * A door-code building; isSelected lives outside the constructor, so equals ignores it.
 */
package com.zendenor.base.bean

/**
 * 门禁二维码楼栋
 */
data class CodeBuildBean(
    val buildingId: Int? = null,
    val buildingName: String? = null
) {
    var isSelected: Boolean = false

    fun setSelect(select: Boolean) {
        isSelected = select
    }
}
