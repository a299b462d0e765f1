/*
 * Mutable pair of an image url and its list position, starting as null and 0.
 */
package com.zendenor.base.utils

/**
 * 共享元素的过渡名：图片地址和它在列表中的位置
 */
class TransitionBean {
    var url: String? = null
    var position: Int = 0
}
