/*
 * Fetches the track list for a flow as a Flow of Resource, stamping each returned entity with its
 * position in the list.
 */
package com.zendenor.base.approval.vm

import com.zendenor.net.entity.Resource
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.net.requestBaseByFlow
import kotlinx.coroutines.flow.Flow

class ApprovalBaseRepo {

    fun loadDetailTrack(flowSn: String): Flow<Resource<List<DetailTrackEntity>>> {
        return requestBaseByFlow(ApprovalBaseService::class.java,{
            loadDetailTrack(flowSn)
        }){
            convert {  list ,_->
                list.forEachIndexed { i, v -> v.index = i }
                list
            }
        }
    }
}
