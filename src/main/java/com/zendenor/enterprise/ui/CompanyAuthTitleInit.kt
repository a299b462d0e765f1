/*
 * Sets the fixed title text on the title bar builder it is given.
 */
package com.zendenor.enterprise.ui

import com.zendenor.utils.ui.TitleBarBuilder

internal object CompanyAuthTitleInit : (TitleBarBuilder) -> Unit{
    override fun invoke(builder: TitleBarBuilder) {
        builder.setTitle("公司认证")
    }
}
