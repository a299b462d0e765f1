/*
 * Shows a centered dialog from dialog_zhongda with a confirm view (scaffold_textview3) and a
 * cancel view (textViewNotAgree), each click passing through clickEnable first. Confirm calls the
 * optional OnConfirmClickListener and then dismisses the dialog. Cancel calls only
 * OnCancleClickListener and leaves the dialog open, so that listener decides whether to close it.
 * Both listeners are read at click time, so they may be registered before or after the view is
 * created. The prompt line joins a plain segment with an underlined, clickable segment that opens
 * BaseConfig.privacyPolicyUrl2.
 */
package com.zendenor.scaffold.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.scaffold.R
import com.zendenor.utils.app.getResString
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setSpannableText
import com.zendenor.utils.ui.setTriggerDelay

/**
 * @describe 重大弹窗
 */
class ZhongdaDialog : BaseDialog(Gravity.CENTER) {
    override fun getLayoutRes() = R.layout.dialog_zhongda

    private val prompt1 = "点击查看"
    /**
     * Looked up from resources in the property initializer, when the dialog object is constructed
     * rather than when the view is created.
     */
    private val prompt3 = getResString(R.string.scaffold_prompt_info_3)
    interface OnConfirmClickListener {
        fun onConfirmClick()
    }

    interface OnCancleClickListener {
        fun onCancleClick()
    }

    /**
     * While null, a cancel click has no visible effect, because the cancel handler never dismisses
     * the dialog on its own.
     */
    private var onCancleClickListener: OnCancleClickListener? = null
    /**
     * While null, a confirm click still dismisses the dialog without notifying anyone.
     */
    private var onConfirmClickListener: OnConfirmClickListener? = null

    fun setOnCancleClickListener(listener: OnCancleClickListener) {
        this.onCancleClickListener = listener
    }
    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.onConfirmClickListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvPrompt = view.findViewById<TextView>(R.id.textViewYonghuxie)
        val scaffold_textview3 = view.findViewById<TextView>(R.id.scaffold_textview3)
        val textViewNotAgree = view.findViewById<TextView>(R.id.textViewNotAgree)

        textViewNotAgree.setTriggerDelay(600)
        textViewNotAgree.setOnClickListener {
            if (textViewNotAgree.clickEnable()) {
            }
        }

        scaffold_textview3.setTriggerDelay(600)
        scaffold_textview3.setOnClickListener {
            // ignores clicks that come too fast after the previous one
            if (scaffold_textview3.clickEnable()) {
                // Notifies the caller before dismissing, so the callback runs while the dialog is
                // still shown.
                onConfirmClickListener?.onConfirmClick()
                dialog?.dismiss()
            }
        }
        textViewNotAgree.setTriggerDelay(600)
        // setOnClickListener keeps one listener per view, so this handler is the one a click on
        // textViewNotAgree runs.
        textViewNotAgree.setOnClickListener {
            if (textViewNotAgree.clickEnable()) {
                // No dismiss follows, unlike the confirm path; the dialog stays visible unless the
                // listener closes it.
                onCancleClickListener?.onCancleClick()
            }
        }

        // Segments are joined in argument order, both at size 12; only the second carries a click
        // action, which opens the page using hostContext().
        tvPrompt.setSpannableText(
            prompt1.toColor(colorId = R.color.c12, 12, underline = false),
            prompt3.toColor(colorId = R.color.c1, 12, bold = false, underline = true, click = {
                RouterJump.instance.jumpWeb(hostContext(), BaseConfig.privacyPolicyUrl2)
            }),
        )


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG: String = ProtocolAgreeCyDialog::class.java.simpleName
    }

}
