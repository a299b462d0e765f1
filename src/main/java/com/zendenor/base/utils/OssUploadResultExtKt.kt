/*
 * Chainable handlers for an OssUploadResult: each runs its block only on the matching outcome and
 * returns the same result.
 */
package com.zendenor.base.utils

import com.zendenor.utils.photo.PickMediaUtil

inline fun OssUploadResult.failure(block: () -> Unit): OssUploadResult {
    if (!isSuccess()) {
        block()
    }
    return this
}

inline fun OssUploadResult.suc(block: Map<String, String>.() -> Unit): OssUploadResult {
    if (isSuccess()) {
        // A successful result whose data is null skips the block.
        data()?.let { block(it) }
    }
    return this
}

inline fun OssUploadResult.sucUrl(block: (String) -> Unit): OssUploadResult {
    if (isSuccess()) {
        block(url())
    }
    return this
}

fun PickMediaUtil.PictureBean.toRecord() = UploadRecordEntity(id, compressPath)
