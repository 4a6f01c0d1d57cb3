/*
 * A plain holder with getters and setters for two uses. A photo slot uses defSrc, text, imagUrl
 * and imagPath, while a row in a shop list uses id, icon, title, otherTitle and range. Unset
 * strings are null and defSrc is 0.
 */
package com.nordero.woniu.shop;

import com.nordero.woniu.base.BaseEntity;

/**
 * 店铺：开店照片格子，或店铺列表中的一家店
 */
public class MyShopEntity extends BaseEntity {
    private int defSrc;
    private String text;
    private String imagUrl;
    private String imagPath;
    private String id;
    private String icon;
    private String title;
    private String otherTitle;
    /**
     * range is kept as text, not as a number.
     */
    private String range;

    public int getDefSrc() {
        return defSrc;
    }

    public void setDefSrc(int defSrc) {
        this.defSrc = defSrc;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }

    public void setImagPath(String imagPath) {
        this.imagPath = imagPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOtherTitle() {
        return otherTitle;
    }

    public void setOtherTitle(String otherTitle) {
        this.otherTitle = otherTitle;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
