/*
 * Wraps each server call in one static method. The method packs the caller's arguments into a
 * loopj RequestParams through the helper p, then passes the HttpUrls endpoint, those params and
 * the caller's handler to HttpClentUtils.get, post or postReturn. No fields are kept, so calls
 * share no state and need no order among themselves. Each method returns once the request is
 * handed off, and the reply reaches the caller later through its AsyncHttpResponseHandler. Int and
 * boolean arguments are turned into text before they go in, and requestHttpCarList is the one
 * method that builds its params from a map and returns a RequestHandle.
 */
package com.nordero.woniu.http;

import com.nordero.woniu.entity.CarCacheEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求: one static method per server call; each builds its parameters and hands them to
 * HttpClentUtils. Calls with no user argument rely on the userData header for the user.
 */
public class HttpRequestUtils {

	// key, value, key, value ... (null values are left out)
	private static RequestParams p(String... kv) {
		// Reads kv in pairs: even indexes are keys and odd indexes their values, so p("a", "1",
		// "b", "2") yields a=1 and b=2. Called with no arguments it returns an empty params
		// object, which is what the parameterless requests below send.
		RequestParams params = new RequestParams();
		// The argument count must be even. With an odd count such as p("a", "1", "b"), the last
		// pass reads kv[3] past the end of the array and throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			// If a key appears twice, loopj's put replaces the earlier value as long as the later
			// value is non-null, so the last non-null pair for that key is what is sent.
			params.put(kv[i], kv[i + 1]);
		}
		return params;
	}

	//账号 / app
	public static void requestHttpLogin(String tel, String pwd, AsyncHttpResponseHandler h) {
		// The password goes in as the plain String the caller passes; nothing here hashes or
		// transforms it.
		HttpClentUtils.post(HttpUrls.LOGIN, p("tel", tel, "pwd", pwd), h);
	}

	public static void requestHttpMsgCode(String phone, AsyncHttpResponseHandler h) {
		// Takes only the phone number. The field is named phone here, while login and password
		// change use tel for the same kind of value, so keep each key as written.
		HttpClentUtils.post(HttpUrls.MSGCODE, p("phone", phone), h);
	}

	public static void requestHttpFastLogin(String phone, String code, String inviteCode, AsyncHttpResponseHandler h) {
		// Any of the three may be null and is then dropped. With a null inviteCode, for example,
		// the request carries only phone and code.
		HttpClentUtils.post(HttpUrls.FASTLOGIN, p("phone", phone, "code", code, "inviteCode", inviteCode), h);
	}

	public static void requestHttpRegisiterMsgCode(String phone, AsyncHttpResponseHandler h) {
		// Sends the same single phone field as requestHttpMsgCode; only the endpoint differs, so
		// the two codes come from separate server calls.
		HttpClentUtils.post(HttpUrls.REGISITERMSGCODE, p("phone", phone), h);
	}

	public static void requestHttpRegisiter(String imei, String city, String phone, String pwd, String code, String voucherNo, AsyncHttpResponseHandler h) {
		// Six fields in a fixed pair order. A null voucherNo or city is left out the same way as
		// inviteCode above, while the other fields still go.
		HttpClentUtils.post(HttpUrls.REGISITER, p("imei", imei, "city", city, "phone", phone, "pwd", pwd, "code", code, "voucherNo", voucherNo), h);
	}

	public static void requestHttpUpdatePwd(String tel, String oldPwd, String newPwd, AsyncHttpResponseHandler h) {
		// The account is named by tel here, next to both the old and the new password in one
		// request.
		HttpClentUtils.post(HttpUrls.UPDATEPWD, p("tel", tel, "oldPwd", oldPwd, "newPwd", newPwd), h);
	}

	public static void requestHttpUpdateUserLoginname(String tel, String code, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.UPDATEUSERLOGINNAME, p("tel", tel, "code", code), h);
	}

	public static void requestHttpRecoverPwd(String phone, String code, String newPwd, AsyncHttpResponseHandler h) {
		// Uses phone plus an SMS code instead of the old password, unlike requestHttpUpdatePwd
		// above.
		HttpClentUtils.post(HttpUrls.RECOVERPWD, p("phone", phone, "code", code, "newPwd", newPwd), h);
	}

	public static void requestHttpDelPerson(AsyncHttpResponseHandler h) {
		// Sends an empty parameter set, so nothing in the params says which account is meant.
		HttpClentUtils.post(HttpUrls.DELPERSON, p(), h);
	}

	public static void requestHttpSetAllow(int allowState, AsyncHttpResponseHandler h) {
		// allowState + "" turns the int into its decimal text, for example 1 becomes "1". An int
		// always yields text, so this field is never dropped the way a null String would be.
		HttpClentUtils.post(HttpUrls.SETALLOW, p("allowState", allowState + ""), h);
	}

	public static void requestHttpCheckUpdate(AsyncHttpResponseHandler h) {
		// Here the value comes from the constant HttpUrls.PLATFORM, not from the caller.
		HttpClentUtils.get(HttpUrls.CHECKUPDATE, p("platform", HttpUrls.PLATFORM), h);
	}

	public static void dottpHttpDownApk(String url, AsyncHttpResponseHandler h) {
		// Uses the two-argument get with no RequestParams at all, and the URL is whatever the
		// caller passes rather than an HttpUrls constant.
		HttpClentUtils.get(url, h);
	}

	public static void requestHttpGetToken(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETTOKEN, p(), h);
	}

	public static void requestHttpCondition(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.CONDITION, p(), h);
	}

	public static void requestHttpBannerList(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.BANNERMAIN, p(), h);
	}

	public static void dohttpGetWelcomeBg(String code, AsyncHttpResponseHandler h) {
		// A null code leaves the request with no parameters.
		HttpClentUtils.get(HttpUrls.WELCOMEBG, p("code", code), h);
	}

	public static void sellCarDesc(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.SELLTRUCKCONTENT, p(), h);
	}

	public static void getUserShopStatus(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.SHOPSTATE, p(), h);
	}

	public static void requestGetCSH(String tel, String scene, String action, String source, AsyncHttpResponseHandler h) {
		// Four String fields, each dropped on its own if null, so a call with only tel set sends
		// just tel.
		HttpClentUtils.get(HttpUrls.ALLSERVICETRUCK, p("tel", tel, "scene", scene, "action", action, "source", source), h);
	}

	//个人信息, 反馈
	public static void requestHttpMyCount(int userId, AsyncHttpResponseHandler h) {
		// The int userId is always sent. A value of 0 goes out as "0" rather than being left out.
		HttpClentUtils.get(HttpUrls.MYCOUNT, p("userId", userId + ""), h);
	}

	public static void requestUserInfo(int userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MY_INFO, p("userId", userId + ""), h);
	}

	public static void requestEditHeader(int userId, String photo, AsyncHttpResponseHandler h) {
		// Mixes an int userId, which is always sent, with a String photo, which is dropped when
		// null.
		HttpClentUtils.post(HttpUrls.MY_HEADER_EDIT, p("userId", userId + "", "photo", photo), h);
	}

	public static void requestEditNickname(String userId, String nickName, AsyncHttpResponseHandler h) {
		// Here userId is already a String, unlike requestEditHeader, so it is passed through as is
		// and dropped if null.
		HttpClentUtils.post(HttpUrls.MY_NICKNAME_EDIT, p("userId", userId, "nickName", nickName), h);
	}

	public static void requestUserAddress(String userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MY_ADDRESS, p("userId", userId), h);
	}

	public static void requestSaveUserAddress(String userId, String name, String telephone, String province, String city, String district,
			String address, String postCode, AsyncHttpResponseHandler h) {
		// Eight address fields in pairs. Shifting one key or value by a position would send every
		// later value under the wrong name.
		HttpClentUtils.post(HttpUrls.MY_ADDRESS_EDIT, p("userId", userId, "name", name, "telephone", telephone, "province", province,
				"city", city, "district", district, "address", address, "postCode", postCode), h);
	}

	public static void requestIdCardVerify(String idCard, String mobile, String realName, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.IDCARDVERIFY, p("idCard", idCard, "mobile", mobile, "realName", realName), h);
	}

	public static void requestSignAgreement(AsyncHttpResponseHandler h) {
		// Posts with empty params; only the endpoint tells the server what is being signed.
		HttpClentUtils.post(HttpUrls.SIGNAGREEMENT, p(), h);
	}

	public static void requestHttpSuggestFeed(int userId, String content, String phone, AsyncHttpResponseHandler h) {
		// The feedback form carries userId as an int, while both complaint calls below identify
		// their target with String ids.
		HttpClentUtils.post(HttpUrls.SUGGESTFEED, p("userId", userId + "", "content", content, "phone", phone), h);
	}

	public static void doHttpCreateordercomplain(String orderId, String content, String phone, AsyncHttpResponseHandler h) {
		// Identifies the complaint by orderId, while requestHttpCreatecomplain below uses types
		// and truckId.
		HttpClentUtils.post(HttpUrls.CREATEORDERCOMPLAIN, p("orderId", orderId, "content", content, "phone", phone), h);
	}

	public static void requestHttpCreatecomplain(String types, String content, String truckId, String phone, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.CREATECOMPLAIN, p("types", types, "content", content, "truckId", truckId, "phone", phone), h);
	}

	//首页, 资讯
	public static void requestHttpNewCar(String city, AsyncHttpResponseHandler h) {
		// Despite the name, this hits HOMEINDEX with only the city.
		HttpClentUtils.get(HttpUrls.HOMEINDEX, p("city", city), h);
	}

	public static void dohttoGetHomeMore(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MAINHOMEINDEXLIST, p(), h);
	}

	public static void dohttoGetHomeNewMore(int page, AsyncHttpResponseHandler h) {
		// Takes page as an int and sends it as text, for example 3 becomes "3". Other list calls
		// such as getNewsList take page as an already-formatted String.
		HttpClentUtils.get(HttpUrls.HOME_MORE_NEWS, p("page", page + ""), h);
	}

	public static void dohttoChangeNewCarBrand(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.HOME_CHANGE_NEWCAR, p(), h);
	}

	public static void doHttpGetActivity(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETACTIVITY, p(), h);
	}

	public static void doHttpgetTotalTruckCount(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETTOTALTRUCKCOUNT, p(), h);
	}

	public static void doHttpGetSearchHotData(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.TRUCKHOTSEARCH, p(), h);
	}

	public static void getNewsTab(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.NEWS_TAB, p(), h);
	}

	public static void getNewsList(String sectionId, String page, AsyncHttpResponseHandler h) {
		// Both fields are Strings here, so a null page is omitted rather than sent as a number.
		HttpClentUtils.get(HttpUrls.NEWS_LIST, p("sectionId", sectionId, "page", page), h);
	}

	public static void getNewsDetail(String newsId, int userId, AsyncHttpResponseHandler h) {
		// Combines a String newsId with an int userId; of the two, only newsId can drop out.
		HttpClentUtils.get(HttpUrls.NEWS_DETAIL, p("newsId", newsId, "userId", userId + ""), h);
	}

	public static void doGoodCount(int newsId, int userId, int type, AsyncHttpResponseHandler h) {
		// All three ints become text, so newsId 7, userId 3 and type 1 go out as newsId=7,
		// userId=3 and type=1.
		HttpClentUtils.post(HttpUrls.GOOD_COUNT, p("newsId", newsId + "", "userId", userId + "", "type", type + ""), h);
	}

	public static void addComment(String content, int newsId, int userId, AsyncHttpResponseHandler h) {
		// Here newsId is an int, while getNewsDetail takes it as a String; callers must convert to
		// match each signature.
		HttpClentUtils.post(HttpUrls.ADD_COMMENT, p("content", content, "newsId", newsId + "", "userId", userId + ""), h);
	}

	public static void addShare(int newsId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.NEWS_SHARE, p("newsId", newsId + ""), h);
	}

	public static void doNewsComment(int newsId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.NEWS_COMMENT, p("newsId", newsId + ""), h);
	}

	//估价
	public static void doHttpgetEvalInfoCondition(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETEVALINFOCONDITION, p(), h);
	}

	public static void doHttpEvaluation(String typeId, String regDate, String provinceId, String cityId, String countryId, String brand, String series,
			String rateId, String power, String price, String driveName, String emissionName, String oilTypeName, String volume, String boxLen,
			AsyncHttpResponseHandler h) {
		// Fifteen fields passed as thirty arguments. Keep each key directly before its value,
		// because a single shift misnames every later field.
		HttpClentUtils.post(HttpUrls.NEWEVALUATIONCAL, p("typeId", typeId, "regDate", regDate, "provinceId", provinceId, "cityId", cityId,
				"countryId", countryId, "brand", brand, "series", series, "rateId", rateId, "power", power, "price", price, "driveName", driveName,
				"emissionName", emissionName, "oilTypeName", oilTypeName, "volume", volume, "boxLen", boxLen), h);
	}

	public static void getEvalInfoDetail(String id, AsyncHttpResponseHandler h) {
		// Fetches one evaluation result by the id the caller holds.
		HttpClentUtils.get(HttpUrls.EVALINFODETAIL, p("id", id), h);
	}

	public static void doHttpEvaluationHistory(String page, AsyncHttpResponseHandler h) {
		// Here page is a String, so the caller formats the page number itself.
		HttpClentUtils.get(HttpUrls.EVALUATIONEVALINFOLIST, p("page", page), h);
	}

	public static void doHttpEvaluationData(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.EVALUATIONCAL_DATA, p(), h);
	}

	//车源列表, 详情
	public static RequestHandle requestHttpCarList(String city, String keyword, String sortId, int page, String cityName,
			LinkedHashMap<String, CarCacheEntity> tags, AsyncHttpResponseHandler h) {
		// Starts from an empty set and fills it with params.put, because the filter fields come
		// from a map whose size is not fixed.
		RequestParams params = p();
		// tags and every value in it must be non-null, or the loop throws NullPointerException.
		// Each entry adds its key with the id field of its CarCacheEntity as the value.
		for (Map.Entry<String, CarCacheEntity> tag : tags.entrySet()) {
			// Any key that contains "city", such as "city" or "cityName", is skipped. The city
			// filter therefore comes only from the city and cityName arguments put below.
			if (!tag.getKey().contains("city")) params.put(tag.getKey(), tag.getValue().id);
		}
		// The fixed fields go in after the loop. A tag keyed keyword or sortId is replaced only
		// when the matching argument is non-null, but page, being an int, always replaces a tag of
		// that name.
		params.put("city", city);
		params.put("keyword", keyword);
		params.put("sortId", sortId);
		// put(String, int) stores the number as its decimal text, for example page 2 is sent as
		// "2".
		params.put("page", page);
		params.put("cityName", cityName);
		// Goes through postReturn and hands the resulting loopj RequestHandle back to the caller.
		// The caller can keep that handle to check on or cancel this list request.
		return HttpClentUtils.postReturn(HttpUrls.TRUCKLISD, params, h);
	}

	public static void doHttpgetRealTimeToDayTruckCount(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETREALTIMETODAYTRUCKCOUNT, p(), h);
	}

	public static void doHttpGetCoveredCitys(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.TRUCKGETCOVEREDCITYS, p(), h);
	}

	public static void requestIsCoveredCity(String city, AsyncHttpResponseHandler h) {
		// Sends one city and lets the server decide whether it is covered; nothing is checked
		// locally against the covered-city list.
		HttpClentUtils.get(HttpUrls.ISCOVEREDCITY, p("city", city), h);
	}

	public static void requestHttpBrandList(String carTypeId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.BRAND_SERIES_LIST, p("carTypeId", carTypeId), h);
	}

	public static void requestHttpCountryList(int cityId, AsyncHttpResponseHandler h) {
		// The int cityId is always sent as text, while the county list needs nothing else.
		HttpClentUtils.get(HttpUrls.COUNTRYLIST, p("cityId", cityId + ""), h);
	}

	public static void requestHttpCarLimitMove(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.CAR_LIMITMOVE, p(), h);
	}

	public static void requestHttpCarDetails(boolean isMine, String id, AsyncHttpResponseHandler h) {
		// isMine is encoded as "1" for true and "0" for false, never as "true" or "false".
		HttpClentUtils.get(HttpUrls.CARDETAILS, p("id", id, "isMine", isMine ? "1" : "0"), h);
	}

	public static void requestHttpViewrecord(int userId, int id, AsyncHttpResponseHandler h) {
		// Both ints are always sent, for example userId 5 and id 12 go out as userId=5 and id=12.
		HttpClentUtils.post(HttpUrls.VIEWRECORD, p("userId", userId + "", "id", id + ""), h);
	}

	public static void requestHttpLive(int id, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GOODTRUCK, p("id", id + ""), h);
	}

	public static void doHttpGetReportImgs(String repeatId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.REPORT_IMGS, p("repeatId", repeatId), h);
	}

	public static void doHttpCarDetailsHelp(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETUSERTELONCONFIRM, p("id", id), h);
	}

	public static void doHttpPriceRemind(String infoId, String price, String phone, String type, AsyncHttpResponseHandler h) {
		// Four String fields; a null type or phone is dropped while infoId and price still go.
		HttpClentUtils.post(HttpUrls.PRICE_REDUCE_REMIND, p("infoId", infoId, "price", price, "phone", phone, "type", type), h);
	}

	//收藏, 浏览, 对比, 意向, 贷款
	public static void requestHttpCollect(int userId, int id, AsyncHttpResponseHandler h) {
		// Adds one favourite by int id, while requestHttpDeleteCollect below removes by an ids
		// String.
		HttpClentUtils.post(HttpUrls.STORETRUCKCOLLECT, p("userId", userId + "", "id", id + ""), h);
	}

	public static void requestHttpDeleteCollect(int userId, String ids, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.DELETECOLLECT, p("userId", userId + "", "ids", ids), h);
	}

	public static void requestHttpCollectList(int userId, int page, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.COLLECTLIST, p("userId", userId + "", "page", page + ""), h);
	}

	public static void requestHttpBrowseRecord(int userId, int page, boolean isIndex, AsyncHttpResponseHandler h) {
		// isIndex uses the same "1" or "0" encoding as isMine in requestHttpCarDetails.
		HttpClentUtils.get(HttpUrls.BROWSERECORD, p("userId", userId + "", "page", page + "", "isIndex", isIndex ? "1" : "0"), h);
	}

	public static void requestHttpDeleteBrowseRecord(int userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.DELETEBROWSERECORD, p("userId", userId + ""), h);
	}

	public static void requestCompareCarDetails(String id1, String id2, AsyncHttpResponseHandler h) {
		// Both car ids are needed for a useful comparison; if either is null it is simply omitted.
		HttpClentUtils.get(HttpUrls.COMPAREDETAILS, p("id1", id1, "id2", id2), h);
	}

	public static void doHttpCommitIntentCar(String brandIds, String brands, String budget, String contact, String contactTel, String typeId,
			String other, AsyncHttpResponseHandler h) {
		// Seven String fields. brandIds and brands travel separately, so the caller keeps them in
		// step.
		HttpClentUtils.post(HttpUrls.COMMIT_INTENT_CAR, p("brandIds", brandIds, "brands", brands, "budget", budget, "contact", contact,
				"contactTel", contactTel, "typeId", typeId, "other", other), h);
	}

	public static void requestHttpLoanMsgCode(String mobile, AsyncHttpResponseHandler h) {
		// This SMS request names its field mobile, not phone as the login codes do.
		HttpClentUtils.post(HttpUrls.APPLY_LOAN_SMS, p("mobile", mobile), h);
	}

	public static void requestApplyLoan(int userId, String name, String mobile, String code, String idCard, String infoId, AsyncHttpResponseHandler h) {
		// The int userId is always present; the five String fields each drop out when null.
		HttpClentUtils.post(HttpUrls.APPLY_LOAN, p("userId", userId + "", "name", name, "mobile", mobile, "code", code, "idCard", idCard,
				"infoId", infoId), h);
	}

	public static void doHttpGetAppRaiserList(String userId, int page, AsyncHttpResponseHandler h) {
		// userId is a String here but page is an int, so only userId can be missing.
		HttpClentUtils.get(HttpUrls.SURVEYORLIST, p("userId", userId, "page", page + ""), h);
	}

	//求购
	public static void purchaseList(String city, int page, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.PURCHASE_LIST, p("city", city, "page", page + ""), h);
	}

	public static void requestHttpPrayShopping(String data, AsyncHttpResponseHandler h) {
		// The whole payload travels as one field named data, and building that string is left to
		// the caller. The same single data field is used for selling, shop opening and bank steps
		// below.
		HttpClentUtils.post(HttpUrls.RELEASEPRAYShOPPING, p("data", data), h);
	}

	public static void requestHttpAskBuyRecommend(String purchaseId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.ASKBUYRECOMMENDLIST, p("purchaseId", purchaseId), h);
	}

	public static void purchaseMyList(int userId, int page, AsyncHttpResponseHandler h) {
		// Takes an int userId, while purchaseDel and purchaseDelMore below take it as a String.
		HttpClentUtils.get(HttpUrls.PURCHASE_MY_LIST, p("userId", userId + "", "page", page + ""), h);
	}

	public static void purchaseDel(String userId, String purchaseId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.PURCHASE_DEL, p("userId", userId, "purchaseId", purchaseId), h);
	}

	public static void purchaseDelMore(String userId, String purchaseIds, AsyncHttpResponseHandler h) {
		// Sends one purchaseIds String for several items, while purchaseDel sends a single
		// purchaseId.
		HttpClentUtils.post(HttpUrls.PURCHASE_DELMORE, p("userId", userId, "purchaseIds", purchaseIds), h);
	}

	public static void getDeteledPurchaseTruck(int userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.PURCHASE_DETELEDTRUCK, p("userId", userId + ""), h);
	}

	//竞拍, 保证金
	public static void requestHttpBidCarDetails(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.AUCTION_CARDETAILS, p("id", id), h);
	}

	public static void doHttpAuctionAttention(String auctionId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.AUCTION_ATTENTION, p("auctionId", auctionId), h);
	}

	public static void doHttpAuctionEnable(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.AUCTION_ENABLE, p("id", id), h);
	}

	public static void doHttpAuctionBid(String price, String id, AsyncHttpResponseHandler h) {
		// price is already text, so the caller formats the bid amount before calling.
		HttpClentUtils.post(HttpUrls.AUCTION_BID, p("price", price, "id", id), h);
	}

	public static void doHttpAuctionList(String tag, AsyncHttpResponseHandler h) {
		// A single tag String selects which auction list comes back.
		HttpClentUtils.get(HttpUrls.AUCTIONLIST, p("tag", tag), h);
	}

	public static void requestHttpCampaignList(int page, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYCAMPAIGNLIST, p("page", page + ""), h);
	}

	public static void requestHttpCampaignDetails(String auctionId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYCAMPAIGNLIST_DETAILS, p("auctionId", auctionId), h);
	}

	public static void requestHttpMyAssureMoney(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYASSUREMONEY, p(), h);
	}

	public static void requestHttpRefundAssureMoney(AsyncHttpResponseHandler h) {
		// Posts empty params; the refund request names no amount or order.
		HttpClentUtils.post(HttpUrls.REFOUNDASSUREMONEY, p(), h);
	}

	public static void requestHttpAssureMoneyList(String tag, int page, AsyncHttpResponseHandler h) {
		// tag is dropped when null, but page is always sent.
		HttpClentUtils.get(HttpUrls.ASSUREMONEYLIST, p("tag", tag, "page", page + ""), h);
	}

	public static void getPriceAndCallBackUrl(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.SHOPGETPRICEANDCALLBACKURL, p("id", id), h);
	}

	public static void wxPayShopUnifiedOrder(String orderId, AsyncHttpResponseHandler h) {
		// Needs only the orderId; every other payment detail is left to the server.
		HttpClentUtils.post(HttpUrls.SHOPWXPAYUNIFIEDORDER, p("orderId", orderId), h);
	}

	//卖车, 我的发布
	public static void sellCar(String address, String tel, String provinceId, String cityId, AsyncHttpResponseHandler h) {
		// Four String fields, each dropped alone when null.
		HttpClentUtils.post(HttpUrls.SELLTRUCK, p("address", address, "tel", tel, "provinceId", provinceId, "cityId", cityId), h);
	}

	public static void requestParameterProportion(String modelName, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.PARAMETERPROPORTION, p("modelName", modelName), h);
	}

	public static void requestHttpSellingCar(String data, AsyncHttpResponseHandler h) {
		// Same single data field as requestHttpPrayShopping, posted to SELLINGCAR.
		HttpClentUtils.post(HttpUrls.SELLINGCAR, p("data", data), h);
	}

	public static void requestHttpGetCarInfo(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.UPDATE_SELLINGCAR_CARINFO, p("id", id), h);
	}

	public static void requestHttpUpdateSellingCar(String data, AsyncHttpResponseHandler h) {
		// Posts the data field to UPDATE_SELLINGCAR rather than to SELLINGCAR.
		HttpClentUtils.post(HttpUrls.UPDATE_SELLINGCAR, p("data", data), h);
	}

	public static void requestHttpMyRelease(int userId, int page, String status, String tag, AsyncHttpResponseHandler h) {
		// status and tag are Strings and may be omitted when null, while userId and page are
		// always sent.
		HttpClentUtils.get(HttpUrls.MYRELEASE, p("userId", userId + "", "page", page + "", "status", status, "tag", tag), h);
	}

	public static void requestHttpMyCarDetails(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYCARDETAILS, p("id", id), h);
	}

	public static void dohtttpMywantEdipt(String id, String price, AsyncHttpResponseHandler h) {
		// The new price is passed as text together with the item id.
		HttpClentUtils.post(HttpUrls.DUTYEDITP, p("id", id, "price", price), h);
	}

	public static void dohtttpRefreshCar(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.MYRELEAST_UPDATE_CAR, p("id", id), h);
	}

	public static void dohttpSellCar(String id, String price, AsyncHttpResponseHandler h) {
		// Sends id and price, the same two fields as dohtttpMywantEdipt, to a different endpoint.
		HttpClentUtils.post(HttpUrls.TRUCKSALE, p("id", id, "price", price), h);
	}

	public static void dohttpOperatorRefresh(String truckId, AsyncHttpResponseHandler h) {
		// The key here is truckId, while dohtttpRefreshCar posts its target as id.
		HttpClentUtils.post(HttpUrls.REFRESHOPERATOR, p("truckId", truckId), h);
	}

	public static void getUserRefreshCount(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.REMAINCOUNT, p(), h);
	}

	public static void requestHttpMyAppointment(int userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYAPPOINTMENT, p("userId", userId + ""), h);
	}

	public static void requestHttpTransactionList(String loginName, String type, int page, AsyncHttpResponseHandler h) {
		// Identifies the user by loginName, not by a numeric userId.
		HttpClentUtils.get(HttpUrls.TRANSACTION_LIST, p("loginName", loginName, "type", type, "page", page + ""), h);
	}

	//门店, 推广, 门店订单
	public static void requestHttpOpenShop(String url, String data, AsyncHttpResponseHandler h) {
		// The endpoint comes from the caller, so the same data field can be posted to whichever
		// shop URL the caller passes.
		HttpClentUtils.post(url, p("data", data), h);
	}

	public static void requestHttpOpenShopDetails(String shopId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.SHOPODETAILS, p("shopId", shopId), h);
	}

	public static void requestHttpShopList(String cityId, String content, String page, AsyncHttpResponseHandler h) {
		// All three fields, page included, are Strings and each is dropped if null.
		HttpClentUtils.get(HttpUrls.SHOPLISTBYCONTENT, p("cityId", cityId, "content", content, "page", page), h);
	}

	public static void getShopListCitys(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.SHOPCITIES, p(), h);
	}

	public static void getUserDestination(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.DESTINATION, p(), h);
	}

	public static void dohttpOperatorGetCities(String location, AsyncHttpResponseHandler h) {
		// Sends one location string; the caller decides its format.
		HttpClentUtils.get(HttpUrls.PROMOTEGETCITIES, p("location", location), h);
	}

	public static void getPromotePriceAndCallBackUrl(String cityIds, String days, String slotId, String truckId, String money, AsyncHttpResponseHandler h) {
		// Five String fields. money goes as text exactly as the caller formats it, with no
		// rounding here.
		HttpClentUtils.post(HttpUrls.PROMOTEGETPRICEANDCALLBACKURL, p("cityIds", cityIds, "days", days, "slotId", slotId, "truckId", truckId,
				"money", money), h);
	}

	public static void wxPayPromotehUnifiedOrder(String orderId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.PROMOTEWXPAYUNIFIEDORDER, p("orderId", orderId), h);
	}

	public static void getRefreshPriceAndCallBackUrl(String priceId, AsyncHttpResponseHandler h) {
		// Keyed by priceId, while the shop and promote price calls use id or the promote fields.
		HttpClentUtils.post(HttpUrls.REFRESHGETPRICEANDCALLBACKURL, p("priceId", priceId), h);
	}

	public static void wxPayRefreshUnifiedOrder(String orderId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.REFRESHWXPAYUNIFIEDORDER, p("orderId", orderId), h);
	}

	public static void getUserOrderList(String page, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETORDERLIST, p("page", page), h);
	}

	public static void dohttpGetDetailsOrder(String orderId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.ORDERGETDETAILORDER, p("orderId", orderId), h);
	}

	public static void wxPayOrderDetails(String orderCode, AsyncHttpResponseHandler h) {
		// Uses orderCode, not the orderId key of the other unified-order calls.
		HttpClentUtils.post(HttpUrls.WXPAYUNIFIEDORDERDETAILS, p("orderCode", orderCode), h);
	}

	//积分商城
	public static void doIntegralHomeData(int userId, AsyncHttpResponseHandler h) {
		// Every integral-mall call in this group takes ints and sends them as decimal text.
		HttpClentUtils.get(HttpUrls.INTEGRAL_HOME, p("userId", userId + ""), h);
	}

	public static void doDaySign(int userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.DAY_SIGN, p("userId", userId + ""), h);
	}

	public static void doShopDetails(int giftId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.SHOP_DETAIL, p("giftId", giftId + ""), h);
	}

	public static void doAvailExChangeShop(int giftId, int userId, AsyncHttpResponseHandler h) {
		// Has the same giftId and userId fields as doExChangeShop below, but is sent with get
		// instead of post.
		HttpClentUtils.get(HttpUrls.AVAIL_EXCHANGE, p("giftId", giftId + "", "userId", userId + ""), h);
	}

	public static void doExChangeShop(int giftId, int userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.EXCHANGE, p("giftId", giftId + "", "userId", userId + ""), h);
	}

	public static void doUserScoreRecord(int userId, int page, AsyncHttpResponseHandler h) {
		// userId 9 and page 1 go out as userId=9 and page=1.
		HttpClentUtils.get(HttpUrls.SCORE_LIST, p("userId", userId + "", "page", page + ""), h);
	}

	public static void doUserExchangeList(int userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.EXCHANGE_LIST, p("userId", userId + ""), h);
	}

	public static void doWinningRecord(int userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.LUCK_RECORD, p("userId", userId + ""), h);
	}

	//签到, 任务
	public static void doHttpGetUserSignList(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETSIGNINDATA, p(), h);
	}

	public static void doHttpGetUserSign(AsyncHttpResponseHandler h) {
		// Posts empty params, unlike doDaySign above, which sends an explicit userId.
		HttpClentUtils.post(HttpUrls.SIGNSUC, p(), h);
	}

	public static void doHttpGetMyTask(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYTASK, p(), h);
	}

	public static void GetIntegralHistoryList(String page, String size, AsyncHttpResponseHandler h) {
		// Both page and size are Strings chosen by the caller; a null size is simply omitted.
		HttpClentUtils.get(HttpUrls.INTEGRATIONRECORD_LIST, p("page", page, "size", size), h);
	}

	public static void GetlotteryList(String page, String size, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.LOTTERY_LIST, p("page", page, "size", size), h);
	}

	public static void ShareCar(AsyncHttpResponseHandler h) {
		// Posts with empty params, so the request says nothing about which car is shared.
		HttpClentUtils.post(HttpUrls.SHARECAR, p(), h);
	}

	public static void getAllIntegal(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.CUSTOMERTASKACTIVE, p(), h);
	}

	public static void getUserInvitecode(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.INVITECODE, p(), h);
	}

	//消息, 记录
	public static void requestHttpMessageCount(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETMSGCOUNT, p(), h);
	}

	public static void requestHttpMessageList(String status, int userId, int page, AsyncHttpResponseHandler h) {
		// status is a String and can be dropped, while userId and page are always present.
		HttpClentUtils.get(HttpUrls.MESSAGELIST, p("status", status, "userId", userId + "", "page", page + ""), h);
	}

	public static void requestHttpMessageRead(String status, String id, int userId, AsyncHttpResponseHandler h) {
		// Marks one message by status and id and is sent with get.
		HttpClentUtils.get(HttpUrls.MESSAGEREAD, p("status", status, "id", id, "userId", userId + ""), h);
	}

	public static void requestHttpReadAll(String status, AsyncHttpResponseHandler h) {
		// Posts only status to MSGREADALL; requestHttpSubscribeReadAll uses the same endpoint with
		// other fields.
		HttpClentUtils.post(HttpUrls.MSGREADALL, p("status", status), h);
	}

	public static void requestHttpDeleteMessage(String status, String id, String type, AsyncHttpResponseHandler h) {
		// All three fields are Strings and each is dropped if null.
		HttpClentUtils.post(HttpUrls.DELMESSAGE, p("status", status, "id", id, "type", type), h);
	}

	public static void requestHttpContactRecord(int userId, int page, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.CONTACTRECORD, p("userId", userId + "", "page", page + ""), h);
	}

	public static void requestHttpDeleteContactRecord(int userId, String ids, AsyncHttpResponseHandler h) {
		// The ids String is passed through unchanged; its format is set by the caller.
		HttpClentUtils.post(HttpUrls.DELETECONTACTRECORD, p("userId", userId + "", "ids", ids), h);
	}

	public static void doHttpGetCallServiceHWlist(String page, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.CALLSERVICEHWLIST, p("page", page), h);
	}

	public static void requestHttpContact(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.CONTACT, p("id", id), h);
	}

	public static void requestHttpContactDetail(String recordId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.CONTACT_DETAIL, p("recordId", recordId), h);
	}

	//订阅
	public static void requestHttpSubList(String url, AsyncHttpResponseHandler h) {
		// Only the empty string selects HttpUrls.SUBLIST. Any other value, null included, is used
		// as the URL itself.
		HttpClentUtils.get("".equals(url) ? HttpUrls.SUBLIST : url, p(), h);
	}

	public static void requestHttpCubmitSub(String brandIds, String modelIds, String priceIds, String mileageIds, String ages, String minPower,
			String maxPower, AsyncHttpResponseHandler h) {
		// Posts to SUBSCRIBECREATE, the same endpoint as requestHttpSubAdd below.
		HttpClentUtils.post(HttpUrls.SUBSCRIBECREATE, p("brandIds", brandIds, "modelIds", modelIds, "priceIds", priceIds, "mileageIds", mileageIds,
				"ages", ages, "minPower", minPower, "maxPower", maxPower), h);
	}

	public static void requestHttpSubAdd(String brandId, String seriesId, String typeId, String regTime, String mileageId, String priceId,
			AsyncHttpResponseHandler h) {
		// Maps its singular arguments onto the plural keys used by requestHttpCubmitSub: brandId
		// goes out as brandIds, typeId as modelIds, mileageId as mileageIds and priceId as
		// priceIds. seriesId and regTime keep their own names.
		HttpClentUtils.post(HttpUrls.SUBSCRIBECREATE, p("brandIds", brandId, "seriesId", seriesId, "modelIds", typeId, "regTime", regTime,
				"mileageIds", mileageId, "priceIds", priceId), h);
	}

	public static void requestHttpDeleteSub(int userId, String ids, AsyncHttpResponseHandler h) {
		// The int userId is always sent; ids is dropped if null.
		HttpClentUtils.post(HttpUrls.SUBSCRIBEDEL, p("userId", userId + "", "ids", ids), h);
	}

	public static void requestHttpSubChild(String id, int page, String type, AsyncHttpResponseHandler h) {
		// Mixes a String id and type with an int page that is always present.
		HttpClentUtils.get(HttpUrls.SUBCHILDLIST, p("id", id, "page", page + "", "type", type), h);
	}

	public static void requestHttpSbscribeTruckList(int page, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.SUBSCRIBETRUCKLIST, p("page", page + ""), h);
	}

	public static void requestHttpSubscribeReadAll(String type, String userCode, String msgType, AsyncHttpResponseHandler h) {
		// Shares the MSGREADALL endpoint with requestHttpReadAll but sends type, userCode and
		// msgType instead of status.
		HttpClentUtils.post(HttpUrls.MSGREADALL, p("type", type, "userCode", userCode, "msgType", msgType), h);
	}

	public static void requestHttpDelOrUpdateSubTruckRcord(String id, String type, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.DELORUPDATESUBTRUCKRCORD, p("id", id, "type", type), h);
	}

	//车友说
	public static void feedServiceTagList(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.FEEDSERVICE_TAGLIST, p(), h);
	}

	public static void feedServiceList(String customerId, String tagId, String maxId, AsyncHttpResponseHandler h) {
		// Sends the same three fields as feedServiceCustomerList below; only the endpoint differs.
		// maxId left null is omitted.
		HttpClentUtils.get(HttpUrls.FEEDSERVICE_GETLIST, p("customerId", customerId, "tagId", tagId, "maxId", maxId), h);
	}

	public static void feedServiceCustomerList(String customerId, String tagId, String maxId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.FEEDSERVICE_CUSTOMERLIST, p("customerId", customerId, "tagId", tagId, "maxId", maxId), h);
	}

	public static void feedServiceOne(String customerId, String feedId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.FEEDSERVICE_ONE, p("customerId", customerId, "feedId", feedId), h);
	}

	public static void feedServiceCommentList(String customerId, String feedId, String sinceId, String maxId, AsyncHttpResponseHandler h) {
		// sinceId and maxId are both optional Strings; whichever is null is left out.
		HttpClentUtils.get(HttpUrls.FEEDSERVICE_COMMENTLIST, p("customerId", customerId, "feedId", feedId, "sinceId", sinceId, "maxId", maxId), h);
	}

	public static void feedServiceCommentCreate(String customerId, String replyCustomerId, String feedId, String content, AsyncHttpResponseHandler h) {
		// replyCustomerId can be null, and the comment is then posted without it.
		HttpClentUtils.post(HttpUrls.FEEDSERVICE_COMMENTCREATE, p("customerId", customerId, "replyCustomerId", replyCustomerId, "feedId", feedId,
				"content", content), h);
	}

	public static void feedServiceLikeCreate(String customerId, String feedId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.FEEDSERVICE_LIKECREATE, p("customerId", customerId, "feedId", feedId), h);
	}

	public static void feedServiceCreate(String customerId, String tagId, String content, String pics, String city, String location,
			String latitude, String longitude, AsyncHttpResponseHandler h) {
		// Eight String fields; latitude and longitude go as the caller's text, with no numeric
		// check here.
		HttpClentUtils.post(HttpUrls.FEEDSERVICE_CREATE, p("customerId", customerId, "tagId", tagId, "content", content, "pics", pics,
				"city", city, "location", location, "latitude", latitude, "longitude", longitude), h);
	}

	public static void feedServiceDelete(int customerId, String id, AsyncHttpResponseHandler h) {
		// customerId is an int here, while the other feed calls take it as a String.
		HttpClentUtils.post(HttpUrls.FEEDSERVICE_DELETE, p("customerId", customerId + "", "id", id), h);
	}

	public static void feedServiceMsgList(int customerId, AsyncHttpResponseHandler h) {
		// Takes an int customerId and sends it to REPORTSERVICE_MSGLIST.
		HttpClentUtils.get(HttpUrls.REPORTSERVICE_MSGLIST, p("customerId", customerId + ""), h);
	}

	//GPS, 车牌授权
	public static void requestHttpPromotionData(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.PROMOTION_DATA, p(), h);
	}

	public static void getAuthCarInfoList(String userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GET_LAST_CARNUM, p("userId", userId), h);
	}

	public static void authCarList(String userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.AUTHCAR_LIST, p("userId", userId), h);
	}

	public static void authCarDel(String userId, String id, AsyncHttpResponseHandler h) {
		// Both userId and id are Strings, so either may be dropped when null.
		HttpClentUtils.post(HttpUrls.AUTHCAR_DEL, p("userId", userId, "id", id), h);
	}

	public static void doHttpAuthCarDetail(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.AUTH_CARDETAIL, p("id", id), h);
	}

	public static void doHttpAuthCarInfoNew(String userId, String name, String phone, String license, String color, String vin, AsyncHttpResponseHandler h) {
		// This six-argument overload posts to AUTH_CARINFO with no image fields.
		HttpClentUtils.post(HttpUrls.AUTH_CARINFO, p("userId", userId, "name", name, "phone", phone, "license", license, "color", color, "vin", vin), h);
	}

	public static void doHttpAuthCarInfoNew(String userId, String name, String phone, String license, String color, String vin, String images, String images1,
			AsyncHttpResponseHandler h) {
		// The eight-argument overload adds images and images1 and posts to AUTH_CARINFO_NEW
		// instead.
		HttpClentUtils.post(HttpUrls.AUTH_CARINFO_NEW, p("userId", userId, "name", name, "phone", phone, "license", license, "color", color,
				"vin", vin, "images", images, "images1", images1), h);
	}

	public static void doHttpSerachPosition(String userId, String color, String license, AsyncHttpResponseHandler h) {
		// color and license travel together with userId.
		HttpClentUtils.get(HttpUrls.GET_POSITION_SERVICE, p("userId", userId, "color", color, "license", license), h);
	}

	public static void getTruckLbsPath(String license, String color, int interval, String date, AsyncHttpResponseHandler h) {
		// interval is an int and always sent, for example 30 becomes "30"; date is a
		// caller-formatted String.
		HttpClentUtils.get(HttpUrls.GETTRUCKLBSPATH, p("license", license, "color", color, "interval", interval + "", "date", date), h);
	}

	//服务订单, 红包, 支付
	public static void dohttpGetSensingField(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.DETECTFIELDLIST, p(), h);
	}

	public static void doHttpCreateOrder(String type, String tel, String jcId, String carTypeId, String fuelId, String license, String totalPrice,
			String gpsServiceId, String contact, String contactTel, String ticketId, String pointPrice, AsyncHttpResponseHandler h) {
		// Twelve String fields in pairs. A null ticketId or pointPrice is dropped while the rest
		// still go.
		HttpClentUtils.post(HttpUrls.ORDERCREATE, p("type", type, "tel", tel, "jcId", jcId, "carTypeId", carTypeId, "fuelId", fuelId,
				"license", license, "totalPrice", totalPrice, "gpsServiceId", gpsServiceId, "contact", contact, "contactTel", contactTel,
				"ticketId", ticketId, "pointPrice", pointPrice), h);
	}

	public static void doHttpGetOrderList(String status, String type, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.ORDERLIST, p("status", status, "type", type), h);
	}

	public static void doHttpCancelOrder(String orderId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.CANCELORDER, p("orderId", orderId), h);
	}

	public static void doHttpRefund(String orderId, String reason, AsyncHttpResponseHandler h) {
		// The reason text is sent with orderId and is dropped if null.
		HttpClentUtils.post(HttpUrls.ORDERREFUND, p("orderId", orderId, "reason", reason), h);
	}

	public static void doHttpOnRefund(String orderId, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.ORDERUNREFUND, p("orderId", orderId), h);
	}

	public static void doHttpGetOrderPrice(String orderId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GETORDERPRICE, p("orderId", orderId), h);
	}

	public static void wxPayUnifiedOrder(String userId, String orderId, AsyncHttpResponseHandler h) {
		// Unlike the shop and promote unified-order calls, this one also sends userId.
		HttpClentUtils.post(HttpUrls.WXPAYUNIFIEDORDER, p("userId", userId, "orderId", orderId), h);
	}

	public static void doHttpCouponsendMoney(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.COUPONSENDNEWPAY, p(), h);
	}

	public static void doHttpCouponsendShare(String couponId, AsyncHttpResponseHandler h) {
		// Only couponId is sent, and it is omitted if null.
		HttpClentUtils.post(HttpUrls.COUPONSENDSHARE, p("couponId", couponId), h);
	}

	public static void doHttpGetMoneyTicket(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.COUPONSENDUSELIST, p(), h);
	}

	public static void doHttpGetMyMoneyTicket(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MY_MONEY_TICKET, p(), h);
	}

	//置换券
	public static void doHttpMyExchangeList(int userId, String loginName, AsyncHttpResponseHandler h) {
		// Pairs an int userId that is always sent with a String loginName that may drop out.
		HttpClentUtils.get(HttpUrls.MYEXCHANGELIST, p("userId", userId + "", "loginName", loginName), h);
	}

	public static void doHttpMyExchangeDetail(String truckId, String platform, AsyncHttpResponseHandler h) {
		// Here platform is a caller argument, not the HttpUrls.PLATFORM constant used by
		// requestHttpCheckUpdate.
		HttpClentUtils.get(HttpUrls.MYEXCHANGEDETAIL, p("truckId", truckId, "platform", platform), h);
	}

	public static void doHttpMyExchangeTicketList(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYEXCHANGETICKETLIST, p(), h);
	}

	public static void doHttpExchangeTicketState(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.EXCHANGETICKETSTATE, p("id", id), h);
	}

	public static void saveBankCardInfo(String id, String bankCard, String idCard, String mobile, String name, AsyncHttpResponseHandler h) {
		// Takes the same five fields as confirmBankCardInfo below; only the endpoint differs.
		HttpClentUtils.post(HttpUrls.SAVEBANKCARDINFO, p("id", id, "bankCard", bankCard, "idCard", idCard, "mobile", mobile, "name", name), h);
	}

	public static void confirmBankCardInfo(String id, String bankCard, String idCard, String mobile, String name, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.CONFIRMBANKCARDINFO, p("id", id, "bankCard", bankCard, "idCard", idCard, "mobile", mobile, "name", name), h);
	}

	public static void mySQMoneyTicetList(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYSQEXCHANGEDETAIL, p(), h);
	}

	public static void mySQMoneyTicetDialog(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.WONIUMANAGER, p(), h);
	}

	//服务费
	public static void requestHttpMyServiceCost(int userId, int page, String status, AsyncHttpResponseHandler h) {
		// status is a String and can be omitted, while userId and page are always sent.
		HttpClentUtils.get(HttpUrls.MYSERVICECOST, p("userId", userId + "", "page", page + "", "status", status), h);
	}

	public static void requestHttpMyServiceCostDetail(int userId, String orderId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MYSERVICECOST_DETAIL, p("userId", userId + "", "orderId", orderId), h);
	}

	public static void requestHttpMyServiceCostPrice(String orderId, String couponId, AsyncHttpResponseHandler h) {
		// couponId left null sends only orderId.
		HttpClentUtils.get(HttpUrls.MYSERVICECOST_TOTALPRICE, p("orderId", orderId, "couponId", couponId), h);
	}

	public static void requestHttpMyServiceCostToPay(int userId, String orderId, String couponId, AsyncHttpResponseHandler h) {
		// Takes the same orderId and couponId as the price call above, plus an int userId that is
		// always sent.
		HttpClentUtils.post(HttpUrls.MYSERVICECOST_TOPAY, p("userId", userId + "", "orderId", orderId, "couponId", couponId), h);
	}

	public static void requestHttpMyCommissionCouponlist(String userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MY_COMMISSION_COUPONLIST, p("userId", userId), h);
	}

	public static void requestHttpServiceCostPriceAndCallback(int userId, String orderNo, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.MY_COMMISSION_TOTALPRICE_AND_CALLBACK, p("userId", userId + "", "orderNo", orderNo), h);
	}

	public static void requestHttpServiceCostWXPay(int userId, String orderNo, String payType, AsyncHttpResponseHandler h) {
		// payType travels as the caller's String, together with userId and orderNo.
		HttpClentUtils.post(HttpUrls.MY_COMMISSION_WXPAY, p("userId", userId + "", "orderNo", orderNo, "payType", payType), h);
	}

	//融资租赁还款
	public static void requestRepaymentChaekInfo(String idNo, String name, AsyncHttpResponseHandler h) {
		// idNo and name are both Strings, so either may be omitted when null.
		HttpClentUtils.post(HttpUrls.REPAYMENT_CHECK_INFO, p("idNo", idNo, "name", name), h);
	}

	public static void requestRepaymentHome(String contractId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.REPAYMENT_HOME, p("contractId", contractId), h);
	}

	public static void requestRepaymentContractDetail(String contractId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.REPAYMENT_CONTRACT_DETAIL, p("contractId", contractId), h);
	}

	public static void requestMonthRepayRecord(String contractId, String yearMonth, AsyncHttpResponseHandler h) {
		// yearMonth is passed through as the caller formats it.
		HttpClentUtils.get(HttpUrls.MONTHREPAYRECORD, p("contractId", contractId, "yearMonth", yearMonth), h);
	}

	public static void requestRepaymentBilltDetail(String payId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.REPAYMENT_BILL_DETAIL, p("payId", payId), h);
	}

	public static void requestfinancerePayfee(String contractId, String lesseeId, AsyncHttpResponseHandler h) {
		// Needs both contractId and lesseeId; a null one is dropped and the other still goes.
		HttpClentUtils.get(HttpUrls.FINANCEREPAYFEE, p("contractId", contractId, "lesseeId", lesseeId), h);
	}

	public static void requestGetFefundOrderId(String planId, String money, AsyncHttpResponseHandler h) {
		// money is sent as text exactly as given.
		HttpClentUtils.post(HttpUrls.FINANCESAVERECORD, p("planId", planId, "money", money), h);
	}

	public static void requestBanklist(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GET_BANK_LIST, p(), h);
	}

	public static void requestGetInputBankInfo(String data, AsyncHttpResponseHandler h) {
		// The bank input steps from here to requestConfirmPay each post a single data field to
		// their own endpoint.
		HttpClentUtils.post(HttpUrls.GET_INPUT_BANK_INFO, p("data", data), h);
	}

	public static void requestInputBankInfo(String data, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.INPUT_BANK_INFO, p("data", data), h);
	}

	public static void requestRetrySendMessage(String data, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.RETRY_SEND_MESSAGE, p("data", data), h);
	}

	public static void requestConfirmPay(String data, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.CONFIRM_PAY, p("data", data), h);
	}

	public static void requestRepaymentCommitCheck(String recordId, String txno, String imgUrl, AsyncHttpResponseHandler h) {
		// Three String fields; imgUrl is dropped when null.
		HttpClentUtils.post(HttpUrls.REPAYMENT_COMMIT_CHECK, p("recordId", recordId, "txno", txno, "imgUrl", imgUrl), h);
	}

	public static void requestRepaymentCheckDetail(String payId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.REPAYMENT_BILL_CHECK, p("payId", payId), h);
	}

	//奖品, 会员, 提车
	public static void getGiftList(int page, AsyncHttpResponseHandler h) {
		// The int page is always sent, for example 1 becomes "1".
		HttpClentUtils.get(HttpUrls.GIFTLIST, p("page", page + ""), h);
	}

	public static void getGiftisRealName(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.GIFTREALNAME, p(), h);
	}

	public static void addRealUserMsg(String realName, String idCard, String mobile, String province, String city, String district, String address,
			AsyncHttpResponseHandler h) {
		// Seven String fields in pairs. The key order must stay matched with the values.
		HttpClentUtils.post(HttpUrls.SAVEREALNAME, p("realName", realName, "idCard", idCard, "mobile", mobile, "province", province, "city", city,
				"district", district, "address", address), h);
	}

	public static void acceptPrize(String id, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.ACCEPTPRIZE, p("id", id), h);
	}

	public static void getMemberDetail(AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.MEMBERDETAIL, p(), h);
	}

	public static void addRecord(String name, String account, String mobile, String idCard, String type, AsyncHttpResponseHandler h) {
		// type is dropped when null, while the other four still go.
		HttpClentUtils.post(HttpUrls.ADDRECORD, p("name", name, "account", account, "mobile", mobile, "idCard", idCard, "type", type), h);
	}

	public static void doHttpWithdrawCars(String userId, AsyncHttpResponseHandler h) {
		// The String userId is dropped when null, which leaves the request with no parameters.
		HttpClentUtils.get(HttpUrls.WITHDRAW_CARS, p("userId", userId), h);
	}

	public static void doHttpWithdrawRecord(String userId, AsyncHttpResponseHandler h) {
		HttpClentUtils.get(HttpUrls.WITHDRAW_RECORD, p("userId", userId), h);
	}

	public static void doHttpHelpSubmitConfirm(String id, String tel, AsyncHttpResponseHandler h) {
		HttpClentUtils.post(HttpUrls.HELPSUBMITCONFIRM, p("id", id, "tel", tel), h);
	}

	public static void reportServiceFeedCreate(String customerId, String feedId, String reason, String content, AsyncHttpResponseHandler h) {
		// content may be null and is then left out, with reason still sent.
		HttpClentUtils.post(HttpUrls.REPORTSERVICE_FEEDCREATE, p("customerId", customerId, "feedId", feedId, "reason", reason, "content", content), h);
	}

	public static void requestHttpShopTruckList(String shopId, String page, AsyncHttpResponseHandler h) {
		// shopId and page are both Strings, so the caller formats the page number.
		HttpClentUtils.get(HttpUrls.TRUCKLIST, p("shopId", shopId, "page", page), h);
	}

	public static void doHttpSearchGpsService(String plateNum, AsyncHttpResponseHandler h) {
		// The field name is plateNum, not the license key used by the GPS calls above.
		HttpClentUtils.get(HttpUrls.SEARCH_PALTENUM, p("plateNum", plateNum), h);
	}
}
