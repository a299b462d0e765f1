/*
 * Serves as the one entry point for the enterprise hooks: an object that implements the interface
 * itself and forwards calls to an implementation fetched from ARouter at a fixed path. When no
 * implementation is found, it falls back to the interface defaults. The lookup runs on first use.
 * A failed lookup is logged and leaves the helper on the defaults. isUseV3, isUseV4 and init are
 * not overridden here, so they always run the interface bodies, whatever the routed implementation
 * does.
 */
package com.zendenor.enterprise.config

import android.content.Context
import android.view.View
import com.zendenor.enterprise.entity.QrDetailsBean
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.widget.QRDetailsDescriptionView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.showToast

object IEnterpriseProviderHelper : IEnterpriseProvider {

    /**
     * Computed once without locking. A null result is cached as well, so a missing implementation
     * is not looked up again.
     */
    private val impl: IEnterpriseProvider? by lazy(LazyThreadSafetyMode.NONE) {
        // When the router is null, this block is skipped and impl stays null without the error log
        // below.
        ARouterUtil.getRouter()?.let {
            val provider = try {
                // An exception while routing and an object of another type (through as?) both end
                // as null instead of crashing.
                it.build("/enterprise_host/EnterpriseProviderImpl").navigation() as? IEnterpriseProvider
            } catch (e: Exception) {
                null
            }
            if (provider == null) {
                val msg =
                    "" + IEnterpriseProvider::class.java.simpleName + ""
                logE(msg, ARouterUtil.getTag())
                // The log is always written on a failed lookup. The toast is added only when
                // AppUtils.isDebug2() is true.
                if (AppUtils.isDebug2()) {
                    msg.showToast(ARouterUtil.getTag())
                }
            }
            provider
        }
    }

    override fun isZsdx(): Boolean {
        // The elvis falls back only when impl is null, so an implementation's false is returned as
        // is and not replaced by the default.
        return impl?.isZsdx() ?: super.isZsdx()
    }

    override fun showVisitorIdentityInVisitorDetailsFragment(): Boolean {
        return impl?.showVisitorIdentityInVisitorDetailsFragment()
            ?: super.showVisitorIdentityInVisitorDetailsFragment()
    }

    override fun isVaccinationTipsShown(): Boolean {
        return impl?.isVaccinationTipsShown() ?: super.isVaccinationTipsShown()
    }

    override fun isVisitorApplyWelcomeSpeechShown(): Boolean {
        return impl?.isVisitorApplyWelcomeSpeechShown() ?: super.isVisitorApplyWelcomeSpeechShown()
    }

    override fun launchVisitorInviteAty2(context: Context, bean: VisitBean?, needLogin: Boolean) {
        // impl?.launch… yields Unit, not null, when impl exists, so super runs only when no
        // implementation was found. Callers still get needLogin = false by default, inherited from
        // the interface.
        impl?.launchVisitorInviteAty2(context, bean, needLogin) ?: super.launchVisitorInviteAty2(
            context,
            bean,
            needLogin
        )
    }

    override fun launchVisitorInviteAty(context: Context, bean: VisitBean?, needLogin: Boolean) {
        impl?.launchVisitorInviteAty(context, bean, needLogin) ?: super.launchVisitorInviteAty(
            context,
            bean,
            needLogin
        )
    }

    override fun showVaccinationTips(contentView: View, vsVaccinationTips: Lazy<View>) {
        impl?.showVaccinationTips(contentView, vsVaccinationTips)
            ?: super.showVaccinationTips(contentView, vsVaccinationTips)
    }

    override fun showQrDetailsDesc(view: QRDetailsDescriptionView, bean: QrDetailsBean) {
        impl?.showQrDetailsDesc(view, bean) ?: super.showQrDetailsDesc(view, bean)
    }

    override fun bindVisitorInviteRecordAdapterItemView(
        holder: MyBaseViewHolder<VisitBean>,
        bean: VisitBean,
        pos: Int,
        payload: String?
    ) {
        // With no implementation, the default runs, which needs R.id.tvReason in the item layout.
        impl?.bindVisitorInviteRecordAdapterItemView(holder, bean, pos, payload)
            ?: super.bindVisitorInviteRecordAdapterItemView(holder, bean, pos, payload)
    }

    override fun showVisitorApplyWelcomeSpeech(view: View) {
        impl?.showVisitorApplyWelcomeSpeech(view) ?: super.showVisitorApplyWelcomeSpeech(view)
    }

    override fun isFloorLevelAddress(): Boolean {
        return impl?.isFloorLevelAddress() ?: super.isFloorLevelAddress()
    }

    override fun showPlateInputInVisitorAppointmentAty(): Boolean {
        // The same null-only fallback applies: the default false is used only when nothing was
        // routed.
        return impl?.showPlateInputInVisitorAppointmentAty()
            ?: super.showPlateInputInVisitorAppointmentAty()
    }

}
