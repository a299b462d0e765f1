/*
 * Moves a ViewPager2 one page forward or back, stopping at the first and last page.
 */
package com.zendenor.enterprise.ui

import androidx.viewpager2.widget.ViewPager2

/** 翻到下一页，已是最后一页时不动 */
fun ViewPager2.nextPager() {
    val count = adapter?.itemCount ?: 0
    if (currentItem < count - 1) currentItem += 1
}

/** 翻到上一页，已是第一页时不动 */
fun ViewPager2.prePager() {
    if (currentItem > 0) currentItem -= 1
}
