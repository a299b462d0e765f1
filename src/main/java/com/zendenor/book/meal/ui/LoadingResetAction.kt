/*
 * Reloads the box list screen by calling its load with false.
 */
package com.zendenor.book.meal.ui

internal class LoadingResetAction(private val aty: BoxBookListAty) : () -> Unit {

    override fun invoke() {
        aty.load(false)
    }
}
