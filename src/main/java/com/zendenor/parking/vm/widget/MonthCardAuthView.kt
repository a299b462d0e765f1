/*
 * Shows the action buttons for one month-card application record, picked by whether the viewer is
 * an admin and by the record's audit status. bind stores the lifecycle owner and the record,
 * clears the children, and adds one prebuilt action view. Each lazily built button reads the
 * stored record only when clicked, so it acts on whatever bind set last. An audit click loads an
 * enum list through the common view model and shows a single-choice dialog. The picked entry is
 * then sent through the parking view model, and refreshListener runs once the result reports
 * success or failure.
 */
package com.zendenor.parking.vm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.parking.R
import com.zendenor.parking.bean.ApplyCarEntity
import com.zendenor.parking.bean.ApplyRecordBean
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.parking.ui.ApplyCardAty
import com.zendenor.parking.ui.PayForCardAty
import com.zendenor.utils.app.getCompatColor
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import kotlinx.coroutines.launch

class MonthCardAuthView(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    private val defaultSingleChooseDialog by lazy {
        DefaultSingleChooseDialog()
    }

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Both view models are taken from the hosting context only when it is a ViewModelStoreOwner;
     * otherwise they stay null and cardAudit quietly does nothing.
     */
    private val mCommonViewModel by lazy {
        if (context is ViewModelStoreOwner) ViewModelProvider(context)[CommonViewModel::class.java]
        else null
    }
    private val mParkingViewModel by lazy {
        if (context is ViewModelStoreOwner) ViewModelProvider(context)[ParkingViewModel::class.java]else null
    }

    private var bean :ApplyRecordBean?=null

    /**
     * Called after an audit request finishes with success or failure, so the owner can reload the
     * record.
     */
    var refreshListener:(()->Unit)?=null

    init {
        orientation= VERTICAL
    }

    //拒绝 通过
    private val mAuthLayout by lazy {
        LinearLayout(context).apply {
            orientation= HORIZONTAL
            layoutParams= LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)

            // both buttons share the same layout params
            val buttonParams = LayoutParams(LayoutParams.WRAP_CONTENT,40.dp,1f).apply {
                marginEnd=6.dp
            }

            addView(AlphaTextView(context).apply {
                layoutParams= buttonParams
                setBackgroundResource(R.drawable.bg_border_ffd4d4_r4_c11)
                textSize=16f
                gravity= Gravity.CENTER
                context.getCompatColor(R.color.color_ffe02020).apply {
                    setTextColor(this)
                }
                text="拒绝"
                setTriggerDelay(600)
                safeClick {
                    cardAudit("rejectReasonEnum")
                }
            })
            addView(AlphaTextView(context).apply {
                layoutParams= buttonParams
                setBackgroundResource(R.drawable.bg_c1_4dp)

                setTextColor(context.getCompatColor(R.color.c11))
                textSize=16f
                gravity= Gravity.CENTER
                text="通过"
                setTriggerDelay(600)
                safeClick {
                    cardAudit("cardTypeEnum")
                }
            })
        }
    }

    /**
     * The key picks both the enum list to load and how the choice is sent. Nothing happens if bind
     * has not set a lifecycle owner, if the view model is unavailable, or if the enum list comes
     * back null.
     */
    private fun cardAudit(key:String){
        lifecycleOwner?.apply {
            lifecycleScope.launch {
                mCommonViewModel?.apply {
                    val enumList = getEnumKey(lifecycleOwner!!, key, false)
                    enumList?.apply {
                        val titleData = map {
                            it.label
                        }
                        defaultSingleChooseDialog.showDialog(context, titleData) { label, position ->
                            lifecycleOwner?.lifecycleScope?.launch {
                                // Worked case: rejecting with the label at position 0 sends status
                                // 1, that label as msg and no card type. Approving with position 2
                                // sends status 2, no msg and entry 2's value as a string.
                                val isRejectReason= "rejectReasonEnum" == key
                                val msg= if(isRejectReason) label else null

                                val auditStatusEnumValue= if(isRejectReason) 1 else  2

                                val cardTypeEnumValue= if(isRejectReason) null else  getOrNull(position)?.value.toString()

                                // Id and version fall back to 0 when no record is bound.
                                val result = mParkingViewModel?.cardAudit(lifecycleOwner!!,bean?.id?:0,auditStatusEnumValue,msg,bean?.version?:0,cardTypeEnumValue)
                                result?.apply {
                                    if (success || failure){
                                        refreshListener?.invoke()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    //重新申请
    private val mReplayApply by lazy {
        AlphaTextView(context).apply {
            layoutParams= LayoutParams(LayoutParams.MATCH_PARENT,40.dp)
            setBackgroundResource(R.drawable.bg_c1_4dp)

            setTextColor(context.getCompatColor(R.color.c11))
            gravity= Gravity.CENTER
            textSize=16f
            text="重新申请"
            setTriggerDelay(600)
            safeClick {
                bean?.apply {
                    // The form data id is widened to Long for ApplyCarEntity.
                    ApplyCardAty.launch(context, ApplyCarEntity(plate,name,phone,formDataId.toLong()))
                }
            }
        }
    }
    //去充值
    private val mPayView by lazy {
        AlphaTextView(context).apply {
            layoutParams= LayoutParams(LayoutParams.MATCH_PARENT,40.dp)
            setBackgroundResource(R.drawable.bg_c1_4dp)
            setTextColor(context.getCompatColor(R.color.c11))
            gravity= Gravity.CENTER
            textSize=16f
            text="去充值"
            setTriggerDelay(600)
            safeClick {
                // Falls back to card id 0 when no record is bound.
                PayForCardAty.launch(context,bean?.monthlyCardId?:0)
            }
        }
    }

    fun bind(lifecycleOwner: LifecycleOwner,isAdmin: Boolean, bean: ApplyRecordBean){
        this.lifecycleOwner= lifecycleOwner
        this.bean=bean
        // The view is rebound for each record, so old buttons are cleared. The lazy views are kept
        // and only re-added.
        removeAllViews()
        // Admins only get the reject and approve row while the status is 0; any other status
        // leaves the view empty.
        if (isAdmin){
            if (bean.auditStatusValue==0){
                addView(mAuthLayout)
            }
        }else {
            // Status 1 offers reapplying and status 2 offers paying; any other status adds no
            // view.
            when(bean.auditStatusValue){
                1->{
                    addView(mReplayApply)
                }
                2->{
                    addView(mPayView)
                }
            }
        }
    }
}
