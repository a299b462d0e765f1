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

/**
 * 车牌键盘的一个按键
 * @param key 按键的文字
 * @param isSwitch 切换省份/字母键盘的键
 * @param isDelete 删除键
 */
data class PlateKeyEntity(
    val key: String,
    val isSwitch: Boolean = false,
    val isDelete: Boolean = false,
)

/**
 * 车牌键盘的一行
 * @param keys 这一行的按键
 * @param needPadding 两侧留出边距（按键比满行少时居中）
 * @param isNum 数字行，只有输入到可以输入数字的位置时可用
 */
data class PlateKeyRowEntity(
    val keys: List<PlateKeyEntity>,
    val needPadding: Boolean = false,
    val isNum: Boolean = false,
)
