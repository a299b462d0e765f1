/*
 * `createRichFragment` builds an ARouter route to the web fragment with fixed flags: no login
 * check, no title bar, no progress indicator, and HTML image collection on. It applies caller
 * extras, then casts the navigation result to `BaseFragment`. `replaceFragment` then places such a
 * fragment in a container.
 */
package com.zendenor.base.utils

import android.content.Context
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.utils.app.ARouterUtil

/**
 * 构建富文本Fragment
 * @param ctx Context
 * @param putExtra Postcard.() -> Unit extra数据
 * @return BaseFragment
 */
fun createRichFragment(ctx: Context, putExtra: Postcard.() -> Unit = {}) : BaseFragment{
    val callback = ARouterUtil.navigationCallback()
    // `putExtra` runs after the default booleans, so extras with the same keys override them.
    return ARouterUtil.router()?.build("/web/JsBridgeWebFragment")
        ?.withBoolean("is_login", false)//是否校验登录
        ?.withBoolean("login_back_to_current_page", false)//校验登录后返回当前页
        ?.withBoolean("key_show_title_bar", false)//是否显示标题
        ?.withBoolean("key_show_indicator", false)//是否显示进度条
        ?.withBoolean("key_collect_html_img", true)//是否收集html中的图片
        ?.apply(putExtra)//由调用方追加extra数据
        ?.navigation(ctx, callback) as BaseFragment
}
fun FragmentActivity.replaceFragment(@IdRes id: Int, fragment: BaseFragment) {
    // `commit` is asynchronous, so the fragment is not attached when this returns.
    this.supportFragmentManager.beginTransaction()
        .setReorderingAllowed(true)
        .replace(id, fragment)
        .commit()
}
