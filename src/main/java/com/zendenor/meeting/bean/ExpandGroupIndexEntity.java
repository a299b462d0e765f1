package com.zendenor.meeting.bean;

/**
 * Position of one flat row of an expandable list: its group, its index inside the group (-1 for the
 * group row) and the group's child count.
 */
public class ExpandGroupIndexEntity {

    private final int mGroupIndex;
    private final int mChildIndex;
    private final int mChildCount;

    public ExpandGroupIndexEntity(int groupIndex, int childIndex, int childCount) {
        mGroupIndex = groupIndex;
        mChildIndex = childIndex;
        mChildCount = childCount;
    }

    public int getGroupIndex() {
        return mGroupIndex;
    }

    public int getChildIndex() {
        return mChildIndex;
    }

    public int getChildCount() {
        return mChildCount;
    }
}
