package com.zendenor.topic.bean

/**
 * 反馈详情
 *
 * @param annex 反馈附件，逗号分隔
 * @param answerAnnex 答复附件，逗号分隔
 * @param status 1 已答复
 */
class QuesstionDetailBean(
    var id: Int? = null,
    var typeId: Int? = null,
    var typeName: String? = null,
    var note: String? = null,
    var annex: String? = null,
    var createdAt: Long? = null,
    var status: Int? = null,
    var statusDesc: String? = null,
    var answer: String? = null,
    var answerName: String? = null,
    var answerTime: Long? = null,
    var answerAnnex: String? = null
)
