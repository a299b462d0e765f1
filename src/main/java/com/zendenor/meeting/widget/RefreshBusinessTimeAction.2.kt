package com.zendenor.meeting.widget

import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.lifecycleScope
import kotlinx.coroutines.launch

private class RefreshBusinessTimeAction(
    private val layout: MultipleStatusLayout,
    private val request: suspend () -> Resource<MeetingDate>,
    private val dialog: AuditAgreeViewWithDialog
) : () -> Unit {
    override fun invoke() {
        val lifecycleOwner = this.layout.context.lifecycleScope()
        // With no lifecycle scope on the context, nothing runs: no request and no status change.
        lifecycleOwner?.launch {
            val resource = request.invoke()
            val multipleStatusLayout = layout.findViewById<MultipleStatusLayout>(R.id.statusLayout)
            if (resource.loading) {
                multipleStatusLayout.showLoading()
            }
            // Network errors are left out here so that only showNetError handles them below.
            if (resource.failure) {
                if (!resource.netError) {
                    multipleStatusLayout.showFailure(resource)
                }
            }
            // A success with null data shows the empty state; content is shown only when data is
            // non-null.
            if (resource.success && resource.data == null) {
                multipleStatusLayout.showEmpty(resource)
            }
            if (resource.netError) {
                multipleStatusLayout.showNetError(resource)
            }
            if (resource.success) {
                resource.data?.let {
                    multipleStatusLayout.showContent()
                    dialog.showMeetingDate(it)
                }
            }
        }
    }
}
