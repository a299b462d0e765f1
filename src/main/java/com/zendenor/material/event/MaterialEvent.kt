/*
 * Holds the event key string for the material permit review list.
 */
package com.zendenor.material.event

object MaterialEvent {
    const val MATERIAL_PERMIT_LIST = "material_permit_list"       //物料审核列表
}
