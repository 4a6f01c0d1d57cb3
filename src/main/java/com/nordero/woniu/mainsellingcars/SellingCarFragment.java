/*
 * Drives the sell-a-car tab. The page either takes a phone number for an appointment or sends the
 * user to a self-service listing flow, with a collapsible question-and-answer list below. The view
 * is inflated once and kept; initView wires the widgets and fills the list from the plan2 texts.
 * Each onResume then asks the server whether the stored location city is covered, and setType
 * switches the visible panel, the title button label and the answer plan. Answers come from a
 * cached JSON object when one exists, else from built-in defaults, and pass through problemArray
 * and answerList into dataset, which the inner adapter reads by group position. Appointments need
 * login; when login is required first, the request is sent from onActivityResult.
 */
package com.nordero.woniu.mainsellingcars;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.SelectCarTypeActivity;
import com.nordero.woniu.mainhome.mainevaluation.MainNewEvaluationActivity;
import com.nordero.woniu.mainmy.MyAppointmentSellCarListActivity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.BannerJumpUtils;
import com.nordero.woniu.utils.DisplayUtils;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.ViewUtils;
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
 * 我要卖车
 */

public class SellingCarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view, inflated on the first onCreateView and returned again on later calls, so widgets
     * and listeners are wired only once per fragment instance.
     */
    private View view;
    private EditText etPhoneNumber;
    private ImageView btMfzxTop;
    private TextView btYyzxTop;
    /**
     * Built in initView from the stored province, city, district and street joined by single
     * spaces; onClick and onActivityResult read the label text into locals of the same name
     * instead of this field.
     */
    private String address;
    private View mStatusView;
    private ImageView tellImage;
    private LinearLayout llFastSellingCar;
    private TextView tvOnlineService;
    private TextView tvAddress;
    private CustomExpandableListView expandableListview;
    /**
     * Read once in initView; every onResume sends this same value to the coverage check.
     */
    private String locationCity;
    /**
     * Request codes that onActivityResult switches on: 2 for the city picker, 3 for login before
     * an appointment.
     */
    private final int resquestCityCode = 2;
    private final int resquestLogin = 3;
    /**
     * Static, so every instance shares it: setFrom sets it, leaving the page clears it, and while
     * it is true the appointment and fast-sell actions send one extra analytics event each.
     */
    private static boolean formActiaity = false;
    private TextView btGj;
    private ImageView ivBackTop;
    private TextView tvFastSellingCar;
    private LinearLayout llSellingcar;
    private TextView tvUserCount;
    private MyExpandableListViewAdapter myExpandableListViewAdapter;
    private ImageView ivBanner;
    /**
     * Sent with each appointment. provinceId stays empty in every path shown; cityId is empty
     * until a city is picked in the city list, then holds that city's id as text.
     */
    private String provinceId = "";
    private String cityId = "";
    private MyScrollView sellCarScrollView;
    /**
     * Both arrays have six slots, filled by entry index in getDesc; answerList[i] is the answer to
     * problemArray[i].
     */
    private String[] problemArray;//问题
    private String[] answerList;//回答

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the kept view, so initView never runs
        // twice on the same fields.
        if (view == null) {
            view = getActivity().getLayoutInflater().inflate(R.layout.lml_activity_sellingcar, null);
            initView(view);
        }
        return view;
    }

    /**
     * Built-in answers, parsed on the first getDefDesc call and reused afterwards.
     */
    private JSONObject defjsonObject = null;
    private JSONObject plan1;
    private JSONObject plan2;

    /**
     * Question title to a one-item list of its answer; rebuilt by setAdapter and read by the
     * adapter.
     */
    private Map<String, List<String>> dataset = new HashMap<>();
    private CarListEntity mCarListEntity;

    /**
     * Wires every click target to this fragment's onClick, hooks list expand and scroll behaviour,
     * and ends with the first list fill, which must run before any coverage reply reaches setType.
     */
    private void initView(View view) {
        initTitle(view);
        titleTextV.setText("我要卖车");
        goBack.setVisibility(View.GONE);
        titleRightBtn2.setOnClickListener(this);
        etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);
        btMfzxTop = (ImageView) view.findViewById(R.id.bt_mfzx_top);
        btYyzxTop = (TextView) view.findViewById(R.id.bt_yyzx_top);
        mStatusView = FD(view, R.id.status_bar_view);
        tellImage = (ImageView) view.findViewById(R.id.iv_tell);
        ivBanner = (ImageView) view.findViewById(R.id.iv_banner);

        // The stored banner image is loaded only when its address is non-empty; otherwise the
        // layout's own image stays.
        if (!TextUtils.isEmpty(sharedUtils.getOwnBannerImage()))
            ImageLoaderUtils.showListImage(sharedUtils.getOwnBannerImage(), ivBanner, R.drawable.banner);

        llFastSellingCar = (LinearLayout) view.findViewById(R.id.ll_fast_sellingCar);
        tvOnlineService = (TextView) view.findViewById(R.id.tv_online_service);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        expandableListview = (CustomExpandableListView) view.findViewById(R.id.expandable_listview);
        sellCarScrollView = (MyScrollView) view.findViewById(R.id.sell_car_scroll_view);
        btGj = (TextView) view.findViewById(R.id.bt_gj);
        ivBackTop = (ImageView) view.findViewById(R.id.iv_back_top);
        tvFastSellingCar = (TextView) view.findViewById(R.id.tv_fast_sellingCar);
        llSellingcar = (LinearLayout) view.findViewById(R.id.ll_sellingcar);
        tvUserCount = (TextView) view.findViewById(R.id.tv_user_count);
        tvOnlineService.setOnClickListener(this);
        btMfzxTop.setOnClickListener(this);
        btYyzxTop.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        view.findViewById(R.id.tv_sell_car).setOnClickListener(this);
        tvFastSellingCar.setOnClickListener(this);
        btGj.setOnClickListener(this);
        ivBackTop.setOnClickListener(this);

        // The label starts with the full stored location; picking a city later replaces it with
        // the city name alone.
        address = sharedUtils.getLocationProvince() + " " + sharedUtils.getLocationCity() + " " + sharedUtils.getLocationDistrict() + " " + sharedUtils.getLocationAddress();
        tvAddress.setText(address);

        ViewUtils.addOnGlobalLayoutListener(view.findViewById(R.id.activityRoot), getActivity(), MainPageActivity.mGroup);
        expandableListview.setGroupIndicator(null);
        // Group taps are handled here instead of by the list's default expand.
        expandableListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, final int groupPosition, long l) {
                // Every other group is collapsed first, so at most one answer is open at a time.
                int totalGroupe = expandableListview.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < totalGroupe; i++) {
                    if (groupPosition != i) {
                        expandableListview.collapseGroup(i);
                    }
                }
                // Toggles the tapped group with animation: an open group closes, a closed one
                // opens.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListview.collapseGroupWithAnimation(groupPosition);
                } else {
                    expandableListview.expandGroupWithAnimation(groupPosition);
                }
                // For the last group, post defers the scroll until the expanded content is laid
                // out, so fullScroll(FOCUS_DOWN) reaches the new bottom.
                if (groupPosition == expandableListview.getExpandableListAdapter().getGroupCount() - 1) {
                    sellCarScrollView.post(new Runnable() {
                        public void run() {
                            sellCarScrollView.fullScroll(View.FOCUS_DOWN);
                            LogUtil.d("滚动到底部= ");
                        }
                    });
                }
                // Returning true marks the tap as handled, so the list does not also run its own
                // expand or collapse.
                return true;
            }
        });

        sellCarScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The back-to-top button shows once the scroll offset reaches one screen height;
                // on a 1920 px screen, scrollY 2000 shows it and 1500 hides it.
                if (scrollY >= DisplayUtils.getScreenHeight(getActivity())) {
                    if (ivBackTop.getVisibility() != View.VISIBLE) {
                        ivBackTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Hides with INVISIBLE but leaves a GONE button as GONE.
                    if (View.GONE != ivBackTop.getVisibility()) {
                        ivBackTop.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });

        locationCity = sharedUtils.getLocationCity();
        // Six slots fix the most questions one plan can show.
        problemArray = new String[6];
        answerList = new String[6];
        // Type "0" selects plan2, and isAdd true creates the adapter that later getDesc(false,
        // ...) calls from setType expect to exist.
        getDesc(true, "0");
    }

    /**
     * Converts dp to pixels with the screen's display metrics; at density 3.0, 45 dp gives 135 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.getResources().getDisplayMetrics());
    }

    /**
     * Type "1" reads plan1 and any other value plan2, each from the object cached under
     * "sell_car_desc" when there is one, else from the defaults. If getDefDesc returns null,
     * nothing is filled even when a cached object exists. A JSONException stops before setAdapter,
     * so the list keeps its earlier contents.
     */
    private void getDesc(final boolean isAdd, final String type) {
        final ACache mCache = ACache.get(getContext());
        try {
            JSONObject jsonObjectNet = mCache.getAsJSONObject("sell_car_desc");
            JSONObject defDesc = getDefDesc();
            if (defDesc != null) {
                JSONArray jsonArray = null;
                if ("1".equals(type)) {
                    if (jsonObjectNet == null) {
                        jsonArray = defDesc.optJSONArray("plan1");
                    } else {
                        jsonArray = jsonObjectNet.optJSONArray("plan1");
                    }
                } else {
                    if (jsonObjectNet == null) {
                        jsonArray = defDesc.optJSONArray("plan2");
                    } else {
                        jsonArray = jsonObjectNet.optJSONArray("plan2");
                    }
                }
                // A cached object without the plan gives an empty list.
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                // Entries are written by index into the six-slot arrays, emptied first so no
                // title of the other plan stays.
                Arrays.fill(problemArray, null);
                // At most six entries fit; a seventh index would fall outside both arrays.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String title = jsonObject.optString("title");
                    String desc = jsonObject.optString("desc");
                    problemArray[i] = title;
                    answerList[i] = desc;
                }
                setAdapter(isAdd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * dataset is keyed by question title and rebuilt from problemArray, so it holds the chosen
     * plan's questions alone.
     */
    private void setAdapter(boolean isAdd) {
        // Titles that are null or empty are skipped, so leftover empty slots add no group.
        dataset.clear();
        for (int i = 0; i < problemArray.length; i++) {
            if (!TextUtils.isEmpty(problemArray[i])) {
                // Each title maps to a list holding only its one answer.
                List<String> children = Arrays.asList(answerList[i]);
                dataset.put(problemArray[i], children);
            }
        }
        // isAdd is true only for the first fill from initView; later calls only notify the
        // existing adapter, which must already be set.
        if (isAdd) {
            myExpandableListViewAdapter = new MyExpandableListViewAdapter();
            expandableListview.setAdapter(myExpandableListViewAdapter);
        } else {
            myExpandableListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server whether the city is covered and switches the page to match: sell_type "1"
     * gives the covered appointment layout, any other value the self-service layout.
     */
    private void iscoveredcity(String cityname) {
        HttpRequestUtils.requestIsCoveredCity(cityname, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The reply can come after the page is left; a detached fragment has no resources.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    // Only resCode "1" changes the page; other codes, parse errors and failed
                    // requests leave the current panel and answers as they are.
                    if ("1".equals(resCode)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String sellType = data.optString("sell_type");
                        if ("1".equals(sellType)) {
                            LogUtil.d("覆盖城市了");
                            setType("1");
                            // -1, -1 is MATCH_PARENT for width and height; the covered layout uses
                            // no margins.
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, -1);
                            linearParams.setMargins(0, 0, 0, 0);
                            expandableListview.setLayoutParams(linearParams);

                        } else {
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, -1);
                            // The uncovered layout keeps a 45 dp bottom margin under the list.
                            linearParams.setMargins(0, 0, 0, DisplayUtils.dip2px(SellingCarFragment.this.getContext(), 45));
                            expandableListview.setLayoutParams(linearParams);
                            LogUtil.d("没覆盖城市了");
                            setType("0");
                        }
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
     * "0" shows the fast-sell panel and the label 我的车辆 and hides the chat and phone icons; any
     * other value shows the appointment panel, both icons and the label 我的预约. onClick routes the
     * title button by comparing its text with 我的预约, so that string must match this one. The same
     * value then reloads the answers, giving plan2 for "0" and plan1 for "1".
     */
    public void setType(String isOk) {
        if ("0".equals(isOk)) {
            //没有开放城市
            llFastSellingCar.setVisibility(View.VISIBLE);
            llSellingcar.setVisibility(View.GONE);
            titleRightBtn2.setText("我的车辆");
            titleRightBtn2.setTextColor(getResources().getColor(R.color.black));
            btMfzxTop.setVisibility(View.INVISIBLE);
            tellImage.setVisibility(View.INVISIBLE);
        } else {
            //覆盖城市了
            btMfzxTop.setVisibility(View.VISIBLE);
            tellImage.setVisibility(View.VISIBLE);
            llFastSellingCar.setVisibility(View.GONE);
            llSellingcar.setVisibility(View.VISIBLE);
            titleRightBtn2.setText("我的预约");
            titleRightBtn2.setTextColor(getResources().getColor(R.color.black));

            // The phone icon gets its listener only in the covered branch, and a new listener
            // replaces the old one each time this branch runs.
            tellImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.phoneNumberAlert(getActivity(), "3", "");
                    MobclickAgentUtil.sendToUMeng(getActivity(), "sellcar_tell");
                }
            });
        }
        getDesc(false, isOk);
    }

    /**
     * One handler for every wired view, chosen by view id; each case starts at most one activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_gj:
                MobclickAgentUtil.sendToUMeng(getActivity(), "home_evaluate");
                intent = new Intent(getActivity(), MainNewEvaluationActivity.class);
                startActivity(intent);
                break;
            // Both chat entries, the top icon and the online-service text, build the same entity
            // and send the same event.
            case R.id.bt_mfzx_top:
                mCarListEntity = new CarListEntity();
                mCarListEntity.tags = "示例安卓端";
                BannerJumpUtils.jumpChatActivity(mCarListEntity, getActivity());
                MobclickAgentUtil.sendToUMeng(getActivity(), "sellcar_service");
                break;
            case R.id.bt_yyzx_top://预约
                // Phone and address are read from the fields at tap time; the address is whatever
                // the label shows, either the stored location or a picked city name.
                String phone = etPhoneNumber.getText().toString().trim();
                String address = tvAddress.getText().toString().trim();
                if (sharedUtils.getIsLogin()) {
                    // An invalid number shows a toast, and break leaves the switch, so the
                    // sellcar_yuyue event below is not sent either.
                    if (!NumberUtils.isMobileNO(phone)) {
                        ToastUtils.showShort("请输入有效的联系方式");
                        break;
                    }
                    postSellCar(address, phone);
                    if (formActiaity)
                        MobclickAgentUtil.sendToUMeng(getActivity(), "reserve_sell_car");
                } else {
                    if (!NumberUtils.isMobileNO(phone)) {
                        ToastUtils.showShort("请输入有效的联系方式");
                        break;
                    }
                    // A logged-out user with a valid number logs in first; onActivityResult with
                    // resquestLogin then sends the appointment with the field values at that
                    // moment.
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    // The login activity's static fields are set before it starts so it can read
                    // them.
                    FastLoginActivity.mark = 0;
                    FastLoginActivity.jumpName = "预约卖车";
                    startActivityForResult(intent, resquestLogin);
                }
                MobclickAgentUtil.sendToUMeng(getActivity(), "sellcar_yuyue");
                break;
            case R.id.tv_address:
                // The "coveredCity" key is passed to the city list; the picked city comes back
                // through onActivityResult with resquestCityCode.
                intent = new Intent(getActivity(), BuyCarsSortCityListActivity.class);
                intent.putExtra("key", "coveredCity");
                startActivityForResult(intent, resquestCityCode);
                break;
            case R.id.tv_online_service://在线咨询
                mCarListEntity = new CarListEntity();
                mCarListEntity.tags = "示例安卓端";
                BannerJumpUtils.jumpChatActivity(mCarListEntity, getActivity());
                MobclickAgentUtil.sendToUMeng(getActivity(), "sellcar_service");
                break;
            // Both sell buttons share one path: logged-in users go to car-type selection with
            // sellingcarsTag 1, others to login.
            case R.id.tv_sell_car:
            case R.id.tv_fast_sellingCar:
                if (sharedUtils.getIsLogin()) {
                    intent = new Intent(getActivity(), SelectCarTypeActivity.class);
                    intent.putExtra("sellingcarsTag", 1);
                    startActivity(intent);
                    if (formActiaity) {
                        MobclickAgentUtil.sendToUMeng(getActivity(), "fast_sell_car");
                    }
                } else {
                    // Login is started here without a result code, so nothing in this fragment
                    // continues the sell flow after it.
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.mark = 0;
                    FastLoginActivity.jumpName = "底部卖车";
                    startActivity(intent);
                }
                MobclickAgentUtil.sendToUMeng(getActivity(), "sellcar_zizhumaiche");
                break;
            case R.id.iv_back_top:
                // Posted so the scroll runs after pending layout; the button hides itself again
                // through the scroll listener.
                sellCarScrollView.post(new Runnable() {
                    public void run() {
                        sellCarScrollView.fullScroll(View.FOCUS_UP);
                    }
                });
                break;
            case R.id.title_right2:
                // Routes by the label setType wrote: 我的预约 opens the appointment list, any other
                // text opens the user's published cars, and either path goes to login first when
                // not logged in.
                if ("我的预约".equals(titleRightBtn2.getText().toString()))
                    if (sharedUtils.getIsLogin()) {
                        intent = new Intent(getActivity(), MyAppointmentSellCarListActivity.class);
                    } else {
                        intent = new Intent(getActivity(), FastLoginActivity.class);
                        FastLoginActivity.jumpName = "我的预约";
                        FastLoginActivity.mark = 0;
                    }
                else if (sharedUtils.getIsLogin()) {
                    intent = new Intent(getActivity(), MyReleaseActivity.class);
                } else {
                    intent = new Intent(getActivity(), FastLoginActivity.class);
                    FastLoginActivity.jumpName = "我的发布";
                    FastLoginActivity.mark = 0;
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Marks the next actions as coming from elsewhere so the extra analytics events are sent until
     * the page is hidden.
     */
    public static void setFrom() {
        formActiaity = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // Hiding clears the flag. Showing refreshes the user count, but only once initView has set
        // tvUserCount, which is null before the first view is built.
        if (!isVisibleToUser) {
            formActiaity = false;
        } else if (tvUserCount != null)
            tvUserCount.setText(sharedUtils.getTruckUserCount());
    }

    /**
     * Sends the appointment with the label address, the phone, and the province and city ids.
     * resCode "1" opens the booking screen with the same address and phone; any other code shows
     * the server's resMsg.
     */
    private void postSellCar(final String address, final String tel) {
        HttpRequestUtils.sellCar(address, tel, provinceId, cityId, new LodingAsyncHttpResponseHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        Intent intent = new Intent(SellingCarFragment.this.getContext(), BookingSellCarActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("tel", tel);
                        SellingCarFragment.this.startActivity(intent);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so the panel and answers follow the server's latest
        // coverage answer for the stored city.
        iscoveredcity(locationCity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled login or city pick, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case resquestCityCode:
                    if (data != null) {
                        // The picked entry replaces the label with its name and sets cityId from
                        // its id; an id of 12, for example, becomes "12", and provinceId is reset
                        // to empty.
                        SortModel entity = (SortModel) data.getSerializableExtra("entity");
                        String name = entity.getName();
                        provinceId = "";
                        cityId = String.valueOf(entity.getId());
                        tvAddress.setText(name);
                    }
                    break;
                case resquestLogin:
                    // Values are read again after login, so edits made before leaving are kept and
                    // sent.
                    String phone = etPhoneNumber.getText().toString().trim();
                    String address = tvAddress.getText().toString().trim();
                    postSellCar(address, phone);
                    if (formActiaity)
                        MobclickAgentUtil.sendToUMeng(getActivity(), "reserve_sell_car");
                    break;
            }
        }
    }

    /**
     * Group i is problemArray[i] and its children come from dataset under that title.
     * getGroupCount uses dataset.size(), so positions line up only when the titles fill the first
     * slots with no gaps and no repeats.
     */
    private class MyExpandableListViewAdapter extends CustomExpandableListView.AnimatedExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return dataset.get(problemArray[groupPosition]).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int
                childPosition, boolean b, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.lml_sell_car_child_item_layout, null);
            }
            // Child rows carry both their group and child position as tags, keyed by the two item
            // layout ids.
            convertView.setTag(R.layout.lml_sell_car_parent_item_layout, groupPosition);
            convertView.setTag(R.layout.lml_sell_car_child_item_layout, childPosition);

            TextView child = (TextView) convertView.findViewById(R.id.tv_child);
            child.setText(dataset.get(problemArray[groupPosition]).get(childPosition));
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Every list in dataset holds one answer, so each group has exactly one child.
            return dataset.get(problemArray[groupPosition]).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dataset.get(problemArray[groupPosition]);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows cannot be selected; only group rows react, through the group click
            // listener.
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @TargetApi(23)
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View
                convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.lml_sell_car_parent_item_layout, null);
            }
            convertView.setTag(R.layout.lml_sell_car_parent_item_layout, groupPosition);
            // A child tag of -1 marks the row as a group header rather than an answer.
            convertView.setTag(R.layout.lml_sell_car_child_item_layout, -1);

            TextView parent_textView = (TextView) convertView.findViewById(R.id.tv_parent);
            parent_textView.setText(problemArray[groupPosition]);
            ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
            // An open group shows the down arrow and red title; a closed one shows the right arrow
            // and black title.
            if (isExpanded) {
                arrow.setBackgroundResource(R.drawable.group_arr_down);
                parent_textView.setTextColor(getContext().getResources().getColor(R.color.selling_car_red));
            } else {
                arrow.setBackgroundResource(R.drawable.group_arr_right);
                parent_textView.setTextColor(getContext().getResources().getColor(R.color.black));
            }
            return convertView;
        }

        @Override
        public int getGroupCount() {
            return dataset.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the status bar placeholder view to the base class setup once the view exists.
        initImmersionBar(mStatusView);
    }

    /**
     * Parses the built-in answers on the first call and returns the same object afterwards; they
     * hold plan1 and plan2 with three title and desc entries each. A parse error returns null, and
     * getDesc then fills nothing.
     */
    private JSONObject getDefDesc() {
        try {
            if (defjsonObject == null) {
                defjsonObject = new JSONObject("{\"plan1\" : [ {\n" +
                        "        \"title\" : \"一、卖车流程是什么样的?\",\n" +
                        "        \"desc\" : \"1、登录示例二手货车APP、官网(www.usedtrucks.example)或微信订阅号提交联系方式；\\n" +
                        "2、示例二手货车检测师上门服务，免费进行专业检测并在检测完成后，协助您将车辆信息上传至示例二手货车平台出售；\\n" +
                        "3、在交易过程中，示例二手货车城市经理全程陪同交易服务，交易完成后车款当日到账。\"\n" +
                        "        }, {\n" +
                        "        \"title\" : \"二、出售车辆需要符合什么条件？\",\n" +
                        "        \"desc\" : \"只要您的车辆信息真实，即可在本平台出售(本平台只接受货运车辆)。\"\n" +
                        "        }, {\n" +
                        "        \"title\" : \"三、卖车需要准备哪些材料？\",\n" +
                        "        \"desc\" : \"需要准备车辆过户的相关手续，具体以当地车管所要求为准。\"\n" +
                        "        } ],\n" +
                        "        \"plan2\" : [ {\n" +
                        "        \"title\" : \"一、卖车流程是什么样的?\",\n" +
                        "        \"desc\" : \"1、登录示例二手货车APP，点击'快速卖车'，根据APP指引提交车辆信息，或拨打示例二手货车客服电话（400-000-0000）联系客服协助上传车辆；\\n" +
                        "2、示例二手货车平台客服会根据您提交的车辆信息进行电话核实，审核通过后，将在示例二手货车平台出售；\\n" +
                        "3、如有买车意向客户，我们会将买家联系方式告知于您。\"\n" +
                        "        }, {\n" +
                        "        \"title\" : \"二、出售车辆需要符合什么条件？\",\n" +
                        "        \"desc\" : \"只要您的车辆信息真实，即可在本平台出售(本平台只接受货运车辆)。\"\n" +
                        "        }, {\n" +
                        "        \"title\" : \"三、卖车需要准备哪些材料？\",\n" +
                        "        \"desc\" : \"需要准备车辆过户的相关手续，具体以当地车管所要求为准。\"\n" +
                        "        } ]\n" +
                        "        }");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return defjsonObject;
    }

}
