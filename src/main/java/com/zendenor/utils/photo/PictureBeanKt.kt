package com.zendenor.utils.photo

/**
 * 同 [String.toPictureBean]
 */
fun toPictureBean(path: String?): PickMediaUtil.PictureBean? = path.toPictureBean()
