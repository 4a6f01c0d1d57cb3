/*
 * Holds one comment on a feed post: its author, an optional customer it answers, its text and its
 * creation time, exposed through plain getters and setters that do no checks.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 说说评论bean
 */
public class ChatFeedCommentEntity extends BaseEntity {
    private String id;
    private ChatCustomerSimpleEntity customer;
    /**
     * The constructor sets no value here, so it stays null unless a caller sets it.
     */
    private ChatCustomerSimpleEntity replyCustomer;
    private String content;
    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChatCustomerSimpleEntity getCustomer() {
        return customer;
    }

    public void setCustomer(ChatCustomerSimpleEntity customer) {
        this.customer = customer;
    }

    public ChatCustomerSimpleEntity getReplyCustomer() {
        return replyCustomer;
    }

    public void setReplyCustomer(ChatCustomerSimpleEntity replyCustomer) {
        this.replyCustomer = replyCustomer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
