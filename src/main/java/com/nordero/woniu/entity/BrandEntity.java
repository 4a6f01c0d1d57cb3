/*
 * Bean with a public int id and a name for one brand entry.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class BrandEntity extends BaseEntity {

    /**
     * 品牌－－二级列表
     */

    public int id;
    public String name;

}
