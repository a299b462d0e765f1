package com.zendenor.scaffold.bean

import java.io.Serializable

/** 工单、巡更的待办统计 */
class WorkBenchBean : Serializable

/** 团队的待办统计 */
class TeamStatisticEntity : Serializable

/** 待审批、待发起审批的数量 */
class ApprovalNumberEntity : Serializable

/** 工单数据看板 */
class DataBoardBean : Serializable
