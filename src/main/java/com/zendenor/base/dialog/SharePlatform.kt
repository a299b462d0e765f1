package com.zendenor.base.dialog

/**
 * 分享的平台
 */
enum class SharePlatform {
    /** 微信好友 */
    WECHAT,

    /** 微信朋友圈 */
    WECHAT_MOMENT,

    /** QQ */
    QQ,

    /** 钉钉 */
    DING_DING,

    /** 复制 */
    COPY,
}
