package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 车辆列表信息
 **/
public class CarListEntity extends BaseEntity {

    /**
     * Public fields with no accessors. Strings start null unless given an initial value below.
     */
    public String status;//状态
    public String title;//车辆信息
    public String contacttel;//联系电话
    public String imgEchoList;//图片
    public String imgList;//图片列表
    public String areaname;//发车地址
    public String customerId;//用户id
    public String isplatformsecurity;//是否在此平台缴纳保证金
    public String isenableloanstr;//是否支持贷款

    public String price;//出售价格
    public String curprice;//出售价格描述
    /**
     * Milliseconds, held in a long, and 0 when not set.
     */
    public long countDown;//倒计时时间毫秒形式
    public String downPayment;//首付金额
    /**
     * Starts as an empty string, not null, like armLength, proxysell, mIntentionType and the other
     * fields initialised with "". These can be compared or concatenated without a null check.
     */
    public String noneDownpay = "";//零首付
    public String guarantee;//保修类型
    public String releaseTime;//发布时间
    public String remark;//备注
    public String insurancetime;//保险时间
    public String inspectiontime;//年检时间
    public String checkTime;//车检时间
    public String detect;//车检
    public String drivercard;//行驶证基本信息
    public String tags;//搜索标签
    public String tagName;//标签名称
    public String motorId;//发动机型号ID
    public String motorName;//发动机型号
    public String power;//马力
    public String fuel;//燃料
    public String promote;//资质
    public String shopTel;
    public String shopContact;
    public String shopAddress;
    /**
     * A long, so it reads 0 when not set, not null.
     */
    public long createUserId;
    public String color;
    public String contactname;//联系人
    public String grounding;//接地比压
    public String icon;//品牌图标
    public String seecarplace;//看车地点
    public String cardtime;//登记日期
    public String showmileage;//行驶里程
    public String tankVolume;//油箱容量
    public String brandName;//品牌名称
    public String seriesName;//车辆系列
    public String license;//车牌号
    public String vin;//VIN码
    public String seecName;//看车城市名称
    public String seepName;//看车省份名称
    public String provinceName;//省份名称
    public String pId;//项目ID
    public String pricesmyb;//一口价格
    public String boardHeight;//栏板高度
    public String armLength = "";//臂展
    public String bodySize;//车身尺寸
    public String liftingHeight = "";//升举高度
    public String liftingQuality = "";//升举限制质量
    public String mention = "";
    public String ranges = "";//作业范围
    public String wateringType = "";//喷灌类型
    public String wateringWidth = "";//喷灌宽度
    public String authentication = "";//认证状态
    public String truckId;//truckId
    public String modelName;//车的型号
    /**
     * An int key, unlike brandkey and serieskey, which are strings; it reads 0 when not set.
     */
    public int modelkey;//车型id
    public String updatetime;//更新时间
    public String userTypeStr;//vip 个人/营销中心/４S店等
    public boolean isProm;//是否推广
    public String daiMaiShop;//代卖门店名称
    public String proxysell = "";//代卖
    public String ownerdepict;//拥有者的描述
    public String emissionStr;//排放标准

    public String driveFormId;//驱动形式ID
    public String driveFormStr;//驱动形式
    public String emission;//汽车排放
    public String firsthand;//是否一手车
    public String transfer;//是否过户
    public String ableloan;//是否可贷款
    public String needcheck;//是否送检
    public String needcheckstr;//是否送检描述
    public String source;//车辆来源
    public String sourcestr;//车辆来源描述
    public boolean isFoort;// 车辆来源为港口
    public String newTruckPrice;//新车指导价
    public String assignstatus;//是否付定金
    public String platform;//交易类型
    public String carstatus;//车辆状态
    public String carstatusstr;//车辆状态描述
    public String tixianStatus;//提现状态
    public String deltag;//删除标记

    public String seeckey;//看车市 ID
    public String seepkey;//看车 省 ID
    public String brandkey;//品牌id
    public String serieskey;//车辆系列id
    public String areaidkey; //地址id

    /**
     * The int id is separate from the string truckId above.
     */
    public int id;//车辆id

    /**
     * mCheck and isEmpty start false. They are per-item flags stored alongside the record's data.
     */
    public boolean mCheck;//是否选中
    public boolean isEmpty = false;//是否为空项
    public String mIntentionType = "";//意向类型

}
