/*
 * Bean with public string fields for one appRaiser: id, icon, name, tell and number.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**appRaiser 的实体类*/
public class AppRaiserEntity extends BaseEntity {

    public String id;
    public String icon;
    public String name;
    public String tell;
    public String number;

}
