package com.zendenor.base.widget

import com.zendenor.base.utils.DefaultTabHolder

/**
 * 文字tab的holder，与 [DefaultTabHolder] 相同
 */
typealias TabViewHolder = DefaultTabHolder

/**
 * 与 [DefaultTabHolder] 相同
 */
typealias TabHolder = DefaultTabHolder
