/*
 * Carries one history record as public fields with a getter and setter for each. The full
 * constructor fills every field in one step. The empty constructor leaves the id, type and time at
 * zero, the strings null and the sub type at UNINITIAL_ID.
 */
package com.baidu.searchbox.imagesearch.plugin.bean;

public class HistoryItem {
    /**
     * Marks a sub type that has not been assigned; the full constructor overwrites it with
     * whatever it is given.
     */
    public static final int UNINITIAL_ID = -1;

    /**
     * Marked volatile so an id written on one thread is seen by reads on others; the other fields
     * have no such guarantee.
     */
    public volatile long mID;
    public int mType;
    public int mSubType = UNINITIAL_ID;
    public String mContent;
    public String mImageKeyPath;
    public String mImageCommand;
    public long mLastUpdateTime;
    public String mDisplayName;

    public HistoryItem() {
    }

    public long getId() {
        return mID;
    }

    public int getType() {
        return mType;
    }

    public int getSubType() {
        return mSubType;
    }

    public String getContent() {
        return mContent;
    }

    public String getImageKeyPath() {
        return mImageKeyPath;
    }

    public String getImageCommand() {
        return mImageCommand;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setId(long id) {
        mID = id;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * The parameter is named type, but it sets the sub type, not mType.
     */
    public void setSubType(int type) {
        mSubType = type;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setImageKeyPath(String imageKeyPath) {
        mImageKeyPath = imageKeyPath;
    }

    public void setImageCommand(String imageCommand) {
        mImageCommand = imageCommand;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * Takes every field in declaration order; a caller passing UNINITIAL_ID as subType keeps the
     * unassigned marker.
     */
    public HistoryItem(long id, int type, int subType, String content, String imageKeyPath,
            String imageCommand, long lastUpdateTime, String displayName) {
        mID = id;
        mType = type;
        mSubType = subType;
        mContent = content;
        mImageKeyPath = imageKeyPath;
        mImageCommand = imageCommand;
        mLastUpdateTime = lastUpdateTime;
        mDisplayName = displayName;
    }

}
