/*
 * Each call returns a new, empty copy-on-write list of callbacks. Callbacks can then be added or
 * removed while the list is being iterated.
 */
package com.zendenor.base.widget

import java.util.concurrent.CopyOnWriteArrayList

internal object ListenerListInitializer : () -> CopyOnWriteArrayList<() -> Unit> {
    override fun invoke(): CopyOnWriteArrayList<() -> Unit> {
        return CopyOnWriteArrayList()
    }
}
