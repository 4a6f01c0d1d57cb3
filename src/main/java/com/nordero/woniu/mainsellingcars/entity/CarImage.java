/*
 * Mutable state of one car photo slot: its label, the drawable resource shown when empty, the
 * chosen image path or URL, and whether the slot is highlighted. CarImageAdapter reads all four
 * when binding and treats an empty imageUrl as no photo.
 */
package com.nordero.woniu.mainsellingcars.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 卖车照片格子：名称、占位图、已选图片路径/地址
 */
public class CarImage extends BaseEntity {
    private String imageUrl;
    private String imageName;
    private int defaultBitmap;
    /**
     * When true, the adapter paints the cell in the highlight colour.
     */
    private boolean doSelect;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getDefaultBitmap() {
        return defaultBitmap;
    }

    public void setDefaultBitmap(int defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
    }

    public boolean isDoSelect() {
        return doSelect;
    }

    public void setDoSelect(boolean doSelect) {
        this.doSelect = doSelect;
    }
}
