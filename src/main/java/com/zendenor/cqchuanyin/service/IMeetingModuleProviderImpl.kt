package com.zendenor.cqchuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.meeting.config.CQCYMeetingModuleProviderImpl
import com.zendenor.meeting.config.IMeetingModuleProvider

/**
 * 会议室预定：使用唱阅的配置
 */
@Route(path = "/meeting_host/IMeetingModuleProvider")
class IMeetingModuleProviderImpl : IMeetingModuleProvider by CQCYMeetingModuleProviderImpl()
