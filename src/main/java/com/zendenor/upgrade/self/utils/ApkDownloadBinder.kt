/*
 * Lets clients of a bound ApkDownloadService attach a download callback, holding the service only
 * weakly so this binder never keeps it alive.
 */
package com.zendenor.upgrade.self.utils

import android.os.Binder
import com.zendenor.upgrade.self.service.ApkDownloadService
import java.lang.ref.WeakReference

class ApkDownloadBinder(service: ApkDownloadService) : Binder() {

    private val ref: WeakReference<ApkDownloadService> = WeakReference(service)

    private val service: ApkDownloadService?
        get() = ref.get()

    // 设置下载回调
    fun setDownloadInf(inf: ApkDownloadInf) {
        // Does nothing once the service is collected; the callback is stored weakly too.
        service?.downloadInf = WeakReference(inf)
    }
}
