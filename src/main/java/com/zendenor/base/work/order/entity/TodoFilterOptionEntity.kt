/*
 * Filter option whose selected property is a second name for the isSelected flag.
 */
package com.zendenor.base.work.order.entity

/**
 * 筛选选项, id 为空表示"全部"
 */
class TodoFilterOptionEntity(
    val id: String?,
    val name: String?,
    var isSelected: Boolean = false
) {
    /**
     * Renamed JVM accessors keep selected's setter from clashing with the one generated for
     * isSelected.
     */
    @get:JvmName("getSelectedAlias")
    @set:JvmName("setSelectedAlias")
    var selected: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }
}
