package com.zendenor.base.adapter

import com.zendenor.utils.photo.PickMediaUtil

/**
 * 图片列表末尾的“添加图片”
 */
class AddPhotoEntity : PickMediaUtil.PictureInf
