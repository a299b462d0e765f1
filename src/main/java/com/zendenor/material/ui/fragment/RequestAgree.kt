/*
 * Sends an audit request with the record's id and the value 1, and hands the reply to
 * AgreeResultHandler.
 */
package com.zendenor.material.ui.fragment

import com.zendenor.material.bean.ReleaseRecordBean

fun requestAgree(fragment: ApplyResFragment, bean: ReleaseRecordBean) {
    fragment.permitViewModel.releaseAudit(bean.id, 1).onResult(AgreeResultHandler(fragment))
}
