/*
 * Lets the user bid on an auction item. The item id and current highest price come from the
 * launching Intent, and the maximum is shown with a 万 suffix. A grid offers six increment buttons
 * beside a free-entry price field: tapping an increment fills the field with the current max plus
 * that step, while typing by hand clears the grid highlight. onResume fetches the latest max
 * through getBidEnable. The offer button sends the field's text through getBid, which opens
 * WillOfferSuccessActivity on success or shows an inline error, refreshing the max when the reply
 * carries one.
 */
package com.nordero.woniu.mainmy;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.WillOfferGridAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainsellingcars.OwnSellCarSon;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MathExtendUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：我要出价Activity
 */
public class WillOfferActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button btnOffer;
    private TextView tvMaxMoney;
    private EditText etCarPrice;
    private String id;
    private GridViewForScrollView gvSelectOffer;
    /**
     * One map per grid cell, keyed "price" for the label taken from strings and "select" holding
     * "1" for the highlighted cell or "0"; the adapter is handed this same list.
     */
    private List<Map<String, Object>> mapList;
    /**
     * Labels here and increments in money are paired by index, so both arrays must keep the same
     * length, because onItemClick uses the grid position to index money.
     */
    private String[] strings = {"¥2000", "¥3000", "¥5000", "¥10000", "¥20000", "¥50000"};
    private String[] money = {"0.2", "0.3", "0.5", "1", "2", "5"};
    /**
     * Current highest price as a string, first read from the "currentMaxPrice" extra and then
     * overwritten by server replies; onItemClick adds the chosen increment to it.
     */
    private String MaxMoney = "";
    /**
     * Baseline that the rejection branch of getBid compares a returned max against; it is set from
     * the extra and reset only after such a comparison, never by getBidEnable.
     */
    private String InitMaxMoney = "";
    private WillOfferGridAdapter willOfferGridAdapter;
    /**
     * Starts true; while true, the next afterTextChanged call only clears it instead of resetting
     * the grid, which lets onItemClick write the field without losing the highlight it just set.
     */
    private boolean isOnclickChange = true;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lml_activity_will_offer);
        // initView runs before initData, so the views exist when initData attaches the adapter,
        // but the Intent extras are not yet read when initView sets the max label.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so id has already been read from the Intent; calling it on every
        // resume refreshes the max whenever the screen comes back.
        getBidEnable(id);
    }

    private void initData() {
        mapList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("price", strings[i]);
            map.put("select", "0");
            mapList.add(map);

        }
        MaxMoney = getIntent().getStringExtra("currentMaxPrice");
        InitMaxMoney = MaxMoney;
        id = getIntent().getStringExtra("id");
        willOfferGridAdapter = new WillOfferGridAdapter(this, mapList);
        gvSelectOffer.setAdapter(willOfferGridAdapter);
        setHintTextSize(etCarPrice, "请输入拍卖价", 14);
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我要出价");
        goBack.setOnClickListener(this);
        btnOffer = (Button) findViewById(R.id.btn_offer);
        tvMaxMoney = (TextView) findViewById(R.id.tv_max_money);
        etCarPrice = (EditText) findViewById(R.id.et_carPrice);
        gvSelectOffer = (GridViewForScrollView) findViewById(R.id.gv_select_offer);
        tvError = (TextView) findViewById(R.id.tv_error);
        gvSelectOffer.setOnItemClickListener(this);
        // MaxMoney is still empty here because initData reads the extra afterwards; the label is
        // rewritten when a server reply updates the max.
        tvMaxMoney.setText(StringUtils.setLessen0(MaxMoney) + "万");
        btnOffer.setOnClickListener(this);
        tvMaxMoney.setOnClickListener(this);
        OwnSellCarSon.setPricePoint(etCarPrice, 4);
        etCarPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isOnclickChange) {
                    isOnclickChange = false;
                } else {
                    // Any other edit means the user typed a price, so every cell goes back to
                    // unselected and the grid redraws.
                    setDefault();
                    willOfferGridAdapter.setData(mapList);
                    willOfferGridAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setDefault() {
        // The maps are changed in place, so set() stores the same object back at its index.
        for (int i = 0; i < mapList.size(); i++) {
            Map<String, Object> map = mapList.get(i);
            map.put("select", "0");
            mapList.set(i, map);


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_offer:
                // An empty field only shows the inline error and no request is sent.
                if (TextUtils.isEmpty(etCarPrice.getText().toString())) {
                    tvError.setText("请填写价格");
                    tvError.setVisibility(View.VISIBLE);


                } else {
                    etCarPrice.getText().toString();
                    // Stays disabled until getBid's onFinish re-enables it, so repeated taps
                    // cannot send several bids while one is in flight.
                    btnOffer.setEnabled(false);
                    getBid();
                }

                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Exactly one cell ends up "1", the tapped position, and all others become "0".
        for (int j = 0; j < mapList.size(); j++) {
            Map<String, Object> map = mapList.get(j);
            if (position == j) {
                map.put("select", "1");
                mapList.set(position, map);
            } else {
                map.put("select", "0");
                mapList.set(j, map);
            }
        }

        willOfferGridAdapter.setData(mapList);
        willOfferGridAdapter.notifyDataSetChanged();
        // The step at the tapped index is added to the current max; for example, MaxMoney "10" and
        // position 2 pass "10" and "0.5".
        String price = MathExtendUtils.add(MaxMoney, money[position]);
        // Must be set before setText, because setText fires afterTextChanged synchronously and
        // would otherwise clear the highlight just applied.
        isOnclickChange = true;
        etCarPrice.setText(price);
        LogUtil.d("值 = " + price + " 长度 " + price.length());
        // Moves the cursor to the end of the inserted price.
        etCarPrice.setSelection(etCarPrice.getText().toString().trim().length());

    }

    private void getBidEnable(String id) {
        HttpRequestUtils.doHttpAuctionEnable(id, new LodingAsyncHttpResponseHandler(WillOfferActivity.this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString gives an empty string for a missing key, so a reply without
                    // resCode goes to the else branch.
                    String res = jsonObject.optString("resCode");
                    if ("1".equals(res)) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null) {
                            String minPrice = jsonData.optString("currentMaxPrice");
                            MaxMoney = minPrice;
                            tvMaxMoney.setText(StringUtils.setLessen0(MaxMoney) + "万");
                        }
                    } else {
                        // On any other code the max is still taken from data but the label is left
                        // as it was; the toast with the server message appears only when data is
                        // present.
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null) {
                            String minPrice = jsonData.optString("currentMaxPrice");
                            MaxMoney = minPrice;
                            ToastUtils.showShort(jsonObject.optString("resMsg"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Static and independent of activity state; the span covers the whole hint, so only the hint
     * text gets the given size.
     */
    public static void setHintTextSize(EditText editText, String str, int size)//str为输入框提示文字，size为提示文字大小，int类型
    {
        SpannableString ss = new SpannableString(str);// 定义hint的值
        // 设置字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);// true表示单位是dp，false表示px
        ss.setSpan(ass, 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    private void getBid() {
        // Sends the field's text as the bid, together with the id read in initData.
        HttpRequestUtils.doHttpAuctionBid(etCarPrice.getText().toString(), id, new LodingAsyncHttpResponseHandler(WillOfferActivity.this) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String res = jsonObject.optString("resCode");
                    if ("1".equals(res)) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        // The success screen is started before this screen's views are updated,
                        // and this activity stays open beneath it.
                        startActivity(WillOfferSuccessActivity.class);
                        tvError.setVisibility(View.GONE);
                        if (jsonData != null) {
                            String minPrice = jsonData.optString("currentMaxPrice");
                            MaxMoney = minPrice;
                            tvMaxMoney.setText(StringUtils.setLessen0(MaxMoney) + "万");


                        }
                    } else {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null) {
                            String minPrice = jsonData.optString("currentMaxPrice");
                            // Compares the max returned with the rejection against the baseline. A
                            // result of 0 from subtractToDouble is treated as no change, so the server
                            // message is shown. Any other result tells the user the max has moved.
                            if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(InitMaxMoney)) {
                                if (0 == MathExtendUtils.subtractToDouble(minPrice, InitMaxMoney)) {
                                    tvError.setVisibility(View.VISIBLE);
                                    tvError.setText(jsonObject.optString("resMsg"));
                                } else {
                                    tvError.setVisibility(View.VISIBLE);
                                    tvError.setText("最高价已变更,请重新输入价格");

                                }
                                // Both values become the returned max, so the next rejection is
                                // compared against it; when either string was empty, neither the
                                // error nor the max is updated.
                                MaxMoney = minPrice;
                                InitMaxMoney = MaxMoney;
                                tvMaxMoney.setText(StringUtils.setLessen0(MaxMoney) + "万");
                            }

                        } else {
                            // A rejection without data shows the server message and leaves the max
                            // unchanged.
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(jsonObject.optString("resMsg"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, re-enabling the button disabled in onClick.
                btnOffer.setEnabled(true);
            }
        });
    }
}
