/*
 * Supplies the shared-element view for a given position and URL.
 */
package com.zendenor.base.utils

import android.view.View

interface UpdateSharedElementListener {
    fun onUpdateSharedElement(position: Int, url: String?): View?
}
