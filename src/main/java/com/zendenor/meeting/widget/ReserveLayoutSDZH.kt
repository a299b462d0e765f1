/*
 * Adds a full-width button that starts a room reservation. On click, it copies the start, end and
 * whole-day values from the hosting details activity into the bound room data, then opens
 * MeetingRoomReserveAty. Signed-out users go straight there. For signed-in users, the organization
 * check first runs in a coroutine on the context's lifecycle scope, and the screen opens only if
 * that check succeeds with data. Clicks do nothing until the inherited mData is non-null, which
 * bind sets.
 */
package com.zendenor.meeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.R
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.ui.MeetingRoomDetailsAty
import com.zendenor.meeting.ui.MeetingRoomReserveAty
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getContextLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import kotlinx.coroutines.launch

class ReserveLayoutSDZH : ReserveAbs {

    /**
     * Read again on every access. It is null when the host is not MeetingRoomDetailsAty, and then
     * mData keeps its own dates.
     */
    private val mDetailsExtra: MeetingDetailsExtra?
        get() = (context as? MeetingRoomDetailsAty?)?.getMeetingDetailsExtra()

    /**
     * Scoped to the hosting ViewModelStoreOwner, so it returns the instance that owner already
     * holds. It is null when the context is not an owner, and then the signed-in path never opens
     * the screen.
     */
    private val mCommonVm by lazy {
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[CommonViewModel::class.java] }
    }

    private val textView by lazy {
        AlphaTextView(context).also { textView ->
            textView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 40.dp).apply {
                leftMargin = 14.dp; rightMargin = 14.dp
                bottomMargin = 8.dp; topMargin = 6.dp
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID; rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID; bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            textView.setBackgroundResource(R.drawable.bg_c1_4dp)
            textView.text =
                textView.context.getString(com.zendenor.meeting.R.string.meeting_initiate_reservation)
            textView.setTextColor(getColorRes(R.color.c11))
            textView.textSize = 16f
            textView.gravity = Gravity.CENTER
            // Used together with the clickEnable check in the listener; clicks that fail that
            // check are ignored.
            textView.setTriggerDelay(600)
            textView.setOnClickListener {
                if (it.clickEnable()) {
                    mData?.let { mData ->
                        mDetailsExtra?.also { extra ->
                            mData.reserveDateStart = extra.reserveDateStart
                            mData.reserveDateEnd = extra.reserveDateEnd
                            mData.wholeDay = extra.wholeDay
                        }
                        if (!BaseConfig.isLogin()) {
                            MeetingRoomReserveAty.launch(context, mData, false, true)
                        } else {
                            textView.context.getContextLifecycleScope()?.launch {
                                // If the result is null, unsuccessful, or has null data, nothing
                                // happens and the user stays on this view.
                                mCommonVm?.isOrganization()?.let {
                                    if (it.success && it.data != null) {
                                        MeetingRoomReserveAty.launch(
                                            context,
                                            mData,
                                            false,
                                            true
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr)

    /**
     * Runs after the superclass constructor. The lazy button is created here on first access and
     * then added to this layout.
     */
    init {
        setBackgroundResource(com.zendenor.meeting.R.color.c11)
        addView(textView)
    }


    /**
     * Only stores the room; the period list is not used here.
     */
    override fun bind(data: RoomDetailBean, list: ArrayList<Period>?) {
        mData = data
    }
}
