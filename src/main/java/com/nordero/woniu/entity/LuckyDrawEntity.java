/*
 * Holds one task row. Its text fields start as empty strings, so they are never null unless
 * reassigned, and taskCount and maxCount are ints that start at 0.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class LuckyDrawEntity extends BaseEntity {
    public String task = "";
    public String taskExplain = "";
    public String taskJifen = "";
    public String taskState = "";
    public int taskCount;
    public int maxCount;
}
