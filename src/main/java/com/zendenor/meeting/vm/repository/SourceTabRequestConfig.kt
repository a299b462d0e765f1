/*
 * Singleton function that configures a source tab request builder by calling setShowLoading(false)
 * on it, and can be passed anywhere a builder configuration lambda of this type is expected.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.meeting.bean.SourceTabData
import com.zendenor.meeting.vm.service.MeetingService
import com.lanvotor.net.RequestBuilder

object SourceTabRequestConfig: (RequestBuilder<MeetingService, BaseData<ListResponse<SourceTabData>>, ListResponse<SourceTabData>>) -> Unit{
    override fun invoke(requestBuilder: RequestBuilder<MeetingService, BaseData<ListResponse<SourceTabData>>, ListResponse<SourceTabData>>) {
        requestBuilder.setShowLoading(false)
    }

}
