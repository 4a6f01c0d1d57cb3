/*
 * Builds, once when the class is initialized, the absolute URL strings the app's HTTP layer uses
 * to reach its servers. BASE_URL comes from a system property. Four prefixes derived from it
 * (truck/api/, truck-finance-web/api/, truck-shanqi-web/api/ and truck-activity-web/) are joined
 * to versioned paths to form the endpoint constants, and one further prefix swaps "https" for
 * "http" for the data-receive endpoint. Java runs static initializers in textual order and rejects
 * reading a static field by simple name before its declaration, so each prefix sits above the
 * endpoints that use it. Several links and image hosts are fixed absolute strings that ignore the
 * base setting.
 */
package com.nordero.woniu.http;

/**
 * Holds only static strings and no methods. The JVM initializes it on first access to a field that
 * is not a compile-time constant, and most values are computed then, so woniu.base.url must be set
 * before any code touches this class.
 */
public class HttpUrls {

    /**
     * BASE_URL is neither final nor private. Assigning it after class initialization changes none
     * of BaseSwitchs, switchs, switchs_refund, SQswitchs, INTEGRAL, RECEIVE or any endpoint built
     * from them, because those were already concatenated. It must end with "/", since the prefixes
     * append "truck/api/" and similar paths with no separator. The system property woniu.base.url
     * points it at another server (tests and runs: the stand-in in stubs/truckserver).
     */
    static String BASE_URL = System.getProperty("woniu.base.url", "https://www.truckapp.example/");

    private static String BaseSwitchs = BASE_URL.replace("https", "http");
	/**
	 * 火车接口
	 */
	public static String switchs = BASE_URL + "truck/api/";
    private static String switchs_refund = BASE_URL + "truck-finance-web/api/";//分期
    private static String SQswitchs = BASE_URL + "truck-shanqi-web/api/";

    public static final String BiddingRuleUrl = "file:///android_asset/bidding_rule.html";//拍卖会规则链接
    public static String RECEIVE = BaseSwitchs +"gacl-collect/analysisdata/receive";
           /**
            * A compile-time constant, so its value is copied into each reading class when that
            * class is compiled. Changing it takes effect only after every such class is
            * recompiled, not just this one.
            */
           public static final String WONIUKEY ="YOUR_API_KEY";

	/**
	 * Fixed absolute address on its own host. Like the other hard-coded links above the endpoint
	 * list, it ignores woniu.base.url and keeps pointing at the same host whichever server the API
	 * is directed to.
	 */
	public static String DetailShare = "http://m.truckapp.example/cn/truckDetails.html";

	public static String QINIU = "http://qiniu-truck.truckapp.example/";

	//分享链接
	public static String shareUrl = "http://www.truckapp.example:8008/downPage/index.html?goApp=garouter://home";

	public static String logo = "http://cdn.truckapp.example/logoic_launcher1.png";

	/**
	 * This and urlPJFW end with "?", so a caller appends the query string directly, for example
	 * "a=1&b=2", with no separator of its own. Both hosts are fixed and independent of BASE_URL.
	 */
	public static String carFamily = "http://www.sinotruko2o.com/thirdpartyuse/machine/choose.jsp?";

	public static String urlPJFW = "http://www.sinotruko2o.com/thirdpartyuse/relative_part/parts_list.jsp?";
	//竞价规则链接
	public static String AuctionRule = "http://www.truckapp.example/app/jingjiaguize/";

	public static String PLATFORM = "2";//安卓
	static String TRUCKLISD = switchs+"v3/truck/truckList";//二手车列表
	static String PROVINCELISD = switchs+"v1/truck/provincesmap";//省区列表
	static String CITYLIST = switchs+"v1/truck/citysmap";//城市
	static String COUNTRYLIST = switchs+"v1/truck/districtsmap";//县区
	static String LOGIN = switchs+"v1/userLogin/newLogin";//正常登陆
	static String MSGCODE = switchs + "v1/userLogin/sendMsg";//发验证码
	static String UPDATEUSERLOGINNAME = switchs + "v1/userLogin/updateUserLoginname";//红包修改名字手机号
	static String REGISITERMSGCODE = switchs + "v1/userLogin/sendregistmsg";//发验证码
	static String REGISITER = switchs + "v1/userLogin/register";//注册接口
	static String UPDATEPWD = switchs + "v1/userLogin/changePwd";//修改密码
	static String BUSINESSREGISITER = switchs + "v1/customor/apply";//企业用户申请
	static String RECOVERPWD = switchs+ "v1/userLogin/recoverPwd";//忘记密码
	static String GETCALL = switchs+ "v2/callService/truck/allCall";//全国统一电话
	static String FASTLOGIN = switchs+"v1/userLogin/loginNoAccount";//一键登陆
	static String CARTYPE = switchs + "v1/truck/model";//获取型号
	static String CARCOLOR = switchs + "v1/truck/colors";//获取颜色
	static String CARMILEAGE = switchs + "v1/truck/mileage";//获取里程
	static String CARPRICE = switchs + "v1/truck/prices";//获取价格选择
	static String SELLINGCAR = switchs + "v1/truck/create";//我要卖车
	static String PARAMETERPROPORTION = switchs + "v1/truck/parameterProportion";//车辆参数计算公式
	static String UPDATE_SELLINGCAR = switchs + "v1/truck/update";//编辑卖车
	static String UPDATE_SELLINGCAR_CARINFO = switchs + "v2/truck/edittruck";//编辑卖车
	static String COLLECTLIST = switchs +"v1/customor/customortruck";//我得收藏列表
	static String MYCAMPAIGNLIST = switchs+"v1/bidCarAuction/mybidPage";//我的竞拍列表
	static String MYASSUREMONEY = switchs+"v1/bidCarAuction/mybidAccount";//我的保证金
	static String REFOUNDASSUREMONEY = switchs+"v1/bidCarAuction/backMybidAccount";//保证金退款
	static String ASSUREMONEYLIST = switchs+"v1/bidCarAuction/mybidAccountRecord";//保证金明细
	static String MYCAMPAIGNLIST_DETAILS = switchs+"v1/bidCarAuction/mybidDetails";//我的竞拍详情
	/**
	 * AUCTION_DETAIL further down appends the same path to switchs, so the two fields hold equal
	 * strings. This one is public but reassignable, while AUCTION_DETAIL is final.
	 */
	public static String CAMPAIGNDETAILS = switchs+"v1/bidCarAuction/auctionDetails";//竞拍详情-拍卖详情的预览


	static String DELETECAMPAIGN = switchs+"v1/truckBidService/deleteMyLeadList";
	static String DELETECOLLECT = switchs+"v1/customor/deletetruck";//删除收藏
	static String SUGGESTFEED = switchs+"v1/customor/feedback";//意见反馈
	static String BROWSERECORD = switchs+"v1/customor/scan/get/list";//浏览记录
	static String DELETEBROWSERECORD = switchs+"v1/customor/scan/delete";//删除浏览
	static String DELETECONTACTRECORD = switchs+"v1/customor/connect/delete";//删除联系
	static String CONTACTRECORD = switchs+"v1/customor/connect/get/list";//联系访问记录
	static String MYBROWSERECORD = switchs+"v1/customor/my/scan/list";//我的车辆访问记录
	static String MAINHOMEINDEXLIST = switchs+"v2/truck/indexlist";//新版本主页列表

	static String GETTOTALTRUCKCOUNT = switchs+"v1/truck/getTotalTruckStats";//获取卡车总数
	static String GETACTIVITY = switchs+"v1/activity/getActivity";//获取活动信息
	/**
	 * Two fixed prefixes ending in "/", and neither derives from BASE_URL. The reading code
	 * chooses between them, and pointing woniu.base.url elsewhere changes neither.
	 */
	public static String DEBUGQINIU = "http://debug-cdn.truckapp.example/";//测试七牛
	public static String RELEASEQINIU = "http://cdn.truckapp.example/";//发布七牛
	static String GETREALTIMETODAYTRUCKCOUNT = switchs+"v1/truck/getRealTimeToDayTruckCount";//首页动画
	static String STORETRUCKCOLLECT = switchs+"v1/customor/storetruck";//收藏车辆
	static String TRANSACTION_LIST = switchs+"v1/customor/gettradelist";//交易列表
	static String CREATECONNECT = switchs + "v1/customor/connect/create";//申请通话记录
	static String ALLSERVICETRUCK = switchs+"v2/callService/truck/call";//所有车辆的电话服务
	static String CALLSERVICEPURCHASE = switchs+"v2/callService/purchase/call";//所有收购电话服务

	static String CREATECOMPLAIN = switchs+"v1/customor/createcomplain";//提交投诉
	static String BANNERMAIN = switchs+"v1/banner/list";//banner
	static String VIEWRECORD = switchs+"v1/truck/viewrecord";//已累计查看数量
	static String MYRELEASE = switchs+"v2/truck/myrecord";//我的发布
	static String MYSERVICECOST = switchs+"v1/servicefee/list";//我的服务费列表
	static String MYSERVICECOST_DETAIL = switchs+"v1/servicefee/detail";//我的服务费详情
	static String MYSERVICECOST_TOPAY = switchs+"v1/servicefee/payOrder";//我的服务费支付
	static String MYSERVICECOST_TOTALPRICE = switchs+"v1/servicefee/calcPrice";//我的服务费计算支付金额
	static String MY_COMMISSION_COUPONLIST = switchs+"v1/couponsend/halfPriceList";//服务费半价券列表

	static String MY_COMMISSION_TOTALPRICE_AND_CALLBACK = switchs+"v1/serviceFeePay/getServiceFeePriceAndCallback";//获取服务费支付总价和后台回调
	static String MY_COMMISSION_WXPAY = switchs+"v1/serviceFeePay/wxPayUnifiedOrder";//服务费微信支付

	static String MYAPPOINTMENT = switchs+"v1/activity/myPreList";//我的预约
	static String MYRELEASE_DWAR_INFO = switchs+"v1/activity/getActivityInfo";//我的预约近期
	static String RECOMMEND = switchs+"v2/truck/recommend";//推荐车源
	static String ISJOIN = switchs+"v1/customor/getJoin";
	/**
	 * MESSAGEDETAIL and MESSAGEREAD both end in msg/detail and differ only in the version segment,
	 * v1 against v2.
	 */
	static String MESSAGEDETAIL = switchs+"v1/msg/detail";//消息查看
	static String MESSAGELIST = switchs+"v2/msg/list";//消息列表
	static String MESSAGEREAD = switchs+"v2/msg/detail";
	static String DELMESSAGE = switchs+"v2/msg/delmsg";//消息删除
	static String MSGREADALL = switchs+"v2/msg/readAll";//消息全部读取
	static String DELPERSON = switchs+"v1/customor/cancelCustomor";//注销用户
	static String SETALLOW = switchs+"v1/customor/allow";//消息开关
	static String GETMSGCOUNT = switchs+"v2/msg/getMsgCount";//消息是否有记录
	static String DELORUPDATESUBTRUCKRCORD = switchs+"v2/subscribe/delOrUpdateSubTruckRcord";//删除订阅
	static String CUTPRICELIST = switchs+"v1/cutPrice/list";//我一直在砍的车子
	static String SUBSCRIBETRUCKLIST = switchs+"v2/subscribe/truckList";//我订阅的车子列表
	static String CONTACT_DETAIL = switchs+"v1/callServiceHW/detail";//电话记录详情
	static String CONTACT = switchs+"v1/callServiceHW/contact";//发起电话记录回拨
	static String MYCOUNT = switchs+"v1/urecord/mycount";//我的次数

	/**
	 * From here on most endpoints are public, so classes outside this package read them. Because
	 * they are not final, any such class could also replace one at runtime, and that would change
	 * the URL for every later reader.
	 */
	public static String EVALUATIONCAL = switchs+"v1/evaluation/evalPrice";//智能估价
	public static String NEWEVALUATIONCAL = switchs+"v1/evaluation/newEvalPrice";//新智能估价
	public static String EVALUATIONCAL_DATA = switchs+"v1/evaluation/evalInfo";//智能估价（车辆初始资料）
	public static String CHECKUPDATE = switchs+"v1/appversion/ulastVersion";//检查更新
	public static String EVALUATIONCALIDEA = switchs+"v1/evaluation/idea";//智能估价反馈

	public static String SUBLIST = switchs+"v1/subscribe/sublist";//订阅
	public static String SUBSCRIBEMYSUBINFO = switchs+"v2/subscribe/mySubInfo";//订阅列表
	public static String SUBSCRIBEEDITSUBINFO = switchs+"v2/subscribe/editSubInfo";//编辑订阅
	public static String SUBSCRIBECREATE = switchs+"v2/subscribe/create";//添加订阅
	public static String SUBSCRIBEDEL = switchs+"v1/subscribe/del";//删除订阅
	public static String SUBCHILDLIST = switchs+"v1/subscribe/trucks";//订阅下级列表
	public static String CHECKSCHEDULE = switchs+"v1/duty/list";//预约看车列表
	public static String CHECKSCHEDULECOUNT = switchs+"v1/duty/count";//预约看车状态（是否显示）
	public static String SURVEYORLIST = switchs+"v1/surveyor/surveyorlist";//预约看车司机列表
	public static String CONDITION = switchs+"v1/truck/condition";//评级接口
	public static String GETONLINETALKKEY = switchs+"v2/callService/truck/getOnlineTalkKey";//聊天室key
	public static String CARDETAILS = switchs+"v1/truck/details";//车辆详情
	public static String MYCARDETAILS = switchs+"v2/truck/myDetails";//我的车辆详情
	public static String COMPAREDETAILS = switchs+"v2/truck/compareTrucks";//比较车辆详情

	public static String CAR_LIMITMOVE = switchs + "v1/truck/cityRestrict";
	public static String GETTOKEN  = switchs + "v1/truck/token";
	public static String CHANGEBUSINESS = switchs + "v1/duty/changebusiness";
	public static String ASSIGN = switchs + "v1/duty/assign";
	public static String TRUCKSALE = switchs + "v1/truck/sale";
	public static String MYWANTCHECK = switchs + "v1/truck/check";

	public static String DUTYEDITP = switchs + "v1/duty/editp";
	public static String DUTYCANCLE = switchs + "v1/duty/cancle";
	public static String SHOPREFRESH = switchs + "v1/shop/refresh";
	public static String REMINDSURYOR = switchs + "v1/duty/remindsuryor";
	public static String REMIND = switchs + "v1/duty/remind";
	public static String SHOWIMG = switchs + "v1/truck/showimg";
    public static String MYRELEAST_UPDATE_CAR = switchs + "v1/truck/refresh";//我的发布-更新车辆
    public static String MYRELEAST_TOPLINE_CAR = switchs + "v1/truck/topline";//我的发布-车辆置顶
    public static String AUCTION = switchs + "v1/auction";//现场拍卖
    public static String RELEASEPRAYShOPPING = switchs + "v1/purchase/create";//发布求购-买车
    public static String ASKBUYRECOMMENDLIST = switchs + "v2/matched/macthedlist";//买车列表最下面的推荐列表
    /**
     * Holds the same string as CUSTOMERTASKACTIVE below, since both append
     * "v1/customerTaskActive/userlist" to switchs.
     */
    public static String CUSTOMERTASKACTIVEUSERLIST =  switchs + "v1/customerTaskActive/userlist";//领取推荐人抽奖机会以及次数
    public static String LOTTERYCHOUJIANG =  switchs + "v1/lottery/choujiang";//抽奖
    public static String CUSTOMERREWARDUSERLIST =  switchs + "v1/customerReward/userlist";//领取推荐卖车有奖机会以及次数
    public static String INVITECODE =  switchs + "v1/customor/invitecode";//获取邀请码

	//--------------------------------------------------------------------------------------------
    public static String HOMEINDEX =  switchs + "v1/truck/index";//获取首页最新车型列表
    public static String HOME_MORE_NEWS =  switchs + "v2/truck/morenews";//获取首页按品牌推荐列表
    public static String HOME_CHANGE_NEWCAR =  switchs + "v1/replacement/get/replacementBrandlist";//二手原厂置换新车列表
    public static String GOODTRUCK =  switchs + "v1/truck/goodtruck";//车辆详情推荐车辆
    public static String FACTORYLIST =  switchs + "v1/factory/list";//原厂置换列表
    public static String ORDERCREATE =  switchs + "v1/order/create";
    public static String ORDERLIST =  switchs + "v1/order";
    public static String CREATEORDERCOMPLAIN =  switchs + "v1/customor/createOrderComplain";
    public static String ORDERREFUND =  switchs + "v1/order/refund";
    public static String ORDERUNREFUND =  switchs + "v1/order/unrefund";
    public static String INTEGRATIONBANNER =  switchs + "v1/integrationbanner/list";
    public static String CANCELORDER =  switchs + "v1/order/cancelOrder";
    public static String GETORDERPRICE =  switchs + "v1/orderPay/getOrderPrice";
    public static String AUCTIONPAYGETORDERPRICE =  switchs + "v1/auctionPay/getOrderPrice";
    public static String AUCTIONPAYRECHARGE =  switchs + "v1/auctionPay/recharge";
	//--------------------------------------------------------------------------------------------
    //按品牌品类获取车辆列表
    public static String BRAND_SERIES_LIST =  switchs + "v2/truck/getBrandByModel";
	//--------------------------------------------------------------------------------------------
    public static String GETEVALINFOCONDITIONBYMODEL =  switchs + "v1/evaluation/getEvalInfoConditionByModel";

	public static String MY_MONEY_TICKET =  switchs + "v1/couponsend/list";//我的红包，分页接口

	//--------------------------------------------------------------------------------------------
	//红包优惠券
    public static String COUPONSENDUSELIST =  switchs + "v1/couponsend/uselist";
    public static String COUPONSENDSHARE =  switchs + "v1/couponsend/share";
    public static String COUPONSENDNEWPAY =  switchs + "v1/couponsend/newpay";
    public static String GETCOUPONANDPOINTS =  switchs + "v1/couponsend/getCouponAndPoints";
    //助理
    public static String GETUSERTELONCONFIRM =  switchs + "v1/truck/getUserTelOnConfirm";
    public static String HELPSUBMITCONFIRM =  switchs + "v1/truck/submitConfirm";
    //检测报告
    public static String REPORT_IMGS =  switchs + "v2/detect/getPdfImages";

    //搜索热词
    public static String TRUCKHOTSEARCH =  switchs + "v1/truck/hotSearch";
    //有车服务覆盖城市
    public static String TRUCKGETCOVEREDCITYS =  switchs + "v2/truck/getCoveredCitys";

    //我的拍卖-出价
    public static String GETMYLEADDETAIL =  switchs + "v1/truckBidService/getDetail";
    //出价前/后 获取价格信息
    public static String GETBEFOREBIDINFO =  switchs + "v1/truckBidService/getBeforeBidInfo";

    //我的竞拍-出价
    public static final String BID =  switchs + "v1/truckBidService/bid";
    //签到
	public static String GETSIGNINDATA = switchs+"/v1/signin/getsignindata";//获取是否签到，和签到奖品
	public static String SIGNSUC = switchs+"/v1/signin/signSuc";//签到
	public static String MYTASK = switchs+"/v1/customerTaskActive/mytask";//我的任务
	public static String INTEGRATIONRECORD_LIST = switchs+"v1/integrationrecord/list";//积分记录
	public static String LOTTERY_LIST = switchs+"/v1/lottery/cjlist";//抽奖记录
    public static String SHARECAR = switchs+"v1/customerTaskActive/sharecar";//分享
    public static String CUSTOMERTASKACTIVE = switchs+"v1/customerTaskActive/userlist";//领取推荐买车机会以及次数

    //我要卖车
    public static String SELLTRUCK = switchs + "v1/truck/selltruck";//我得卖车
    public static String SELLTRUCKCONTENT = switchs + "v1/truck/getSellTruckContent";//卖车说明
    /**
     * Holds the same URL as SELLTRUCK just above, because both append "v1/truck/selltruck" to
     * switchs.
     */
    public static String MyYuYue = switchs + "v1/truck/selltruck";
	//--------------------------------------------------------------------------------------------
	//**车牌轨迹**//
	public static final String SEARCH_PALTENUM = switchs + "v2/carGpsService/search";
	//订单微信支付
	public static final String WXPAYUNIFIEDORDER =  switchs + "v1/orderPay/wxPayUnifiedOrder";
	public static final String AUCTIONPAYWXPAYUNIFIEDORDER =  switchs + "v1/auctionPay/wxPayUnifiedOrder";
	public static final String CREATEGPSPAYORDER =  switchs + "v1/carGpsServiceOrder/create";
	public static final String GPSORDERLIST =  switchs + "v1/carGpsServiceOrder";
	//----------------------------------------------------------------------------------------//
	public static final String ALIPAYCALLBACKURL =  switchs + "v1/orderPay/aliPayResultNotify";//支付宝支付回调url
	public static final String EVALINFODETAIL =  switchs + "v1/evaluation/getEvalInfoDetail";//智能估价的数据
	//----------------------------------------------------------------------------------------//
	public static final String GETTRUCKLBSPATH =  switchs + "v1/truckLbsAuth/getTruckLbsPath";//定位车辆轨迹
	public static final String PROMOTION_DATA = switchs + "v1/productService/promotion/get/list";
	public static final String AUTH_CARDETAIL = switchs + "v1/truckLbsAuth/getLbsTruckDetail";
	public static final String AUTH_CARINFO = switchs + "v2/truckLbsAuth/saveTruckLbsInfo";//新版接口改为V2
	/**
	 * Targets the same saveTruckLbsInfo resource as AUTH_CARINFO, but under v1 while AUTH_CARINFO
	 * uses v2. Choose between the two by the version segment in the path, not by the _NEW suffix.
	 */
	public static final String AUTH_CARINFO_NEW = switchs + "v1/truckLbsAuth/saveTruckLbsInfo";
	public static final String GET_LAST_CARNUM = switchs + "v1/truckLbsAuth/getTruckLbsAuthInfos";//预览上一次车牌号,不做分页
	public static final String GET_POSITION_SERVICE = switchs + "v1/truckLbsAuth/getAndSaveNewTruckLbsLocation";//判断是否有位置信息

    //立即寄售
    public static final String SUBMIT_CONSIGNED_INFO =  switchs + "v1/truck/trucksell";
	//求购
    public static final String PURCHASE_LIST =  switchs + "v1/purchase/list";
    public static final String PURCHASE_MY_LIST =  switchs + "/v1/purchase/userTrucks";
    public static final String PURCHASE_DEL =  switchs + "v1/purchase/delete";
    public static final String PURCHASE_DELMORE =  switchs + "v1/purchase/delmore";
    public static final String PURCHASE_DETELEDTRUCK =  switchs + "v1/purchase/getDeteledPurchaseTruck";
    //feedservice
	public static final String FEEDSERVICE_TAGLIST = switchs + "v1/feedService/tag/get/list";
	public static final String FEEDSERVICE_GETLIST = switchs + "v1/feedService/get/list";
	public static final String FEEDSERVICE_CUSTOMERLIST = switchs + "v1/feedService/get/customerList";
	public static final String FEEDSERVICE_COMMENTLIST = switchs + "v1/feedService/comment/get/list";
	public static final String FEEDSERVICE_ONE = switchs + "v1/feedService/get/one";
	public static final String FEEDSERVICE_CREATE = switchs + "v1/feedService/create";
	public static final String FEEDSERVICE_COMMENTCREATE = switchs + "v1/feedService/comment/create";
	public static final String FEEDSERVICE_LIKECREATE = switchs + "v1/feedService/like/create";
	public static final String FEEDSERVICE_DELETE = switchs + "v1/feedService/delete";
	public static final String FEEDSERVICE_COMMENTDELETE = switchs + "v1/feedService/comment/delete";
	public static final String REPORTSERVICE_FEEDCREATE = switchs + "v1/commonReportService/feed/create";
    public static final String REPORTSERVICE_MSGLIST = switchs + "v1/feedService/msg/get/list";
	//车牌授权
	public static final String AUTHCAR_LIST = switchs + "v2/trucklbsList/getAuthLbsListByuser";
	public static final String AUTHCAR_DEL = switchs + "v1/truckLbsAuth/delete";

	public static final String MYEXCHANGELIST = switchs + "v1/applytruck/list";
	public static final String MYEXCHANGEDETAIL = switchs + "v1/applytruck/detail";
	//立即拍卖
	public static final String AUCTIONLIST = switchs +"v1/bidCarAuction/auctionList";//拍卖轮播列表
	public static final String AUCTION_DETAIL = switchs +"v1/bidCarAuction/auctionDetails";//拍卖预览详情
	public static final String AUCTION_ATTENTION = switchs +"v1/bidCarAuction/attention";//关注操作
	public static final String AUCTION_ENABLE = switchs +"v1/bidCarAuction/myBid";//查询竞拍人员竞拍
	public static final String AUCTION_BID = switchs +"v1/bidCarAuction/bid";//竞拍
	public static final String AUCTION_CARDETAILS = switchs +"v1/bidCarAuction/details";//竞拍车详情
	public static final String AUCTIONALARM = switchs +"v1/truckBidService/setAlarm";//竞拍设置提醒
	//车金优惠券
	public static final String SAVEBANKCARDINFO = switchs +"v1/displacementCouponService/saveBankCardInfo";//保存提交银行信息或扫脸
	public static final String CONFIRMBANKCARDINFO= switchs +"v1/displacementCouponService/confirmBankCardInfo";//确认银行信息
	public static final String MYEXCHANGETICKETLIST = switchs + "v1/displacementCouponService/getMyList";//换车券列表
	public static final String EXCHANGETICKETSTATE= switchs +"v1/displacementCouponService/checkOfflineState";//检查提交了信息没有


	public static final String LEAVEMSGSERVICE = switchs +"v1/truckLeaveMsgService/create";//关闭电话弹出，名言
	public static final String MYSQEXCHANGEDETAIL = SQswitchs+"v1/coupon/woniuList";//优惠券列表
	public static final String WONIUMANAGER = SQswitchs+"v1/coupon/woniuManager";//车金公司介绍接口
	//车辆意向
	public static final String COMMIT_INTENT_CAR = switchs+"v1/intentTruckService/create";//车辆意向提交
	//车源城市是否覆盖
	public static final String ISCOVEREDCITY = switchs+"v2/truck/isCoveredCity";
	//降价提醒
	public static final String PRICE_REDUCE_REMIND = switchs+"v1/truck/saveRemindPrice";//降价提醒

	public static final String WITHDRAW_RECORD = switchs+"v1/activity/recordList";//提车记录
	public static final String WITHDRAW_CARS = switchs + "v1/activity/carList"; // 随机三辆车
	public static final String IDCARDVERIFY = switchs + "v1/bidCarAuction/idCardVerify"; // 身份证验证

	public static final String SIGNAGREEMENT = switchs + "v1/bidCarAuction/signAgreement"; // 签订协议

	public static final String ADDRECORD = switchs + "v1/activity/addRecord"; // 提车协议


	//智能估价
	public static final String EVALUATIONEVALINFOLIST = switchs + "v1/evaluation/evalInfoList";//车粗查
	public static final String EVALUATIONGETEVALINFOS = switchs + "v1/evaluation/getEvalInfos";//依据评估车型ID，查询评估车型下所有车价格
	public static final String GETEVALINFOCONDITION = switchs + "v1/evaluation/getEvalInfoCondition";//气囊切换所需参数的合并实体

	public static final String NEWS_TAB = switchs + "v2/news/getNewsSection";
	public static final String NEWS_DETAIL = switchs + "v2/news/getNewsDetail";
	public static final String NEWS_LIST = switchs + "v2/news/getNewsList";
	public static final String ADD_COMMENT = switchs + "v2/news/saveComments";
	public static final String GOOD_COUNT = switchs + "v2/news/addGoodCount";
	public static final String NEWS_SHARE = switchs + "v2/news/addShareCount";
	public static final String NEWS_COMMENT = switchs + "v2/news/getNewsComments";

	public static final String MONTHREPAYRECORD = switchs_refund+"v1/finance/monthRepayRecord";//月供还款列表
	public static final String FINANCEREPAYFEE = switchs_refund+"v1/finance/repayfee";//月供还款费用
	public static final String FINANCESAVERECORD = switchs_refund+"v1/finance/saverecord";//月供还款记录
	public static final String REPAYMENT_CHECK_INFO = switchs_refund + "v1/finance/lesseeVerify";//检查设置支付密码
	public static final String REPAYMENT_HOME = switchs_refund + "v1/finance/home";//还款首页
	public static final String REPAYMENT_CONTRACT_DETAIL = switchs_refund + "v1/finance/contractDetail";//合同详情
	public static final String REPAYMENT_BILL_DETAIL = switchs_refund + "v1/finance/bilrecord";//新版的账单详情接口
	public static final String REPAYMENT_COMMIT_CHECK = switchs_refund + "v1/finance/submitAudit";//提交还款审核
	public static final String REPAYMENT_BILL_CHECK = switchs_refund + "v1/finance/submitAuditInfo";//账单提交状态检查


	public static final String APPLY_LOAN = switchs_refund + "v1/loanApplication/saveLoanMessage";//我要贷款申请
	public static final String APPLY_LOAN_SMS = switchs_refund + "v1/loanApplication/sendMsg";//我要贷款验证码
	public static final String GET_BANK_LIST = switchs_refund + "v1/unionPay/bankList";//银联支持的银行列表
	public static final String INPUT_BANK_INFO = switchs_refund + "v1/unionPay/apply";//银行卡实名信息录入
	public static final String GET_INPUT_BANK_INFO = switchs_refund + "v1/unionPay/applyInfo";//查询银联验证信息
	public static final String RETRY_SEND_MESSAGE = switchs_refund + "v1/unionPay/retry";//重发短信
	public static final String CONFIRM_PAY = switchs_refund + "v1/unionPay/confirm";//确认还款
	//个人信息
	public static final String MY_INFO = switchs + "v1/customor/selfInformation";//个人信息
	public static final String MY_ADDRESS = switchs + "v1/customor/showAddress";//获取地址
	public static final String MY_ADDRESS_EDIT = switchs + "v1/customor/saveAddress";//保存地址
	public static final String MY_NICKNAME_EDIT = switchs + "v1/customor/saveNickName";//保存昵称
	public static final String MY_HEADER_EDIT = switchs + "v1/customor/savePhoto";//保存头像

	//积分模块
	private static final String INTEGRAL = BASE_URL + "truck-activity-web/";

	/**
	 * INTEGRAL stops before "api/", so each endpoint here adds "api/v1/..." itself. It is declared
	 * above them because a static initializer cannot read a later-declared static field by simple
	 * name.
	 */
	public static final String INTEGRAL_HOME = INTEGRAL + "api/v1/sign/home";
	public static final String DAY_SIGN = INTEGRAL + "api/v1/sign/daySign";
	public static final String EXCHANGE_LIST = INTEGRAL + "api/v1/exchange/exchangeList";
	public static final String SHOP_DETAIL = INTEGRAL + "api/v1/score/getGiftDetail";
	public static final String SCORE_LIST = INTEGRAL + "api/v1/score/scoreList";
	public static final String EXCHANGE = INTEGRAL + "api/v1/exchange/saveExchange";
	public static final String AVAIL_EXCHANGE = INTEGRAL + "api/v1/exchange/avail";
	public static final String LUCK_RECORD = INTEGRAL + "api/v1/score/myLuckRecord";
	public static final String LUCK_DRAW = BASE_URL + "app/integralLuckDraw/index.html?uid=";


	public static final String CALLSERVICEHWLIST = switchs+"v1/callServiceHW/list";//新版通话记录

	public static final String SHOPOPENSHOP = switchs+"v1/shop/openShop";//货车门店开店
	public static final String SHOPOEDITSHOP = switchs+"v1/shop/editShop";//货车门店编辑开店
	public static final String SHOPODETAILS = switchs+"v1/shop/detail";//货车门店详情
	public static final String TRUCKLIST = switchs+"v1/shop/truckList";//货车门店的车辆列表
	public static final String SHOPLISTBYCONTENT = switchs+"v1/shop/shopListByContent";//按内容查询门店列表
	public static final String SHOPGETPRICEANDCALLBACKURL = switchs+"v1/shop/getPriceAndCallBackUrl";//货车门店的微信回调url和费用
	public static final String SHOPWXPAYUNIFIEDORDER = switchs+"v1/shop/wxPayUnifiedOrder";//货车门店的微信支付
	public static final String SHOPCITIES = switchs+"v1/shop/shopCities";//开通城市列表
	public static final String SHOPSTATE = switchs+"v1/shop/shopState";//我的门店详情
	public static final String REMAINCOUNT = switchs+"v1/refresh/remainCount";//门店智能精准人群分析和置顶剩余
	public static final String DESTINATION = switchs+"v1/promote/destination";//门店获取目的地
	/**
	 * A second order listing under v2/order/getOrderList. It is a different path from ORDERLIST,
	 * which is the bare v1/order.
	 */
	public static final String GETORDERLIST = switchs+"v2/order/getOrderList";//门店获取订单列表
	public static final String REFRESHGETPRICEANDCALLBACKURL = switchs+"v1/refresh/getPriceAndCallBackUrl";//门店获取微信支付回调地址和价格
	public static final String PROMOTEGETPRICEANDCALLBACKURL = switchs+"v1/promote/getPriceAndCallBackUrl";//门店获取价格和回调地址
	public static final String REFRESHWXPAYUNIFIEDORDER = switchs+"v1/refresh/wxPayUnifiedOrder";//门店微信支付
	public static final String WXPAYUNIFIEDORDERDETAILS = switchs+"v1/refresh/reWxPay";//门店重新微信支付
	public static final String PROMOTEWXPAYUNIFIEDORDER = switchs+"v1/promote/wxPayUnifiedOrder";// 门店充值微信支付
	public static final String REFRESHOPERATOR = switchs+"v1/refresh/operator";// 门店操作
	public static final String PROMOTEGETCITIES = switchs+"v1/promote/getCities";// 门店城市
	public static final String ORDERGETDETAILORDER = switchs+"v2/order/getDetailOrder";// 门店订单详情
	public static final String WELCOMEBG = switchs+"v1/banner/welcome";//启动页背景图
	public static final String DETECTFIELDLIST = switchs+"v1/detect/fieldList";//检测场列表
	public static final String MEMBERDETAIL = switchs+"v1/shop/memberDetail";//门店会员详情
	public static final String GIFTLIST = switchs+"v1/prize/list";//我的奖品
	public static final String GIFTREALNAME = switchs+"v1/prize/realName";//领奖实名信息
	public static final String SAVEREALNAME = switchs+"v1/prize/saveRealName";//保存领奖实名信息
	/**
	 * The last endpoint. A new constant appended after it can use switchs, switchs_refund,
	 * SQswitchs or INTEGRAL, since all four are declared above, but any new prefix must be
	 * declared before its first use.
	 */
	public static final String ACCEPTPRIZE = switchs+"v1/prize/accept";//领取奖品




}
