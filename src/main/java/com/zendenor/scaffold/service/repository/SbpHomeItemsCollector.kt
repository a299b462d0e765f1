/*
 * Receives the combined service and message result and turns it into the list shown on the home
 * page. It copies the base list, appends the groups and emits the result to the downstream
 * collector. The emitted result takes its state from source, not from the combined value, which
 * only supplies data; buttons feed the team and to-do sequences.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeAnnounceEntity
import com.zendenor.scaffold.bean.SbpHomeFlexForOrderEntity
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.app.getResFormatString
import com.zendenor.utils.app.getResString
import kotlinx.coroutines.flow.FlowCollector

/**
 * 简洁样式的Sbp首页：在顶部图片之后依次加入未读消息、我的常用服务、我的团队和我的待办，然后发出。
 */
internal class SbpHomeItemsCollector(
    private val list: MutableList<SbpHomeAdapterInf>,
    private val collector: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    private val source: Resource<*>,
    private val context: Context,
    private val buttons: List<SbpHomeButton.Entity>?,
) : FlowCollector<Resource<Pair<MutableList<SbpHomeFlexForServiceEntity>, MutableList<MessageTypeBean>>>> {

    /**
     * Copies list on every emit, so the caller's list is never changed and repeated emits do not
     * pile up groups.
     */
    override suspend fun emit(value: Resource<Pair<MutableList<SbpHomeFlexForServiceEntity>, MutableList<MessageTypeBean>>>) {
        val items = list.toMutableList()
        // 未读消息
        val unread = value.data?.second?.filter { it.count > 0 }
        if (!unread.isNullOrEmpty()) {
            val texts = unread.map {
                // One text per unread type, in the same order as unread.
                getResFormatString(R.string.scaffold_you_have_unread_messages_with_number, it.count, it.messageName)
            }
            items.add(SbpHomeAnnounceEntity(unread, texts))
        }
        // 我的常用服务：最多7个，最后是“全部服务”
        val collected = value.data?.first?.find { it.isMyCollect }?.itemList.orEmpty().take(7).toMutableList()
        // The all-services button uses -1 ids and is always appended, so this group is never
        // empty.
        collected.add(
            ServiceCenterBtnEntity(
                appServiceId = -1,
                appServiceName = getResString(R.string.scaffold_all_services),
                resServiceId = -1,
                resServiceIdRes = R.mipmap.scaffold_ic_all_service,
                action = OpenAllServiceAction(context)
            )
        )
        items.add(SbpHomeFlexForServiceEntity.myCollect(collected))
        // 我的团队
        val team = TeamSbpHomeSequence(buttons).filterNotNull().toList()
        if (team.isNotEmpty()) {
            items.add(SbpHomeFlexForOrderEntity(getResString(R.string.scaffold_my_team), team))
        }
        // 我的待办
        val todo = OrderSbpHomeSequence(buttons).filterNotNull().toList()
        if (todo.isNotEmpty()) {
            items.add(SbpHomeFlexForOrderEntity(getResString(R.string.base_my_to_do), todo))
        }
        // convert keeps source's state and error fields and carries the new items as data.
        collector.emit(source.convert(items.toList()))
    }
}
