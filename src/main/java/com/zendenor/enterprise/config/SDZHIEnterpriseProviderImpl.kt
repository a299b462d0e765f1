/*
 * Fills visitor invite record list items and opens the visitor invite screen through ARouter. The
 * item binder sets the audit status and visit reason texts on views it looks up once and keeps in
 * the holder's view cache. The launcher builds a route to the invite activity with extras: a login
 * flag, a fixed no-return flag and the optional visit record.
 */
package com.zendenor.enterprise.config

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.setVisible

class SDZHIEnterpriseProviderImpl : IEnterpriseProvider {
    override fun bindVisitorInviteRecordAdapterItemView(holder: MyBaseViewHolder<VisitBean>, t: VisitBean, pos: Int, payload: String?) {
        // Use the holder's cached view if it is a TextView, otherwise look it up and cache it
        val tvStatus = (holder.viewCache[R.id.tvStatus] as? TextView ?: synchronized(holder.itemView) {
            holder.itemView.findViewById<TextView>(R.id.tvStatus)?.also { holder.viewCache[R.id.tvStatus] = it }
        })!!
        val tvReason = (holder.viewCache[R.id.tvReason] as? TextView ?: synchronized(holder.itemView) {
            holder.itemView.findViewById<TextView>(R.id.tvReason)?.also { holder.viewCache[R.id.tvReason] = it }
        })!!
        tvStatus.text = t.auditStatusDesc
        tvReason.apply {
            setText(t.visitReasonDesc)
            // The reason row is shown for every item, even when its text is empty.
            visibility = View.VISIBLE
        }
    }

    override fun showVisitorApplyWelcomeSpeech(view: View) {
        view.setVisible(true)
    }

    override fun launchVisitorInviteAty(context: Context, visitBean: VisitBean?, needLogin: Boolean) {
        val callback: NavigationCallback? = ARouterUtil.navigationCallback
        val router: ARouter? = ARouterUtil.router
        // When the helper holds no router, nothing is launched and no error is reported.
        if (router != null) {
            val postcard: Postcard = router.build("/enterprise/VisitorInviteSDZHActivity")
            postcard.withBoolean("is_login", needLogin)
            postcard.withBoolean("login_back_to_current_page", false)
            // A null visit record is put into the extras as it is.
            postcard.withSerializable("visitor_recorder_key", visitBean)
            postcard.navigation(context, callback)
        }
    }

}
