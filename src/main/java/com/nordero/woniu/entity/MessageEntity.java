/*
 * Holds one message-center entry in public fields, with getters for a few of them. isRead is a
 * string rather than a boolean, so callers must compare its text themselves.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 消息中心的一条消息（系统消息或订阅推送）
 */
public class MessageEntity extends BaseEntity {
    public int id;
    public int msgId;
    public String messageTitle;
    public String messageContent;
    public String messageDate;
    public String isRead;
    public String truckId;
    public String order;
    public String icon;
    public String msgType;
    public String msgParam;
    public String messageMode;
    public String messageModeStr;
    /**
     * mCheck is a selection flag that starts false. It is read through ismCheck and written
     * through setmCheck, or directly because the field is public.
     */
    public boolean mCheck;

    public int getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getIsRead() {
        return isRead;
    }

    public boolean ismCheck() {
        return mCheck;
    }

    public void setmCheck(boolean mCheck) {
        this.mCheck = mCheck;
    }
}
