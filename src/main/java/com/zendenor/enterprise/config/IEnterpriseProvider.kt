/*
 * Defines the enterprise module's hooks as an ARouter IProvider in which every method has a
 * default body, so an implementation overrides only what it changes. All Boolean flags default to
 * false. The UI hooks either do nothing, set a view's visibility or forward to the widget. Both
 * launch methods build a route with the same three extras and navigate with the shared ARouterUtil
 * callback.
 */
package com.zendenor.enterprise.config

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.QrDetailsBean
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.widget.QRDetailsDescriptionView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.setVisibility

interface IEnterpriseProvider : IProvider {


    fun isZsdx(): Boolean{
        return false
    }

    fun isUseV3(): Boolean = false

    fun isUseV4(): Boolean = false

    fun showVisitorIdentityInVisitorDetailsFragment() : Boolean {
       return false
    }

    fun isVaccinationTipsShown():Boolean{
       return false
    }

    /**
     * If getRouter() returns null, the whole chain is skipped and nothing opens. A null visitBean
     * is still put under visitor_recorder_key.
     */
    fun launchVisitorInviteAty2(context: Context, visitBean: VisitBean?, needLogin: Boolean = false){
        val callback = ARouterUtil.getCallback()
        ARouterUtil.getRouter()
            ?.build("/enterprise/VisitorInviteActivity2")
            ?.withBoolean("is_login", needLogin)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withSerializable("visitor_recorder_key", visitBean)
            ?.navigation(context, callback)
    }

    fun isVisitorApplyWelcomeSpeechShown():Boolean{
        return false
    }

    fun launchVisitorInviteAty(context: Context, bean: VisitBean?, needLogin: Boolean = false) {
        val callback = ARouterUtil.getCallback()
        ARouterUtil.getRouter()
            ?.build("/enterprise/VisitorInviteActivity")
            ?.withBoolean("is_login", needLogin)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withSerializable("visitor_recorder_key", bean)
            ?.navigation(context, callback)
    }

    /**
     * Left empty. ARouter calls init when it creates a provider, so implementations that need no
     * setup can keep this.
     */
    override fun init(context: Context?) {

    }

    /**
     * The default ignores both arguments, so the Lazy view is never forced here.
     */
    fun showVaccinationTips(contentView: View, vsVaccinationTips: Lazy<View>){

    }

    fun showQrDetailsDesc(view: QRDetailsDescriptionView, bean: QrDetailsBean){
        view.setBean(bean)
    }

    fun bindVisitorInviteRecordAdapterItemView(holder: MyBaseViewHolder<VisitBean>, bean: VisitBean, pos: Int, payload: String?){
        // The !! means every item layout bound through this default must contain R.id.tvReason, or
        // the call throws.
        holder.getView<TextView>(R.id.tvReason)!!.visibility = View.GONE
    }

    fun showVisitorApplyWelcomeSpeech(view: View){
        view.setVisibility(false)
    }

    /**
     * 访客地址只到楼宇楼层（不含门牌）
     */
    fun isFloorLevelAddress(): Boolean {
        return false
    }

    fun showPlateInputInVisitorAppointmentAty():Boolean{
        return false
    }

}
