/*
 * Holds the relative HTTP endpoint paths for ticket, patrol, visitor, company-user, message-notice
 * and report calls as compile-time string constants. No path starts with a slash, and the first
 * segment names the service: tik, patrol, vit, ent or common. Segments in braces such as
 * {ticketSn} or {taskId} are placeholders that callers must replace with real identifiers before a
 * request is sent. Because every value is a const val, Kotlin inlines it into each caller at
 * compile time, so an edited path only takes effect once those callers are recompiled.
 */
package com.zendenor.base.work.order.api

/**
 * A singleton with no state or methods; its members are read directly as OrderApiPaths.NAME.
 */
object OrderApiPaths {

    /**
     * 工单类型分页列表接口(当前管理域)
     */
    const val TICKET_TYPE = "tik/v1/ticket-ops/{ticketTypeId}"

    //APP工单类型

    const val TICKET_OPS = "tik/v1/ticket-ops"

    /**
     * 查询工单信息
     **/
    const val APP_TICKET_DATAS = "tik/v1/app/ticket-datas"

    /**
     *  查询工单详情
     **/
    const val TICKET_DETAILS = "tik/v1/ticket-datas/{ticket-sn}"

    /**
     *  生成工单信息
     **/
    const val TICKET_DATAS = "tik/v1/ticket-datas"

    /**
     *  生成工单信息2
     **/
    const val TICKET_DATAS2 = "tik/v2/ticket-datas"

    /**
     *  轨迹查询v1
     **/
    const val TICKET_TRACKS = "tik/v1/app/ticket-datas/tracks/{ticketSn}"

    /**
     * 轨迹查询v1.1
     */
    const val APP_TICKET_TRACKS = "tik/v1/app/ticket-datas/tracks"

    /**
     *轨迹查询V2
     */
    const val APP_TICKET_TRACKS2 = "tik/v2/app/ticket-datas/tracks"
    /**
     *轨迹查询V3
     */
    const val APP_TICKET_TRACKS3 = "tik/v3/app/tik/ticket-datas/tracks"

    /**
     *  工单可执行操作
     **/
    const val ORDER_OPERATIONS = "tik/v1/ticket-ops/operations/{ticketSn}"

    /**
     *  工单可执行操作（新） 批量查询
     **/
    const val ORDER_OPERATIONS_LIST = "tik/v1/ticket-ops/operations"

    /**
     *  工单可执行操作 --V3（新） 批量查询
     **/
    const val ORDER_OPERATIONS2 = "tik/v3/ticket-ops/operations"

    /**
     *  删除协助记录
     **/
    const val ASSISTANT_DELETE = "tik/v1/app/ticket-assistant/del/{assistantFlowSn}"

    /**
     *  跳转工单; 获取人员信息API
     **/
    const val COLLECTIVE_PAGE = "vit/v1/app/visitor/collective-page"

    /**
     * 设置责任人
     **/
    const val TICKET_PERSON_TASK = "tik/v1/ticket-ops/ticket-person/{taskId}"

    /**
     * 派单接口
     **/
    const val TICKET_PERSON = "tik/v1/ticket-ops/ticket-person"

    /**
     * Same path as TICKET_PERSON except the version segment is v2 instead of v1.
     */
    const val TICKET_PERSON2 = "tik/v2/ticket-ops/ticket-person"

    /**
     * 转交给其他人
     **/
    const val TICKET_PERSON_TRANSFER = "tik/v1/ticket-ops/ticket-person/transfer"

    /**
     * 协办接口
     **/
    const val TICKET_PERSON_TASK_JOINT_PERSON = "tik/v1/ticket-ops/joint-person/{taskId}"
    /**
     * Same resource as the line above, but with no {taskId} placeholder in the path.
     */
    const val JOINT_PERSON = "tik/v1/ticket-ops/joint-person"

    /**
     * 添加协处理接口
     **/

    const val ADD_COPROCESSOR = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/add-coprocessor"
    /**
     * Many ticket operations here come in pairs. The first form embeds {ticketSn} and {taskId} in
     * the path. The form ending in 2 has a fixed path under tik/v1/ticket-ops/tasks that carries
     * no identifiers. The same pattern repeats for dispatch, accept, unhangup, hangup, beginDeal,
     * cancel, complete, verify, evaluate and returnvisit.
     */
    const val ADD_COPROCESSOR2 = "tik/v1/ticket-ops/tasks/add-coprocessor"

    /**
     * 派单接口: 报修工单/跳转工单
     **/

    const val DISPATCH_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/dispatch"
    const val DISPATCH_TASK2 = "tik/v1/ticket-ops/tasks/dispatch"

    /**
     * 接单
     */

    const val ACCEPT_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/accept"
    /**
     * This constant sits among the accept paths but targets the ent service on version v2, not the
     * ticket service.
     */
    const val COMPANY_USER_LIST = "ent/v2/company-user/user/bycompany/list"


    const val ACCEPT_TASK2 = "tik/v1/ticket-ops/tasks/accept"

    /**
     * 自由巡检接单
     * **/
    const val PATROL_ACCEPT_TASK = "patrol/v1/patrol-ops/{taskSn}/tasks/{taskId}/accept"

    /**
     * 取消指派
     **/
    const val TASKS_CANCEL_ASSIGN = "tik/v1/ticket-ops/tasks/cancel-assign"

    /**
     * 转派接受/拒绝
     **/
    const val REASSIGN_ACCEPT_OR_REJECT_TASK = "tik/v1/app/ticket-ops/tasks/reassign-accept-reject"

    /**
     * 自由巡检 转派结果提交
     */
    const val PATROL_REASSIGN_ACCEPT_OR_REJECT = "patrol/v1/app/patrol-ops/tasks/reassign-accept-reject"

    /**
     * 取消接单
     **/
    const val TASKS_CANCEL_RECEIVE = "tik/v1/ticket-ops/tasks/cancel-receive"


    /**
     * 解除挂起
     */
    const val UNHANG_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/unhangup"
    const val UNHANG_TASK2 = "tik/v1/ticket-ops/tasks/unhangup"


    /**
     * 挂起
     */

    const val HANG_UP_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/hangup"
    const val HANG_UP_TASK2 = "tik/v1/ticket-ops/tasks/hangup"

    /**
     * 开始处理
     */
    const val BEGIN_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/beginDeal"
    const val BEGIN_TASK2 = "tik/v1/ticket-ops/tasks/beginDeal"

    /**
     * 取消流程
     */
    const val CANCEL_TASKS = "tik/v1/ticket-ops/{ticketSn}/tasks/cancel"
    const val CANCEL_TASKS2 = "tik/v1/ticket-ops/tasks/cancel"

    /**
     * 完成
     */

    const val COMPLETE_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/complete"
    const val COMPLETE_TASK2 = "tik/v1/ticket-ops/tasks/complete"

    /**
     * 通过/拒绝: 审核 / 审批
     */
    const val VERIFY_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/verify"
    const val VERIFY_TASK2 = "tik/v1/ticket-ops/tasks/verify"

    /**
     * 评论
     */
    const val COMMENT_TASK = "tik/v1/ticket-ops/{ticketSn}/comment"

    /**
     * 评价
     */
    const val EVALUATE_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/evaluate"
    const val EVALUATE_TASK2 = "tik/v1/ticket-ops/tasks/evaluate"

    /**
     * 回访
     */
    const val RETURN_VISIT_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/returnvisit"
    const val RETURN_VISIT_TASK2 = "tik/v1/ticket-ops/tasks/returnvisit"

    /**
     * 快捷文案
     */
    const val QUICK_REPLY = "tik/v1/ticket-ops/reply/{quickReplyKey}"


    /**
     * 消息通知
     */

    const val NOTICE_UNREAD_COUNT = "common/v1/message-notices/unread-count"
    /**
     * The unread count is served under the common prefix, while the notice list and its detail
     * below are served under tik.
     */
    const val MESSAGE_NOTICE = "tik/v1/message-notice"
    /**
     * {id} must be replaced with a notice identifier, for example tik/v1/message-notice/42.
     */
    const val MESSAGE_NOTICE_DETAIL = "tik/v1/message-notice/{id}"


    /**
     * 工单督办列表
     */
    const val SUP_RECORD_LIST = "tik/v1/ticket-datas/sup-record"

    /**
     * 督办人员
     **/
    const val SUPERVISE_PERSON = "tik/v1/ticket-ops/supervise-person/{taskId}"

    /**
     * 自由巡检筛选
     */
    const val PATROL_DATAS = "patrol/v1/app/patrol-datas"


    /**
     * 自由巡检-任务详情
     */
    const val PATROL_TASK_DETAILS = "patrol/v1/app/patrol-data/{taskSn}"

    /**
     * 自由巡检-签到,签退,轨迹列表
     */

    const val PATROL_SIGN_TRACKS = "patrol/v1/app/patrol-data/sign-tracks"

    /**
     * 自由巡检-可执行操作
     */
   const val PATROL_OPERATIONS = "patrol/v1/patrol-ops/operations/{taskSn}"

    /**
     * 自由巡检-设置责任人/派单,执行人
     */
    const val PATROL_DISPATCH = "patrol/v1/patrol-ops/{taskSn}/tasks/{taskId}/dispatch"


    /**
     * 任务--转交给他人
     */
    const val REASSIGN_TASK = "tik/v1/app/ticket-ops/tasks/reassign"
    /**
     * Patrol counterpart of REASSIGN_TASK: the path has the same tasks/reassign tail but the
     * patrol/v1/app/patrol-ops prefix.
     */
    const val PATROL_REASSIGN = "patrol/v1/app/patrol-ops/tasks/reassign"

    /**
     * 自由巡检-评估
     */
    const val PATROL_EVALUATE= "patrol/v1/patrol-ops/evaluate"

    /**
     * 自由巡检: 巡检点列表
     */
     const val PATROL_POSITIONS_PAGE = "patrol/v1/app/patrol-base/positions-page"

    /**
     * 巡检类型列表
     */
    const val PATROL_TYPES_LIST = "patrol/v1/patrol-types/list"

    /**
     * 查询绑定TAG的设备系统列表
     */
    const val DEVICE_SYSTEM_TYPES_LIST = "patrol/v1/patrol-base/devicesystem-list"
    /**
     * From here down to PATROL_WORK_TICKET, every patrol path is fixed and has no placeholder.
     */
    const val PATROL_POSITIONS_BIND = "patrol/v1/patrol-base/positions-bind"
    /**
     * Sign-online here and sign-offline two lines below differ only in their last segment.
     */
    const val PATROL_SIGN_ON_LINE = "patrol/v1/patrol-ops/sign-online"
    const val PATROL_COMPLETE = "patrol/v1/patrol-ops/complete"

    const val PATROL_SIGN_OFF_LINE = "patrol/v1/patrol-ops/sign-offline"
    const val PATROL_WORK_RESULT = "patrol/v1/patrol-ops/work-result"
    /**
     * Note that position-info sits under patrol-data on the app prefix, not under patrol-ops.
     */
    const val PATROL_POSITION_INFO ="patrol/v1/app/patrol-data/position-info"
    const val PATROL_WORK_TICKET ="patrol/v1/patrol-ops/work-ticket"
    /**
     * The total report lives under ticket-datas rather than under the app/report prefix used by
     * the statistics paths below.
     */
    const val TOTAL_REPORT = "tik/v1/ticket-datas/total-report"

    /**
     * 类型统计
     * **/
    const val REPORT_TYPE_NUM = "tik/v1/app/report/type-num"
    /**
     * Shares the tik/v1/app/report prefix with REPORT_TYPE_NUM and differs only in the last
     * segment.
     */
    const val REPORT_SOURCE_NUM = "tik/v1/app/report/source-num"
    /**
     * Last report path; like the two before it, it has no placeholder to fill.
     */
    const val REPORT_EFFICACY = "tik/v1/app/report/efficacy"

}
