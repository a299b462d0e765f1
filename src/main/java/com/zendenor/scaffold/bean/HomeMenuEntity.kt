/*
 * Holds either a titled group of menus or, through the secondary constructor, one menu titled with
 * its own name together with its sort weight and edit flag. bean is non-null only when items holds
 * exactly one menu.
 */
package com.zendenor.scaffold.bean

import com.zendenor.base.entity.HomeMenuAdapterInf

/**
 * 全部应用页中的一组菜单
 *
 * @param title 分组标题
 * @param items 菜单
 */
class HomeMenuEntity(
    val title: String?,
    val items: List<HomeMenuAuthBean>,
) : HomeMenuAdapterInf {

    /** 排序权重：在常用菜单中的位置，不在常用菜单中为-1 */
    var sortWeight: Int = -1

    /** 是否为编辑状态 */
    var isEdit: Boolean = false

    /**
     * 单个菜单
     */
    constructor(bean: HomeMenuAuthBean, sortWeight: Int, isEdit: Boolean) : this(bean.name, listOf(bean)) {
        this.sortWeight = sortWeight
        this.isEdit = isEdit
    }

    /** 单个菜单时的菜单 */
    val bean: HomeMenuAuthBean?
        get() = items.singleOrNull()
}
