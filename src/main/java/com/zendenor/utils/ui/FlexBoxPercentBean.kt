/*
 * Holds settings for a percent-based flex layout: column count, items, optional spacing and height
 * scale, and a width function defaulting to the layout width minus horizontal padding and spacing.
 */
package com.zendenor.utils.ui

data class FlexBoxPercentBean(
        var columnNum: Float = 1f,
        var viewList: List<FlexBoxPercentItemBean> = listOf(),
        var space: Int? = null,
        var heightScale: Float? = null,
        var getShowWidth: (FlexboxLayoutUtils.ShowWidthPercentEntity) -> Float = { entity ->
            entity.layout.width - entity.layout.paddingStart - entity.layout.paddingEnd - entity.spaceWidth
        },
)
