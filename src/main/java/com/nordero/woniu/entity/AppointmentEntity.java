/*
 * Bean with public string fields for one appointment, with status and money also kept as text.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class AppointmentEntity extends BaseEntity {

    public String telNum;
    public String address;
    public String money;
    public String status;
    public String time;
    public String infoId;

}
