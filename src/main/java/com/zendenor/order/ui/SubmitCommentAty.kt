/*
 * Runs the screen where a user rates a finished order. loadData fetches the order record and fills
 * the header, keeping the record in orderBean. Tapping one of the two satisfaction views enables
 * submit and loads evaluation tags for the order's business type. Submit first uploads any picked
 * photos, then sends an entity built from orderBean, the upload URL and the form fields. On
 * success it opens a confirmation screen whose back action posts an event-bus message. orderBean
 * and uploadedImageUrl are shared between these paths, so the record should be loaded before a
 * satisfaction view is tapped.
 */
package com.zendenor.order.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.entity.BookSuccessAdapterEntity
import com.zendenor.base.entity.BookSuccessAdapterSpaceEntity
import com.zendenor.base.entity.BookSuccessAdapterTextEntity
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeCycleLaunch
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.order.R
import com.zendenor.order.bean.EvaluateSubmitEntity
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.EvaluationTagLayout
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpFloat
import com.zendenor.utils.app.getDrawableRes
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.showToast
import com.zendenor.utils.app.toast
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.imageview.ShapeableImageView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.suke.widget.SwitchButton
import kotlinx.coroutines.launch

@Route(path = "/order/SubmitCommentAty")
class SubmitCommentAty : MultipleStatusBaseAty() {

    /**
     * Read once from the extra that launch() writes, falling back to an empty string. The submit
     * entity takes its order number from orderBean instead, not from this value.
     */
    private val orderNo by lazy {
        intent.getStringExtra("key_order_no") ?: ""
    }

    /**
     * The two satisfaction options. Their tag strings are sent both as evaluateType when tags are
     * fetched and as satisfactionType on submit.
     */
    private val selectViews by lazy {
        listOf(
            findViewById<ClaRoundTextView>(R.id.tvDissatisfaction),
            findViewById<ClaRoundTextView>(R.id.tvSatisfaction)
        )
    }

    private val vm by viewModels<OrderViewModel>()

    private var orderBean: OrderListBean? = null
    /**
     * Only overwritten by a non-blank upload URL, so a value from an earlier submit attempt stays
     * in place when a later upload returns a blank URL.
     */
    private var uploadedImageUrl: String? = null

    private var loadDialog: ProcessDialog? = null

    override fun getLayoutRes(): Int = R.layout.order_activity_submit_comment

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(getString(R.string.order_submit_comment))
        }

        findViewById<ClaRoundTextView>(R.id.tvSubmit).apply {
            safeClick(600L) {
                // The submit button is only selected after a satisfaction option is tapped, so
                // nothing is sent until one is chosen; until then a tap asks for one.
                if (isSelected) {
                    lifeCycleLaunch {
                        val dialogTag = ProcessDialog::class.java.simpleName
                        val oldDialog = supportFragmentManager.findFragmentByTag(dialogTag) as? ProcessDialog
                        // Drop any stale loading dialog before showing a new one
                        if (oldDialog != null) {
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.remove(oldDialog)
                            transaction.commitAllowingStateLoss()
                        }
                        // A new dialog is shown only when the activity is not finishing and the
                        // old dialog no longer reports being added. Otherwise loadDialog is null
                        // and the later dismiss calls are skipped through the safe call.
                        loadDialog = if (!isFinishing && oldDialog?.isAdded != true) {
                            this@SubmitCommentAty.hideKeyboard()
                            ProcessDialog(false, R.string.base_uploading.getStringRes()).apply {
                                show(supportFragmentManager, dialogTag)
                            }
                        } else {
                            null
                        }
                        // With no photos the upload is skipped, and uploadedImageUrl keeps
                        // whatever value it already had.
                        val pictureList = this@SubmitCommentAty.findViewById<MultiPhotoView>(R.id.viewPhoto).photoList
                        if (pictureList.isNotEmpty()) {
                            val uploadResult =
                                OssUploadHelper.uploadPictures2Oss(pictures = pictureList, lifecycleOwner = this@SubmitCommentAty)
                            if (uploadResult.isSuccess) {
                                if (uploadResult.url.isNotBlank()) {
                                    uploadedImageUrl = uploadResult.url
                                }
                            } else {
                                // A failed upload stops the whole submit: the evaluation is never
                                // sent and the dialog is dismissed with a delay.
                                R.string.Image_upload_failed_please_try_again.showToast()
                                loadDialog?.dismissDelay()
                                return@lifeCycleLaunch
                            }
                        }
                        val submitEvaluateResult = vm.submitEvaluate(buildSubmitEntity())
                        // The dialog is closed only in the success or failure states, so any other
                        // result leaves it showing. Only success with non-null data opens the
                        // confirmation screen, with 8 dp corner radii.
                        if (submitEvaluateResult.success || submitEvaluateResult.failure) {
                            loadDialog?.dismiss()
                            if (submitEvaluateResult.success) {
                                submitEvaluateResult.data?.apply {
                                    showBookSuccess(8.dpFloat)
                                }
                            }
                        }
                    }
                } else "请选择满意度".toast()
            }
        }

        selectViews.forEach {
            it.setOnClickListener { _ ->
                selectOnly(it)
                // Read before the coroutine starts, so the tag request uses the view that was just
                // tapped.
                val selectionType: String = it.tag.toString()
                findViewById<ClaRoundTextView>(R.id.tvSubmit).isSelected = true
                lifecycleScope.launch {
                    vm.getEvaluateTag(
                        businessType = orderBean?.businessType.toString(),
                        evaluateType = selectionType
                    ).apply {
                        if (success) {
                            data?.apply {
                                // The layout is rebound on every tap, so switching options
                                // replaces the tags with the set for the new evaluateType.
                                findViewById<EvaluationTagLayout>(R.id.tagComment).bind(this)
                            }
                        }
                    }
                }
            }
        }
    }

    override suspend fun loadData() {
        // The checks are independent ifs, not else-ifs. A network error is kept out of the generic
        // failure branch by !netError. Success with null data shows the empty state. Only success
        // with data shows the content and stores orderBean.
        vm.getOrderRecord(orderNo).observe {
            val statusLayout = multipleStatusLayout
            if (it.loading) {
                statusLayout.showLoading()
            }
            if (it.failure && !it.netError) {
                statusLayout.showFailure(it)
            }
            if (it.success && it.data == null) {
                statusLayout.showEmpty(it)
            }
            if (it.netError) {
                statusLayout.showNetError(it)
            }
            if (it.success) {
                it.data?.apply {
                    statusLayout.showContent()
                    orderBean = this
                    findViewById<TextView>(R.id.tvTitle).text = commentTitle
                    findViewById<ShapeableImageView>(R.id.ivCover).apply {
                        load(commentCover) {
                            placeholderRes = R.mipmap.ic_error_holder
                            errorRes = R.mipmap.ic_error_holder
                        }
                    }
                    findViewById<TextView>(R.id.tvName).text = commentName
                    // The finish time is formatted with the month, day, hour and minute pattern,
                    // and the resource string is appended.
                    findViewById<TextView>(R.id.tvTime).text =
                        "${DateUtils.formatDate(finishTime, "MM月dd日 HH:mm")}${getString(R.string.order_finish_use)}"
                }
            }
        }
    }

    /**
     * 构造评价提交的实体
     */
    private fun buildSubmitEntity(): EvaluateSubmitEntity {
        // Any null field on orderBean passes through as null, except orderNo, which becomes an
        // empty string.
        return EvaluateSubmitEntity(
            orderNo = orderBean?.orderNo ?: "",
            businessType = orderBean?.businessType,
            businessData = orderBean?.businessData,
            satisfactionType = findViewById<ClaRoundTextView>(
                if (findViewById<ClaRoundTextView>(R.id.tvSatisfaction).isSelected) {
                    // If neither view is selected, this falls to the dissatisfaction tag. Submit
                    // only calls this after a selection, because it requires tvSubmit to be
                    // selected.
                    R.id.tvSatisfaction
                } else {
                    R.id.tvDissatisfaction
                }
            ).tag.toString(),
            contactAllowed = if (findViewById<SwitchButton>(R.id.sb).isChecked) "1" else "0",
            content = findViewById<EditText>(R.id.tvContent).text.toString().trim(),
            evaluationImg = uploadedImageUrl,
            evaluationLabel = findViewById<EvaluationTagLayout>(R.id.tagComment).selectTag?.toList()
        )
    }

    private fun selectOnly(selectView: ClaRoundTextView) {
        selectViews.forEach {
            // Exactly one view ends up selected: the tapped one. For example, tapping
            // tvSatisfaction clears tvDissatisfaction.
            it.isSelected = it == selectView
        }
    }

    /**
     * The list is a spacer followed by two text rows. The first row rounds only its top corners
     * and the second only its bottom corners, so with the same radius the two rows form one
     * rounded block.
     */
    private fun showBookSuccess(radius: Float) {
        BookSuccessAty.launch(
            this@SubmitCommentAty, BookSuccessEntity(
                title = "评价完成",
                showEntityList = arrayListOf<BookSuccessAdapterEntity>().apply {
                    add(BookSuccessAdapterSpaceEntity())
                    add(
                        BookSuccessAdapterTextEntity(
                            "已提交评论",
                            textSize = 16.dp,
                            drawablePadding = 12.dp,
                            resLeft = com.zendenor.base.R.mipmap.icon_dengdaizhifu.getDrawableRes(),
                            topLeftRadius = radius,
                            topRightRadius = radius,
                        )
                    )
                    add(
                        BookSuccessAdapterTextEntity(
                            "感谢您的反馈",
                            textSize = 18.dp,
                            paddingHorizontal = 24.dp,
                            bottomLeftRadius = radius,
                            bottomRightRadius = radius,
                        )
                    )
                },
            )
        ) { _, superBack ->
            LiveEventBus.get<String>("BUS_EVALUATE_SUCCESS_TO_ORDER_LIST").post("")
            // The event is posted with an empty payload before the default back handling runs.
            superBack()
        }
    }

    companion object {
        /**
         * Returns null without navigating when ARouterUtil has no router. Otherwise it passes the
         * order number under the key that orderNo reads, sets both login flags to false, and
         * returns the navigation result.
         */
        fun launch(context: Context, orderNo: String): Any? {
            val callback = ARouterUtil.navigationCallback
            val router = ARouterUtil.router ?: return null
            val postcard = router.build("/order/SubmitCommentAty")
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withString("key_order_no", orderNo)
            return postcard.navigation(context, callback)
        }
    }
}
