package com.fh.share.config

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 分享的宿主配置，宿主在 /share_host/IShareProviderImpl 提供实现，init 时完成分享平台的配置
 */
interface IShareProvider : IProvider
