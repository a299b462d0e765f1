/*
 * Uploads one file path with the given uploader and returns its String result, which may be null.
 */
package com.zendenor.user.ui

import com.zendenor.base.utils.ResourceUploader

class UploadResourceCoroutine(private val uploader:ResourceUploader, private val path:String){
    fun invokeSuspend():String? {
        return uploader.upload(path)
    }
}
