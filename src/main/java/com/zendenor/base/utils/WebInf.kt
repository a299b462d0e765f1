/*
 * A view that can render an HTML rich-text string, possibly null.
 */
package com.zendenor.base.utils

interface WebInf {
    /** 显示富文本html */
    fun showRichText(html: String?)
}
