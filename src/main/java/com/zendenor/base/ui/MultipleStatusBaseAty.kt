/*
 * Base activity whose root view is a MultipleStatusLayout, built lazily the first time rootView is
 * read. The layout gets the subclass's content layout, default empty, error and no-network
 * layouts, and callbacks: initView forwards to the subclass, and loadData launches the subclass's
 * suspend loadData through LifecycleLauncher under REFRESH_DATA_KEY. Status views are styled with
 * the subclass's title and background color. Subclasses can adjust the layout in
 * customStatusLayout, and use the run helpers to act only while content is showing or after it has
 * shown.
 */
package com.zendenor.base.ui

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.zendenor.base.R
import com.zendenor.base.form.FormBelong
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.applyMultipleStatus
import com.zendenor.base.widget.MultipleStatusLayout

abstract class MultipleStatusBaseAty : BaseActivity() {

    /**
     * 通用的根View
     */
    @get:JvmName("rootViewLayout")
    val rootView: MultipleStatusLayout by lazy {
        MultipleStatusLayout(this).apply {
            contentViewLayoutId = getLayoutRes()
            emptyViewLayoutId = R.layout.layout_load_empty_data_with_title_bar_default
            errorViewLayoutId = R.layout.layout_load_failure_with_title_bar_default
            noNetworkViewLayoutId = R.layout.layout_load_no_net_with_title_bar_defalut
            initStatusView = { type, _, view ->
                applyMultipleStatus(
                    this,
                    type,
                    view,
                    this@MultipleStatusBaseAty,
                    otherViewBgColor()
                ) {
                    // A null title becomes an empty string.
                    currentTitle().orEmpty()
                }
            }
            loadData = {
                LifecycleLauncher.launch(this@MultipleStatusBaseAty, key = REFRESH_DATA_KEY) {
                    this@MultipleStatusBaseAty.loadData()
                }
            }
            initView = {
                this@MultipleStatusBaseAty.initView()
            }
            // The page background comes from defaultBgColor, which otherViewBgColor also returns
            // unless it is overridden.
            setBackgroundResource(defaultBgColor())
            // A page that holds a form puts the form's fragment into its content before the content shows.
            if (this@MultipleStatusBaseAty is FormBelong) inflateContent()
            // Runs after the default layout ids and callbacks are assigned, so an override can
            // replace them, and before initSetup reads them.
            customStatusLayout(this)
            val needLoad = needLoadData()
            // needLoadData and delayToLoadData are read only once, here while the layout is built,
            // so later changes to what they return do not affect this setup.
            initSetup(false, delayToLoadData(), needLoad)
        }
    }

    open fun currentTitle(): String? = null

    /**
     * 非内容视图的背景色，默认与页面背景色相同
     */
    @ColorRes
    open fun otherViewBgColor(): Int = defaultBgColor()

    /**
     * 如果有需要定制的地方在该函数中实现，这个函数运行在[initSetup]前
     */
    open fun customStatusLayout(rootView: MultipleStatusLayout) {
        //no-op
    }

    /**
     * 延迟加载数据，如果不实现(或者返回0L)则表示立即加载数据
     */
    open fun delayToLoadData(): Long {
        return 0L
    }

    /**
     * 提供页面布局id
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initView()

    /**
     * 是否需要加载数据，默认加载数据
     */
    open fun needLoadData(): Boolean = true

    /**
     * [rootView]的loadData转调该函数
     */
    abstract suspend fun loadData()

    override fun setup() {
        //empty no-op
    }

    inline fun runContentShowing(block: () -> Unit) {
        if (rootView.isContentViewShowing()) {
            block()
        }
    }

    /**
     * Returns false whenever content is not showing, so a false result does not tell whether block
     * ran.
     */
    inline fun runContentShowingResult(block: () -> Boolean): Boolean {
        return if (rootView.isContentViewShowing()) {
            block()
        } else {
            false
        }
    }

    /**
     * Unlike runContentShowing, this tests the layout's contentViewShowed flag instead of
     * isContentViewShowing().
     */
    inline fun runContentShowed(block: () -> Unit) {
        if (rootView.contentViewShowed) {
            block()
        }
    }

    inline fun runContentShowedResult(block: () -> Boolean): Boolean {
        return if (rootView.contentViewShowed) {
            block()
        } else {
            false
        }
    }

    val contentViewShowed: Boolean
        get() = rootView.contentViewShowed

    /** 根视图[rootView] */
    fun getRootView(): MultipleStatusLayout = rootView

    /** 根视图[rootView] */
    val multipleStatusLayout: MultipleStatusLayout
        get() = rootView

    /**
     * Reading rootView here builds it on first use, which calls the subclass hooks above.
     */
    override fun bindLayout(): MultipleStatusLayout {
        return rootView
    }

    companion object {
        const val REFRESH_DATA_KEY = "refresh_data_key"
    }
}
