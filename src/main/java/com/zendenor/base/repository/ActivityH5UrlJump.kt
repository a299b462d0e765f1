package com.zendenor.base.repository

import android.content.Context
import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.utils.RouterJump

/** Opens the activity's H5 page; a missing URL is passed on as an empty string. */
internal class ActivityH5UrlJump(private val entity: ActivityListEntity2) : (Context) -> Unit {
    override fun invoke(context: Context) {
        // The jump always happens. jumpWeb runs even when h5Url is null.
        RouterJump.jumpWeb(context, entity.h5Url ?: "")
    }
}
