/*
 * Handles the reply to an agree request: a true flag in the payload shows a toast and marks the
 * fragment agreed.
 */
package com.zendenor.material.ui.fragment

import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.Resource

class AgreeResultHandler(private val fragment: ApplyResFragment) :
    (Resource<FlagBean>) -> Unit {
    override fun invoke(it: Resource<FlagBean>) {
        // A null payload or a false flag does nothing, so the agreed state is left unchanged.
        it.data?.let { data ->
            if (data.flag) {
                ToastUtils.showShort("已同意")
                fragment.setAgreed(true)
            }
        }
    }
}
