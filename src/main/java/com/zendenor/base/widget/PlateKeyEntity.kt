package com.zendenor.base.widget

/**
 * The receiver string becomes the key's value; both flags default to false.
 */
fun String.toKey(isSwitch: Boolean = false, isDelete: Boolean = false): PlateKeyEntity {
    return PlateKeyEntity(this, isSwitch, isDelete)
}

/**
 * Both row flags default to false.
 */
fun List<PlateKeyEntity>.toRow(needPadding: Boolean = false, isNum: Boolean = false): PlateKeyRowEntity {
    return PlateKeyRowEntity(this, needPadding, isNum)
}
