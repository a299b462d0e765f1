/*
 * Shows a full-height bottom dialog listing the replies to one comment, with the comment itself in
 * a header view and a reply bar at the bottom. showDialog inflates the layout and creates one
 * adapter and one header per dialog. It sends every reload, whether first load, paging, header
 * submit or a posted reply, through load. load asks CommentViewModel for the comment by id, binds
 * the header from that response and hands the status layout only the first entry's sub-comment
 * page. Dismissing the dialog posts an event so other comment lists can refresh.
 */
package com.zendenor.base.comment.dialog

import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.R
import com.zendenor.base.comment.adapter.AllCommentAdapter
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.comment.widget.AllCommentTopView
import com.zendenor.base.comment.widget.BottomReplyCommentView
import com.zendenor.base.comment.widget.BottomReplyCommentViewBean
import com.zendenor.base.dialog.BaseDialog
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.utils.loadStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.lifecycleScopeOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * commentEnum is passed to the adapter and the header. It also chooses which reply type the bottom
 * bar submits.
 */
class ReviewAllCommentDialog constructor(private val commentEnum: CommentEnum) {

    /**
     * hasExists 是否刷新已加载的数据
     * currentSize 刷新已加载数据时使用的条数
     */
    private fun load(
        context: Context,
        bean: CommentBean,
        layout: MultipleStatusLayout,
        myViewModel: CommentViewModel?,
        refresh: Boolean,
        mExistsAdapter: AllCommentAdapter,
        topView: AllCommentTopView,
        hasExists: Boolean = false,
        currentSize: Int = 0,
    ) {
        // The view model is null when the context is not a ViewModelStoreOwner; every load request
        // is then silently dropped.
        if (myViewModel == null) return
        // If no lifecycle scope can be found for the context, nothing is launched and the list
        // stays as it is.
        lifecycleScopeOf(context)?.launch {
            // Each page request fetches the parent comment again and returns its subCommentPage as
            // the page. For example, pageNum 2 and pageSize 20 give the second 20 replies of
            // item.id.
            layout.loadStatus(
                refresh = refresh,
                adapter = mExistsAdapter,
                showLoading = false,
                hasExists = hasExists,
                currentSize = { currentSize },
                pageListener = { pageNum, pageSize ->
                    var pageResource: Resource<ListResponse<CommentBean>> = myViewModel.getCommentList(
                        bean.id.toString(),
                        1,
                        1,
                        pageNum,
                        pageSize
                    )
                    if ((pageResource.success || pageResource.failure) && pageResource.success) {
                        // The header is rebound only on a successful response that carries data;
                        // on failure the header keeps its previous content.
                        pageResource.data?.let {
                            topView.bind(it, commentEnum.type)
                        }
                    }

                    // 取第一条评论的子评论分页作为结果
                    Resource(
                        pageResource.state,
                        pageResource.data?.list?.getOrNull(0)?.subCommentPage,
                        pageResource.httpCode,
                        pageResource.code,
                        pageResource.message
                    )
                }
            )
        }
    }

    /**
     * builder lets callers adjust the BaseDialog.Builder. bindViewBlock receives the
     * DialogFragment before any views are wired.
     */
    fun showDialog(
        context: Context,
        item: CommentBean,
        builder: (BaseDialog.Builder.() -> Unit)? = null,
        bindViewBlock: ((DialogFragment) -> Unit)? = null
    ) {
        // Because it is lazy, the ViewModelProvider lookup happens on the first load call, not
        // when the dialog is built.
        val myViewModel by lazy {
            (context as? ViewModelStoreOwner)?.let {
                ViewModelProvider(it)[CommentViewModel::class.java]
            }
        }
        // The caller's builder block runs after the layout, background, full height and dismiss
        // listener are set, so its own calls come last.
        BaseDialog.Builder(context)
            .setViewLayoutRes(R.layout.base_comment_dialog_review_comment)
            .setWindowBackgroundColor(R.color.transparent)
            .setFullHeight()
            .setOnDismissListener {
                //关闭时发送事件，通知刷新已有评论列表
                LiveEventBus.get<String>("REFRESH_COMMENT_EXIST_LIST")
                    .post("")
            }
            .apply { builder?.invoke(this) }
            .setOnBindViewHolderListener { dialog, view, _ ->
                bindViewBlock?.invoke(dialog)
                val ivClose = view.findViewById<View>(R.id.ivClose)
                val statusLayout = view.findViewById<MultipleStatusLayout>(R.id.statusLayout)
                val bottomReplyCommentView =
                    view.findViewById<BottomReplyCommentView>(R.id.bottomReplyCommentView)

                // One header and one adapter exist per shown dialog, and all load calls below
                // share them.
                val header = AllCommentTopView(context)
                val adapter = AllCommentAdapter(context,commentEnum)
                adapter.setHeaderView(header)
                // Paging appends with refresh = false and without hasExists, so the layout
                // requests the next page.
                adapter.setOnLoadMoreListener {
                    load(
                        context = context,
                        bean = item,
                        layout = statusLayout,
                        myViewModel = myViewModel,
                        refresh = false,
                        mExistsAdapter = adapter,
                        topView = header
                    )
                }
                // A successful submit from the header reloads from the first page, as the initial
                // load does.
                header.submitSuccessBlock = { _, _ ->
                    load(
                        context = context,
                        bean = item,
                        layout = statusLayout,
                        myViewModel = myViewModel,
                        refresh = true,
                        mExistsAdapter = adapter,
                        topView = header
                    )
                }
                // The RecyclerView is looked up inside the status layout's init callback because
                // rvData belongs to that layout's content view.
                statusLayout.setInitView {
                    val rvData = statusLayout.findViewById<RecyclerView>(R.id.rvData)
                    rvData.adapter = adapter
                    rvData.layoutManager = LinearLayoutManager(context)
                    //取消条目变更的默认动画
                    (rvData.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                }

                // setLoadData is the status layout's own reload path; it uses refresh = true like
                // a header submit.
                statusLayout.setLoadData {
                    load(
                        context = context,
                        bean = item,
                        layout = statusLayout,
                        myViewModel = myViewModel,
                        refresh = true,
                        mExistsAdapter = adapter,
                        topView = header
                    )
                }
                setTriggerDelay(
                    ivClose,
                    delay = 600
                )
                // dismiss runs only when clickEnable() is true for ivClose, the same view given
                // the 600 trigger delay above.
                ivClose.setOnClickListener {
                    if (ivClose.clickEnable()) {
                        dialog.dismiss()
                    }
                }
                // When the adapter asks for a refresh, the rows already loaded are reloaded in
                // place (hasExists = true) with one extra row. For example, dataSize 20 gives
                // currentSize 21.
                adapter.refreshListener = {
                    load(
                        context = context,
                        bean = item,
                        layout = statusLayout,
                        myViewModel = myViewModel,
                        refresh = false,
                        mExistsAdapter = adapter,
                        topView = header,
                        hasExists = true,
                        currentSize = adapter.dataSize + 1
                    )
                }
                // A null likeStatus is sent as 0 and a null commentSum as "0". type1 is the
                // consult comment type when commentEnum's type equals the consult type, and the
                // topic comment type in every other case.
                bottomReplyCommentView.bind(
                    bean = BottomReplyCommentViewBean(
                        item.id.toString(),
                        item.like.toString(),
                        item.likeStatus ?: 0,
                        item.commentSum ?: "0"
                    ),
                    commentBean = item,
                    type1 = if(commentEnum.type == CommentEnum.COMMENT_TYPE_CONSULT.type) CommentEnum.COMMENT_TYPE_CONSULT_COMMENT.type else CommentEnum.COMMENT_TYPE_TOPIC_COMMENT.type
                )
                // After a reply is posted, the loaded rows are reloaded the same way as
                // adapter.refreshListener, with currentSize = dataSize + 1.
                bottomReplyCommentView.onReplySuccessListener = {
                    load(
                        context = context,
                        bean = item,
                        layout = statusLayout,
                        myViewModel = myViewModel,
                        refresh = false,
                        mExistsAdapter = adapter,
                        topView = header,
                        hasExists = true,
                        currentSize = adapter.dataSize + 1
                    )
                }

                // This call comes after all callbacks and listeners are attached, so whatever the
                // loading state triggers finds them in place.
                statusLayout.showLoading(true, clearContent = true)
            }
            .showInActivity(DialogType.BOTTOM)
    }
}
