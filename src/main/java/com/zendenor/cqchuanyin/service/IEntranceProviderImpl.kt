/*
 * Registers IEntranceProvider with ARouter and overrides nothing, so all of the interface's
 * defaults apply.
 */
package com.zendenor.cqchuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.entrance.config.IEntranceProvider

@Route(path = "/entrance_host/IEntranceProviderImpl")
class IEntranceProviderImpl : IEntranceProvider
