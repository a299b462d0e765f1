/*
 * Applies list changes for MyBaseAdapter on the main thread. Each Message's what code picks a
 * branch that edits showDataList, preLoadBuilder or the header and footer fields, then sends the
 * matching RecyclerView notify calls. Because callers post messages rather than touching the
 * adapter, every edit and its notify run in the order the messages were queued on the main looper.
 * Positions carried by messages are indices into showDataList, and each branch turns them into
 * adapter positions through adapterPos before notifying.
 */
package com.zendenor.utils.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * Bound to the main looper, so handleMessage runs on the UI thread whatever thread sent the
 * message.
 */
class AdapterMessageHandler<T>(
     adapter: MyBaseAdapter<T>,
): Handler(Looper.getMainLooper()) {
     /**
      * Held weakly so queued messages do not keep the adapter alive; once it is collected,
      * handleMessage drops every message.
      */
     private val adapterRef = WeakReference(adapter)

     /**
      * Needed because the first load falls back to notifyDataSetChanged.
      */
     @SuppressLint("NotifyDataSetChanged")
     override fun handleMessage(msg: Message) {
          val adapter = adapterRef.get() ?: return
          when (msg.what) {
               REFRESH_DATA -> {
                    // 数据集全部替换，更新界面
                    val data = msg.obj
                    if (data is RefreshData<*>) { // 获取刷新数据
                         val list = data.list as List<T>
                         // Both values are read before the list is replaced, since oldSize drives
                         // the removed, inserted and changed ranges below.
                         val isFistLoad = adapter.showDataSize == 0 // 是否第一次加载
                         val oldSize = adapter.showDataSize // 保留旧数据集大小，在下面的刷新界面中使用
                         // 空布局位置，替换前查找：有数据后空布局不再显示，需要先通知移除
                         val emptyViewPos = if (adapter.isShowEmpty) adapter.findPositionByType(MyBaseAdapter.TYPE_EMPTY) else -1

                         // Compared by identity because if the caller passes showDataList itself,
                         // clear() would empty the source before addAll. In that case the copy is
                         // skipped and only the notifies run.
                         if (System.identityHashCode(adapter.showDataList) !=
                              System.identityHashCode(list)
                         ) // 数据集不同，则替换
                         {
                              // 展示数据集--清空，添加数据集
                              // 防止替换集合是同一个对象
                              adapter.showDataList.clear()
                              adapter.showDataList.addAll(list)
                         }

                         // 更新预加载配置
                         adapter.preLoadBuilder.apply {
                              // 计算预加载数量
                              preloadItemCount = preCount.invoke(adapter.showDataSize)
                              // 重置预加载状态为开启
                              preloadClose = false
                              // 重置预加载状态
                              reset()
                         }

                         // 更新界面
                         if (isFistLoad) {// 第一次刷新数据
                              // With no rows shown before, there is nothing to animate, so a full
                              // refresh is used.
                              adapter.notifyDataSetChanged()
                         } else {
                              // 滚动到指定位置
                              if (data.needScroll) {
                                   // The scroll target is position 0 when scrollToStart is set,
                                   // else the first data row, shifted by data.offset.
                                   adapter.scrollToPosWithOffset(
                                        if (data.scrollToStart) 0 else adapter.adapterPos(0),
                                        data.offset
                                   )
                              }

                              // 刷新逻辑--
                              // 主显示项刷新
                              val oldIndex = adapter.adapterPos(0)// 开始下标
                              // 判断旧数据集大小，和新数据集大小差距，判定差距范围是删除
                              val oldDataSizeChangeLen = oldSize - adapter.showDataSize
                              // 新展示数据结束下标
                              val newDataLastIndex = adapter.showDataSize + oldIndex

                              // 移除空布局
                              if (emptyViewPos >= 0 && !adapter.isShowEmpty) {
                                   // The empty view's position was taken before the swap. It is
                                   // reported removed only if the adapter no longer shows it with
                                   // the new data.
                                   adapter.notifyItemRemoved(emptyViewPos)
                              }

                              // 数据集减少，范围删除
                              if (oldDataSizeChangeLen > 0) {
                                   // Example: oldIndex 1, oldSize 5 and a new size of 3 give a
                                   // change of 2, so positions 4 and 5 are removed. A new size of
                                   // 8 instead inserts 3 rows at position 6. Either way, the
                                   // shared part, min(5, 3) or min(5, 8), is then re-bound from
                                   // oldIndex.
                                   adapter.notifyItemRangeRemoved(
                                        newDataLastIndex,
                                        oldDataSizeChangeLen
                                   )
                              } else if (oldDataSizeChangeLen < 0) {
                                   adapter.notifyItemRangeInserted(
                                        oldIndex + oldSize,
                                        -oldDataSizeChangeLen
                                   )
                              }

                              // Covers only the items present in both the old and new list, because
                              // the tail was already reported as removed or inserted above.
                              adapter.notifyItemRangeChanged(
                                   oldIndex,
                                   min(oldSize, adapter.showDataSize),
                                   ""
                              )

                              // 刷新预加载view
                              if (adapter.needShowPreView) {
                                   // Re-binds the preload row with the "refreshPreView" payload
                                   // after preLoadBuilder was reset above.
                                   adapter.notifyItemChanged(
                                        adapter.loadHolderPos,
                                        "refreshPreView"
                                   )
                              }
                         }
                    }
               }

               ADD_DATA ->
               {
                    // arg1 is the data index to insert at, and arg2 equal to 1 marks a preload
                    // append. If obj is not a List, the message is ignored.
                    val addPos = msg.arg1
                    val isPreLoad = msg.arg2 == 1// 是否预加载添加
                    val addList = (msg.obj as? List<T>) ?: return
                    if (addList.isEmpty()) {
                         return
                    }

                    // 显示空布局时会移除item，这里添加数据时需要移除空布局
                    if (adapter.isShowEmpty &&
                         !addList.isEmpty()) {
                         // 查找空布局出现位置
                         val emptyViewPos = adapter.findPositionByType(MyBaseAdapter.TYPE_EMPTY)
                         if (emptyViewPos >= 0) {
                              // 移除空布局
                              adapter.notifyItemRemoved(emptyViewPos)
                         }
                    }

                    val addDataList = adapter.showDataList
                    // Clamps an index past the end to an append, so addPos 10 on 4 items inserts
                    // at 4.
                    val realAddPos = if (addPos > adapter.showDataSize) adapter.showDataSize
                    else addPos
                    addDataList.addAll(realAddPos, addList)

                    // A preload append resets preLoadBuilder and skips the re-bind below.
                    if (isPreLoad){
                         adapter.preLoadBuilder.reset()
                    }

                    val itemPos = adapter.adapterPos(realAddPos)
                    adapter.notifyItemRangeInserted(itemPos, addList.size)
                    if (!isPreLoad){
                         // Re-binds every row from the insertion point to the end with payload "".
                         // This lets holders update the pos stored in bind, which shifted by
                         // addList.size.
                         adapter.notifyItemRangeChanged(itemPos, adapter.itemCount-itemPos, "")
                    }
               }

               REMOVE_DATA ->
               {
                    // The target is found with indexOf, so equals decides the match and only the
                    // first of several equal items is removed.
                    val target = msg.obj as T? ?: return
                    val pos = adapter.showDataList.indexOf(target)
                    if (pos in 0 until adapter.showDataList.size) {
                         adapter.showDataList.removeAt(pos)
                         val itemPos = adapter.adapterPos(pos)
                         adapter.notifyItemRemoved(itemPos)
                         // Rows after the removed one move up by one, so they are re-bound to
                         // refresh their stored positions.
                         adapter.notifyItemRangeChanged(itemPos, adapter.itemCount-itemPos, "")
                    }
               }


               REFRESH_ITEM -> {
                    val data = msg.obj
                    if (data is RefreshItem<*>) {
                         val refreshItem = data as RefreshItem<T>
                         // indexOf matches by equals and takes the first hit; an item that is not
                         // shown is ignored.
                         val pos = adapter.showDataList.indexOf(
                              refreshItem.item
                         ) // 获取item展示数据集中的下标
                         if (pos < 0) { // 刷新的item数据不在show数据集中不处理
                              return
                         }
                         adapter.notifyItemChanged(
                              adapter.adapterPos(pos),
                              refreshItem.payload
                         ) // item刷新
                    }
               }

               REFRESH_PRE_FAILED -> {
                    // The three preload-state branches share one pattern. Each skips when no
                    // preload view is shown or the state is already set, so repeated messages cost
                    // no re-bind. Otherwise it switches the state and re-binds the row at
                    // loadHolderPos with "refreshPreView".
                    if (!adapter.needShowPreView) { // 不需要预加载view,不处理
                         return
                    }
                    val isNow = adapter.preLoadBuilder.isLoadFailed
                    if (isNow) { // 已经是失败状态，不处理
                         return
                    }
                    // 修改加载失败
                    adapter.preLoadBuilder.loadFailed()
                    val preViewPos = adapter.loadHolderPos
                    adapter.notifyItemChanged(
                         preViewPos,
                         "refreshPreView"
                    )
               }

               REFRESH_PRE_NO_MORE -> {
                    if (!adapter.needShowPreView) { // 不需要预加载view,不处理
                         return
                    }
                    val isNow = adapter.preLoadBuilder.isNoMoreData
                    if (isNow) { // 已经是没有数据状态，不处理
                         return
                    }
                    // 修改没有更多数据
                    adapter.preLoadBuilder.noMoreData()
                    val preViewPos = adapter.loadHolderPos
                    adapter.notifyItemChanged(
                         preViewPos,
                         "refreshPreView"
                    )
               }

               REFRESH_PRE_LOADING -> {
                    if (!adapter.needShowPreView) { // 不需要预加载view,不处理
                         return
                    }
                    val isNow = adapter.preLoadBuilder.isLoading
                    if (isNow) { // 已经是加载中状态，不处理
                         return
                    }
                    // 修改加载中状态
                    adapter.preLoadBuilder.loading()
                    val preViewPos = adapter.loadHolderPos
                    adapter.notifyItemChanged(
                         preViewPos,
                         "refreshPreView"
                    )
               }

               REFRESH_SHOW_HEADER_VIEW ->{
                    // obj must be a Boolean, and a repeat of the current value does nothing.
                    val show = (msg.obj as? Boolean) ?: return
                    if (adapter._showHeaderView == show) {
                         return
                    }

                    // The header position is looked up before _showHeaderView changes, so
                    // refreshHeaderView gets the position under the old state.
                    val pos = adapter.findPositionByType(MyBaseAdapter.TYPE_HEADER)
                    adapter._showHeaderView = show
                    adapter.refreshHeaderView(pos)
               }

               REFRESH_HEADER_VIEW ->{
                    // A non-View obj, including null, becomes null and is stored if it differs
                    // from the current header; == compares with equals.
                    val header = msg.obj as? View
                    if (adapter._headerView == header) {
                         return
                    }
                    val pos = adapter.findPositionByType(MyBaseAdapter.TYPE_HEADER)
                    adapter._headerView = header
                    adapter.refreshHeaderView(pos)
               }

               REFRESH_SHOW_FOOTER_VIEW ->{
                    val show = (msg.obj as? Boolean) ?: return
                    if (adapter._showFooterView == show) {
                         return
                    }
                    // As with the header, the footer position is found before the flag changes.
                    val pos = adapter.findPositionByType(MyBaseAdapter.TYPE_FOOTER)
                    adapter._showFooterView = show
                    adapter.refreshFooterView(pos)
               }

               REFRESH_FOOTER_VIEW ->{
                    // A null or non-View obj sets _footerView to null, mirroring
                    // REFRESH_HEADER_VIEW.
                    val footerView = msg.obj as? View
                    if (adapter._footerView == footerView) {
                         return
                    }
                    val pos = adapter.findPositionByType(MyBaseAdapter.TYPE_FOOTER)
                    adapter._footerView = footerView
                    adapter.refreshFooterView(pos)
               }

               REFRESH_ITEMS -> // 刷新一定范围内的item，局部刷新
               {
                    val data = msg.obj
                    if (data is RangeRefresh<*>) {
                         val refreshData = data as RangeRefresh<T>
                         // The range starts at the first item equal to refreshData.item, and
                         // nothing is refreshed if no item matches.
                         val showDataPos = adapter.showDataList.indexOf(refreshData.item)
                         if (showDataPos < 0) {
                              return
                         }

                         val showDataSize = adapter.showDataSize

                         // 判断实际需要刷新数量，
                         val len = showDataSize - showDataPos
                         // Clamps the count to the rows left: with 10 items, start 7 and count 5,
                         // only 3 rows are re-bound.
                         val refreshLen = min(len,refreshData.count)
                         adapter.notifyItemRangeChanged(
                              adapter.adapterPos(showDataPos),
                              refreshLen,
                              refreshData.payload
                         )
                    }
               }

               SCROLL_TO_POSITION -> { // 滚动到指定位置
                    // Without an attached RecyclerView the scroll is dropped. arg1 is a data
                    // index, not an adapter position.
                    val recyclerView = adapter.recyclerView ?: return
                    val scrollPos = msg.arg1
                    recyclerView.scrollToPosition(adapter.adapterPos(scrollPos))
               }

               CLOSE_PRE_LOAD -> {
                    if (!adapter.needShowPreView) { // 不需要预加载view,不处理
                         return
                    }

                    // Found before close() so the position matches the row as last shown. The
                    // change notice at the same position re-binds whatever row moves into that
                    // slot.
                    val preViewPos = adapter.findPositionByType(MyBaseAdapter.TYPE_PRE_LOAD)
                    // 关闭预加载view
                    adapter.preLoadBuilder.close()

                    if (preViewPos >= 0){
                         adapter.notifyItemRemoved(preViewPos)
                         adapter.notifyItemRangeChanged(preViewPos, 1, "refreshPreView")
                    }
               }

               REPLACE_ITEMS -> { // 替换一段数据，替换后重新刷新
                    // obj must be ReplaceData; start is a showDataList index and list holds the
                    // new items.
                    val replaceDatas = msg.obj as ReplaceData<T>? ?: return
                    val replaceStart = replaceDatas.start // 替换的开始位置，用于刷新
                    val replaceData = replaceDatas.list // 替换的数据集
                    val payload = replaceDatas.payload // 刷新的payload
                    // As in REFRESH_DATA, passing showDataList itself skips the edit, since
                    // clearing the sublist would also shrink the source.
                    if (System.identityHashCode(adapter.showDataList) !=
                         System.identityHashCode(replaceData)
                    ) { // 数据集不同

                         // 创建需要删除的数据集合
                         val removeList = ArrayList<T>()
                         // 通过循环具体的位置来找到需要删除的位置，这样可以防止，因为重复数据，而删除意外的位置数据
                         adapter.showDataList.forEachIndexed { index, t ->
                              if (index >= replaceStart &&
                                   index < replaceStart + replaceData.size
                              ) {
                                   // Collects the old items at indices start through start + list
                                   // size - 1 that exist. removeList.size is therefore how many
                                   // old rows are overwritten, and it is fewer when the range runs
                                   // past the end.
                                   removeList.add(t)
                              }
                         }

                         adapter.showDataList.subList(replaceStart, replaceStart + removeList.size).clear()// 删除数据
                         // Example: with 10 items, start 2 and 3 new items, indices 2 to 4 are
                         // removed and the new items inserted there, keeping the size at 10.
                         adapter.showDataList.addAll(replaceStart, replaceData)// 添加数据，主要
                    }

                    // 判断实际需要刷新数量，
                    val showDataSize = adapter.showDataSize
                    val len = showDataSize - replaceStart
                    // Re-binds from start for the replaced count, cut to the rows after start:
                    // min(10 - 2, 3) = 3.
                    val refreshLen = min(len,replaceData.size)
                    adapter.notifyItemRangeChanged(
                         adapter.adapterPos(replaceStart),
                         refreshLen,
                         payload
                    )
               }
          }
     }

     /**
      * These are the what codes read by handleMessage. Each must stay distinct, since when routes
      * a duplicate to the first matching branch.
      */
     companion object{
          const val REFRESH_DATA = 1
          const val ADD_DATA = 2

          const val REMOVE_DATA = 3
          const val REFRESH_ITEM = 4
          const val REFRESH_PRE_FAILED = 5
          const val REFRESH_PRE_NO_MORE = 6
          const val REFRESH_PRE_LOADING = 7
          const val REFRESH_SHOW_HEADER_VIEW = 8
          const val REFRESH_HEADER_VIEW = 9
          const val REFRESH_SHOW_FOOTER_VIEW = 16
          const val REFRESH_FOOTER_VIEW = 17
          const val REFRESH_ITEMS = 18
          const val SCROLL_TO_POSITION = 19
          const val CLOSE_PRE_LOAD = 20
          const val REPLACE_ITEMS = 21
     }
}
