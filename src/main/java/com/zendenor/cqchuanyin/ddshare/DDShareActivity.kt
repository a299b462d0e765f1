package com.zendenor.cqchuanyin.ddshare

import com.fh.share.callback.ShareDDShareActivity

/**
 * 钉钉分享手中转结果
 */
class DDShareActivity : ShareDDShareActivity()
