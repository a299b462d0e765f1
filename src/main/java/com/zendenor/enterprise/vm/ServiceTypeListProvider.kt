/*
 * A suspend function object that builds service-type entries in memory, with no network call.
 */
package com.zendenor.enterprise.vm

import com.zendenor.enterprise.entity.ServiceTypeEntity

/**
 * Produces a fixed list of 30 placeholder service types.
 */
internal class ServiceTypeListProvider : suspend () -> List<ServiceTypeEntity> {

    override suspend operator fun invoke(): List<ServiceTypeEntity> {
        val list = ArrayList<ServiceTypeEntity>()
        for (i in 0..29) {
            // The id is the loop index as text, so i = 5 gives id "5", and the label embeds the
            // same index.
            list.add(ServiceTypeEntity(i.toString(), "第${i}个"))
        }
        return list
    }
}
