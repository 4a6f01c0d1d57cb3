/*
 * Bean for one deposit top-up record; the amount, method, time and status are all strings.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**保证金充值记录的实体类*/
public class AssureMoneyRecordEntity extends BaseEntity {

    public String payMoney;//充值金额
    public String payWay;//充值方式
    public String payTime;//充值时间
    public String status;//充值状态

}
