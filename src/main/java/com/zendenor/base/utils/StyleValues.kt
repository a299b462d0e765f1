/*
 * Holds the shared style values as top-level constants and accessors. The nine private colors are
 * parsed once, when the file's class loads. Each dimension function or getter evaluates its dp
 * expression again on every call, and the screen and status bar heights are queried from the
 * utility library on every call. Most names are aliases returning one of a few shared values.
 * Properties whose getters would clash with a function of the same JVM name carry @get:JvmName.
 */
package com.zendenor.base.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpf

// 公共颜色（ARGB），与 base 的色板 c1、c4、c5、c6、c14、c9 一致
private val THEME = Color.parseColor("#2B6FF6")
private val TEXT_MAIN = Color.parseColor("#333333")
private val TEXT_NORMAL = Color.parseColor("#666666")
private val TEXT_HINT = Color.parseColor("#999999")
private val LINE = Color.parseColor("#E5E5E5")
private val PAGE_BG = Color.parseColor("#F5F6F8")
/**
 * Equal in value to PAGE_BG; the item-background accessors read this constant, not PAGE_BG.
 */
private val ITEM_BG = Color.parseColor("#F5F6F8")
private val INTEGRAL = Color.parseColor("#FF8A00")
/**
 * Eight hex digits are read as AARRGGBB, so this is black at alpha 0x1A, which is 26 of 255.
 */
private val SHADOW = Color.parseColor("#1A000000")

/** 主题色 */
fun themeColor(): Int = THEME
fun getThemeColor(): Int = THEME
fun primaryColor(): Int = THEME
/**
 * Renamed on the JVM because the getter would be getPrimaryColor(), which the function below
 * already declares.
 */
@get:JvmName("primaryColorValue")
val primaryColor: Int get() = THEME
fun getPrimaryColor(): Int = THEME
fun colorPrimary(): Int = THEME
fun mainColor(): Int = THEME
fun accentColor(): Int = THEME
fun confirmColor(): Int = THEME
fun selectedColor(): Int = THEME
fun checkedTextColor(): Int = THEME
fun themeTextColor(): Int = THEME
fun buttonTextColor(): Int = THEME

/** 主题色上的文字 */
fun onThemeColor(): Int = Color.WHITE

/** 主要文字 */
fun mainTextColor(): Int = TEXT_MAIN
fun primaryTextColor(): Int = TEXT_MAIN
fun textColor(): Int = TEXT_MAIN
/**
 * The getter would clash with getTextColor() below, hence the rename.
 */
@get:JvmName("textColorValue")
val textColor: Int get() = TEXT_MAIN
fun getTextColor(): Int = TEXT_MAIN
fun colorText(): Int = TEXT_MAIN
fun colorTextMain(): Int = TEXT_MAIN
fun titleColor(): Int = TEXT_MAIN
fun defaultTitleColor(): Int = TEXT_MAIN
val textDarkColor: Int get() = TEXT_MAIN

/** 次要文字 */
fun secondaryTextColor(): Int = TEXT_NORMAL
fun getSecondaryColor(): Int = TEXT_NORMAL
fun normalTextColor(): Int = TEXT_NORMAL
fun textColorNormal(): Int = TEXT_NORMAL
fun colorTextNormal(): Int = TEXT_NORMAL
fun itemColor(): Int = TEXT_NORMAL
val textGrayColor: Int get() = TEXT_NORMAL

/** 提示、未选中文字 */
fun hintColor(): Int = TEXT_HINT
fun getUnsignedColor(): Int = TEXT_HINT
val textLightColor: Int get() = TEXT_HINT

/** 积分 */
fun getIntegralColor(): Int = INTEGRAL

/** 分隔线、边框 */
fun lineColor(): Int = LINE
fun defaultLineColor(): Int = LINE
fun dividerColor(): Int = LINE
fun borderColor(): Int = LINE
fun normalBorderColor(): Int = LINE
fun itemBorderColor(): Int = LINE

/** 背景 */
fun defaultColor(): Int = PAGE_BG
fun gradientColor(): Int = PAGE_BG
fun spaceColor(): Int = PAGE_BG
fun getBgColor(): Int = PAGE_BG
val backgroundColor: Int get() = PAGE_BG
fun cardBgColor(): Int = Color.WHITE
/**
 * Unlike getBgColor() and backgroundColor, this property is white; its getter is renamed to avoid
 * clashing with getBgColor().
 */
@get:JvmName("bgColorValue")
val bgColor: Int get() = Color.WHITE
fun bgColorNormal(): Int = ITEM_BG
fun normalBgColor(): Int = ITEM_BG
fun itemBgColor(): Int = ITEM_BG
fun colorTagBg(): Int = ITEM_BG
fun shadowColor(): Int = SHADOW
fun transparentColor(): Int = Color.TRANSPARENT

/** 图片加载失败时显示的图 */
fun defaultErrorImage(): Drawable = ColorDrawable(PAGE_BG)

// 圆角
fun cornerRadius(): Int = 8.dp
/**
 * The Float counterpart of cornerRadius(); its getter is renamed because getCornerRadius() is
 * declared below.
 */
@get:JvmName("cornerRadiusValue")
val cornerRadius: Float get() = 8.dpf
fun getCornerRadius(): Float = 8.dpf
fun getRadius(): Float = 8.dpf
fun cardRadius(): Float = 8.dpf
fun radiusNormal(): Float = 4.dpf
fun roundRadius(): Float = 4.dpf
fun itemRadius(): Float = 8.dpf
/**
 * defaultRadius() gives the Int form and the defaultRadius property gives the Float form of the
 * same 8 dp.
 */
fun defaultRadius(): Int = 8.dp
val defaultRadius: Float get() = 8.dpf
fun topCornerRadius(): Float = 12.dpf
fun largeRadius(): Float = 12.dpf
fun smallDimen(): Float = 4.dpf
fun getSpacingFloat(): Float = 8.dpf

// 线宽、线距
fun borderWidth(): Float = 1.dpf
val borderWidth: Float get() = 1.dpf
fun borderStrokeWidth(): Float = 1.dpf
fun itemBorderWidth(): Float = 1.dpf
fun strokeWidth(): Float = 1.dpf
fun lineWidth(): Float = 1.dpf
fun defaultLineWidth(): Float = 1.dpf
fun dividerWidth(): Float = 1.dpf
fun indicatorLineWidth(): Float = 2.dpf
fun lineSpace(): Int = 16.dp
fun defaultLineSpace(): Int = 16.dp
fun indicatorLineSpace(): Int = 4.dp

// 内边距、外边距（px）
fun horizontalPadding(): Int = 16.dp
fun getHorizontalPadding(): Int = 16.dp
fun horizontalPaddingPx(): Int = 16.dp
fun horizontalSpace(): Int = 16.dp
fun itemPaddingHorizontal(): Int = 16.dp
fun paddingNormal(): Int = 8.dp
fun verticalPadding(): Int = 12.dp
fun getVerticalPadding(): Int = 12.dp
fun verticalPaddingPx(): Int = 12.dp
val verticalPaddingSize: Int get() = 12.dp
fun itemPaddingVertical(): Int = 12.dp
fun paddingSmall(): Int = 4.dp
val startPaddingSize: Int get() = 16.dp
val endPaddingSize: Int get() = 16.dp
fun endPaddingPx(): Int = 16.dp
fun topPadding(): Int = 16.dp
fun bottomPadding(): Int = 16.dp
fun topSpace(): Int = 12.dp
fun bottomSpace(): Int = 12.dp
fun leftPadding(): Int = 8.dp
fun defaultPadding(): Int = 12.dp
fun getPaddingSize(): Int = 12.dp
fun commonPadding(): Int = 16.dp
fun getCommonPadding(): Int = 16.dp
fun itemPadding(): Int = 12.dp
fun itemPaddingTop(): Int = 12.dp
fun itemTopPadding(): Int = 8.dp
fun sectionSpacing(): Int = 20.dp
fun defaultPaddingTop(): Int = 4.dp
fun normalPaddingTop(): Int = 4.dp
fun publicPaddingTop(): Int = 4.dp
fun resourcePaddingTop(): Int = 4.dp
fun titleEndPadding(): Int = 48.dp
fun drawablePadding(): Int = 4.dp
fun getDrawablePadding(): Int = 4.dp
fun getCompoundPadding(): Int = 4.dp
fun defaultSpacing(): Int = 12.dp
fun getSpacingSmall(): Int = 8.dp
fun getSpacingMedium(): Int = 12.dp
fun getSpacingLarge(): Int = 16.dp
fun getSpacingXLarge(): Int = 24.dp
fun itemMargin(): Int = 12.dp
fun marginItem(): Int = 8.dp
fun defaultMargin(): Int = 12.dp
fun sideMargin(): Int = 16.dp
fun pageMargin(): Int = 16.dp
fun largeDimen(): Int = 16.dp
fun labelColor(): Int = 12.dp
fun firstItemPosition(): Int = 12.dp
fun middleItemPosition(): Int = 12.dp

// 尺寸（px）
fun iconSize(): Int = 20.dp
fun defaultIconSize(): Int = 20.dp
fun selectIconSize(): Int = 20.dp
fun imageMaxSize(): Int = 48.dp
fun expandSize(): Int = 10.dp
fun touchExpandSize(): Int = 10.dp
fun shadowSize(): Int = 6.dp
fun spaceHeight(): Int = 10.dp
fun activeWayHeight(): Int = 12.dp
fun normalWayHeight(): Int = 8.dp
fun bannerHeight(): Int = 163.dp
fun defaultImageHeight(): Int = 163.dp
/**
 * A bare 14f with no dp conversion, so its unit depends on how the caller applies it;
 * TextView.setTextSize(float), for example, reads it as sp.
 */
fun itemTextSize(): Float = 14f

/** 车牌键盘弹出时目标视图与键盘间的距离 */
fun getKeyboardHeight(): Int = 10.dp

/** 底部按钮栏高度 */
fun getBottomBarHeight(): Int = 60.dp

/** 列表滚动时顶部渐变的距离 */
fun scrollFadeHeight(): Int = 150.dp
fun getScrollHeight(): Int = 150.dp

/**
 * Read from ScreenUtils on every call, not cached.
 */
fun screenHeight(): Int = ScreenUtils.getScreenHeight()

fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()

/**
 * The getter is renamed because getStatusBarHeight() above already has that JVM name.
 */
@get:JvmName("statusBarHeightValue")
val statusBarHeight: Int get() = BarUtils.getStatusBarHeight()

// 按钮
val buttonTextColor: Int get() = THEME
/**
 * Buttons pair THEME text with a white background.
 */
val buttonBgColor: Int get() = Color.WHITE
val buttonHorizontalPadding: Int get() = 16.dp
val buttonVerticalPadding: Int get() = 6.dp
fun dimenFloat(): Float = 4.dpf
