/*
 * Feedback screen where the user picks a question type, writes a description, attaches photos and
 * submits. Setup loads up to 50 question types from TopicViewModel and hands the same list to a
 * two-column grid adapter and a tag layout. A click in either one writes the shared questionId,
 * and the first type is preselected. Submitting checks the type and description, uploads the
 * photos through OssUploadHelper, sends the feedback with the joined urls, and on success opens
 * the feedback-list route and closes this screen.
 */
package com.zendenor.topic.ui

import android.widget.EditText
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.colorText
import com.zendenor.base.utils.defaultPadding
import com.zendenor.base.utils.joinUrls
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.topic.R
import com.zendenor.topic.bean.QuesstionListBean
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.topic.widget.WriteIdeaTagLayout
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTextSizeSp
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/group/WriteIdea")
class WriteIdeaAty : BaseActivity() {
    private lateinit var mAdapter: QuessionShowAdapter
    /**
     * Zero means no type is chosen, and submit refuses it. The initial load and both selectors
     * write this field, so the last write wins.
     */
    private var questionId: Int = 0
    var url: String = ""
    /**
     * The view is built on first access and then reused, so the title bar's provider returns the
     * same view every time. NONE mode skips the lazy delegate's synchronization.
     */
    private val rightText by
        lazy(LazyThreadSafetyMode.NONE) {
            AlphaTextView(getActivity()).apply {
                setTextSizeSp(14f)
                setTextColor(colorText())
                setPadding(defaultPadding(), defaultPadding(), defaultPadding(), defaultPadding())
                text = "反馈记录"
                setTriggerDelay(600)
                setOnClickListener {
                    if (this@apply.clickEnable())
                        ARouterUtil.navigate("/group/WriteIdeaShowList")
                }
            }
        }

    private val viewModel by viewModels<TopicViewModel>()
    override fun bindLayout(): Int? {
        return R.layout.activity_write_idea
    }

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitle("意见反馈")
            setRightTextProvider { _, _ -> rightText }
        }
        mAdapter = QuessionShowAdapter(this).apply {
            setOnQuestionItemClickListener(object : QuessionShowAdapter.OnQuestionItemClickListener {
                override fun onQuestionItemClick(question: QuesstionListBean) {
                    questionId = question.id
                }

            })
        }
        findViewById<RecyclerView>(R.id.recyclerViewLeixing).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerViewLeixing).layoutManager = GridLayoutManager(this, 2)
        LifecycleLauncher.lifeLaunch(this) {
            // Only the first page of 50 is requested, so types past the 50th are never shown. If
            // data is null, nothing is bound and questionId stays 0.
            viewModel.getQuesstionList(pageNum = 1, pageSize = 50).data?.apply {
                list?.let { findViewById<WriteIdeaTagLayout>(R.id.recyclerViewLeixing2).bind(it) }
                findViewById<WriteIdeaTagLayout>(R.id.recyclerViewLeixing2).clickTagListener = {
                    questionId = it.id
                }
                list?.let {
                    mAdapter.refreshData(it)
                }
                // Preselects the first type so the user can submit without tapping. For example, a
                // list whose first id is 5 sets questionId to 5.
                if (list != null && list!!.size > 0) {
                    questionId = list?.getOrNull(0)?.id!!
                }
            }
        }
        findViewById<ClaRoundTextView>(R.id.tvApply).apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (this@apply.clickEnable()) {
                    when {
                        questionId == 0 -> {
                            ToastUtils.showShort("请选择问题类型")
                            return@setOnClickListener
                        }

                        // Only an empty string is rejected, so a description of just spaces passes
                        // this check.
                        this@WriteIdeaAty.findViewById<EditText>(R.id.edtMiaoshu).text.toString().isEmpty() -> {
                            ToastUtils.showShort("请填写反馈描述")
                            return@setOnClickListener
                        }

                    }
                    // The photo list is read when the button is clicked, before the coroutine
                    // starts.
                    val photoList = this@WriteIdeaAty.findViewById<MultiPhotoView>(R.id.viewPhoto).photoList
                    LifecycleLauncher.lifeLaunch(this@WriteIdeaAty) {
                        // Upload the picked photos first; the feedback carries their joined urls
                        val response = with(OssUploadHelper) {
                            photoList.uploadPictures2Oss(this@WriteIdeaAty.getActivity())
                        }
                        // If the upload fails, the coroutine stops here and this code shows no
                        // message.
                        if (!response.success)
                            return@lifeLaunch
                        // If urlMap is null, the feedback request is never sent.
                        response.urlMap?.let {
                            url = joinUrls(it.values.toList())
                            // The description is read again after the upload finishes. An empty
                            // joined url string is sent as null rather than as an empty string.
                            viewModel.getOptionFeedBack(questionId, this@WriteIdeaAty.findViewById<EditText>(R.id.edtMiaoshu).text.toString(), url.ifEmpty { null }).apply {
                                if (success) {
                                    // Leaving the screen needs both the success flag and non-null
                                    // data; otherwise the user stays on this form.
                                    data?.apply {
                                        ToastUtils.showShort("反馈成功")
                                        ARouterUtil.navigate("/group/WriteIdeaShowList")
                                        this@WriteIdeaAty.finish()
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }
}
