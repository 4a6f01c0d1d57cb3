/*
 * Groups the images of one folder under the folder name. count is a separate field that nothing
 * here syncs with imageList.
 */
package com.nordero.woniu.entity;

import java.util.List;

public class ImageBucket {
    public int count = 0; // 图片的数量
    public String bucketName; // 文件夹的名称
    public List<ImageItem> imageList; // 文件夹下面的图片的list
}
