package com.zendenor.base.dialog

/**
 * 分享的内容类型
 */
enum class ShareType {
    /** 文字：分享 [com.zendenor.base.bean.ShareBean.contentDes] */
    TEXT,

    /** 链接：分享标题、描述和网页地址 */
    LINK,
}
