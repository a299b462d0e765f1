/*
 * Title bar setup passed as a function; it sets the title to R.string.my_info and changes nothing
 * else.
 */
package com.zendenor.user.ui

import com.zendenor.user.R
import com.zendenor.utils.ui.TitleBarBuilder

object TitleBarInitializer : (TitleBarBuilder)->Unit{
    private fun setupTitleBar(titleBar: TitleBarBuilder){
        titleBar.setTitle(R.string.my_info)
    }
    override fun invoke(titleBar: TitleBarBuilder) {
        setupTitleBar(titleBar)
    }
}
