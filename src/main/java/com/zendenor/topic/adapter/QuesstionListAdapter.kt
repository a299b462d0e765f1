/*
 * Binds each WriteListPageBean to an adapter_quesstion_list row: the type name and creation time
 * each follow a fixed label prefix, and the status description appears as is. Tapping anywhere on
 * the row builds an ARouter postcard to /group/QuestionDetails that carries the item's id as a
 * string.
 */
package com.zendenor.topic.adapter

import android.content.Context
import com.zendenor.base.utils.DateFormatter2
import com.zendenor.topic.R
import com.zendenor.topic.bean.WriteListPageBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.safeClick

class QuesstionListAdapter(context: Context) :
    SingleAdapterAbs<WriteListPageBean>(context, R.layout.adapter_quesstion_list) {


    override fun MyBaseViewHolder<WriteListPageBean>.initHolder() {

    }


    override fun MyBaseViewHolder<WriteListPageBean>.bindHolder(
        t: WriteListPageBean,
        pos: Int,
        payload: String?
    ) {
        setText2(R.id.topic_textview, "反馈类型:${t.typeName}")
        // createdAt is formatted with a 24-hour pattern, so afternoon hours show as 13 to 23, with
        // no AM/PM marker.
        setText2(
            R.id.textViewQuestTime,
            "反馈时间:${DateFormatter2.format(t.createdAt, "yyyy-MM-dd HH:mm:ss")}"
        )
        setText2(R.id.textViewStatusDesc, t.statusDesc)
        // The whole item view is the tap target, and the listener is replaced on each bind, so it
        // always carries the current item's id.
        itemView.safeClick {
            val callback = ARouterUtil.getNavigationCallback()
            if (context != null) {
                val router = ARouterUtil.getRouter()
                if (router != null) {
                    val postcard = router.build("/group/QuestionDetails")
                    // This route passes is_login as false, and the id goes under the key
                    // KEY_QUESSTION_DETAILS_ID.
                    postcard.withBoolean("is_login", false)
                    postcard.withBoolean("login_back_to_current_page", false)
                    postcard.withString("KEY_QUESSTION_DETAILS_ID", t.id.toString())
                    postcard.navigation(context, callback)
                }
            }
        }

    }
}
