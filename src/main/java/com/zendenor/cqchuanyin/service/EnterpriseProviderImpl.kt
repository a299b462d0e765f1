/*
 * Registers an IEnterpriseProvider with ARouter that hands almost every call on to one
 * CYIEnterpriseProviderImpl and returns its result unchanged. Only isUseV3 and
 * showPlateInputInVisitorAppointmentAty give fixed answers of their own. The delegate holds
 * whatever state there is, so any call order it needs, such as init first, applies here too.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.enterprise.config.CYIEnterpriseProviderImpl
import com.zendenor.enterprise.config.IEnterpriseProvider
import com.zendenor.enterprise.entity.QrDetailsBean
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.widget.QRDetailsDescriptionView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

@Route(path = "/enterprise_host/EnterpriseProviderImpl")
class EnterpriseProviderImpl : IEnterpriseProvider {

    /**
     * Created together with this provider, so each provider instance gets its own delegate, and
     * every forwarded call goes to that same object.
     */
    private val delegate = CYIEnterpriseProviderImpl()

    /**
     * Fixed to false here and not asked of the delegate, while isUseV4 still takes the delegate's
     * answer.
     */
    override fun isUseV3(): Boolean = false

    override fun showVisitorIdentityInVisitorDetailsFragment(): Boolean {
        return delegate.showVisitorIdentityInVisitorDetailsFragment()
    }

    /**
     * Returns true no matter what the delegate would say, so the plate input is always offered in
     * the appointment screen.
     */
    override fun showPlateInputInVisitorAppointmentAty(): Boolean {
        return true
    }

    override fun launchVisitorInviteAty2(
        context: Context,
        visitBean: VisitBean?,
        needLogin: Boolean,
    ) {
        delegate.launchVisitorInviteAty2(context, visitBean, needLogin)
    }

    override fun isUseV4(): Boolean {
        return delegate.isUseV4()
    }

    override fun launchVisitorInviteAty(
        context: Context,
        visitBean: VisitBean?,
        needLogin: Boolean,
    ) {
        delegate.launchVisitorInviteAty(context, visitBean, needLogin)
    }

    override fun showVaccinationTips(
        contentView: View,
        viewStub: Lazy<View>,
    ) {
        delegate.showVaccinationTips(contentView, viewStub)
    }

    override fun bindVisitorInviteRecordAdapterItemView(
        holder: MyBaseViewHolder<VisitBean>,
        t: VisitBean,
        pos: Int,
        payload: String?,
    ) {
        delegate.bindVisitorInviteRecordAdapterItemView(holder, t, pos, payload)
    }

    override fun showVisitorApplyWelcomeSpeech(view: View) {
        delegate.showVisitorApplyWelcomeSpeech(view)
    }

    override fun isZsdx(): Boolean {
        return delegate.isZsdx()
    }

    override fun init(context: Context?) {
        // The context may be null and is passed on as it is, so any handling of a null context is
        // left to the delegate.
        delegate.init(context)
    }

    override fun showQrDetailsDesc(view: QRDetailsDescriptionView, bean: QrDetailsBean) {
        delegate.showQrDetailsDesc(view, bean)
    }


}
