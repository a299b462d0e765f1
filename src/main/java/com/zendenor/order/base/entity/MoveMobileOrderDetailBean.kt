/*
 * Turns a relocation order detail bean into the flat lists of row entities that a detail adapter
 * renders, in two forms. toAdapterEntity builds the full detail screen from several groups in
 * order: a status header, an optional comment prompt, the application rows, any evaluation rows, a
 * repair section, and the change track entries. DetailListDecorator.decorate runs on the list
 * after the first groups and again after the repair section. toApplyShowEntity builds a shorter
 * apply-record view and wraps it together with the order status. Both read only the bean, so
 * trackList and evaluateDetail must be set on it before conversion for their rows to appear.
 */
package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.base.R
import com.zendenor.order.base.radius.DetailListDecorator
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.contextDrawable
import com.zendenor.utils.app.contextString
import com.zendenor.utils.app.dpToPxFloat
import com.zendenor.utils.app.dpToPxInt

/**
 * Rows are appended in display order. Optional rows are skipped rather than shown empty, while
 * fixed rows fall back to an empty string when their field is null. The header's withdraw action
 * and its title are enabled only when orderStatus is exactly -1, so a null status hides them.
 */
fun MoveMobileOrderDetailBean.toAdapterEntity(): List<DetailAdapterInf2>{
    val dataList = ArrayList<DetailAdapterInf2>()
    val startTimePair = DateUtils.DateFormatter2
    //流转节点
    dataList.add(MealOrderDetailStatusEntity(
        status = this.orderStatusDesc ?: "",
        statusMsg = this.orderStatusDetail ?: "",
        showRevocation = this.orderStatus == -1,
        orderID = this.orderNo,
        revocationTitle = if(this.orderStatus == -1) "撤回" else "",
    ))
    // The comment prompt carries the order number, or an empty string when orderNo is null.
    if(this.noEvaluate){
        dataList.add(OrderCommentDelegateEntity(this.orderNo?:""))
    }
    val normalHPadding = dpToPxInt(16)
    var leftTextWidth = dpToPxInt(12)
    val normalVPadding = dpToPxInt(16)
    val normalVPadding2 = dpToPxInt(12)
    val normalRadius = dpToPxFloat(4)
    // The two station rows pass normalRadius as the fifth and sixth DelegateEntity arguments,
    // which the later rows in this group leave at their defaults.
    dataList.add(MealOrderDetailPersonEntity("工位编号", stationName?:"", DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2, normalRadius, normalRadius)))
    dataList.add(MealOrderDetailPersonEntity("工位位置", stationAddress?:"", DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2, normalRadius, normalRadius)))
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_application_type),this.applyTypeDesc?:"",DelegateEntity(leftMarin = normalHPadding,topMarin = 0,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2)))
    // The reason row appears only for non-blank text, and it is the only row in this group with a
    // normalVPadding top margin and a dotted line.
    if (!applyReason.isNullOrBlank()){
        dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_reason_for_application),this.applyReason,
            DelegateEntity(leftMarin = normalHPadding,topMarin = normalVPadding,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2,
                dottedLine=true)))
    }
    // The organisation and creator names are joined with a space, so when both are null the value
    // is a single space.
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_applicant),(this.orgName ?: "") + " " + (this.createdName ?: ""),DelegateEntity(leftMarin = normalHPadding,topMarin = 0,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2)))
    // Only the presence of evaluateDetail decides this. With it, the create time row gets a top
    // margin of normalVPadding and a dotted line; without it, the top margin is 0 and there is no
    // line.
    val hasEvaluation = (this.evaluateDetail != null)
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_create_time), startTimePair.formatDate(this.createdAt, "yyyy-MM-dd HH:mm:ss"),
        DelegateEntity(leftMarin = normalHPadding,topMarin = if(hasEvaluation) normalVPadding else 0, bottomMarin = normalVPadding2,bottomPadding = normalVPadding2,dottedLine = hasEvaluation)
    ))
    if (hasEvaluation){
        if (!this.evaluateDetail?.evaluateTypeDesc.isNullOrBlank()){
            dataList.add(
                MealOrderDetailPersonEntity(contextString(R.string.base_order_comment_record),this.evaluateDetail?.evaluateTypeDesc?:"",
                    DelegateEntity(leftMarin = normalHPadding,topMarin = 0,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2))
            )
        }
        // Tags are joined with commas, so ["fast", "tidy"] gives "fast,tidy". A null or empty tag
        // list gives "", and the label row is skipped.
        val labels = this.evaluateDetail?.contentTagList?.joinToString(",") ?: ""
        if (labels.isNotBlank()){
            // The label, content and photo rows use leftTextWidth (12dp) as their left margin
            // instead of normalHPadding (16dp).
            dataList.add(
                MealOrderDetailPersonEntity(contextString(R.string.base_order_label), labels, DelegateEntity(leftMarin = leftTextWidth,topMarin = 0,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2))
            )
        }
        if (!this.evaluateDetail?.content.isNullOrBlank()){
            dataList.add(
                MealOrderDetailPersonEntity(contextString(R.string.base_order_content),this.evaluateDetail?.content?:"",
                    DelegateEntity(leftMarin = leftTextWidth,topMarin = 0,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2))
            )
        }
        val imageList = this.evaluateDetail?.images
        // The row is added only for a non-null, non-empty image list, and the !! below relies on
        // that check.
        if (imageList.isNullOrEmpty().not()){
            dataList.add(
                OrderLeftTextRightImgDelegateEntity(contextString(R.string.base_order_photo),
                    imageList!!,DelegateEntity(leftMarin = leftTextWidth,topMarin = 0,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2))
            )
        }
    }
    // The first decorate call receives the whole list built so far, header included, along with
    // the 16dp spacing and the 4dp radius.
    DetailListDecorator.decorate(dataList,normalVPadding,normalRadius)
    // The repair section depends on receiveOrdered, not on receiveTime, and it opens with a space
    // entity and a maintenance title.
    if (this.receiveOrdered){
        dataList.add(MealOrderDetailSpaceEntity())
        dataList.add(MealOrderDetailTrackTitleEntity(contextString(R.string.base_order_maintenance_information)))
        // Work photos appear as a title row with an empty value, followed by an image entity that
        // receives the raw repairImages string.
        if (!this.repairImages.isNullOrBlank()){
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_work_photo),"",DelegateEntity(leftMarin = normalHPadding,topMarin = 0,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2)))
            dataList.add(OrderCommentImageDelegateEntity(this.repairImages!!, margins = DelegateEntity(leftMarin = leftTextWidth,topMarin = 0,bottomMarin = normalVPadding2,bottomPadding = normalVPadding2)))
        }
        if (!this.remark.isNullOrBlank()){
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_remark), this.remark, DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2)))
        }
        dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_repair_man), this.repairUserName?:"", DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2)))
        // formatPhone is given repairPhone even when it is null; the tap action below checks for
        // null on its own.
        val repairPhone = StringUtils2.formatPhone(this.repairPhone)
        val rightIcon = contextDrawable(R.mipmap.base_ic_call)
        val drawablePadding = dpToPxInt(4)
        val phoneLeftMargin = dpToPxInt(10)
        // This row uses a 10dp left margin and a call icon with 4dp padding. Tapping it dials
        // repairPhone only when that field is non-null.
        dataList.add(
            MealOrderDetailPersonEntity(contextString(R.string.base_order_phone_number),repairPhone,
                DelegateEntity(phoneLeftMargin,0, normalVPadding2, normalVPadding2),rightDrawable = rightIcon, drawablePadding = drawablePadding){ context ->
                    if (this.repairPhone!=null){
                        StringUtils2.callPhone(this.repairPhone!!)
                    }
                }
        )
        dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_receive_time), startTimePair.formatDate(this.receiveTime,"yyyy-MM-dd HH:mm:ss"),DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2)))
        // The complete time row appears only once finishTime is set, while the receive time row is
        // always part of this section.
        if (this.finishTime!=null){
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_complete_time), startTimePair.formatDate(this.finishTime,"yyyy-MM-dd HH:mm:ss"),DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2)))
        }
    }
    // The second decorate call again gets the whole list, so rows from the first call are passed
    // in again along with the repair section. The track entries are added afterwards and never
    // reach decorate.
    DetailListDecorator.decorate(dataList,normalVPadding,normalRadius)
    //变更记录
    val curRecordList = this.trackList?.toMutableList()
    // Track entries are appended unchanged after a space and a default title. A null or empty
    // trackList adds nothing, not even the title.
    if (curRecordList.isNullOrEmpty().not()){
        dataList.add(MealOrderDetailSpaceEntity())
        dataList.add(MealOrderDetailTrackTitleEntity())
        dataList.addAll(curRecordList!!)
    }
    return dataList
}

/**
 * Unlike toAdapterEntity, this view has no status header, comment prompt, evaluation rows or track
 * list. It always shows the reason row, adds the applicant's phone, and ends the application group
 * with the scheduled status.
 */
fun MoveMobileOrderDetailBean.toApplyShowEntity(): MoveMobileApplyRecordDetailShowEntity{
    val dataList = ArrayList<DetailAdapterInf2>()
    val startTimePair = DateUtils.DateFormatter2
    val normalHPadding = dpToPxInt(16)
    val normalVPadding = dpToPxInt(16)
    val normalVPadding2 = dpToPxInt(12)
    val normalRadius = dpToPxFloat(4)
    // The list both starts and ends with a space entity.
    dataList.add(MealOrderDetailSpaceEntity())
    dataList.add(MealOrderDetailPersonEntity("工位编号", stationName?:"", DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2, normalRadius, normalRadius)))
    dataList.add(MealOrderDetailPersonEntity("工位位置", stationAddress?:"", DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2, normalRadius, normalRadius)))
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_apply_type),this.applyTypeDesc?:"",DelegateEntity(normalHPadding,0,normalVPadding2,normalVPadding2)))
    // Unlike on the detail screen, this reason row is always added, with an empty value when
    // applyReason is null.
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_apply_reason),this.applyReason?:"",
        DelegateEntity(normalHPadding,normalVPadding,normalVPadding2,normalVPadding2,dottedLine = true)))
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_apply_person),(this.orgName ?: "") + " " + (this.createdName ?: ""),DelegateEntity(normalHPadding,0,normalVPadding2,normalVPadding2)))
    val normalHPadding2 = dpToPxInt(4)
    val leftTextWidth = dpToPxInt(10)
    // The phone row and the create time row use the 10dp value as their left margin. Tapping the
    // phone row dials phone only when it is non-null.
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_phone_number), StringUtils2.formatPhone(this.phone),
        DelegateEntity(leftTextWidth,0,normalVPadding2,normalVPadding2),rightDrawable = contextDrawable(R.mipmap.base_ic_call), drawablePadding = normalHPadding2){ context ->
            if (this.phone!=null){
                StringUtils2.callPhone(this.phone!!)
            }
        })
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_create_time), startTimePair.formatDate(this.createdAt, "yyyy-MM-dd HH:mm:ss"),
        DelegateEntity(leftTextWidth,0,normalVPadding2,normalVPadding2)
    ))
    // The status row passes 0f, 0f and then normalRadius twice as its fifth to eighth arguments,
    // unlike the station rows, which put normalRadius fifth and sixth.
    dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_scheduled_status), this.orderStatusDesc?:"",
        DelegateEntity(normalHPadding,normalVPadding, normalVPadding2, normalVPadding2, 0f, 0f, normalRadius, normalRadius)
    ))
    // Here the repair block is keyed on receiveTime. If finishTime is still null, only the repair
    // man and receive time rows appear. A finished order shows photos, an optional remark, repair
    // man, receive time and complete time.
    if (this.receiveTime != null){
        dataList.add(MealOrderDetailSpaceEntity())
        if (this.finishTime == null){
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_repair_man), this.repairUserName?:"", DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2,normalRadius,normalRadius)))
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_receive_time), startTimePair.formatDate(this.receiveTime,"yyyy-MM-dd HH:mm:ss"),DelegateEntity(normalHPadding,normalVPadding,normalVPadding2,normalVPadding2,0f,0f,normalRadius,normalRadius)))
        }else{
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_work_photo),"",DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2,normalRadius,normalRadius)))
            // repairImages is passed as is, possibly null, and this image row uses 12dp as its
            // left margin.
            dataList.add(
                OrderCommentImageDelegateEntity(this.repairImages, margins =  DelegateEntity(normalVPadding2,0, normalVPadding2, normalVPadding2))
            )
            if (!this.remark.isNullOrBlank()){
                dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_remark), this.remark?:"", DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2)))
            }
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_repair_man), this.repairUserName?:"", DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2)))
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_receive_time), startTimePair.formatDate(this.receiveTime,"yyyy-MM-dd HH:mm:ss"),DelegateEntity(normalHPadding,0, normalVPadding2, normalVPadding2)))
            // The complete time row ends the finished block with the same four trailing arguments
            // as the status row.
            dataList.add(MealOrderDetailPersonEntity(contextString(R.string.base_order_complete_time), startTimePair.formatDate(this.finishTime,"yyyy-MM-dd HH:mm:ss"),DelegateEntity(normalHPadding,normalVPadding, normalVPadding2, normalVPadding2,0f,0f,normalRadius,normalRadius)))
        }
    }
    dataList.add(MealOrderDetailSpaceEntity())
    // The returned entity pairs the raw orderStatus, possibly null, with the built rows.
    return MoveMobileApplyRecordDetailShowEntity(this.orderStatus, dataList)
}

/**
 * 移机（通讯）申请详情；orderStatus -1 审批中（可撤回）
 */
class MoveMobileOrderDetailBean(
    val orderNo: String? = null,
    val flowSn: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val orderStatusDetail: String? = null,
    val noEvaluate: Boolean = false,
    val stationName: String? = null,
    val stationAddress: String? = null,
    val applyTypeDesc: String? = null,
    val applyReason: String? = null,
    val orgName: String? = null,
    val createdName: String? = null,
    val phone: String? = null,
    val createdAt: Long? = null,
    val receiveOrdered: Boolean = false,
    val repairImages: String? = null,
    val remark: String? = null,
    val repairUserName: String? = null,
    val repairPhone: String? = null,
    val receiveTime: Long? = null,
    val finishTime: Long? = null
) {
    /**
     * This field is kept outside the constructor, so it is set after construction. Its entries are
     * appended unchanged at the end of toAdapterEntity.
     */
    var trackList: List<DetailTrackEntity>? = null
    /**
     * Any non-null value makes toAdapterEntity emit the evaluation group. If all of its fields are
     * blank or empty, the only visible change is the create time row's top margin and dotted line.
     */
    var evaluateDetail: EvaluateDetailBean? = null
}
