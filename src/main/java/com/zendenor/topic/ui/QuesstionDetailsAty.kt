/*
 * Shows one feedback record. setup reads its id from the launching intent, then a lifecycle-bound
 * coroutine fetches the details through TopicViewModel and writes each field into views bound from
 * the layout. The two comma-separated attachment strings become read-only picture grids, and each
 * grid is hidden together with its label when its string is empty. The reply block shows only when
 * status is 1. detailId must be assigned before lifeLaunch, because the coroutine reads it.
 */
package com.zendenor.topic.ui

import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.topic.R
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_quesstion_details.*

@Route(path = "/group/QuestionDetails")
class QuesstionDetailsAty : BaseActivity() {

    private val viewModel: TopicViewModel by viewModels()

    override fun setup() {
        initTitleBar(titleBar908) {
            titleText("反馈详情")
        }

        // Any?.toString() turns a missing extra into the text "null" rather than a Kotlin null.
        detailId = intent.getStringExtra("KEY_QUESSTION_DETAILS_ID").toString()

        lifeLaunch {
            // The detail may be missing; every field then falls back to null.
            viewModel.getQuesstionDetails(detailId).data.run {

                textViewStatusDesc.text = this?.statusDesc

                textViewFankuileixing.text = "反馈类型: ${this?.typeName}"
                textViewFankuiMiaoshu.text = "反馈描述:${this?.note}"
                var fankuiTime = DateUtils.DateFormatter2.format(this?.createdAt, "yyyy-MM-dd HH:mm:ss")
                textViewFankuiShijian.text = "反馈时间:${fankuiTime}"
                // A value such as "a.jpg,b.jpg" splits into two entries, one picture each.
                var annexList = this?.annex?.split(",")
                var answerAnnexList = this?.answerAnnex?.split(",")

                // The test is on the raw string, so both null and "" hide the label and the grid.
                if (this?.answerAnnex.isNullOrEmpty()) {
                    textViewShangchuanTupian1.visibility = View.GONE
                    enterprise_imageview2.visibility = View.GONE
                } else {
                    // Each split entry is wrapped in its own PictureBean, so n entries give n
                    // pictures.
                    var mPictureBeans = answerAnnexList?.map {
                        PickMediaUtil.PictureBean(-1000, it, "")
                    }?.toMutableList() ?: ArrayList()
                    enterprise_imageview2.bindData(mPictureBeans, 2, editEnable = false)
                }

                if (this?.annex.isNullOrEmpty()) {
                    textViewShangchuanTupian.visibility = View.GONE
                    enterprise_imageview.visibility = View.GONE
                } else {
                    var mPictureBeans = annexList?.map {
                        PickMediaUtil.PictureBean(-1000, it, "")
                    }?.toMutableList() ?: ArrayList()
                    enterprise_imageview.bindData(mPictureBeans, 2, editEnable = false)
                }
                textViewHaode.text = "反馈答复：${this?.answer}"
                textViewChuliren.text = "处理人：${this?.answerName}"
                var chuliTime = DateUtils.DateFormatter2.format(this?.answerTime, "yyyy-MM-dd HH:mm:ss")
                textViewChuliTime.text = "处理时间：${chuliTime}"
                // With a null record this compares null to 1, which is false, so the reply block
                // is hidden.
                if (this?.status == 1) {
                    constraintBasicEnd.visibility = View.VISIBLE
                } else {
                    constraintBasicEnd.visibility = View.GONE
                }

            }
        }
    }

    override fun bindLayout(): Int {

        return R.layout.activity_quesstion_details
    }

    // This initializer runs at construction, before setup assigns the intent value.
    private var detailId = ""
}
