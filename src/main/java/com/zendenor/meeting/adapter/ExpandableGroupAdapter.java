/*
 * Flattens a list of groups, each with an optional child list and an expand flag, into
 * RecyclerView positions: one group row per group, followed by its children only while the group
 * is expanded. getItemCount and getItemViewType each walk this layout on their own, and
 * getItemCount also refills the indexes map as it goes. Group rows are reported as pinned headers,
 * so the pinned-header decoration draws them over the list. Subclasses supply view holder creation
 * and binding.
 */
package com.zendenor.meeting.adapter;

import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenor.meeting.bean.ExpandGroupIndexEntity;
import com.zendenor.meeting.bean.ExpandGroupItemEntity;
import com.zendenor.meeting.pinnedheader.PinnedHeaderAdapter;

import java.util.List;

/**
 * 展开收起适配器
 */

public abstract class ExpandableGroupAdapter<G, C, VH extends RecyclerView.ViewHolder>
        extends PinnedHeaderAdapter<VH> {

    protected static final int TYPE_GROUP = 0;
    protected static final int TYPE_CHILD = 1;
    protected List<ExpandGroupItemEntity<G, C>> data;

    /**
     * Maps each flat position to the group index, the offset inside the group (-1 for the group
     * row) and that group's child count; it is filled as a side effect of getItemCount and emptied
     * by setData.
     */
    protected SparseArray<ExpandGroupIndexEntity> indexes;


    public ExpandableGroupAdapter() {
        this(null);
    }


    @Override
    public boolean isPinnedHeader(int position) {
        // 是否固定头部
        return getItemViewType(position) == TYPE_GROUP;
    }

    @Nullable
    public List<ExpandGroupItemEntity<G, C>> getData() {
        return data;
    }


    @Override
    public int getItemCount() {
        int count = 0;

        if (data == null || data.isEmpty()) {
            return count;
        }

        ExpandGroupItemEntity<G, C> groupEntity;

        int groupSize = data.size();
        for (int i = 0; i < groupSize; i++) {
            groupEntity = data.get(i);
            // 这个分组的第一项是头部
            indexes.put(count++, new ExpandGroupIndexEntity(i, -1,
                    groupEntity.getChildList() == null ? 0 : groupEntity.getChildList().size()));

            // 保存这个分组的其余项
            int size = groupEntity.getChildList() == null || !groupEntity.isExpand() ? count :
                    (count + groupEntity.getChildList().size());
            // Example: group A is expanded with 2 children and group B is collapsed with 3;
            // positions are 0 for A, 1 and 2 for A's children, and 3 for B, so the count is 4.
            int start = count;
            for (int j = start; j < size; j++) {
                indexes.put(j, new ExpandGroupIndexEntity(i, j - start,
                        groupEntity.getChildList() == null ? 0 : groupEntity.getChildList().size()));
            }
            count = size;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int count = 0;

        // Repeats the layout walk of getItemCount; a position at or past the count matches no
        // group and reaches the exception.
        for (ExpandGroupItemEntity<G, C> expandGroupItemEntity : data) {
            // 是头部，返回0
            if (position == count++) {
                return TYPE_GROUP;
            }

            // 展开的需要加上子类
            if (expandGroupItemEntity.getChildList() != null && expandGroupItemEntity.isExpand()) {
                count = count + expandGroupItemEntity.getChildList().size();
            }

            // 是子类，返回1
            if (position < count) {
                return TYPE_CHILD;
            }
        }

        throw new IllegalArgumentException("getItemViewType exception");
    }

    /**
     * 设置完整数据
     *
     * @param data
     */
    public void setData(List<ExpandGroupItemEntity<G, C>> data) {

        this.data = data;

        // Entries left from a longer previous list would otherwise remain; the next getItemCount
        // refills the map.
        indexes.clear();

        notifyDataSetChanged();
    }

    public ExpandableGroupAdapter(List<ExpandGroupItemEntity<G, C>> data) {
        this.data = data;
        indexes = new SparseArray<>();
    }
}
