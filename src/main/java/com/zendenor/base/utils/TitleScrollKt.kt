/*
 * Extensions that let a RecyclerView or NestedScrollView drive a TitleBarWrapper while it scrolls.
 * Each one passes its wrapper, scroll height and title unchanged to setListener2ChangeColor. Only
 * bindScrollTitle passes the optional Float callback through; every other variant leaves it to the
 * callee's default.
 */
package com.zendenor.base.utils

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.widget.TitleBarWrapper

// 列表滚动时按滚动距离改变标题栏的背景、标题，见 setListener2ChangeColor

fun RecyclerView.bindScrollTitle(
    titleBarWrapper: TitleBarWrapper,
    scrollHeight: Int,
    title: String,
    block: ((Float) -> Unit)? = null,
) = setListener2ChangeColor(titleBarWrapper, scrollHeight, title, block)

/**
 * Same as bindScrollTitle without the callback. The RecyclerView variants below differ only in
 * name.
 */
fun RecyclerView.bindScrollTitleBar(titleBarWrapper: TitleBarWrapper, scrollHeight: Int, title: String) =
    setListener2ChangeColor(titleBarWrapper, scrollHeight, title)

fun RecyclerView.bindTitleScroll(titleBarWrapper: TitleBarWrapper, scrollHeight: Int, title: String) =
    setListener2ChangeColor(titleBarWrapper, scrollHeight, title)

fun RecyclerView.bindTitleBarScroll(titleBarWrapper: TitleBarWrapper, scrollHeight: Int, title: String) =
    setListener2ChangeColor(titleBarWrapper, scrollHeight, title)

fun RecyclerView.setupScrollView(titleBarWrapper: TitleBarWrapper, scrollHeight: Int, title: String) =
    setListener2ChangeColor(titleBarWrapper, scrollHeight, title)

fun RecyclerView.scrollWithTitle(titleBarWrapper: TitleBarWrapper, scrollHeight: Int, title: String) =
    setListener2ChangeColor(titleBarWrapper, scrollHeight, title)

fun RecyclerView.config(titleBarWrapper: TitleBarWrapper, scrollHeight: Int, title: String) =
    setListener2ChangeColor(titleBarWrapper, scrollHeight, title)

/**
 * twv, startValue and currentTitle are the wrapper, scroll height and title, in the same positions
 * as in linkTitleBar.
 */
fun NestedScrollView.bindTitleBar(twv: TitleBarWrapper, startValue: Int, currentTitle: String) =
    setListener2ChangeColor(twv, startValue, currentTitle)

fun NestedScrollView.linkTitleBar(titleBarWrapper: TitleBarWrapper, scrollHeight: Int, title: String) =
    setListener2ChangeColor(titleBarWrapper, scrollHeight, title)
