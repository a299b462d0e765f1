/*
 * Turns one loaded pair of service groups and message types into home-page sections, appends them
 * to the caller's list and emits the whole list downstream. The sections go in a fixed order:
 * unread announcement, favourite services, team entries, then to-do entries. Empty sections are
 * skipped, except for the favourites. Nothing clears the list here, so each emit appends to what
 * is already there. The emitted value is a copy of the list that takes its status from mSource
 * through convert.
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

internal class HomeDataCollector(
    private val list: MutableList<SbpHomeAdapterInf>,
    private val emitter: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    private val mSource: Resource<*>,
    private val context: Context,
    private val cornerList: List<SbpHomeButton.Entity>?,
) : FlowCollector<Resource<Pair<MutableList<SbpHomeFlexForServiceEntity>, MutableList<MessageTypeBean>>>> {
    override suspend fun emit(value: Resource<Pair<MutableList<SbpHomeFlexForServiceEntity>, MutableList<MessageTypeBean>>>) {
        /**添加公告栏**/
        val unread = value.data?.second?.filter { it.count > 0 }?.toMutableList()
        val announce = if (unread.isNullOrEmpty()) {
            null
        } else {
            // One formatted line per unread type, filled with its count and messageName, so two
            // unread types give two lines.
            unread.map { bean -> getResFormatString(R.string.scaffold_you_have_unread_messages_with_number, bean.count, bean.messageName) }
                .let { SbpHomeAnnounceEntity(unread, it) }
        }
        announce?.let { list.add(it) }

        /**添加服务列表**/
        val flexForServiceEntities: MutableList<SbpHomeFlexForServiceEntity>? = value.data?.first
        // Only the first group flagged isMyCollect is used; if there is none, the favourites start
        // empty.
        val flexEntity: SbpHomeFlexForServiceEntity? = flexForServiceEntities?.find { it.isMyCollect }
        // At most seven favourites are kept, so with the extra entry the section holds at most
        // eight; for example, ten favourites become seven plus one.
        val collected = (flexEntity?.itemList ?: emptyList()).take(7).toMutableList()
        // The appended entry has -1 ids instead of a real service id, and its action opens the
        // all-services screen.
        collected.add(
            ServiceCenterBtnEntity(
                appServiceId = -1,
                appServiceName = getResString(R.string.scaffold_all_services),
                resServiceId = -1,
                resServiceIdRes = R.mipmap.scaffold_ic_all_service,
                action = OpenAllServiceAction(context)
            )
        )
        // This section is added even when the data is null; then it holds only the all-services
        // entry.
        list.add(SbpHomeFlexForServiceEntity(getResString(R.string.scaffold_my_favorite_services), collected))

        /**我的团队**/
        val todoList = sequence(TeamTodoSequence(cornerList).block).filterNotNull().toList()
        val teamSection = if (todoList.isNullOrEmpty()) {
            null
        } else {
            SbpHomeFlexForOrderEntity(getResString(R.string.scaffold_my_team), todoList)
        }
        teamSection?.let { list.add(it) }

        /**我的待办**/
        val patrolTodoList = sequence(PatrolTodoSequence(cornerList).block).filterNotNull().toList()
        val todoSection = if (patrolTodoList.isNullOrEmpty()) {
            null
        } else {
            SbpHomeFlexForOrderEntity(getResString(R.string.base_my_to_do), patrolTodoList)
        }
        todoSection?.let { list.add(it) }

        // One emission downstream for each value received.
        emitter.emit(mSource.convert(list.toList()))
    }

}
