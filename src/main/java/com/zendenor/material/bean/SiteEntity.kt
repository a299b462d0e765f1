/*
 * Release site whose toString yields site, or empty text when site is null.
 */
package com.zendenor.material.bean

/**
 * 放行点；选择器显示 site
 */
data class SiteEntity(
    val id: String? = null,
    val site: String? = null
) {
    override fun toString(): String = site ?: ""
}
