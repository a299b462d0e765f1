/*
 * Shows a bottom sheet asking the user to accept the user agreement and privacy policy.
 * onCreateView lets MyBottomDialog inflate the layout and then caps the scroll area's height.
 * onViewCreated wires the quit and agree buttons and builds the prompt text, in which two segments
 * are clickable links. Agreeing saves true under "user_agree_all_protocol" before dismissing,
 * while quitting only dismisses. The dismissListener from the constructor is passed straight to
 * MyBottomDialog.
 */
package com.zendenor.scaffold.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.getStatusBarHeight
import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.app.getScreenHeight
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.getResFormatString
import com.zendenor.utils.data.saveData
import com.zendenor.utils.dialog.MyBottomDialog
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setSpannableText
import com.zendenor.utils.ui.setTriggerDelay

/**
* 协议弹窗
 * 底部弹窗
 **/
class ProtocolAgreeDialog(dismissListener: () -> Unit)
    : MyBottomDialog(true, dismissListener) {

    /**
     * Read once when the dialog is constructed. prompt1 and prompt4 become plain text, while
     * prompt2 and prompt3 become links in onViewCreated.
     */
    private val prompt1 = getResString(R.string.scaffold_prompt_info_1)
    private val prompt2 = getResString(R.string.scaffold_prompt_info_2)
    private val prompt3 = getResString(R.string.scaffold_prompt_info_3)
    private val prompt4 = getResString(R.string.scaffold_prompt_info_4)
    private val appName = getResString(R.string.app_name)


    /**
     * This layout must contain the scrollView, tvSubTitle, tvPrompt, tvQuit and tvAgree ids looked
     * up below.
     */
    override fun getLayoutId(): Int = R.layout.scaffold_dialog_protocol_agree_layout

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState) // 调用父类方法加载布局

        view?.let {
            // 限制滚动区域的最大高度
            val scrollView = view.findViewById<NestedScrollView?>(R.id.scrollView)
            val layoutParams = scrollView?.layoutParams
            // The cap is applied only when the scroll view exists and sits in a ConstraintLayout;
            // otherwise its height is left as the layout defines it.
            if (scrollView != null && layoutParams is ConstraintLayout.LayoutParams) {
                // For example, with a 2400 px screen and an 80 px status bar, the maximum height
                // is 2400 / 3 + 80 = 880 px.
                layoutParams.matchConstraintMaxHeight = getScreenHeight() / 3 + getStatusBarHeight()
                // The params are assigned back so the view picks up the changed maximum height.
                scrollView.layoutParams = layoutParams
            }
        }

        return view
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvSubTitle = view.findViewById<TextView>(R.id.tvSubTitle)
        val tvPrompt = view.findViewById<TextView>(R.id.tvPrompt)
        val tvQuit = view.findViewById<TextView>(R.id.tvQuit)
        val tvAgree = view.findViewById<TextView>(R.id.tvAgree)

        // The click body runs only when clickEnable() returns true, after the 600 trigger delay
        // set here.
        tvQuit.setTriggerDelay(600)
        tvQuit.setOnClickListener {
            if (tvQuit.clickEnable()) {
                dismissAllowingStateLoss()
            }
        }
        tvAgree.setTriggerDelay(600)
        tvAgree.setOnClickListener {
            if (tvAgree.clickEnable()) {
                "user_agree_all_protocol".saveData(true)
                dismissAllowingStateLoss()
            }
        }


        // The app name is inserted into the subtitle template.
        tvSubTitle.setText(getResFormatString(R.string.base_protocol_tips_des, appName))
        // Segments are joined in order: prompt1, the agreement link, a "、" separator, the privacy
        // link, then prompt4. All are size 12, and only the two links are underlined and
        // clickable.
        tvPrompt.setSpannableText(
            prompt1.toColor(R.color.c12, 12, isUnderLine = false),
            prompt2.toColor(R.color.c1, 12, isBold = false, isUnderLine = true, clickLambda = {
                if (ScaffoldHelper.isDebugMode()) {
                    // Opens BaseConfig.userAgreementUrl2 as an H5 page using mContext.
                    RouterJump.h5Url(mContext, BaseConfig.userAgreementUrl2)
                } else {
                    RouterJump.h5Url(mContext, BaseConfig.userAgreementUrl2)
                }
            }),
            "、".toColor(R.color.c12, 12, isUnderLine = false),
            prompt3.toColor(R.color.c1, 12, isBold = false, isUnderLine = true, clickLambda = {
                RouterJump.h5Url(mContext, BaseConfig.privacyPolicyUrl2)
            }),
            prompt4.toColor(R.color.c12, 12, isUnderLine = false),
        )

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The class's simple name, computed once.
         */
        val TAG: String = ProtocolAgreeDialog::class.java.simpleName
    }

}
