/*
 * Dialog that shows one meal order and its pick-up QR code. onViewCreated fills the text rows from
 * the entity, then starts a coroutine in lifecycleScope that asks for the QR bitmap. A bitmap
 * replaces the placeholder and hides the error row. A null result shows an invalid-QR image and
 * message instead. Its width and height are given as fractions through widthScale and heightScale.
 */
package com.zendenor.report.meal.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.zendenor.base.utils.DateUtils
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.MyMealEntity
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.setVisible

import kotlinx.coroutines.launch

import kotlin.LazyThreadSafetyMode

internal class MealQrDialog(private val entity: MyMealEntity) : BaseDialog() {

    override fun getLayoutRes(): Int {
        return R.layout.report_meal_dialog_meal_qr
    }

    override fun widthScale(): Float {
        return 0.84f
    }

    override fun heightScale(): Float {
        return 0.5788177f
    }

    /**
     * The unused view parameter lets this serve as the close button's click listener by method
     * reference, and allowing state loss avoids an exception if dismissal comes after state is
     * saved.
     */
    private fun dismissDialog(view: View?) {
        dismissAllowingStateLoss()
    }

    /**
     * Resolved once per dialog instance, on first use in onViewCreated.
     */
    private val orderDateTitle by lazy(LazyThreadSafetyMode.NONE) {
        getStringRes(R.string.report_meal_order_date_title1)
    }

    private val remarkTitle by lazy(LazyThreadSafetyMode.NONE) {
        getStringRes(R.string.base_remark_title)
    }

    private val orderStatusTitle by lazy(LazyThreadSafetyMode.NONE) {
        getStringRes(R.string.base_order_status_title)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvValidTime = view.findViewById<TextView>(R.id.tvValidTime)
        val tvOrderTime = view.findViewById<TextView>(R.id.tvOrderTime)
        val tvRemark = view.findViewById<TextView>(R.id.tvRemark)
        val ivQr = view.findViewById<ImageView>(R.id.ivQr)
        val tvError = view.findViewById<TextView>(R.id.tvError)
        val ivClose = view.findViewById<ImageButton>(R.id.ivClose)
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)

        ivClose.setOnClickListener(this::dismissDialog)

        entity.apply {

            tvTitle.text = name
            tvStatus.text = orderStatusTitle + statusDesc
            // The order-date row shows validTime formatted as a day only, with year, month and
            // day.
            tvOrderTime.text = orderDateTitle +
                    DateUtils.formatDate(
                        validTime,
                        "yyyy-MM-dd"
                    )

            tvRemark.text = remarkTitle + note
            tvValidTime.text = validTimeText
            // Hides the remark row when note is null, empty or only whitespace, so a note of "  "
            // hides it too.
            tvRemark.setVisible(!note.isNullOrBlank())

            // lifecycleScope is cancelled when this owner is destroyed, so the QR result is not
            // applied after that.
            lifecycleScope.launch {
                getQrCode()?.also {
                    tvError.visibility = View.GONE
                    ivQr.setImageBitmap(it)

                } ?: run {
                    ivQr.setImageResource(R.mipmap.ic_qr_invalid)
                    tvError.visibility = View.VISIBLE
                    tvError.text = getDialogContext().getString(R.string.report_meal_qr_code_is_invalid)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
