/*
 * Runs the sell and refresh actions for one released car, sending requests to the server and
 * reporting results through toasts and EventBus. clickSold opens a price dialog, and sellCar
 * submits the id and price, then posts "releaseregreshevent" on success, which MyReleaseFragment
 * listens for. getUserRefreshCount either hands the response to a caller's handler or chooses
 * between a purchase prompt and a confirmation dialog. Confirming calls sellRefresh, which
 * refreshes the car set by setCarEntity and posts "releasedetailsregreshevent". setCarEntity must
 * be called on the same instance before the refresh or purchase path runs.
 */
package com.nordero.woniu.mainmy.myreleasecar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseDialog;
import com.nordero.woniu.clicklistener.BtSellClickLin;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.SellCarPriceDialog;
import com.nordero.woniu.shop.PayRefreshCountActivity;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReleaseUtils {
    /**
     * Car used by the purchase and refresh paths; sellRefresh reads its id, so it must be set
     * before that path runs.
     */
    private CarListEntity mEntity;
    private static MyReleaseUtils instance;
    private MyBaseDialog myBaseDialog;

    public static synchronized MyReleaseUtils getInstance() {
        // instance is reset before the check, so each call returns a new object and no mEntity
        // carries over from an earlier one.
        instance = null;
        if (instance == null) {
            instance = new MyReleaseUtils();
        }
        return instance;
    }

    private MyReleaseUtils() {
    }

    public void setCarEntity(CarListEntity entity1) {
        this.mEntity = entity1;
    }

    /**
     * 车辆售出
     */
    public void clickSold(final Context context, final String id) {
        new SellCarPriceDialog(context).setonBtConfirmClick(new BtSellClickLin() {
            @Override
            public void BtSellClick(String price) {
                // The dialog supplies the entered price, which is sent together with the id given
                // to clickSold.
                sellCar(context, id, price);
            }
        });
    }

    /**
     * 售出车辆数据请求
     */
    private void sellCar(final Context context, String id, String price) {
        HttpRequestUtils.dohttpSellCar("" + id, price, new LodingAsyncHttpResponseHandler(context) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if ("1".equals(object.optString("resCode"))) {
                        // On success the event tells listening lists to reload; any other resCode
                        // only shows the server message.
                        ToastUtils.showShort(object.optString("resMsg"));
                        // 页面回馈状态
                        EventBus.getDefault().post(new EventMsgUtils("releaseregreshevent", ""));
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * 获取刷新次数
     */
    public void getUserRefreshCount(final Context context, final AsyncHttpResponseHandler asyncHttpResponseHandler) {

        HttpRequestUtils.getUserRefreshCount(new LodingAsyncHttpResponseHandler(context) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // With a caller handler, success and finish are forwarded and the built-in dialogs
                // are skipped; failures are not forwarded.
                if (asyncHttpResponseHandler != null) {
                    asyncHttpResponseHandler.onSuccess(statusCode, headers, responseBody);
                } else {
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        if ("1".equals(object.optString("resCode"))) {
                            JSONObject data = object.optJSONObject("data");
                            // Example: a total of 0 offers to buy refresh counts, while a total of
                            // 3 opens the confirmation dialog with the free and paid counts from
                            // data.
                            if (data.optInt("total") < 1) {
                                shwStartRefreshPay(context);
                            } else {
                                refreshDialog(context, data);
                            }
                        } else {
                            ToastUtils.showShort(object.optString("resMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (asyncHttpResponseHandler != null) {
                    asyncHttpResponseHandler.onFinish();
                }
            }
        });
    }

    private void shwStartRefreshPay(final Context context) {
        AlertView dialogView = new AlertView("提示", "是否购买刷新次数？", "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, new OnAlertItemClickListener() {
            public void onAlertItemClick(Object o, int position) {
                if (position == 0) {
                    Intent intent = new Intent(context, PayRefreshCountActivity.class);
                    // mEntity is passed to the purchase screen and is null unless setCarEntity was
                    // called on this instance.
                    intent.putExtra("entity", mEntity);
                    context.startActivity(intent);
                }
            }
        });
        dialogView.setCancelable(true).show();
    }

    /**
     * 提醒dialog
     */
    private void refreshDialog(final Context context, JSONObject object) {
        AlertView dialog = new AlertView("确认刷新车辆信息？", null, "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, new OnAlertItemClickListener() {
            @Override
            public void onAlertItemClick(Object o, int position) {
                // Position 0 sends the refresh request; any other position only closes the dialog.
                if (position == 0) {
                    sellRefresh(context);
                }
            }
        }).setCancelable(false);
        View mView = LayoutInflater.from(context).inflate(R.layout.details_refreshcount_dialog_layout, null);
        TextView tv_title = mView.findViewById(R.id.tv_title);
        TextView tv_other_title = mView.findViewById(R.id.tv_other_title);
        TextView tv_bottom_title = mView.findViewById(R.id.tv_bottom_title);
        int freeCount = object.optInt("freeCount");
        int rechargeCount = object.optInt("rechargeCount");
        // Example: a freeCount of 2 says one free refresh will be used and 2 remain, and hides the
        // bottom line; a freeCount of 0 with a rechargeCount of 5 says a paid refresh will be used
        // and shows 5 remaining.
        if (freeCount > 0) {
            tv_title.setText(StringUtils.setNumColor("本次刷新将消耗1次免费刷新次数"));
            tv_other_title.setText(StringUtils.setNumColor("今日剩余免费刷新次数" + freeCount));
            tv_bottom_title.setVisibility(View.GONE);
        } else {
            tv_title.setText("今日已无免费刷新次数");
            tv_other_title.setText(StringUtils.setNumColor("本次刷新将消耗1次付费刷新次数"));
            tv_bottom_title.setText(StringUtils.setNumColor("付费刷新次数剩余" + rechargeCount));
        }
        dialog.addExtView(mView);
        dialog.show();
    }

    /**
     * 选择刷新的数据 进行刷新
     */
    private void sellRefresh(final Context context) {
        // Uses mEntity.id, so setCarEntity must have been called; the success event targets the
        // details screen, not the list.
        HttpRequestUtils.dohttpOperatorRefresh("" + mEntity.id, new LodingAsyncHttpResponseHandler(context) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if ("1".equals(object.optString("resCode"))) {
                        //更新数据
                        ToastUtils.showShort(object.optString("resMsg"));
                        EventBus.getDefault().post(new EventMsgUtils("releasedetailsregreshevent", ""));
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }
}
