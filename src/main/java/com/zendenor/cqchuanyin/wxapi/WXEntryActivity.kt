/*
 * Declares an empty subclass of ShareWXCallbackActivity, so all behavior is inherited.
 */
package com.zendenor.cqchuanyin.wxapi

import com.fh.share.callback.ShareWXCallbackActivity

class WXEntryActivity : ShareWXCallbackActivity()
