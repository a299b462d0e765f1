/*
 * Declares the batch upload contract, whose results land in UploadUtils, along with a record key
 * that compares by id and compressPath, and a single-file uploader that returns null on failure.
 */
package com.zendenor.base.utils

import android.content.Context

/**
 * 文件上传的实现；上传成功的地址记入 [UploadUtils.uploadMap]（图片）和 [UploadUtils.uploadVideoMap]（视频）
 */
interface FileUploadInf {

    /**
     * @return 是否全部上传成功
     */
    suspend fun upload(context: Context, list: List<UploadImgEntity>): Boolean
}

/**
 * 已上传文件的记录键
 */
data class UploadRecordEntity(val id: Long, val compressPath: String)

/**
 * 上传一个本地文件，返回上传后的地址，失败时为 null
 */
interface ResourceUploader {
    fun upload(path: String): String?
}
