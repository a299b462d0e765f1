package com.zendenor.base.push

import com.zendenor.base.bean.PushEntity

/**
 * 推送监听者
 */
fun interface PushObserver {

    /**
     * 通知
     * @param type 附加类型
     * @param entity 附加内容
     */
    fun pushNotify(type: Int, entity: PushEntity)
}
