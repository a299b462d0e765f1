/*
 * Holds compile-time integer codes for form field element kinds, all in one object so other code
 * can compare or branch on plain Int values.
 */
package com.zendenor.base.entity

object FieldElementCode {
    const val TXT = 101
    /**
     * Shares 101 with TXT, so a code of 101 alone does not tell these two apart.
     */
    const val TEXT_BLACK_GREY = 101
    const val SINGLE_ET = 102
    const val MULTI_ET = 103
    const val DATE_SELECT = 104
    const val DATE_TIME_SELECT = 105
    const val TIME_SELECT = 106
    const val RATING_BAR = 107
    const val SINGLE_SELECT = 108
    const val DROP_DOWN_SELECT = 109
    const val MULTI_SELECT = 110
    const val UPLOAD_IMG = 111
    const val UPLOAD_IMG_WITH_TIP = 114
    const val UPLOAD_IMAGE_WITH_TIP = 113
    const val TEXT_BLACK_WHITE = 115
    const val LET_IMG = 116
    const val LET_VIDEO = 117
    const val LET_VIDEO_NOW = 118
    const val JB_SELECT_ADDRESS = 119
    const val SINGLE_ET_120 = 120
    const val SHOW_YELLOW_TEXT = 121
    const val SINGLE_ET_122 = 122
    const val MULTI_ET123 = 123
    const val CUSTOM_MULTI_SELECT = 1000
    const val DIVIDING_LINE = 901
    /**
     * Int.MIN_VALUE sits far below the 101–1000 range the other codes use.
     */
    const val FOOTER_DELEGATE = Int.MIN_VALUE
}
