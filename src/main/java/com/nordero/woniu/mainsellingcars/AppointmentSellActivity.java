/*
 * Shows the sell-a-car screen: a phone and city form, shortcuts to quick selling and valuation,
 * and a collapsible list of questions and answers. On create, `initView` wires the views and loads
 * the list from plan2. `onResume` then calls `iscoveredcity`, which goes through `setType("1")`
 * and reloads the same list from plan1. Text comes from the "sell_car_desc" entry in `ACache` if
 * one exists, otherwise from the built-in default JSON. `getDesc` fills
 * `problemArray`/`answerList`, `setAdapter` turns them into `dataset`, and the inner adapter reads
 * the rows from them. Booking goes through `postSellCar`, either directly or after a login screen
 * returns `RESULT_OK`.
 */
package com.nordero.woniu.mainsellingcars;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.SelectCarTypeActivity;
import com.nordero.woniu.mainhome.mainevaluation.MainNewEvaluationActivity;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.DisplayUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomExpandableListView;
import com.nordero.woniu.views.MyScrollView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.BuyCarsSortCityListActivity;
import sortlistview.SortModel;

/**
 * Also acts as the single click listener for every button wired in `initView`, dispatching on view
 * id in `onClick`.
 */
public class AppointmentSellActivity extends BaseActivity implements View.OnClickListener {
    private TextView btMfzxTop;          //免费咨询
    private TextView btYyzxTop;          //预约咨询
    private TextView tvAddress;          //省份城市
    private EditText etPhoneNumber;      //手机号码
    private CustomExpandableListView expandableListview; //二级列表
    private MyExpandableListViewAdapter myExpandableListViewAdapter;
    private MyScrollView sellCarScrollView;  //滚动视图
    private TextView btGj;
    private ImageView ivBackTop;
    private TextView tvFastSellingCar;//快速卖车
    private TextView tvUserCount;
    private LinearLayout llSellingcar;
    /**
     * Slot i holds the title of group i; the adapter looks groups up in `dataset` by
     * `problemArray[groupPosition]`, so titles must sit in slots 0..n-1 with no gaps.
     */
    private String[] problemArray;
    /**
     * Parallel to `problemArray`: slot i is the answer text shown under title i.
     */
    private String[] answerList;
    /**
     * `provinceId` and `cityId` start empty and are only filled after a city is picked; both are
     * sent with the booking request.
     */
    private String address, locationCity, provinceId = "", cityId = "";
    /**
     * Request codes that `onActivityResult` uses to tell the city picker result (2) apart from the
     * login result (3).
     */
    private final int resquestCityCode = 2;
    private final int resquestLogin = 3;
    /**
     * Static, so once `setFrom()` sets it, it stays true for the whole process; this class never
     * resets it. It gates the analytics events sent on booking and quick selling.
     */
    private static boolean formActiaity = false;
    /**
     * Maps each question title to a one-element list holding its answer; the adapter counts groups
     * by its size.
     */
    private Map<String, List<String>> dataset = new HashMap<>();
    private JSONObject plan1, plan2;

    /**
     * Lazily parsed default question text, cached so `getDesc` parses the literal at most once per
     * activity instance.
     */
    private JSONObject defjsonObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_sellingcar_appointment);
        // All view lookups happen here, so the layout must be set before `initView` runs.
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我要卖车");
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        btMfzxTop = (TextView) findViewById(R.id.bt_mfzx_top);
        btYyzxTop = (TextView) findViewById(R.id.bt_yyzx_top);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        expandableListview = (CustomExpandableListView) findViewById(R.id.expandable_listview);
        sellCarScrollView = (MyScrollView) findViewById(R.id.sell_car_scroll_view);
        btGj = (TextView) findViewById(R.id.bt_gj);
        ivBackTop = (ImageView) findViewById(R.id.iv_back_top);
        tvFastSellingCar = (TextView) findViewById(R.id.tv_fast_sellingCar);
        llSellingcar = (LinearLayout) findViewById(R.id.ll_sellingcar);
        tvUserCount = (TextView) findViewById(R.id.tv_user_count);
        // The count shown is read from shared preferences, not from the network.
        tvUserCount.setText(sharedUtils.getTruckUserCount());

        btMfzxTop.setOnClickListener(this);
        btYyzxTop.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvFastSellingCar.setOnClickListener(this);
        btGj.setOnClickListener(this);
        ivBackTop.setOnClickListener(this);
        goBack.setOnClickListener(this);
        // The address is the four stored location parts joined by single spaces. It is only the
        // initial text; picking a city replaces it with the city name.
        address = sharedUtils.getLocationProvince() + " " + sharedUtils.getLocationCity() + " " + sharedUtils.getLocationDistrict() + " " + sharedUtils.getLocationAddress();
        tvAddress.setText(address);
        expandableListview.setGroupIndicator(null);//去掉自带箭头
        // Custom handling keeps at most one group open and animates the change, instead of using
        // the list's default expand behaviour.
        expandableListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

                int groupCount = expandableListview.getExpandableListAdapter().getGroupCount();
                // First collapses every other group, so opening one question closes the rest.
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        expandableListview.collapseGroup(i);
                    }
                }

                // Toggles only the tapped group, using the animated variants supplied by
                // `CustomExpandableListView`.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListview.collapseGroupWithAnimation(groupPosition);
                } else {
                    expandableListview.expandGroupWithAnimation(groupPosition);
                }

                // For the last question, the scroll is posted so it runs after the expanded child
                // has been laid out. Otherwise `fullScroll` would stop short of the new content.
                if (groupPosition == expandableListview.getExpandableListAdapter().getGroupCount() - 1) {
                    sellCarScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            sellCarScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            LogUtil.d("滚动到底部= ");
                        }
                    });
                }
                // Returning true consumes the click, so the list does not also apply its own
                // expand/collapse on top of the one done above.
                return true;
            }
        });

        sellCarScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The back-to-top arrow shows once the content has scrolled at least one screen
                // height. For example, with a 1920 px screen, scrollY 2000 shows it and scrollY
                // 1500 hides it.
                if (scrollY >= DisplayUtils.getScreenHeight(AppointmentSellActivity.this.getApplicationContext())) {
                    // Checking the current visibility first avoids redundant `setVisibility` calls
                    // on every scroll event.
                    if (ivBackTop.getVisibility() != View.VISIBLE) {
                        ivBackTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (View.GONE != ivBackTop.getVisibility())
                        ivBackTop.setVisibility(View.GONE);
                }
            }
        });
        locationCity = sharedUtils.getLocationCity();
        problemArray = new String[6];
        answerList = new String[6];
        // Type "0" selects plan2, and flash=true creates the adapter. This first call must happen
        // before any call with flash=false, which only notifies the existing adapter.
        getDesc(true, "0");
    }

    /**
     * Picks plan1 when type is "1" and plan2 for any other value. It reads the cached
     * "sell_car_desc" object when present, and the built-in default otherwise. If the default
     * fails to parse, `getDefDesc` returns null and nothing is changed.
     */
    private void getDesc(boolean flash, String type) {
        ACache mCache = ACache.get(this);

        JSONObject asJSONObject;
        try {
            // A non-null cached object fully replaces the default for the chosen plan, even when
            // that plan is missing from it.
            asJSONObject = mCache.getAsJSONObject("sell_car_desc");

            JSONObject object = getDefDesc();

            JSONArray planArray;
            if (object != null) {
                if ("1".equals(type)) {
                    if (asJSONObject == null) {
                        planArray = object.optJSONArray("plan1");
                    } else {
                        planArray = asJSONObject.optJSONArray("plan1");
                    }
                } else {
                    if (asJSONObject == null) {
                        planArray = object.optJSONArray("plan2");
                    } else {
                        planArray = asJSONObject.optJSONArray("plan2");
                    }
                }
                // A cached object without the plan gives an empty list.
                if (planArray == null) {
                    planArray = new JSONArray();
                }

                // Slot i of problemArray and answerList takes item i of the chosen plan. Both
                // arrays have six slots, so a plan can hold at most six questions. They are
                // emptied first, so no title of the other plan stays.
                Arrays.fill(problemArray, null);
                for (int i = 0; i < planArray.length(); i++) {
                    // Every item must be a JSON object; `get` and the cast run inside the try, so
                    // a JSONException there skips `setAdapter` for this load.
                    JSONObject jsonObject = (JSONObject) planArray.get(i);
                    String title = jsonObject.optString("title");
                    String desc = jsonObject.optString("desc");
                    problemArray[i] = title;
                    answerList[i] = desc;
                }
                setAdapter(flash);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * With flash=true a new adapter is created and attached; with flash=false the existing adapter
     * is told that `dataset` changed, so it must already exist.
     */
    private void setAdapter(boolean flash) {
        dataset.clear();
        for (int i = 0; i < problemArray.length; i++) {
            // Empty or null slots are skipped, so slots cleared by `Arrays.fill` do not become
            // groups.
            if (!TextUtils.isEmpty(problemArray[i])) {
                // Each question gets exactly one child, its answer string.
                List<String> list = Arrays.asList(answerList[i]);
                // Entries are keyed by title; dataset is cleared above, so it holds this plan's
                // questions alone.
                dataset.put(problemArray[i], list);
            }
        }

        if (flash) {
            myExpandableListViewAdapter = new MyExpandableListViewAdapter();
            expandableListview.setAdapter(myExpandableListViewAdapter);
        } else {
            myExpandableListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param locationCity 显示已开通方式
     */
    private void iscoveredcity(String
                                       locationCity) {
        LogUtil.d("覆盖城市了");

        // Always passes "1", so after every resume the covered-city layout and plan1 text are
        // shown.
        setType("1");
        // Resets the list to full width and height with zero margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        expandableListview.setLayoutParams(layoutParams);
    }

    /**
     * @param type 设置1覆盖城市，0不覆盖
     */
    public void setType(String type) {
        // Only the exact string "0" shows the quick-sell button; any other value shows the booking
        // form instead.
        if ("0".equals(type)) {
            tvFastSellingCar.setVisibility(View.VISIBLE);
            llSellingcar.setVisibility(View.GONE);
        } else {
            tvFastSellingCar.setVisibility(View.GONE);
            llSellingcar.setVisibility(View.VISIBLE);
        }

        // Reloads the question text for the same type, reusing the adapter created in `initView`.
        getDesc(false, type);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //预约电话
            case R.id.bt_mfzx_top:
                SystemUtils.phoneNumberAlert(this, "3", "");
                break;
            //预约卖车
            case R.id.bt_yyzx_top:
                // The phone is validated in both branches below before anything is sent or the
                // login screen is opened.
                final String phone = etPhoneNumber.getText().toString().trim();
                final String address = tvAddress.getText().toString().trim();
                if (sharedUtils.getIsLogin()) {
                    if (!NumberUtils.isMobileNO(phone)) {
                        ToastUtils.showShort("请输入有效的联系方式");
                        return;
                    }
                    // The analytics event is sent right after the request is started, not after it
                    // succeeds.
                    postSellCar(address, phone);
                    if (formActiaity) {
                        MobclickAgentUtil.sendToUMeng(this, "reserve_sell_car");
                    }
                } else {
                    if (!NumberUtils.isMobileNO(phone)) {
                        ToastUtils.showShort("请输入有效的联系方式");
                        return;
                    }
                    Intent intent = new Intent(this, FastLoginActivity.class);
                    // `FastLoginActivity` reads these static fields, so they are set before it is
                    // started. The result comes back under `resquestLogin`, where
                    // `onActivityResult` submits the booking.
                    FastLoginActivity.mark = 0;
                    FastLoginActivity.jumpName = "预约卖车";
                    startActivityForResult(intent, resquestLogin);
                }

                break;
            case R.id.title_back:
                finish();
                break;
            //选择城市
            case R.id.tv_address:
                Intent intent = new Intent(this, BuyCarsSortCityListActivity.class);
                // The "coveredCity" extra is passed to the city list; the chosen city returns as a
                // `SortModel` under "entity".
                intent.putExtra("key", "coveredCity");
                startActivityForResult(intent, resquestCityCode);
                break;
            case R.id.tv_fast_sellingCar:
                if (sharedUtils.getIsLogin()) {
                    // Unlike booking, quick selling needs no phone check. When logged out, login
                    // is started without a result, so nothing continues here afterwards.
                    Intent fast = new Intent(this, SelectCarTypeActivity.class);
                    fast.putExtra("sellingcarsTag", 1);
                    startActivity(fast);
                    if (formActiaity) {
                        MobclickAgentUtil.sendToUMeng(this, "fast_sell_car");
                    }
                } else {
                    Intent quickSell = new Intent(this, FastLoginActivity.class);
                    FastLoginActivity.mark = 0;
                    FastLoginActivity.jumpName = "底部卖车";
                    startActivity(quickSell);
                }
                break;
            //评估车值
            case R.id.bt_gj:
                MobclickAgentUtil.sendToUMeng(this, "home_evaluate");
                startActivity(new Intent(this, MainNewEvaluationActivity.class));
                break;

            case R.id.iv_back_top:
                // Posted so the scroll runs on the next UI pass, as in the group click handler.
                sellCarScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        sellCarScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                break;
        }
    }

    /**
     * Lets a caller mark that this screen was opened from the place that should be counted,
     * enabling the analytics events in `onClick` and `onActivityResult`.
     */
    public static void setFrom() {
        formActiaity = true;
    }

    /**
     * 提交预约卖车，成功后跳转到预约结果页
     */
    private void postSellCar(final String address, final String tel) {
        // `LodingAsyncHttpResponseHandler` is given the activity and receives the response
        // callbacks. The overrides of `onFailure` and `onFinish` add nothing to the parent
        // behaviour.
        LodingAsyncHttpResponseHandler responseHandler = new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // The body is decoded with the platform default charset and parsed as JSON.
                    // Any parse error is caught below and only printed.
                    org.json.JSONObject json = new org.json.JSONObject(new String(responseBody));
                    String resCode = json.optString("resCode");
                    // Success is signalled by the string "1" in resCode. The same address and
                    // phone are then forwarded to the booking result screen. Any other code shows
                    // the server's resMsg as a toast.
                    if ("1".equals(resCode)) {
                        JSONArray jsonArray = json.optJSONArray("data");
                        Intent intent = new Intent(AppointmentSellActivity.this.getApplicationContext(), BookingSellCarActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("tel", tel);
                        AppointmentSellActivity.this.startActivity(intent);

                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (Exception e) {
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
        };
        // `cityId` is sent as whatever the last city pick set, or empty if no city was picked.
        HttpRequestUtils.sellCar(address, tel, provinceId, cityId, responseHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the login and city screens, so the list is
        // re-read and redrawn each time.
        iscoveredcity(locationCity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled login submits nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case resquestCityCode:
                    if (data != null) {
                        SortModel sortModel = (SortModel) data.getSerializableExtra("entity");
                        // The city name replaces the full address in `tvAddress`, which
                        // `postSellCar` later sends as the address.
                        String value = sortModel.getName();
                        // Picking a city clears `provinceId`, so only `cityId` carries the
                        // selection.
                        provinceId = "";
                        cityId = String.valueOf(sortModel.getId());
                        tvAddress.setText(value);
                    }
                    break;
                case resquestLogin:
                    // The phone and address are re-read from the views, since the values checked
                    // in `onClick` were not kept.
                    String phone = etPhoneNumber.getText().toString().trim();
                    final String address = tvAddress.getText().toString().trim();
                    postSellCar(address, phone);
                    if (formActiaity) {
                        MobclickAgentUtil.sendToUMeng(this, "reserve_sell_car");
                    }
                    break;
            }
        }
    }

    /**
     * Group i is the title in `problemArray[i]`, and its one child is the answer stored in
     * `dataset` under that title.
     */
    private class MyExpandableListViewAdapter extends CustomExpandableListView.AnimatedExpandableListAdapter {
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (dataset.get(problemArray[groupPosition]).get(childPosition));
        }

        @Override
        public int getGroupCount() {
            // The group count comes from `dataset`, so duplicate titles count once.
            return (dataset.size());
        }

        @Override
        public Object getGroup(int groupPosition) {
            return ((dataset.get(problemArray[groupPosition])));
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.lml_sell_car_parent_item_layout, null);
            }
            // Every row is tagged with its group position under the parent layout id and its child
            // position under the child layout id. Group rows carry -1 as the child position.
            convertView.setTag(R.layout.lml_sell_car_parent_item_layout, groupPosition);
            convertView.setTag(R.layout.lml_sell_car_child_item_layout, -1);
            TextView tvParent = (TextView) convertView.findViewById(R.id.tv_parent);
            tvParent.setText(problemArray[groupPosition]);
            ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
            // Expanded groups get the down arrow and the red title colour; collapsed groups get
            // the right arrow and black.
            if (isExpanded) {
                arrow.setBackgroundResource(R.drawable.group_arr_down);
                tvParent.setTextColor(getResources().getColor(R.color.selling_car_red));
            } else {
                arrow.setBackgroundResource(R.drawable.group_arr_right);
                tvParent.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.lml_sell_car_child_item_layout, null);
            }
            convertView.setTag(R.layout.lml_sell_car_parent_item_layout, groupPosition);
            convertView.setTag(R.layout.lml_sell_car_child_item_layout, childPosition);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_child);
            textView.setText(dataset.get(problemArray[groupPosition]).get(childPosition));
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return (dataset.get(problemArray[groupPosition]).size());
        }

        /**
         * Ids are plain positions, and `hasStableIds` is false to match, since the positions
         * change when a different plan is loaded.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return (childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return (groupPosition);
        }

        @Override
        public boolean hasStableIds() {
            return (false);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return (false);
        }


    }

    /**
     * Parses the built-in text for both plans on first use and caches it in `defjsonObject`. Each
     * plan holds three title/desc items. On a parse error it returns null and leaves the cache
     * null, so the next call tries again.
     */
    private JSONObject getDefDesc() {
        try {
            if (defjsonObject == null) {
                defjsonObject = new JSONObject("{" +
                        "\"plan1\" : [ {\n" +
                        "        \"title\" : \"一、卖车流程是什么样的?\",\n" +
                        "        \"desc\" : \"1、登录示例车行APP、官网(www.sample.example)或微信订阅号提交联系方式；\\n2、示例车行检测师上门服务，免费进行专业检测并在检测完成后，协助您将车辆信息上传至示例车行平台出售；\\n3、在交易过程中，示例车行城市经理全程陪同交易服务，交易完成后车款当日到账。\"\n" +
                        "        }, {\n" +
                        "        \"title\" : \"二、出售车辆需要符合什么条件？\",\n" +
                        "        \"desc\" : \"只要您的车辆信息真实，即可在本平台出售(本平台只接受货运车辆)。\"\n" +
                        "        }, {\n" +
                        "        \"title\" : \"三、卖车需要准备哪些材料？\",\n" +
                        "        \"desc\" : \"需要准备车辆过户的相关手续，具体以当地车管所要求为准。\"\n" +
                        "        } ],\n" +
                        "        \"plan2\" : [ {\n" +
                        "        \"title\" : \"一、卖车流程是什么样的?\",\n" +
                        "        \"desc\" : \"1、登录示例车行APP，点击'快速卖车'，根据APP指引提交车辆信息，或拨打示例车行客服电话（400-555-0100）联系客服协助上传车辆；\\n2、示例车行平台客服会根据您提交的车辆信息进行电话核实，审核通过后，将在示例车行平台出售；\\n3、如有买车意向客户，我们会将买家联系方式告知于您。\"\n" +
                        "        }, {\n" +
                        "        \"title\" : \"二、出售车辆需要符合什么条件？\",\n" +
                        "        \"desc\" : \"只要您的车辆信息真实，即可在本平台出售(本平台只接受货运车辆)。\"\n" +
                        "        }, {\n" +
                        "        \"title\" : \"三、卖车需要准备哪些材料？\",\n" +
                        "        \"desc\" : \"需要准备车辆过户的相关手续，具体以当地车管所要求为准。\"\n" +
                        "        } ]\n" +
                        "        }");
            }
            return defjsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
