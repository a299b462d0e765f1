/*
 * Callbacks for an integer download progress and a final success flag.
 */
package com.zendenor.upgrade.self.utils

interface ApkDownloadInf {
    fun downing(process: Int)

    fun downResult(success: Boolean)
}
