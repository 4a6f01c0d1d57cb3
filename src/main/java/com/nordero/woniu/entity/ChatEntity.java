/*
 * Models one feed post for display: author, text, place, tag, pictures, a preview of top comments,
 * and like and comment counters, all set and read through plain accessors. The counters and the
 * liked flag are independent fields, so code that toggles a like must update liked and likeCount
 * together itself. isExpand is the only public field and the only one that starts with a
 * non-default value.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说说bean
 */
public class ChatEntity extends BaseEntity {
    private String id;
    private ChatCustomerSimpleEntity customer;
    private String content;
    private String location;
    private String latitude;
    private String longitude;
    /**
     * liked is read through getLiked rather than an is-prefixed getter, and it stays false until
     * setLiked is called.
     */
    private boolean liked;
    private int likeCount;
    private int commentCount;
    private long createTime;
    private ChatFeedTagEntity tag;
    /**
     * topCommentList and commentCount are not tied together, so the list's size need not equal
     * commentCount, and the list is null until set.
     */
    private List<ChatFeedCommentEntity> topCommentList;
    /**
     * picList is declared as ArrayList rather than List, so callers receive, and must pass, that
     * concrete type.
     */
    private ArrayList<String> picList;
    /**
     * isTop is written through setIsTop and read through isTop(). It starts false.
     */
    private boolean isTop;
    /**
     * 内容超过三行被折叠时置为false
     */
    public boolean isExpand = true;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ChatFeedTagEntity getTag() {
        return tag;
    }

    public void setTag(ChatFeedTagEntity tag) {
        this.tag = tag;
    }

    public List<ChatFeedCommentEntity> getTopCommentList() {
        return topCommentList;
    }

    public void setTopCommentList(List<ChatFeedCommentEntity> topCommentList) {
        this.topCommentList = topCommentList;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isTop() {
        return isTop;
    }
}
