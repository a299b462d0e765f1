package cn.zenbevel.round.view

import android.graphics.Typeface

/**
 * The typefaces of the cla_*_textStyle values: normal (0), bold (1) and italic (2).
 */
object ClaTypefaces {

    fun normal(): Typeface = Typeface.DEFAULT

    fun bold(): Typeface = Typeface.DEFAULT_BOLD

    fun italic(): Typeface = Typeface.defaultFromStyle(Typeface.ITALIC)
}
