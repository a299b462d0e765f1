/*
 * Shows a list of questions as a single-selection list: each row gets the question's name, and the
 * selected row gets a different background. A click on a row stores that row as the selected
 * position, rebinds the old and new rows so their backgrounds swap, and then passes the clicked
 * question to the registered listener.
 */
package com.zendenor.topic.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.topic.R
import com.zendenor.topic.bean.QuesstionListBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class QuessionShowAdapter(context: Context) :
    SingleAdapterAbs<QuesstionListBean>(context, R.layout.adapter_quession_show) {

    /**
     * Holds -1 until a row is clicked, so no row matches it and every row gets the normal
     * background. Assigning it directly does not redraw any rows; updateSelectedPosition does.
     */
    var selectedPosition = -1

    private var listener: OnQuestionItemClickListener? = null

    interface OnQuestionItemClickListener {
        fun onQuestionItemClick(question: QuesstionListBean)
    }

    fun setOnQuestionItemClickListener(listener: OnQuestionItemClickListener) {
        this.listener = listener
    }

    /**
     * Left empty because the text, background and click handler are all set in bindHolder each
     * time a row is bound.
     */
    override fun MyBaseViewHolder<QuesstionListBean>.initHolder() {}

    override fun MyBaseViewHolder<QuesstionListBean>.bindHolder(
        t: QuesstionListBean,
        pos: Int,
        payload: String?
    ) {
        setText(R.id.quesstionMiaoshu, t.name)

        // Look the view up in the holder's cache first, then in the item view
        val tvQuesstionMiaoshu = (views[R.id.quesstionMiaoshu] as? TextView
            ?: synchronized(itemView) {
                // The double-bang after this lookup throws if the row layout has no view with this
                // id.
                itemView.findViewById<TextView>(R.id.quesstionMiaoshu)?.also {
                    views[R.id.quesstionMiaoshu] = it
                }
            })!!

        // For example, with selectedPosition 3, only the row bound at pos 3 gets the selected
        // shape and every other row gets the normal one.
        if (selectedPosition == pos) {
            tvQuesstionMiaoshu.setBackgroundResource(R.drawable.shape_question_selected)
        } else {
            tvQuesstionMiaoshu.setBackgroundResource(R.drawable.shape_wentimiaoshu)
        }

        // The click handler keeps the position from this bind; rows rebound by notifyItemChanged
        // get a new handler with their current position.
        itemView.setOnClickListener { view -> handleItemClick(pos, t, view) }
    }

    private fun handleItemClick(
        position: Int,
        t: QuesstionListBean,
        view: View
    ) {
        updateSelectedPosition(position)
        listener?.onQuestionItemClick(t)
    }


    /**
     * For example, going from row 2 to row 5 rebinds rows 2 and 5, so row 2 loses the highlight
     * and row 5 gains it.
     */
    fun updateSelectedPosition(position: Int) {
        val previousPosition = selectedPosition
        selectedPosition = position

        notifyItemChanged(previousPosition)
        notifyItemChanged(position)
    }
}
