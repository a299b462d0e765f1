package com.zendenor.approval.adapter

/**
 * 回调间隔颜色
 */
typealias SpaceColor = () -> Int
