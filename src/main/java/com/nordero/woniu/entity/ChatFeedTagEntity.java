/*
 * Describes one feed tag by id, name, descp and pic, plus an isSelected flag. The flag starts
 * false and changes only through setIsSelected, independent of the other fields.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 说说标签
 */
public class ChatFeedTagEntity extends BaseEntity {
    private String id;
    private String name;
    private String descp;
    private String pic;
    /**
     * Nothing here keeps isSelected exclusive across tags. A caller that allows a single selection
     * must clear the flag on the others.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
