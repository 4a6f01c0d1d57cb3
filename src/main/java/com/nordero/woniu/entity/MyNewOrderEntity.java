package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class MyNewOrderEntity extends BaseEntity {

    /**
     * Times here are long primitives, so an unset time reads as 0 rather than null.
     */
    public long createTime;
    public String id;
    public String state;//已出支付/未付款
    public String type;//付款类型
    public String amount;//订单金额
    public String typeStr;// 待完善
    public String agent;    //代理本人姓名
    public String agentTelNum; //代理本人电话
    public String factoryName;//车厂名称
    public String tell;//车厂电话
    public String license;//车牌号
    public String mSelectorTicket ="";//代替优惠券内容
    public String carType;//车辆类型
    public String fuel;
    public long newServiceStartDate;//服务开始时间
    public long newServiceEndDate;//服务结束时间
    public  String factorytell;//车厂电话
    public  String jcTypeStr;//质保 质检
    public  String detectTypeStr;//质保 检测类型 付费
    public String mPointPrice;
    /**
     * A float keeps about seven significant digits, so a value like 116.12345 is near the limit of
     * its precision.
     */
    public float latitude;  //纬度
    public float ongitude; //经度
    public String beidouamount;//百度轨迹消费
    public long payTime;//支付时间
    public  String chejianamount;//车检消费
    public String authNum ="";//验证码
}
