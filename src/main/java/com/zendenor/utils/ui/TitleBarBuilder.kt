/*
 * Collects title bar settings through many synonymous chainable methods and applies them all in
 * one applyTo call on a CustomTitleBar. Nullable fields mean not set and leave the bar's current
 * value, while showBack and showRight are always applied. Colors pass through resolveColor, so
 * either a resource id or a color value works. Status bar color and mode, the right view and the
 * back click need an activity, so they are applied only when a FragmentActivity can be found.
 */
package com.zendenor.utils.ui

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.BarUtils
import com.zendenor.utils.app.findFragmentActivity
import com.zendenor.utils.app.resolveColor
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 标题栏点击、提供控件的回调，参数为页面和当前的配置
 */
typealias TitleBarAction = (FragmentActivity, TitleBarBuilder) -> Unit
/**
 * Takes the same arguments as TitleBarAction. Its result is handed to the bar's right area by
 * applyTo.
 */
typealias TitleBarViewProvider = (FragmentActivity, TitleBarBuilder) -> View?

/**
 * [CustomTitleBar] 的配置。颜色参数可以是颜色资源 id 或颜色值。
 * 同一配置有多种写法(如 title、setTitle、titleText)，含义相同。
 */
class TitleBarBuilder(private var context: Context? = null) {

    // The setter is renamed on the JVM because setTitle(CharSequence?) below has the same
    // signature as the generated setter. Assigning title directly does not clear titleResId, but
    // applyTo prefers title anyway.
    @set:JvmName("titleValue")
    var title: CharSequence? = null
    // 0 means no resource title. The title methods keep this field and title mutually exclusive.
    private var titleResId: Int = 0
    private var titleColor: Int? = null

    // The bgColor and backgroundResource setters each clear the other, so the builder methods set
    // at most one of them. Direct assignment can set both, and applyTo then applies the color
    // before the resource.
    var bgColor: Int? = null
    var backgroundResource: Int? = null

    private var statusBarColor: Int? = null
    private var darkText: Boolean? = null
    private var showStatus: Boolean? = null

    private var showDivider: Boolean? = null
    // Unlike most fields this one has a default and is always applied, so the back button shows
    // unless it is turned off.
    private var showBack: Boolean = true
    private var leftIcon: Int? = null
    private var leftIconColor: Int? = null

    /**
     * 返回键的点击事件，为 null 时关闭页面
     */
    var onBackClicked: TitleBarAction? = null

    private var leftButtonBackground: Int? = null
    private var rightButtonBackground: Int? = null
    private var showRight: Boolean = true

    private var rightViewProvider: TitleBarViewProvider? = null
    // Unlike the right view provider, this takes no arguments and is called even when no activity
    // is found.
    private var centerViewProvider: (() -> View?)? = null

    // region 标题
    fun title(title: CharSequence?): TitleBarBuilder = apply { this.title = title; titleResId = 0 }
    // Choosing a resource clears any text title so that the resource is used.
    fun title(@StringRes res: Int): TitleBarBuilder = apply { titleResId = res; title = null }
    fun setTitle(title: CharSequence?): TitleBarBuilder = title(title)
    fun setTitle(@StringRes res: Int): TitleBarBuilder = title(res)
    fun setTitleRes(@StringRes res: Int): TitleBarBuilder = title(res)
    fun titleRes(@StringRes res: Int): TitleBarBuilder = title(res)
    fun setTitleText(title: CharSequence?): TitleBarBuilder = title(title)
    fun titleText(title: CharSequence?): TitleBarBuilder = title(title)

    fun setTitleColor(color: Int): TitleBarBuilder = apply { titleColor = color }
    fun titleColor(color: Int): TitleBarBuilder = setTitleColor(color)
    fun titleBarTextColor(color: Int): TitleBarBuilder = setTitleColor(color)
    // endregion

    // region 背景
    fun setBgColor(color: Int): TitleBarBuilder = apply { bgColor = color; backgroundResource = null }
    fun bgColor(color: Int): TitleBarBuilder = setBgColor(color)
    fun backgroundColor(color: Int): TitleBarBuilder = setBgColor(color)
    fun setBackgroundColor(color: Int): TitleBarBuilder = setBgColor(color)
    // These Res-named variants store the same Int as setBgColor. Whether it is a resource id or a
    // color is settled when applyTo resolves it.
    fun setBackgroundColorRes(color: Int): TitleBarBuilder = setBgColor(color)
    fun setTitleBarColor(color: Int): TitleBarBuilder = setBgColor(color)
    fun setBarColor(color: Int): TitleBarBuilder = setBgColor(color)
    fun setTitleRootBgColor(color: Int): TitleBarBuilder = setBgColor(color)
    fun setTitleBarBgColorRes(color: Int): TitleBarBuilder = setBgColor(color)

    /**
     * 背景资源(图片或颜色资源)
     */
    fun setBackgroundRes(res: Int): TitleBarBuilder = apply { backgroundResource = res; bgColor = null }
    fun backgroundRes(res: Int): TitleBarBuilder = setBackgroundRes(res)
    fun titleBarBackground(res: Int): TitleBarBuilder = setBackgroundRes(res)
    fun setTitleBackground(res: Int): TitleBarBuilder = setBackgroundRes(res)
    // endregion

    // region 状态栏
    fun setStatusBarColor(color: Int): TitleBarBuilder = apply { statusBarColor = color }
    fun setStatusColor(color: Int): TitleBarBuilder = setStatusBarColor(color)
    fun statusBarColorRes(color: Int): TitleBarBuilder = setStatusBarColor(color)
    fun initStatusColor(color: Int): TitleBarBuilder = setStatusBarColor(color)

    /**
     * 状态栏文字、图标是否为深色
     */
    fun setDarkText(dark: Boolean): TitleBarBuilder = apply { darkText = dark }

    /**
     * 标题栏是否包含状态栏的高度
     */
    fun setShowStatus(show: Boolean): TitleBarBuilder = apply { showStatus = show }
    // endregion

    // region 分割线
    fun setShowDivider(show: Boolean): TitleBarBuilder = apply { showDivider = show }
    fun setDividerVisible(show: Boolean): TitleBarBuilder = setShowDivider(show)
    fun showDivider(show: Boolean): TitleBarBuilder = setShowDivider(show)
    fun showBottomDivider(show: Boolean): TitleBarBuilder = setShowDivider(show)
    // endregion

    // region 返回键
    fun setShowBack(show: Boolean): TitleBarBuilder = apply { showBack = show }
    fun showBackButton(show: Boolean): TitleBarBuilder = setShowBack(show)
    fun showBackIcon(show: Boolean): TitleBarBuilder = setShowBack(show)
    fun setBackVisible(show: Boolean): TitleBarBuilder = setShowBack(show)

    /**
     * 返回键图标，null 时使用默认图标
     */
    fun setLeftIcon(icon: Int?): TitleBarBuilder = apply { leftIcon = icon }

    /**
     * 返回键图标的颜色
     */
    fun setLeftColor(color: Int): TitleBarBuilder = apply { leftIconColor = color }
    fun iconColor(color: Int): TitleBarBuilder = setLeftColor(color)
    fun setBackIconColor(color: Int): TitleBarBuilder = setLeftColor(color)
    fun titleBackResource(color: Int): TitleBarBuilder = setLeftColor(color)

    fun setBackAction(action: TitleBarAction?): TitleBarBuilder = apply { onBackClicked = action }
    fun backAction(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun leftAction(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun leftClick(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun onLeftClick(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun onBackClick(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun setBackClick(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun setOnBackClick(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun setBackClickListener(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun setOnBackListener(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun addLeftListener(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    fun setNavigationClick(action: TitleBarAction?): TitleBarBuilder = setBackAction(action)
    // Wraps a no-argument block and ignores the activity and builder arguments.
    fun setLeftClick(action: () -> Unit): TitleBarBuilder = setBackAction { _, _ -> action() }

    /**
     * 默认的返回事件：执行页面的返回
     */
    fun backClickAction(): TitleBarAction = { activity, _ -> activity.onBackPressed() }
    fun backAction(): TitleBarAction = backClickAction()
    fun defaultBackAction(): TitleBarAction = backClickAction()

    /**
     * 左侧返回区域的背景色
     */
    fun setLeftButtonBackground(color: Int): TitleBarBuilder = apply { leftButtonBackground = color }

    fun setLeftVisible(show: Boolean): TitleBarBuilder = setShowBack(show)
    // endregion

    // region 右侧、中间控件
    /**
     * 右侧区域的背景色
     */
    fun setRightButtonBackground(color: Int): TitleBarBuilder = apply { rightButtonBackground = color }

    fun setRightVisible(show: Boolean): TitleBarBuilder = apply { showRight = show }

    fun setRightView(provider: TitleBarViewProvider?): TitleBarBuilder = apply { rightViewProvider = provider }
    fun rightView(provider: TitleBarViewProvider?): TitleBarBuilder = setRightView(provider)
    fun setRightTextProvider(provider: TitleBarViewProvider?): TitleBarBuilder = setRightView(provider)
    fun provider(provider: TitleBarViewProvider?): TitleBarBuilder = setRightView(provider)

    fun centerView(provider: () -> View?): TitleBarBuilder = apply { centerViewProvider = provider }
    // endregion

    /**
     * 指定页面(标题栏不在页面中时使用)
     */
    fun bindContext(context: Context?): TitleBarBuilder = apply { this.context = context }

    /**
     * 把配置应用到 [titleBar]
     */
    fun applyTo(titleBar: CustomTitleBar) {
        // An explicitly bound context is used for resources. The activity lookup falls back to the
        // bar's own context when the bound one has no FragmentActivity.
        val ctx = context ?: titleBar.context
        val activity = ctx.findFragmentActivity() ?: titleBar.context.findFragmentActivity()
        // Only one title is applied: text wins over a resource id, and with neither set the bar
        // keeps its current title.
        when {
            title != null -> titleBar.setTitle(title)
            titleResId != 0 -> titleBar.setTitle(ctx.getString(titleResId))
        }
        titleColor?.let { titleBar.setTitleColor(ctx.resolveColor(it)) }
        bgColor?.let { titleBar.setBackgroundColor(ctx.resolveColor(it)) }
        backgroundResource?.let { titleBar.setBackgroundResource(it) }
        showStatus?.let { titleBar.setShowStatusBar(it) }
        showDivider?.let { titleBar.setShowDivider(it) }
        titleBar.setShowBack(showBack)
        // The icon is set before tinting, so a new icon is the one that gets tinted.
        leftIcon?.let { titleBar.ivBack.setImageResource(it) }
        leftIconColor?.let { color ->
            titleBar.ivBack.drawable?.let {
                // mutate gives this drawable its own state, so tinting it does not change other
                // drawables loaded from the same resource. With no drawable, the tint is skipped.
                val tinted = DrawableCompat.wrap(it.mutate())
                DrawableCompat.setTint(tinted, ctx.resolveColor(color))
                titleBar.ivBack.setImageDrawable(tinted)
            }
        }
        leftButtonBackground?.let { titleBar.rlLeft.setBackgroundColor(ctx.resolveColor(it)) }
        rightButtonBackground?.let { titleBar.rlRight.setBackgroundColor(ctx.resolveColor(it)) }
        // INVISIBLE rather than GONE keeps the right area's space in the layout.
        titleBar.rlRight.visibility = if (showRight) View.VISIBLE else View.INVISIBLE
        // The provider is called once on every applyTo call.
        centerViewProvider?.let { titleBar.setCenterView(it()) }
        if (activity != null) {
            // The status bar color is resolved against the activity rather than ctx.
            statusBarColor?.let { BarUtils.setStatusBarColor(activity, activity.resolveColor(it)) }
            darkText?.let { BarUtils.setStatusBarLightMode(activity, it) }
            rightViewProvider?.let { titleBar.setRightView(it(activity, this)) }
            // onBackClicked is read when the click happens, so a later change on this builder
            // takes effect without calling applyTo again. With none set, the activity's back press
            // runs.
            titleBar.rlLeft.setOnClickListener {
                (onBackClicked ?: backClickAction()).invoke(activity, this)
            }
        }
    }
}
