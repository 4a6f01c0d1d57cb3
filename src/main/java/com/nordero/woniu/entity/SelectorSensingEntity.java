/*
 * Holds one selectable entry: title, phone, address, and a JSON payload kept as an unparsed
 * string.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class SelectorSensingEntity extends BaseEntity{
    public String title;
    public String tell;
    public String address;
    public String jsonObject;
}
