/*
 * Routes the door QR view calls to an implementation looked up through ARouter, and falls back to
 * the interface defaults when none is found. The lookup runs once on first use, and its result is
 * cached even when it is null.
 */
package com.zendenor.entrance.config

import android.view.View
import android.widget.TextView
import com.zendenor.entrance.entity.EntranceQrCodeBean
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.logI
import kotlin.LazyThreadSafetyMode

object IEntranceProviderHelper : IEntranceProvider {

    /**
     * NONE mode adds no locking around this first lookup.
     */
    private val impl by lazy(mode = LazyThreadSafetyMode.NONE) {
        var provider: IEntranceProvider? = null
        // If ARouter itself is unavailable, the result stays null and nothing is logged.
        ARouterUtil.getARouter()?.let {
            try {
                // A thrown navigation error or a result of another type both leave provider null.
                provider = it.build("/entrance_host/IEntranceProviderImpl").navigation() as? IEntranceProvider
            } catch (e: Exception) {
            }
            if (null == provider) {
                val desc = "没有找到${IEntranceProvider::class.java.simpleName}的实现类"
                logI(desc, ARouterUtil.getTag())
                // The log line is written whenever the lookup fails, but the toast appears only in
                // debug builds.
                if (AppUtils.isDebug2()) ToastUtils2.show(desc, ARouterUtil.getTag())
            }
        }
        return@lazy provider
    }

    override fun showDoorQrUnAuthView(view: View) {
        // A null impl makes the elvis fall through to the interface default, while a non-null impl
        // returns Unit, so the default is skipped.
        impl?.showDoorQrUnAuthView(view) ?: super<IEntranceProvider>.showDoorQrUnAuthView(view)
    }

    override fun setRefreshView(textView: TextView, item: EntranceQrCodeBean?) {
        impl?.setRefreshView(textView, item) ?: super<IEntranceProvider>.setRefreshView(
            textView, item
        )
    }

}
