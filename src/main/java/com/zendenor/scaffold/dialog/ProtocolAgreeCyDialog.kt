/*
 * Shows a centered agreement dialog whose text mixes plain segments with two underlined links that
 * open web pages for the user agreement and the privacy policy. Agreeing calls the confirm
 * listener, stores a persistent agreement flag and dismisses the dialog. Disagreeing only calls
 * the cancel listener and leaves the dialog open. Listeners are optional and are read at click
 * time, so they can be set any time before a click.
 */
package com.zendenor.scaffold.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.data.saveData
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setSpannableText
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 用户协议弹窗
 */
class ProtocolAgreeCyDialog : BaseDialog(Gravity.CENTER) {

    companion object {
        /**弹窗名称*/
        val TAG: String = ProtocolAgreeCyDialog::class.java.simpleName
    }

    /**
     * Resolved once when the dialog is constructed; shown in order as prompt1, prompt2 link, a
     * separator, prompt3 link, prompt4.
     */
    private val prompt1 = getStringRes(R.string.scaffold_prompt_info_1)
    private val prompt2 = getStringRes(R.string.scaffold_prompt_info_2)
    private val prompt3 = getStringRes(R.string.scaffold_prompt_info_3)
    private val prompt4 = getStringRes(R.string.scaffold_prompt_info_4)

    /**
     * Each setter keeps a single listener, and a later call replaces the earlier one; when null,
     * the click still does its other work.
     */
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var onCancleClickListener: OnCancleClickListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_protocol_cy_agree
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val promptInfo = view.findViewById<TextView>(R.id.textViewYonghuxie)
        val agreeBtn = view.findViewById<TextView>(R.id.scaffold_textview3)
        val notAgreeBtn = view.findViewById<TextView>(R.id.textViewNotAgree)

        notAgreeBtn.setTriggerDelay(600L)
        notAgreeBtn.setOnClickListener {
            if (it.clickEnable()) {
            }
        }
        //同意并继续
        agreeBtn.setTriggerDelay(600L)
        // The callback runs before the flag is written and before dismissal, so it runs while the
        // dialog is still showing.
        agreeBtn.setOnClickListener { it ->
            if (it.clickEnable()) {
                onConfirmClickListener?.onConfirmClick()
                // Any code that checks whether the user agreed must read this same key.
                saveData("user_agree_all_protocol", true)
                dialog?.dismiss()
            }
        }
        //不同意
        notAgreeBtn.setTriggerDelay(600L)
        // This listener is the one attached last, so it is what the button runs; the dialog is not
        // dismissed here, which leaves closing or exiting to the cancel listener.
        notAgreeBtn.setOnClickListener { it ->
            if (it.clickEnable()) {
                onCancleClickListener?.onCancleClick()
            }
        }
        // Color c12 marks plain text and c1 marks the underlined clickable links, all at size 12.
        promptInfo.setSpannableText(
            prompt1.toColor(color = R.color.c12, textSize = 12, isUnderline = false),
            prompt2.toColor(color = R.color.c1, textSize = 12, isBold = false, isUnderline = true, clickFun = {
                if (ScaffoldHelper.isSpecialVersion()) {
                    RouterJump.jumpWeb(mContext, BaseConfig.userAgreementUrl2)
                } else {
                    RouterJump.jumpWeb(mContext, BaseConfig.userAgreementUrl2)
                }

            }),
            "、".toColor(color = R.color.c12, textSize = 12, isUnderline = false),
            prompt3.toColor(color = R.color.c1, textSize = 12, isBold = false, isUnderline = true, clickFun = {
                RouterJump.jumpWeb(mContext, BaseConfig.privacyPolicyUrl)
            }),
            prompt4.toColor(color = R.color.c12, textSize = 12, isUnderline = false))
    }

    fun setOnCancleClickListener(listener: OnCancleClickListener) {
        onCancleClickListener = listener
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        onConfirmClickListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnConfirmClickListener {
        fun onConfirmClick()
    }

    interface OnCancleClickListener {
        fun onCancleClick()
    }

}
