/*
 * Shows a selectable list of handlers, each row with an avatar, a name, optional workload text and
 * a check icon. Selection lives in each ChooseHandlerBean's check flag, and the adapter only
 * remembers the last clicked index for single-select mode. The click listener is attached once per
 * holder by initHolder, run from the holder's init block, and reads the bean and pos that bind
 * last stored. Check changes are sent with the REFRESH_CHECK_STATUS payload so bind redraws only
 * the icon, while an empty payload redraws the whole row.
 */
package com.zendenor.base.work.order.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.widget.HeaderView
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.ui.drawableValue

/**
 * 选择处理人列表适配器
 */
class ChooseHandlerAdapter(
    context: Context,
    private val singleSelect: Boolean,
    private val showTodoNum: Boolean,
    private val isApproval: Boolean,
    private val change: (() -> Unit)? = null
) : MyBaseAdapter<ChooseHandlerBean>(context) {

    /**
     * Both drawables are loaded once per adapter and shared by every row through check().
     */
    private val checkDrawable = context.drawableValue(R.drawable.svg_select_checked)
    private val unCheckDrawable = context.drawableValue(R.drawable.svg_select_normal)

    /**
     * Index of the last clicked row, or of the first checked row after refreshData; it is only
     * read when deselecting in single-select mode.
     */
    private var lastSelectPos: Int? = null

    /**
     * Runs once per holder at creation, so the listener must read bean and pos at click time
     * rather than capture them here.
     */
    private val initHolder: MyBaseViewHolder<ChooseHandlerBean>.() -> Unit = {
        // 先取缓存中的控件，没有时再查找并放入缓存
        val clContent = ((viewCache[R.id.clContent] as? ConstraintLayout) ?: synchronized(itemView) {
            itemView.findViewById<ConstraintLayout>(R.id.clContent)?.also { viewCache[R.id.clContent] = it }
        })!!
        val tvNum = ((viewCache[R.id.tvNum] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvNum)?.also { viewCache[R.id.tvNum] = it }
        })!!
        tvNum.visibility = if (showTodoNum) View.VISIBLE else View.GONE
        clContent.setOnClickListener {
            // A click before the first bind is ignored.
            val bean = this.bean ?: return@setOnClickListener
            val pos = this.pos
            val lastPos = lastSelectPos
            if (pos != null) {
                // 单选时取消上一个选中项
                if (lastPos != null && lastPos != pos && singleSelect) {
                    val lastBean = dataList.getOrNull(lastPos)
                    if (lastBean != null) {
                        lastBean.check = false
                        notifyItemChanged(lastPos, REFRESH_CHECK_STATUS)
                    }
                }
                lastSelectPos = pos
                bean.check = !bean.check
                notifyItemChanged(pos, REFRESH_CHECK_STATUS)
                // Fires after every toggle, including one that unchecks the row.
                change?.invoke()
            }
        }
    }

    /**
     * Seeds lastSelectPos from the first checked item before the new list is bound, so the first
     * click in single-select mode can clear a preselected row.
     */
    override fun refreshData(list: List<ChooseHandlerBean>) {
        if (singleSelect) {
            for (index in list.indices) {
                if (list[index].check) {
                    lastSelectPos = index
                    break
                }
            }
        }
        super.refreshData(list)
    }

    /**
     * Only swaps the image; the caller decides which flag it reflects.
     */
    private fun check(ivCheck: ImageView, check: Boolean) {
        ivCheck.setImageDrawable(if (check) checkDrawable else unCheckDrawable)
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<ChooseHandlerBean> {
        val v = inflater.inflate(R.layout.adapter_choose_handler, parent, false)
        return ChooseHandlerHolder(initHolder, v, this)
    }

    private class ChooseHandlerHolder(
        initHolder: MyBaseViewHolder<ChooseHandlerBean>.() -> Unit,
        v: View, val adapter: ChooseHandlerAdapter
    ) : MyBaseViewHolder<ChooseHandlerBean>(v) {

        init {
            initHolder(this)
        }

        /**
         * A REFRESH_CHECK_STATUS payload updates only the icon, a null or empty payload rebinds
         * everything, and any other payload changes nothing.
         */
        override fun bind(t: ChooseHandlerBean, position: Int, payload: String?) {
            bean = t
            pos = position
            val bean = t
            val viewHeader = ((viewCache[R.id.viewHeader] as? HeaderView) ?: synchronized(itemView) {
                itemView.findViewById<HeaderView>(R.id.viewHeader)?.also { viewCache[R.id.viewHeader] = it }
            })!!
            val tvName = ((viewCache[R.id.tvName] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
            })!!
            val tvNum = ((viewCache[R.id.tvNum] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvNum)?.also { viewCache[R.id.tvNum] = it }
            })!!
            val ivCheckbox = ((viewCache[R.id.ivCheckbox] as? ImageView) ?: synchronized(itemView) {
                itemView.findViewById<ImageView>(R.id.ivCheckbox)?.also { viewCache[R.id.ivCheckbox] = it }
            })!!
            // Approval mode shows name, otherwise nickName; the same value also goes to the avatar
            // loader.
            val name = if (adapter.isApproval) bean.name else bean.nickName
            if (payload == REFRESH_CHECK_STATUS) {
                adapter.check(ivCheckbox, bean.check)
            } else if (payload.isNullOrEmpty()) {
                viewHeader.loadAvatar(bean.avatar, name)
                tvName.text = name
                //空闲时直接显示文字，否则高亮显示待办数量
                tvNum.text =
                    if (bean.todoNum == 0) "空闲" else StringUtils2.colorText(
                        adapter.context,
                        arrayOf(
                            "当前" to R.color.c6,
                            bean.todoNum.toString() to R.color.color_f55f4e,
                            "条工单任务待办" to R.color.c6
                        )
                    )
                //初始化选中状态
                adapter.check(ivCheckbox, bean.check)
            }
        }
    }

    companion object {
        /**
         * Payload shared by the click handler and bind to mark an icon-only refresh.
         */
        const val REFRESH_CHECK_STATUS = "refresh_check_status"
    }
}
