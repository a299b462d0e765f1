/*
 * Runs the given fetch in the lifecycle scope of the layout's context and maps the resulting
 * Resource onto the status layout's loading, failure, empty, net-error or content state. Data that
 * is non-null and successful is passed to the dialog. Nothing is launched if the context has no
 * lifecycle scope.
 */
package com.zendenor.meeting.widget

import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.getLifecycleScope
import kotlinx.coroutines.launch

/**
 * 刷新当前的请求数据
 *
 */
internal class RefreshBusinessTimeAction(
    private val layout: MultipleStatusLayout,
    private val fetch: suspend () -> Resource<MeetingDate>,
    private val dialog: AuditAgreeTimeViewWithDialog,
) : () -> Unit {
    override fun invoke() {
        layout.context.getLifecycleScope()?.launch {
            val resource = fetch()
            // The status view is looked up by id within the passed layout, so that layout must be,
            // or must contain, the statusLayout view.
            layout.findViewById<MultipleStatusLayout>(R.id.statusLayout).run {
                if (resource.loading) {
                    showLoading()
                }

                // Net errors are left out here so that only showNetError handles them.
                if (resource.failure && !resource.netError) {

                    showFailure(
                        resource
                    )
                }
                // These checks are separate ifs rather than else branches, so a Resource that
                // matches several of them runs each matching display call in order.
                if (resource.success && resource.data == null) {
                    // empty
                    showEmpty(resource)

                }
                if (resource.netError) {
                    // net error
                    showNetError(
                        resource
                    )

                }

                // Only successful, non-null data reaches showContent and setMeetingDate. A success
                // with null data stays on the empty state.
                if (resource.success) {
                    resource.data?.let {
                        showContent()

                        dialog.setMeetingDate(it)
                    }
                }

            }

        }
    }
}
