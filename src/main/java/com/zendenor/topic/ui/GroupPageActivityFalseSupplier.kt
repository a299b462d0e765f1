/*
 * A stateless supplier whose invoke always returns false and has no side effects.
 */
package com.zendenor.topic.ui

object GroupPageActivityFalseSupplier {
    fun invoke(): Boolean = false
}
