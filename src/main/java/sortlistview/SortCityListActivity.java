package sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.PriovinceSelectAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.sharedUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省市: a province from the cached condition data (provinceKey), then one of its cities
 * (shtCityList). Returns RESULT_OK with provinceCity "省 市", provinceId, cityId and countryId
 * (0: the cached data holds no districts).
 */
public class SortCityListActivity extends BaseActivity {
    private ListView mListView;
    private JSONArray mProvinces = new JSONArray();
    /**
     * The chosen province while its cities are listed; null while provinces are listed.
     */
    private JSONObject mProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_buy_sort_list);
        initTitle();
        setPageName();
        findViewById(R.id.sidrbar).setVisibility(View.GONE);
        findViewById(R.id.filter_edit).setVisibility(View.GONE);
        goBack.setOnClickListener(v -> onBackPressed());
        mListView = (ListView) findViewById(R.id.listview_province);
        try {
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
            } else {
                JSONObject city = mProvince.optJSONArray("shtCityList").optJSONObject(position);
                Intent intent = new Intent();
                intent.putExtra("provinceCity", mProvince.optString("name") + " " + city.optString("name"));
                intent.putExtra("provinceId", mProvince.optInt("id"));
                intent.putExtra("cityId", city.optInt("id"));
                intent.putExtra("countryId", 0);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showList();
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

    @Override
    public void onBackPressed() {
        if (mProvince != null) {
            mProvince = null;
            showList();
        } else {
            super.onBackPressed();
        }
    }
}
