/*
 * Keeps supply selection and quantity in step with two id-keyed maps: setStatus copies state from
 * the maps onto a freshly loaded list, and toShowList turns the selection map back into a list
 * with counts restored.
 */
package com.zendenor.supplies.apply.entity

/**
 * 可申领的物资；select 与 curNum 是页面上的选中状态与申领数量
 */
data class SuppliesListEntity(
    val id: Long? = null,
    val materialName: String? = null,
    val cover: String? = null,
    val detail: String? = null,
    val stock: Int? = null
) {
    var select: Boolean = false
    var curNum: Int = 1

    // 无库存的物资不可选
    val disable: Boolean get() = (stock ?: 0) <= 0
    val enable: Boolean get() = !disable
}

internal fun MutableMap<Long?, SuppliesListEntity>.addOne(entity: SuppliesListEntity){
    this[entity.id] = entity
}

internal fun MutableMap<Long?, SuppliesListEntity>.removeOne(entity: SuppliesListEntity){
    this.remove(entity.id)
}

internal fun List<SuppliesListEntity>.setStatus(
    selectMap: MutableMap<Long?, SuppliesListEntity>,
    numMap: MutableMap<Long?, SuppliesListEntity>,
    isSelectAll: Boolean? = null
){
    // Out-of-stock items are skipped and keep their defaults. With isSelectAll true every enabled
    // item is selected and added to selectMap; otherwise select mirrors membership in selectMap.
    // curNum falls back to 1 without a numMap entry.
    this.asSequence().filter { it.enable }.forEach { entity ->
        if (isSelectAll == true){
            entity.select = true
            selectMap.addOne(entity)
        }else{
            entity.select = selectMap[entity.id] != null
        }
        val numEntity = numMap[entity.id]
        entity.curNum = if (numEntity != null) numEntity.curNum else 1
    }
}

/**
 * Returns a snapshot of the selected entities, overwriting curNum from numMap where an entry
 * exists.
 */
internal fun MutableMap<Long?, SuppliesListEntity>.toShowList(numMap: MutableMap<Long?, SuppliesListEntity>): List<SuppliesListEntity> {
    return this.values.toList().also { showList ->
        showList.forEach { entity ->
            numMap[entity.id]?.let { entity.curNum = it.curNum }
        }
    }
}
