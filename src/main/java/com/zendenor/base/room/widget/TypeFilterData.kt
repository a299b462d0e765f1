package com.zendenor.base.room.widget

/**
 * 用车筛选：车型
 *
 * @param typeId 车型 id
 * @param typeName 显示的文字
 * @param callFor 接送方式
 */
data class TypeFilterData(
    var typeId: String? = null,
    var typeName: String? = null,
    var callFor: String? = null
) {
    /** 车型 */
    val seat: String?
        get() = typeId

    fun getTypeText(): String? = typeName
}
