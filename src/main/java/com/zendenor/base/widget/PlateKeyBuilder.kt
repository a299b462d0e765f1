package com.zendenor.base.widget

/**
 * 同 [String.toKey]，以参数传入按键的文字
 */
fun toKey(key: String, isSwitch: Boolean = false, isDelete: Boolean = false): PlateKeyEntity =
    key.toKey(isSwitch, isDelete)

/**
 * 同 [List.toRow]，以参数传入这一行的按键
 */
fun toRow(keys: List<PlateKeyEntity>, needPadding: Boolean = false, isNum: Boolean = false): PlateKeyRowEntity =
    keys.toRow(needPadding, isNum)
