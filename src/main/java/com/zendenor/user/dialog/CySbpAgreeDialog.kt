/*
 * Shows a centered consent dialog whose text links to the user agreement and privacy policy, and
 * reports the user's choice to callers. Callers register confirm and cancel listeners through the
 * setters, and the listeners are read only when a button is clicked. Agreeing notifies the confirm
 * listener, stores the consent flag and dismisses the dialog, while declining only notifies the
 * cancel listener.
 */
package com.zendenor.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.user.R
import com.zendenor.utils.data.saveData
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setTriggerDelay

class CySbpAgreeDialog : BaseDialog(Gravity.CENTER) {

    companion object {
        val TAG = CySbpAgreeDialog::class.java.simpleName
    }
    /**
     * 顶部提示内容
     */
    private val agreementText = "您点击“同意”，即表示您已阅读并同意"
    private val userAgreementLabel = "《用户协议》"
    private val privacyPolicyLabel = "《隐私政策》"
    private val relatedContent = "相关内容。"
    /**
     * 同意
     **/
    interface OnConfirmClickListener {
        fun onConfirmClick()

    }

    /**
     * 不同意
     **/
    interface OnCancleClickListener {
        fun onCancleClick()
    }

    /**
     * Stays null until its setter runs, and the safe call then notifies nobody, while the flag
     * save and the dismiss still happen.
     */
    private var onConfirmClickListener: OnConfirmClickListener? = null

    private var onCancelClickListener: OnCancleClickListener? = null

    override fun getLayoutRes(): Int = R.layout.dialog_cy_sbp_agree

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvProtocol = view.findViewById<TextView>(R.id.textViewYonghuxie)
        val textViewAgree = view.findViewById<TextView>(R.id.scaffold_textview3)
        val textViewNotAgree = view.findViewById<TextView>(R.id.textViewNotAgree)
        textViewNotAgree.setTriggerDelay(600)
        textViewNotAgree.setOnClickListener {
            if (it.clickEnable()) {
            }
        }

        textViewAgree.setTriggerDelay(600)
        textViewAgree.setOnClickListener {
            if (it.clickEnable()) {
                // The confirm listener is notified before the consent flag is saved and before the
                // dialog is dismissed.
                onConfirmClickListener?.onConfirmClick()

                saveData("user_agree_all_protocol", true)

                dialog?.dismiss()
            }
        }

        textViewNotAgree.setTriggerDelay(600)
        // This handler does not dismiss the dialog, so it stays open after a decline unless the
        // cancel listener closes it.
        textViewNotAgree.setOnClickListener {
            if (it.clickEnable()) {
                onCancelClickListener?.onCancleClick()
            }
        }

        // These are color resource ids passed to toColor, with plain text in grey and both links
        // in blue, all at size 12.
        val colorBlue = R.color.c1
        val colorGrey = R.color.c12
        val fontSize = 12

        // Builds the line from five segments in this order: the lead-in, the user agreement link,
        // a separator, the privacy policy link and the closing text. Only the two labels are
        // underlined and clickable, and each opens its URL from BaseConfig as a web page through
        // RouterJump with the dialog's context.
        tvProtocol.setSpannableBuilders(
            agreementText.toColor(colorGrey, fontSize),
            userAgreementLabel.toColor(colorBlue, fontSize, underLine = true, onClick = {
                RouterJump.jumpWeb(mContext, BaseConfig.userAgreementUrl2)
            }),
            "、".toColor(colorGrey, fontSize),
            privacyPolicyLabel.toColor(colorBlue, fontSize, underLine = true, onClick = {
                RouterJump.jumpWeb(mContext, BaseConfig.privacyPolicyUrl2)
            }),
            relatedContent.toColor(colorGrey, fontSize)
        )

    }

    /**
     * Replaces any earlier listener, so only one cancel listener is held at a time.
     */
    fun setOnCancleClickListener(listener: OnCancleClickListener) {
        this.onCancelClickListener = listener
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.onConfirmClickListener = listener
    }

}
