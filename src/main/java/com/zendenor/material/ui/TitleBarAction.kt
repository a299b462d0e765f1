/*
 * Title-bar callback bound to one WaitForPermitAty.
 */
package com.zendenor.material.ui

import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

/**
 * 待放行页标题栏的返回：关闭该页
 */
class TitleBarAction(private val aty: WaitForPermitAty) : (FragmentActivity, TitleBarBuilder) -> Unit {
    /**
     * Ignores both arguments and finishes the activity passed to the constructor.
     */
    override fun invoke(activity: FragmentActivity, builder: TitleBarBuilder) {
        aty.finish()
    }
}
