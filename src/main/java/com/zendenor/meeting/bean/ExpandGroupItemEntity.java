/*
 * Holds one group for the expandable adapter: a parent value, its child list and whether the
 * children are shown. The adapter counts a null child list as zero children.
 */
package com.zendenor.meeting.bean;

import java.util.List;

/**
 * 单个分组项实体，泛型，抽象绑定 -> 多类型数据
 */

public class ExpandGroupItemEntity<G, S> {

    private G mParent; // 分组类型，由泛型传递 抽象绑定 -> 多类型数据

    private List<S> mChildList; // 分组下所有子类集合

    /**
     * While false, the adapter lays out only the group row, even if children exist.
     */
    private boolean mExpand; // 收起或展开的标志

    public List<S> getChildList() {
        return mChildList;
    }

    public G getParent() {
        return mParent;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setChildList(List<S> childList) {
        mChildList = childList;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }

    public void setParent(G parent) {
        mParent = parent;
    }

}
