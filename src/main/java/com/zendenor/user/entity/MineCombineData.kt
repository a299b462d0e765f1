package com.zendenor.user.entity

import com.zendenor.user.config.IUserModuleProviderHelper

/**
 * Nullable receiver: a null value is passed to the helper unchanged.
 */
fun MineCombineData?.toAdapterEntity() = IUserModuleProviderHelper.mineAdapterEntities(this)
