package com.zendenor.base.entity

/**
 * OSS 上传凭证
 */
class OssToken
