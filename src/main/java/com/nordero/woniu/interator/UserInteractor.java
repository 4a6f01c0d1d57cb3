/*
 * Runs the user-related network calls and converts their JSON replies into callbacks on a
 * UserPresenterImpl. Each public method starts one request through HttpRequestUtils with an
 * anonymous response handler. That handler forwards start to listener.onStart, failure to
 * listener.onError(statusCode, e.toString()) and completion to listener.onFinish. On success it
 * parses the body with org.json and passes lists, strings or flags to the listener. The paged
 * history lists all go through setListData, which uses the flag and page number to choose between
 * first-page, refresh and load-more callbacks.
 */
package com.nordero.woniu.interator;

import android.content.Context;
import android.text.TextUtils;

import com.nordero.woniu.entity.IntegralEntity;
import com.nordero.woniu.entity.RewardEntityNew;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.presenter.baes.BasePresenter;
import com.nordero.woniu.presenter.user.UserPresenterImpl;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.Misc;
import com.nordero.woniu.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInteractor implements UserInterface {

    /**
     * Builds a new instance on every call instead of returning a shared one; the class holds no
     * fields, so separate instances behave identically.
     */
    public static UserInteractor getInstance() {
        return new UserInteractor();
    }

    @Override
    public void login(Context context, String account, String paw, final UserPresenterImpl listener) {
    }

    private String getListTest() {
        return "";
    }


    /**
     * Fetches the daily sign-in list; on success the listener receives the list and then the
     * isSigned flag from repBody.
     */
    @Override
    public void getUserDaySign(final UserPresenterImpl listener) {
        HttpRequestUtils.doHttpGetUserSignList(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body produces no success or list callback; the listener then hears only
                // the onFinish that follows.
                if (responseBody != null) {
                    try {
                        String json = Misc.getJson(responseBody);
                        JSONObject object = new JSONObject(json);
                        JSONObject objectRep = object.optJSONObject("repBody");
                        // A missing repBody is replaced by an empty object so the lookups below
                        // return defaults: optInt then gives 0, which fails the resCode test, so
                        // the message is toasted and the array is never touched.
                        if (objectRep == null) {
                            objectRep = new JSONObject();
                        }
                        JSONArray dataArray = objectRep.optJSONArray("appSignins");
                        // resCode is read inside repBody here, and the list path is taken only
                        // when it equals 1.
                        if (objectRep.optInt("resCode") == 1 && !TextUtils.isEmpty(dataArray.toString())) {
                            // optBoolean yields false when isSigned is absent.
                            boolean forb = objectRep.optBoolean("isSigned");
                            List list = JSONUtils.jsonParseList(dataArray.toString());
                            // A null or empty parse result calls onListNull, and isSign is then
                            // not called at all.
                            if (list != null && list.size() > 0) {
                                listener.onListSuccess(list);
                                listener.isSign(forb);
                            } else {
                                listener.onListNull();
                            }
                        } else {
                            // The toast text comes from resMsg on the top-level object, not from
                            // repBody.
                            ToastUtils.showShort(object.optString("resMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                ToastUtils.showShort("服务器异常");
                listener.onError(statusCode, e.toString());
            }

            @Override
            public void onFinish() {
                // AsyncHttpResponseHandler calls onFinish after either success or failure, so
                // listener.onFinish ends every request.
                super.onFinish();
                listener.onFinish();
            }
        });

    }


    /**
     * Fetches the user's task list together with the day's integral; it uses the loading handler
     * built with true and the context.
     */
    @Override
    public void getUserDayTask(Context context, final UserPresenterImpl listener) {
        HttpRequestUtils.doHttpGetMyTask(new LodingAsyncHttpResponseHandler(true, context) {
            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = Misc.getJson(responseBody);
                        JSONObject object = new JSONObject(json);
                        // The integral is forwarded before resCode is checked, so getIntegral runs
                        // even when the result code is not 1, and receives an empty string if the
                        // key is absent.
                        String integral = object.optString("dayintegration");
                        listener.getIntegral(integral);

                        JSONArray dataArray = object.optJSONArray("customerTaskActives");
                        // Unlike getUserDaySign, resCode and the task array are read from the
                        // top-level object.
                        if (object.optInt("resCode") == 1 && !TextUtils.isEmpty(dataArray.toString())) {
                            List list = JSONUtils.jsonParseList(dataArray.toString());
                            if (list != null && list.size() > 0) {
                                listener.onListSuccess(list);
                            } else {
                                listener.onListNull();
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                listener.onError(statusCode, e.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinish();
            }
        });


    }

    /**
     * Sends the sign request and forwards repBody's resMsg through onSuccessObject without
     * checking any result code, so the presenter receives the server message whatever the outcome.
     */
    @Override
    public void getUserSign(final UserPresenterImpl listener) {
        HttpRequestUtils.doHttpGetUserSign(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = Misc.getJson(responseBody);
                        JSONObject object = new JSONObject(json);
                        JSONObject objectRep = object.optJSONObject("repBody");
                        String resMsg = objectRep.optString("resMsg");

                        listener.onSuccessObject(resMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                listener.onError(statusCode, e.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinish();
            }
        });

    }


    /**
     * pageSize is sent as a string in the request and kept as an int for the short-page check in
     * setListData; flag and pageNumber pass through unchanged.
     */
    @Override
    public void getIntegerList(final String flag, final String pageNumber, final int pageSize, Context context, final UserPresenterImpl listener) {
        HttpRequestUtils.GetIntegralHistoryList(pageNumber, String.valueOf(pageSize), new LodingAsyncHttpResponseHandler(context) {
            // Holds the parsed page. It is a field of this handler, so each call gets its own
            // value.
            List<IntegralEntity> list;

            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = Misc.getJson(responseBody);
                        JSONObject object = new JSONObject(json);
                        String resMsg = object.optString("resMsg");
                        JSONArray dataArray = object.optJSONArray("data");
                        // When resCode is not 1, only resMsg is toasted and no list callback is
                        // made.
                        if (object.optInt("resCode") == 1) {
                            // The data array is parsed into a List<IntegralEntity>.
                            list = JSONUtils.parseCollection(dataArray, List.class, IntegralEntity.class);
                            setListData(flag, pageNumber, pageSize, list, listener);
                        } else {
                            ToastUtils.showShort(resMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                listener.onError(statusCode, e.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinish();
            }
        });

    }

    /**
     * Same paging flow as getIntegerList, but the records sit under data.couponSendList and are
     * parsed as RewardEntityNew.
     */
    @Override
    public void getRewardHistoryList(final String flag, final String pageNumber, final int pageSize, Context context, final UserPresenterImpl listener) {
        HttpRequestUtils.GetlotteryList(pageNumber, String.valueOf(pageSize), new LodingAsyncHttpResponseHandler(context) {
            List list;

            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = Misc.getJson(responseBody);
                        JSONObject object = new JSONObject(json);
                        String resMsg = object.optString("resMsg");
                        JSONObject objectRep = object.optJSONObject("data");
                        // An absent data object becomes an empty one so the couponSendList lookup
                        // has an object to read from.
                        if (objectRep == null) {
                            objectRep = new JSONObject();
                        }
                        JSONArray dataArray = objectRep.optJSONArray("couponSendList");
                        // resCode is read from the top level, next to resMsg, not from inside
                        // data.
                        if (object.optInt("resCode") == 1) {
                            list = (List) JSONUtils.parseCollection(dataArray, List.class, RewardEntityNew.class);
                            setListData(flag, pageNumber, pageSize, list, listener);
                        } else {
                            ToastUtils.showShort(resMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                listener.onError(statusCode, e.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinish();
            }
        });

    }

    /**
     * Routes one page of results to the listener. Flag "0" with page "1" is the initial load, flag
     * "0" with a later page goes to onRefreshSuccess, and any other flag is load-more. In both the
     * initial and load-more paths, a non-empty page shorter than pageSize also triggers onFinish.
     */
    public void setListData(String flag, String pageNumber, int pageSize, List list, BasePresenter listener) {
        if ("0".equals(flag)) {
            if (pageNumber.equals("1")) {
                if (list != null && list.size() > 0) {
                    listener.onListSuccess(list);
                    // Example: pageSize 10 and 7 items gives onListSuccess followed by onFinish;
                    // exactly 10 items gives onListSuccess alone. The handler's own onFinish still
                    // runs afterwards, so a short page means two onFinish calls for one request.
                    if (list != null && list.size() != pageSize) {
                        listener.onFinish();
                    }
                } else {
                    listener.onListNull();
                }
            } else {
                // For flag "0" and any page other than "1", the list goes straight to
                // onRefreshSuccess with no null, empty or size check.
                listener.onRefreshSuccess(list);
            }
        } else {
            if (list != null && list.size() > 0) {
                listener.onMoreSuccess(list);
                // As in the first-page branch, a short page such as 3 of 10 ends the list with an
                // extra onFinish.
                if (list != null && list.size() != pageSize) {
                    listener.onFinish();
                }
            } else {
                // An empty or null next page ends loading and shows a toast instead of calling
                // onMoreSuccess.
                listener.onFinish();
                ToastUtils.showShort("无更多数据");
            }
        }
    }

    /**
     * As with the other calls, start, failure and finish are forwarded to the listener.
     */
    @Override
    public void ShareCar(final UserPresenterImpl listener) {
        HttpRequestUtils.ShareCar(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = Misc.getJson(responseBody);
                        JSONObject object = new JSONObject(json);
                        JSONObject objectRep = object.optJSONObject("repBody");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                listener.onError(statusCode, e.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinish();
            }
        });

    }

    /**
     * Fetches the user's total integral and passes the top-level integration value as a string
     * through onSuccessObject. No resCode is checked, and the value is an empty string when the
     * key is absent.
     */
    @Override
    public void customerTaskActive(Context context, final UserPresenterImpl listener) {
        HttpRequestUtils.getAllIntegal(new LodingAsyncHttpResponseHandler(context) {
            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String json = Misc.getJson(responseBody);
                        JSONObject object = new JSONObject(json);
                        String integration = object.optString("integration");
                        listener.onSuccessObject(integration);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                listener.onError(statusCode, e.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinish();
            }
        });

    }


}
