/*
 * A ConstraintLayout that shows a door-access QR code, or a status message in its place. The host
 * calls bind with a view model and bean, and bind passes the bean's status to showStatus. Status 4
 * starts loadQr, which encodes the bean's QR string off the main thread and then sets the bitmap.
 * Other statuses fill the status texts, and some also reveal the groupUnAuth group. Child views
 * are looked up through findCachedView, which remembers each view it finds by its resource id.
 */
package com.zendenor.entrance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.zendenor.entrance.R
import com.zendenor.entrance.config.IEntranceProviderHelper
import com.zendenor.entrance.entity.EntranceQrCodeBean
import com.zendenor.entrance.repository.EntranceVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.lifecycleScopeOrNull
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoorQrCodeView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val impl: IEntranceProviderHelper by lazy { IEntranceProviderHelper }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cached view is returned first; only non-null findViewById results are stored, so an id
     * that is absent is searched for again on every call.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    /**
     * Set by bind and read later by showStatus and loadQr, so showStatus only loads a QR code
     * after bind has stored a bean.
     */
    private var viewModel: EntranceVm? = null
    private var qrCodeBean: EntranceQrCodeBean? = null
    private var qrJob: Job? = null

    init {
        inflate(context, R.layout.layout_entrance_qr_code_view, this)

        val tvRefresh = findCachedView(R.id.tvRefresh) as TextView
        tvRefresh.setTriggerDelay(600L)
        tvRefresh.setOnClickListener {
            // The listener acts only when clickEnable allows it, working with the 600 ms trigger
            // delay set on the same view.
            if (tvRefresh.clickEnable()) {
                viewModel?.refresh(true, true)
            }
        }

        val btnAuth = findCachedView(R.id.btnAuth) as AlphaTextView
        btnAuth.setTriggerDelay(600L)
        btnAuth.setOnClickListener {
            if (btnAuth.clickEnable()) {
                ARouterUtil.navigation("/enterprise/CompanyAuthAty")
            }
        }

        // Before any bind, -1 falls to the else branch, which shows the empty-list tip over the
        // placeholder image.
        showStatus(-1)
    }

    fun bind(viewModel: EntranceVm, bean: EntranceQrCodeBean?) {
        // Cancels an encoding still in progress so that the previous bean's bitmap cannot land
        // after the new bean is shown.
        qrJob?.cancel()
        qrJob = null
        this.viewModel = viewModel
        qrCodeBean = bean

        (findCachedView(R.id.tvName) as TextView).text = bean?.projectOrBrand

        (findCachedView(R.id.groupUnauthorized) as Group).visibility = View.GONE

        (findCachedView(R.id.groupUnAuth) as Group).visibility = View.GONE

        impl.setRefreshView(findCachedView(R.id.tvRefresh) as TextView, bean)

        // A null bean or a null status becomes -1 and takes the else branch.
        showStatus(bean?.status ?: -1)
    }

    private fun loadQr(bean: EntranceQrCodeBean) {
        // If the context yields no lifecycle scope, nothing is launched, qrJob stays null and the
        // placeholder remains.
        qrJob = context.lifecycleScopeOrNull()?.launch {
            val qr = bean.qRCodeValue
            // Shows status -1, which is not 4, so this never calls loadQr again.
            if (qr.isNullOrBlank()) {
                showStatus(-1)
                return@launch
            }
            // Encodes at a target size of 218 dp converted to pixels, then resumes in the
            // launching scope to set the image.
            val qrBitmap = withContext(Dispatchers.Default) {
                QRCodeEncoder.syncEncodeQRCode(qr, dp2px(218))
            }
            (findCachedView(R.id.ivQr) as ImageView).setImageBitmap(qrBitmap)
        }
    }

    /**
     * Resets the image to the placeholder first, so an old code never remains under a status
     * message; for status 4 the placeholder shows until encoding finishes.
     */
    private fun showStatus(status: Int) {
        (findCachedView(R.id.ivQr) as ImageView).setImageResource(R.mipmap.ic_qr_holder)
        when (status) {
            1 -> {
                impl.showDoorQrUnAuthView(this@DoorQrCodeView).also {
                    (findCachedView(R.id.tvStatus) as TextView).text =
                        context.getString(R.string.entrance_you_have_not_certified_your_company)
                    (findCachedView(R.id.tvStatusDes) as TextView).text =
                        context.getString(R.string.entrance_use_company_desc)
                }
            }
            2 -> {
                (findCachedView(R.id.groupUnAuth) as Group).visibility = View.VISIBLE
                (findCachedView(R.id.tvStatus) as TextView).text =
                    context.getString(R.string.entrance_your_certification_is_under_review)
                (findCachedView(R.id.tvStatusDes) as TextView).text =
                    context.getString(R.string.entrance_access_control_can_only_be_used)
            }
            3 -> {
                (findCachedView(R.id.groupUnAuth) as Group).visibility = View.VISIBLE
                (findCachedView(R.id.tvStatus) as TextView).text =
                    context.getString(R.string.entrance_has_not_opened_equipment_access_control)
                (findCachedView(R.id.tvStatusDes) as TextView).text =
                    context.getString(R.string.entrance_contact_the_enterprise_administrator)
            }
            4 -> {
                // This branch leaves groupUnAuth in the GONE state that bind set, and it does
                // nothing while qrCodeBean is null.
                qrCodeBean?.apply { loadQr(this) }
            }
            else -> {
                (findCachedView(R.id.groupUnAuth) as Group).visibility = View.VISIBLE
                (findCachedView(R.id.tvStatus) as TextView).text =
                    stringOf(R.string.list_empty_tip)
                (findCachedView(R.id.tvStatusDes) as TextView).text =
                    stringOf(R.string.base_please_try_again_later)
            }
        }
    }
}
