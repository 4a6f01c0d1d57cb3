/*
 * Loads the points store for five screens and hands each result to whichever view of that screen
 * is attached. Each onAttach overload stores its view in its own field and re-reads the user id,
 * so a screen must attach before calling a request method that sends userId. Most request methods
 * check connectivity and show loading. They then call HttpRequestUtils with an
 * AsyncHttpResponseHandler whose callbacks parse the body with Gson or JSONObject. The parsed
 * data, or an empty state, goes to the matching view.
 */
package com.nordero.woniu.integral;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordero.woniu.base.MvpPresenter;
import com.nordero.woniu.base.MyApplication;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.integral.entity.ExchangeRecordEntity;
import com.nordero.woniu.integral.entity.IntegralRecordEntity;
import com.nordero.woniu.integral.entity.IntegralShopEntity;
import com.nordero.woniu.integral.entity.ShopEntity;
import com.nordero.woniu.integral.entity.WinningRecordEntity;
import com.nordero.woniu.integral.fragment.ExchangeRecordView;
import com.nordero.woniu.integral.fragment.ScoreRecordView;
import com.nordero.woniu.integral.fragment.ShopDetailsView;
import com.nordero.woniu.integral.fragment.WinningRecordView;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.NetworkUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can serve several screens at once, because each view type has its own field, while
 * the user id is shared by all of them.
 */
public class IntegralPresenter implements MvpPresenter<IntegralView> {
    private static final String TAG = "IntegralPresenter";
    IntegralView mvpView;
    ExchangeRecordView exchangeRecordView;
    ShopDetailsView shopDetailsView;
    ScoreRecordView scoreRecordView;
    WinningRecordView winningRecordView;
    /**
     * Shared by every request method and overwritten by every onAttach, so the most recent attach
     * decides which id is sent.
     */
    int userId;
    /**
     * Holds the Rx subscription made on each home-data success; a later success replaces the
     * reference.
     */
    private Disposable subscribe;

    @Override
    public void onAttach(IntegralView viewInterface) {
        mvpView = viewInterface;
        userId = sharedUtils.getUserId();

    }

    public void onAttach(ExchangeRecordView view){
        exchangeRecordView = view;
        userId = sharedUtils.getUserId();
    }
    public void onAttach(ShopDetailsView view){
        shopDetailsView = view;
        userId = sharedUtils.getUserId();
    }
    /*
    *积分页面
    * */
    public void onAttach(ScoreRecordView view){
        scoreRecordView = view;
        userId = sharedUtils.getUserId();
    }
    /*
    中奖记录
     */
    public void onAttach(WinningRecordView view){
        winningRecordView = view;
        userId = sharedUtils.getUserId();
    }

    @Override
    public void onDetach() {
        mvpView = null;
    }

    /**
     * One request fills the home page: the sign list, hot gifts, all gifts, total score and
     * today's sign flag go to five separate view setters.
     */
    public void doIntegralHomeData() {
        // Offline returns before showLoading, so the network page replaces the loading state
        // rather than following it.
        if (!NetworkUtils.isAvailable(MyApplication.getContext())) {
            if (mvpView != null)
                mvpView.showNetWorkPage();
            return;
        }
        if (mvpView != null)
            mvpView.showLoading();

        HttpRequestUtils.doIntegralHomeData(userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Parsing runs on the io scheduler and view updates run on the main thread; a
                // blank or unparsable body ends in showEmpty through one of the two consumers.
                subscribe = Observable.just(responseBody)
                        .flatMap(new Function<byte[], ObservableSource<IntegralShopEntity>>() {
                            @Override
                            public ObservableSource<IntegralShopEntity> apply(byte[] bytes) throws Exception {
                                // Decodes with the platform default charset.
                                String s = new String(bytes);
                                LogUtil.e("onSuccess()"+s);
                                IntegralShopEntity integralShopEntity = null;
                                if (!TextUtils.isEmpty(s)) {
                                    try {
                                        // A Gson failure is only printed, leaving the entity null.
                                        integralShopEntity = new Gson().fromJson(s, IntegralShopEntity.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return Observable.just(integralShopEntity);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<IntegralShopEntity>() {
                            @Override
                            public void accept(IntegralShopEntity entity) throws Exception {
                                if (entity!=null){
                                    if (mvpView != null) {
                                        mvpView.setSignData(entity.getData().getSignList());
                                        mvpView.setHotShopData(entity.getData().getHotGiftList());
                                        mvpView.setAllShopData(entity.getData().getAllGiftList());
                                        mvpView.setUserTotalScore(entity.getData().getTotalScore());
                                        mvpView.isTodaySign(entity.getData().getIsTodaySign());
                                    }
                                }else {
                                    if (mvpView != null)
                                    mvpView.showEmpty();
                                }
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mvpView != null) mvpView.showEmpty();
                            }
                        });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure shows the empty page, not the network page used for the
                // offline case.
                LogUtil.e("onFailure()请求失败");
                if (mvpView != null) mvpView.showEmpty();
            }
        });
    }

    public void doDaySign() {
        // Sends the sign-in without a connectivity check or loading state, and a failed request
        // produces no view callback.
        HttpRequestUtils.doDaySign(userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e("onSuccess(IntegralPresenter.java:120)签到"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int resCode = jsonObject.optInt("resCode");
                    // resCode 1 is a completed sign. When back equals 1 only backScore is shown;
                    // any other value shows only score. For example, back=1 and backScore=5 gives
                    // showSignDialog(0,5).
                    if (resCode==1){
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        int score = dataJson.optInt("score");
                        int backScore = dataJson.optInt("backScore");
                        int back = dataJson.optInt("back");
                        if (mvpView!=null){
                            if (back==1){
                                mvpView.showSignDialog(0,backScore);
                            } else {
                                mvpView.showSignDialog(score,0);
                            }
                        }
                    }
                    // resCode 2 shows no dialog and instead reloads the whole home page through
                    // doIntegralHomeData.
                    if (resCode==2){
                        doIntegralHomeData();
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed; the view gets no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /*
    兑换记录
     */
    public void doUserExchangeList(){
        // The early return sits inside the view check, so with no exchange view attached the
        // request is still sent while offline.
        if (!NetworkUtils.isAvailable(MyApplication.getContext())){
            if (exchangeRecordView!=null){
                exchangeRecordView.showNotNetWorke();
                return;
            }
        }
        if (exchangeRecordView!=null)
        exchangeRecordView.showLoading();
        HttpRequestUtils.doUserExchangeList(userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String  s = new String(responseBody);
                // Starts from a default entity rather than null, so a blank or unparsable body
                // still hands the view the data of that default entity.
                ExchangeRecordEntity recordEntity = new ExchangeRecordEntity();
                Logger.e("onSuccess(IntegralPresenter.java:149)" + s);
                if (!TextUtils.isEmpty(s)){
                    try {
                        recordEntity = new Gson().fromJson(s, ExchangeRecordEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (exchangeRecordView!=null){
                    // hideLoading is called only on the failure path here; on success the view
                    // gets the list directly.
                    exchangeRecordView.getUserExchangeRecord(recordEntity.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (exchangeRecordView!=null){
                    exchangeRecordView.hideLoading();
                    exchangeRecordView.showEmpty();
                }
            }
        });
    }

    /*
    商品详情
     *
     */
    public void doShopDetails(int giftId){
        // Same offline rule as the exchange list: the request is skipped only when a details view
        // is attached.
        if (!NetworkUtils.isAvailable(MyApplication.getContext())){
            if (shopDetailsView!=null){
                shopDetailsView.showNotNetWorke();
                return;
            }
        }
        if (shopDetailsView!=null)
        shopDetailsView.showLoading();
        LogUtil.e("doShopDetails(IntegralPresenter.java:221)" + giftId);
        // Details are keyed by giftId alone; the user id is not part of this request.
        HttpRequestUtils.doShopDetails(giftId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e("onSuccess()"+s);
                ShopEntity shopEntity = null;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        shopEntity = new Gson().fromJson(s, ShopEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty or unparsable body, or a transport failure, shows the empty state,
                // which also ends the loading state.
                if(shopDetailsView!=null && shopEntity!=null){
                    shopDetailsView.showShopDetailsData(shopEntity.getData());
                } else if (shopDetailsView!=null) {
                    shopDetailsView.showEmpty();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (shopDetailsView!=null) shopDetailsView.showEmpty();
            }
        });
    }

    /*
    积分记录
     */
    public void doUserScoreRecord(int page){
        // No showLoading is called here, but the offline, success, empty and failure paths each
        // call hideLoading to end whatever loading state the view started.
        if (!NetworkUtils.isAvailable(MyApplication.getContext())){
            if (scoreRecordView!=null){
                scoreRecordView.hideLoading();
                scoreRecordView.showNotNetWorke();
                return;
            }
        }
        // page is passed through unchanged; the total from the response goes to setTotalPage and
        // the total score to setTotalScore.
        HttpRequestUtils.doUserScoreRecord(userId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s  = new String(responseBody);
                Logger.e("onSuccess()"+s);
                IntegralRecordEntity recordEntity = null;
                if (!TextUtils.isEmpty(s)){
                    try {
                        recordEntity = new Gson().fromJson(s, IntegralRecordEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A null entity means a blank or unparsable body and shows the empty page, the
                // same as a transport failure.
                if (recordEntity!=null){
                    if (scoreRecordView!=null){
                        scoreRecordView.hideLoading();
                        scoreRecordView.setScoreRecordList(recordEntity.getData().getRecordList());
                        scoreRecordView.setTotalPage(recordEntity.getData().getTotal());
                        scoreRecordView.setTotalScore(recordEntity.getData().getTotalScore());
                    }
                }else {
                    if (scoreRecordView!=null){
                        scoreRecordView.hideLoading();
                        scoreRecordView.showEmpty();
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (scoreRecordView!=null){
                    scoreRecordView.hideLoading();
                    scoreRecordView.showEmpty();
                }
            }
        });
    }

    /*
    兑换商品限制
     */
    public void doAvailExChange(int giftId){
        // Asks the server whether this user may exchange the gift. Only resCode 1 reaches the
        // view, passing type and tips to the dialog. Other codes, blank bodies, bad JSON and
        // transport failures produce no callback.
        HttpRequestUtils.doAvailExChangeShop(giftId, userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String obj = new String(responseBody);
                if (!TextUtils.isEmpty(obj)){
                    Logger.e("onSuccess()"+obj);
                    try {
                        JSONObject object = new JSONObject(obj);
                        int resCode = object.optInt("resCode");
                        if (resCode==1){
                            JSONObject dataObject = object.optJSONObject("data");
                            int type = dataObject.optInt("type");
                            String tips = dataObject.optString("tips");
                            shopDetailsView.showExchangeDialog(type,tips);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
    /*
    兑换商品
     */
    public void doExChangeShop(int giftId){
        // Performs the exchange for this user. Only resCode 1 calls ExchangeSuccess; every other
        // code, a blank body, bad JSON or a transport failure gives the view no callback.
        HttpRequestUtils.doExChangeShop(giftId, userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String obj = new String(responseBody);
                if (!TextUtils.isEmpty(obj)) {
                    Logger.e("onSuccess()" + obj);
                    try {
                        JSONObject object = new JSONObject(obj);
                        int resCode = object.optInt("resCode");
                        if (resCode == 1) {
                            if (shopDetailsView!=null){
                                shopDetailsView.ExchangeSuccess();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /*
    中奖记录
     */
    public void doWinningRecord(){
        // Same offline rule as the other list screens: the return happens only when a winning view
        // is attached.
        if (!NetworkUtils.isAvailable(MyApplication.getContext())){
            if(winningRecordView!=null){
                winningRecordView.showNotNetWorke();
                return;
            }
        }
        if (winningRecordView!=null){
            winningRecordView.showLoading();
        }
        HttpRequestUtils.doWinningRecord(userId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                WinningRecordEntity recordEntity = null;
                if (!TextUtils.isEmpty(json)){
                    Logger.e("onSuccess()"+json);
                    // A parse exception leaves recordEntity null.
                    try {
                        recordEntity = new Gson().fromJson(json, WinningRecordEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (winningRecordView!=null){
                    // Unlike the other screens, a missing or unparsable result is sent as null
                    // instead of through a separate empty call, so setWinningData has to handle
                    // null.
                    winningRecordView.setWinningData(recordEntity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (winningRecordView!=null){
                    // A transport failure follows the same null convention as a bad body.
                    winningRecordView.setWinningData(null);
                }
            }
        });
    }
}
