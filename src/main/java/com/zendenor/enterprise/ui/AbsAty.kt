/*
 * Gives subclasses a page whose layout id comes from getLayoutId, which bindLayout hands to the
 * base activity. In setup, a title bar builder seeded with currentTitle goes to initTitleBar, and
 * only after that is initView called. Subclasses can add to the builder before calling the super
 * version, which applies it to the view with id titleBar.
 */
package com.zendenor.enterprise.ui

import android.os.Bundle
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 带标题栏（R.id.titleBar）的页面：布局由 [getLayoutId] 给出，标题栏在 [initTitleBar] 中设置，
 * 之后调用 [initView]
 */
abstract class AbsAty : BaseActivity() {

    abstract fun getLayoutId(): Int

    fun getAty(): androidx.fragment.app.FragmentActivity = this

    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 设置标题栏；子类可加上右侧视图等后交给父类
     */
    open fun initTitleBar(builder: TitleBarBuilder) {
        builder.applyTo(findViewById<CustomTitleBar>(R.id.titleBar))
    }

    /**
     * Yields null when the activity has no title, and that null is passed straight into the
     * builder's title.
     */
    open fun currentTitle(): String? = title?.toString()

    override fun bindLayout(): Int = getLayoutId()

    override fun setup() {
        initTitleBar(TitleBarBuilder(this).title(currentTitle()))
        initView(null)
    }
}
