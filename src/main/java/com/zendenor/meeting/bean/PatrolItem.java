/*
 * Plain data holder for one patrol record: an area name, an integer state, the inspector and a
 * time, all stored as given.
 */
package com.zendenor.meeting.bean;

public class PatrolItem {
    private String mFactoryName;   //区域
    /**
     * Stays 0 until setState is called; no range is checked.
     */
    private int mState;     //状态
    private String mUser;   //巡检人
    private String mTime;   //时间

    public String getFactoryName() {
        return mFactoryName;
    }

    public int getState() {
        return mState;
    }

    public String getTime() {
        return mTime;
    }

    public String getUser() {
        return mUser;
    }

    public void setFactoryName(String factoryName) {
        mFactoryName = factoryName;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setUser(String user) {
        mUser = user;
    }
}
