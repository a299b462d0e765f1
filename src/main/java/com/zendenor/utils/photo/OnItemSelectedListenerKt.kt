/*
 * Callback type receiving the PictureAction chosen in GetPhotoDialog.
 */
package com.zendenor.utils.photo

typealias OnItemSelectedListener = ((PickMediaUtil.PictureAction) -> Unit)
