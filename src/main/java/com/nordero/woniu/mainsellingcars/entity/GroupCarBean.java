/*
 * Holds one group of sell-car photos with its display name, and orders groups by the int given at
 * construction, so sorting a list of groups restores that sequence.
 */
package com.nordero.woniu.mainsellingcars.entity;

import java.util.ArrayList;

/**
 * 一组卖车照片（必填/非必填），按构造时的序号排序
 */
public class GroupCarBean implements Comparable<GroupCarBean> {
    private final int order;
    private ArrayList<CarImage> carImages;
    private CharSequence name;

    public GroupCarBean(int order) {
        this.order = order;
    }

    public ArrayList<CarImage> getCarImages() {
        return carImages;
    }

    public void setCarImages(ArrayList<CarImage> carImages) {
        this.carImages = carImages;
    }

    public CharSequence getName() {
        return name;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    @Override
    public int compareTo(GroupCarBean o) {
        // Integer.compare avoids subtraction overflow: an order of Integer.MIN_VALUE compared with
        // 1 still gives a negative result. Equal orders compare as 0.
        return Integer.compare(order, o.order);
    }
}
