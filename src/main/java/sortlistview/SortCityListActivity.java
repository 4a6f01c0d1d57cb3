/*
 * Uses one ListView for every level and tells the levels apart by mProvince and mCity. A tap moves
 * down a level, back moves up one, and showList rebuilds the province or city list for the current
 * level. Districts are fetched per city. mDistricts is null while a fetch is under way, and a
 * reply is used only if the city it was asked for is still the chosen one.
 */
package sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.PriovinceSelectAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省市: a province from the cached condition data (provinceKey), then one of its cities
 * (shtCityList), then, when the caller asks for it (IsShowCountryHeadView "1"), one of the city's
 * districts from the server (a city without any ends the pick). Returns RESULT_OK with provinceCity
 * "省 市[ 区]", provinceId, cityId and countryId (0 without a district).
 */
public class SortCityListActivity extends BaseActivity {
    private ListView mListView;
    private JSONArray mProvinces = new JSONArray();
    /**
     * The chosen province while its cities are listed; null while provinces are listed.
     */
    private JSONObject mProvince;
    /**
     * The chosen city while its districts are listed.
     */
    private JSONObject mCity;
    private JSONArray mDistricts = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_buy_sort_list);
        initTitle();
        setPageName();
        findViewById(R.id.sidrbar).setVisibility(View.GONE);
        findViewById(R.id.filter_edit).setVisibility(View.GONE);
        // The title's back button steps back a level, just like the system back key.
        goBack.setOnClickListener(v -> onBackPressed());
        mListView = (ListView) findViewById(R.id.listview_province);
        try {
            // Provinces come from the cached JSON. If it does not parse, or has no provinceKey,
            // the list stays empty.
            JSONArray provinces = new JSONObject(sharedUtils.getCache()).optJSONArray("provinceKey");
            if (provinces != null) {
                mProvinces = provinces;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mProvince == null) {
                mProvince = mProvinces.optJSONObject(position);
                showList();
            } else if ((mCity == null || mDistricts == null) && "1".equals(getIntent().getStringExtra("IsShowCountryHeadView"))) {
                mCity = mProvince.optJSONArray("shtCityList").optJSONObject(position);
                showDistricts();
            } else {
                // Without the district step, a tapped city ends the pick with an empty district.
                // With it, the tapped row is one of mDistricts.
                pick(mCity != null ? mCity : mProvince.optJSONArray("shtCityList").optJSONObject(position),
                        mCity != null ? mDistricts.optJSONObject(position) : new JSONObject());
            }
        });
        showList();
    }

    /** Ends the pick with the province, the city and the district (an empty one for none). */
    private void pick(JSONObject city, JSONObject district) {
        Intent intent = new Intent();
        // trim drops the trailing space an empty district leaves, so "省 市 " becomes "省 市"; optInt
        // then gives 0 for the district's missing id.
        intent.putExtra("provinceCity", (mProvince.optString("name") + " " + city.optString("name") + " " + district.optString("name")).trim());
        intent.putExtra("provinceId", mProvince.optInt("id"));
        intent.putExtra("cityId", city.optInt("id"));
        intent.putExtra("countryId", district.optInt("id"));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showList() {
        if (mProvince == null) {
            titleTextV.setText("选择省份");
            mListView.setAdapter(new PriovinceSelectAdapter(this, mProvinces));
        } else {
            titleTextV.setText(mProvince.optString("name"));
            JSONArray cities = mProvince.optJSONArray("shtCityList");
            mListView.setAdapter(new PriovinceSelectAdapter(this, cities == null ? new JSONArray() : cities));
        }
    }

    private void showDistricts() {
        final JSONObject city = mCity;
        // Marks the fetch as under way for the click handler. The city list stays shown until a
        // reply arrives.
        mDistricts = null;
        titleTextV.setText(mCity.optString("name"));
        HttpRequestUtils.requestHttpCountryList(mCity.optInt("id"), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // Compared by identity: after back or another city tap, mCity is no longer
                    // this object, so a late reply changes nothing.
                    if ("1".equals(json.optString("resCode")) && mCity == city) {
                        mDistricts = json.optJSONArray("data");
                        if (mDistricts.length() == 0) {
                            pick(mCity, new JSONObject());
                        } else {
                            mListView.setAdapter(new PriovinceSelectAdapter(SortCityListActivity.this, mDistricts));
                        }
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back from districts, or from a fetch under way, returns to the province's cities. Back
        // from cities returns to provinces, and back from provinces leaves the screen.
        if (mCity != null) {
            mCity = null;
            showList();
        } else if (mProvince != null) {
            mProvince = null;
            showList();
        } else {
            super.onBackPressed();
        }
    }
}
