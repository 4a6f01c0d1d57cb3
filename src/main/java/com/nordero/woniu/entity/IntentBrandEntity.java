/*
 * Represents one selectable brand option: id and title, a checked flag, free text for a brand that
 * is not listed, and a linked child id.
 */
package com.nordero.woniu.entity;

import java.io.Serializable;

public class IntentBrandEntity implements Serializable {
    public String id;
    public String title;

    /**
     * 是否选择 , 如果选择了,状态返回true , 默认是false
     */
    public boolean isCheck;

    /**
     * 其他品牌填写
     */
    public String other;

    /**
     * 连编ID
     */
    public String childId;

}
