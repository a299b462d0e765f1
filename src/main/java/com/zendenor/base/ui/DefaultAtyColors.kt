/*
 * Holds the color resource used as the default activity background.
 */
package com.zendenor.base.ui

import com.zendenor.base.R

val defaultAtyBackgroundColorRes: Int = R.color.c9
