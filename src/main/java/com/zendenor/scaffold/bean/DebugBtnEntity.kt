package com.zendenor.scaffold.bean

import android.graphics.drawable.Drawable

/*
* 按钮类型
* */
class DebugBtnEntity(type: Int, val name: String, val startIcon: Drawable? = null): DebugAdapterAbs(type)
