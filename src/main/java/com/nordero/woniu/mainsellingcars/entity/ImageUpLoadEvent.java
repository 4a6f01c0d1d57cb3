/*
 * An immutable message sent when an image upload ends. Both fields are final and set once in the
 * constructor, and the getter returns the same list reference it was given.
 */
package com.nordero.woniu.mainsellingcars.entity;

import java.util.ArrayList;

/**
 * RxBus事件：图片上传结束，成功时带上传后的图片名
 */
public class ImageUpLoadEvent {
    private final boolean upLoad;
    private final ArrayList<String> imageNames;

    public ImageUpLoadEvent(boolean upLoad, ArrayList<String> imageNames) {
        this.upLoad = upLoad;
        this.imageNames = imageNames;
    }

    public boolean isUpLoad() {
        return upLoad;
    }

    public ArrayList<String> getImageNames() {
        return imageNames;
    }
}
