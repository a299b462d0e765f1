/*
 * Hosts an EmptyFragment under a title bar whose title is blank. setup finds the title bar in the
 * layout from bindLayout, then puts the fragment into the content container.
 */
package com.zendenor.scaffold.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.fragment.EmptyFragment
import com.zendenor.scaffold.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/scaffold/EmptyActivity")
class EmptyActivity : BaseActivity() {
    override fun setup() {
        val titleBar: CustomTitleBar = findViewById(R.id.titleBar)
        initTitleBar(this, titleBar) {
            title = ""
        }

        val fragment: EmptyFragment = EmptyFragment()
        // replace removes any fragment already in R.id.content, so the container holds only this
        // one.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    override fun bindLayout(): Int = R.layout.activity_empty_default

}
