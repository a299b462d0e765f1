/*
 * Keeps up to three optional page-change callbacks that callers register through these methods and
 * that code in the same module reads; each starts as null, and registering again replaces the
 * earlier callback.
 */
package com.zendenor.scaffold.widget

/**
 * viewpager的滚动监听
 */
open class PageChangeListener {
    internal var onPageScrollStateChanged: ((state: Int) -> Unit)? = null
    internal var onPageScrolled: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? =
        null
    internal var onPageSelected: ((position: Int) -> Unit)? = null

    fun onPageScrollStateChanged(action: ((state: Int) -> Unit)) {
        this.onPageScrollStateChanged = action
    }

    fun onPageScrolled(action: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)) {
        this.onPageScrolled = action
    }

    fun onPageSelected(action: ((position: Int) -> Unit)) {
        this.onPageSelected = action
    }

    /**
     * Writes the same field as onPageScrolled(action), so whichever of the two runs last is kept.
     */
    fun setOnPageScrolled(onPageScrolled: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit) {
        this.onPageScrolled = onPageScrolled
    }
}
