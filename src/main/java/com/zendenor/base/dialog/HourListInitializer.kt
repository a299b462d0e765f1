/*
 * Builds a fresh list of the 24 hours, 0 through 23.
 */
package com.zendenor.base.dialog

internal class HourListInitializer : () -> List<Int> {
    
    override fun invoke(): List<Int> = mutableListOf<Int>().apply { for (i in 0..23) add(i) }
    
}
