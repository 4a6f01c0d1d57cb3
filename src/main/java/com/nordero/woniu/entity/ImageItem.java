/*
 * Describes one local image by id, thumbnail path and full path, plus a selection flag that starts
 * false. It is Serializable, so it can be written with Java serialization.
 */
package com.nordero.woniu.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId; // 图片的id
    public String thumbnailPath; // 缩略图的路径
    public String imagePath; // 图片的路径
    public boolean isSelected = false; // 图片是否已经被选择次
}
