/*
 * Holds one row of a two-vehicle comparison: a name, a postion index, a title with the left and
 * right values, and an equal flag. All of them are set and read through plain accessors.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 车辆对比的分组或对比项（左右两车的值）
 */
public class CompareCaEntity extends BaseEntity {
    private String name;
    private int postion;
    private String title;
    private String leftTitle;
    private String rightTitle;
    /**
     * equal is whatever setEqual stored; it is not computed from leftTitle and rightTitle.
     * Changing those two values therefore does not update it.
     */
    private boolean equal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public boolean isEqual() {
        return equal;
    }

    public void setEqual(boolean equal) {
        this.equal = equal;
    }
}
