/*
 * Renders one production tracking node as a vertical flex column of child views, separated by a
 * divider. bind cancels earlier work, then starts a coroutine that rebuilds the children in this
 * order: a subtitle, one view per form field, then the handler users. Views for image, rating and
 * text fields come from per-kind lists that are kept across binds, so rebinding reuses them
 * instead of recreating them. Detaching from the window cancels the same work that bind cancels.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.entity.isImg
import com.zendenor.base.entity.isRating
import com.zendenor.base.entity.isSelectTime
import com.zendenor.base.entity.isSingleOption
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.utils.app.contextScope
import com.zendenor.utils.ui.drawableValue
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import java.util.Stack
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 生产追踪项布局
 * 一个节点一个布局
 * @property subtitleView [Lazy]<[TrackSubtitleView]> 保存子节点title信息, 每个子节点可能有多个表单数据, 显示title后并在下方展示具体内容
 * @property usersLayoutView [Lazy]<[NodeUsersLayoutView]> 在生产追踪中显示最后一个子节点的处理人
 * @property textViewList [MutableList]<[TrackTextView]>
 */
class OrderTrackItemView constructor(
    context: Context, attr: AttributeSet? = null
) : FlexboxLayout(context, attr) {

    /**
     * Created on first use; cancel checks isInitialized so that it never builds this view just to
     * cancel it.
     */
    private val subtitleView: Lazy<TrackSubtitleView> = lazy {
        TrackSubtitleView(
            context
        )
    }
    private val usersLayoutView: Lazy<NodeUsersLayoutView> = lazy {
        NodeUsersLayoutView(
            context
        )
    }

    /**
     * Per-kind pools that only grow across binds; views beyond the current field count are set
     * GONE instead of being dropped.
     */
    private val textViewList = mutableListOf<TrackTextView>()
    private val imgViewList = mutableListOf<TrackImgView>()
    private val ratingViewList = mutableListOf<RatingView>()

    /**
     * Coroutine of the latest bind, cancelled by the next bind and by detaching from the window.
     */
    private var job: Job? = null
    /**
     * Read only when a TrackImgView is created, so it must be set before the first bind that
     * creates image views; setting it later does not reach views already in imgViewList.
     */
    var photoPool: RecyclerView.RecycledViewPool? = null

    init {
        alignItems = AlignItems.STRETCH
        setShowDivider(SHOW_DIVIDER_MIDDLE)
        setDividerDrawable(
            context.drawableValue(R.drawable.order_track_flex_divider))
        flexDirection = FlexDirection.COLUMN
        flexWrap = FlexWrap.NOWRAP
        justifyContent = JustifyContent.FLEX_START
        isFocusable = false
        isClickable = false
    }

    /**
     * addView throws if the view already has a parent, so a pooled view is first taken out of
     * whatever group holds it. A null view is ignored.
     */
    private fun addChildView(view: View?, params: ViewGroup.LayoutParams) {
        view ?: return
        (view.parent as? ViewGroup)?.run {
            removeView(view)
        }
        addView(view, params)
    }

    /**
     * Cancels every pooled child and the two lazy views, but only the lazy views that were already
     * created, then cancels the bind coroutine.
     */
    private fun cancel() {
        textViewList.forEach { it.cancel() }
        imgViewList.forEach { it.cancel() }
        ratingViewList.forEach { binder -> binder.cancel() }
        usersLayoutView.takeIf { it.isInitialized() }?.value?.cancel()
        subtitleView.takeIf { it.isInitialized() }?.value?.cancel()
        job?.cancel()
    }

    private fun createRatingView(): RatingView = RatingView(
        context
    )

    private fun createTrackImgView(): TrackImgView = TrackImgView(
        context
    ).apply {
        setRecycledViewPool(photoPool)
    }

    private fun createTrackTextView(): TrackTextView = TrackTextView(context)

    /**
     * Returns the bean at once; the children are filled in later inside the launched coroutine. If
     * contextScope yields null, no coroutine starts and the current children stay as they are.
     */
    fun bind(bean: OrderTrackBean): OrderTrackBean {
        cancel()
        job = contextScope(context)?.launch {
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Pooled views are detached here but stay in their lists, so the steps below can
            // re-add them.
            removeAllViews()
            try {
                // An end node shows only the subtitle and skips the form fields and users.
                if (bean.isEndNode) {
                    // 如果当前节点显示审批结束, 则显示提示文字, 不做其他操作
                    addChildView(subtitleView.value, layoutParams)
                    LogUtils.d("tz", "bind view 1")
                    subtitleView.value.bind(bean, null)
                    isVisible = childCount != 0
                    return@launch
                }
                // The subtitle is added unless the node is both top and active.
                val isEnable = bean.isTop && bean.isActive
                if (!isEnable) {
                    // 如是当前激活的节点, 则只显示退回和转交, 不需要显示下标题信息
                    addChildView(subtitleView.value, layoutParams)
                    LogUtils.d("tz", "bind view 2")
                    subtitleView.value.bind(bean, null)
                }
                // 非底部节点显示表单内容
                if (!bean.isBottom) {
                    // Single-option and select-time fields are never shown. The remaining fields
                    // keep their order in children, which decides the order the views are added
                    // in.
                    val children = bean.formList?.filterNot {
                        it.isSingleOption() || it.isSelectTime()
                    }?.toMutableList() ?: mutableListOf()

                    val fieldList = children.toMutableList()
                    val imgFields = fieldList.filter { it.isImg() }
                    val ratingFields = fieldList.filter { it.isRating() }
                    val imgViewStack = Stack<TrackImgView>()
                    val ratingViewStack = Stack<RatingView>()
                    val textViewStack = Stack<TrackTextView>()

                    // Pool resizing touches views, so it runs on the main thread; immediate avoids
                    // a new dispatch when the code is already on main.
                    withContext(Dispatchers.Main.immediate) {
                        if (imgFields.isNotEmpty()) {
                            // Positive means the pool is short: 4 fields with 1 pooled view adds 3
                            // views. Negative hides the tail: 2 fields with 5 pooled views gives
                            // -3, so indices 4, 3 and 2 become GONE. Then indices 0 and 1 are made
                            // visible and pushed onto the stack.
                            val imgSize = imgFields.size - imgViewList.size
                            if (imgSize > 0) {
                                repeat(imgSize) {
                                    imgViewList.add(createTrackImgView())
                                }
                            }
                            if (imgSize < 0) {
                                repeat(abs(imgSize)) { i ->
                                    val position = imgViewList.size - 1 - i
                                    imgViewList.getOrNull(position)?.visibility = View.GONE
                                }
                            }
                            repeat(imgFields.size) { j ->
                                imgViewStack.add(imgViewList[j].apply { visibility = View.VISIBLE })
                            }
                        }
                    }
                    // After the image fields and then the rating fields are removed, fieldList
                    // holds only the fields that get text views.
                    fieldList.removeAll(imgFields.toList())

                    withContext(Dispatchers.Main.immediate) {
                        if (ratingFields.isNotEmpty()) {
                            // Same grow-or-hide sizing as for images, applied to rating views.
                            val ratingSize = ratingFields.size - ratingViewList.size
                            if (ratingSize > 0) {
                                repeat(ratingSize) {
                                    ratingViewList.add(createRatingView())
                                }
                            }
                            if (ratingSize < 0) {
                                repeat(abs(ratingSize)) { i ->
                                    val position = ratingViewList.size - 1 - i
                                    ratingViewList.getOrNull(position)?.visibility = View.GONE
                                }
                            }
                            repeat(ratingFields.size) { j ->
                                ratingViewStack.add(ratingViewList[j].apply { visibility = View.VISIBLE })
                            }
                        }
                    }
                    fieldList.removeAll(ratingFields.toList())
                    withContext(Dispatchers.Main.immediate) {
                        if (fieldList.isNotEmpty()) {
                            // Same sizing again for text views, driven by the fields that remain.
                            val textSize = fieldList.size - textViewList.size
                            if (textSize > 0) {
                                repeat(textSize) {
                                    textViewList.add(createTrackTextView())
                                }
                            }
                            if (textSize < 0) {
                                repeat(abs(textSize)) { i ->
                                    val position = textViewList.size - 1 - i
                                    textViewList.getOrNull(position)?.visibility = View.GONE
                                }
                            }
                            repeat(fieldList.size) { j ->
                                textViewStack.add(textViewList[j].apply { visibility = View.VISIBLE })
                            }
                        }
                    }
                    // Each field pops a view of its own kind. Stack order only changes which
                    // pooled view serves which field, not the on-screen order, because views are
                    // added in field order. A new view is created only if the stack is
                    // unexpectedly empty.
                    for (formField in children) {
                        val binder = if (formField.isImg()) {
                            if (imgViewStack.isEmpty()) {
                                createTrackImgView()
                            } else {
                                imgViewStack.pop()
                            }
                        } else if (formField.isRating()) {
                            if (ratingViewStack.isEmpty()) {
                                createRatingView()
                            } else {
                                ratingViewStack.pop()
                            }
                        } else {
                            if (textViewStack.isEmpty()) {
                                createTrackTextView()
                            } else {
                                textViewStack.pop()
                            }
                        }
                        addChildView(binder, layoutParams)
                        LogUtils.d("tz", "bind view 3")
                        binder.bind(bean, formField)
                    }
                }
                // 如果有下一步的办理人, 则显示下一步的办理人
                if (!bean.currentNodeUsers.isNullOrEmpty()) {
                    // The users view is cleared before it is re-added and bound, so users from an
                    // earlier bind do not carry over.
                    usersLayoutView.value.clear()
                    addChildView(usersLayoutView.value, layoutParams)
                    LogUtils.d("tz", "bind view 4")
                    usersLayoutView.value.bind(bean, null)
                }
                // The whole item is hidden when no child was added.
                isVisible = childCount != 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bean
    }

    /**
     * Stops pending bind work and child work once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }

}
