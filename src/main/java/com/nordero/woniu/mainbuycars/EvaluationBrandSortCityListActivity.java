/*
 * Walks a three-level pick list (brand, series, configuration) inside one ListView, reusing a
 * single adapter and swapping its rows as the level changes. mLevels caches the array shown at
 * each level, so going back redisplays the parent without parsing again. onItemClick fills the
 * next slot, and onBackPressed steps up one level until level 0 lets the activity close. Choosing
 * a configuration returns the remembered brand and series names together with the chosen object as
 * JSON, then finishes.
 */
package com.nordero.woniu.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 估价选车：品牌 → 车系 → 配置逐级选择。extra brands 为该车型的品牌 JSON：
 * [{name, seriesList:[{name, details:[{driveName, price, emissionName, oilTypeName, power, boxLen, volume}]}]}]；
 * 返回 brand、series（名称）与 details（所选配置 JSON）
 */
public class EvaluationBrandSortCityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String[] TITLES = {"选择品牌", "选择车系", "选择配置"};
    /**
     * Index 0 is the parsed brands extra; indexes 1 and 2 are overwritten each time an item on the
     * level above is picked.
     */
    private final JSONArray[] mLevels = new JSONArray[3];
    private int mLevel;
    private String mBrand;
    private String mSeries;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_activity_sort_list);
        initTitle();
        setPageName();
        // The shared list layout's side index bar and search box are hidden, because this list is
        // neither indexed nor filtered.
        findViewById(R.id.sidrbar).setVisibility(View.GONE);
        findViewById(R.id.ll_clearedit).setVisibility(View.GONE);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdapter = new ArrayAdapter<>(this, R.layout.tz_tv_layout);
        ListView listView = (ListView) findViewById(R.id.listview_province);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        try {
            // A missing or malformed extra falls back to an empty array, so the page shows an
            // empty brand list instead of failing.
            mLevels[0] = new JSONArray(getIntent().getStringExtra("brands"));
        } catch (Exception e) {
            mLevels[0] = new JSONArray();
        }
        show(0);
    }

    private void show(int level) {
        mLevel = level;
        titleTextV.setText(TITLES[level]);
        mAdapter.clear();
        for (int i = 0; i < mLevels[level].length(); i++) {
            JSONObject item = mLevels[level].optJSONObject(i);
            // Levels 0 and 1 show the name. Level 2 builds a label: power 150 with driveName 4x2
            // gives "150马力 4x2", followed by the emission and fuel names, and any absent key
            // contributes empty text through optString.
            mAdapter.add(level < 2 ? item.optString("name") : item.optString("power") + "马力 " + item.optString("driveName")
                    + " " + item.optString("emissionName") + " " + item.optString("oilTypeName"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = mLevels[mLevel].optJSONObject(position);
        if (mLevel == 2) {
            Intent intent = new Intent();
            intent.putExtra("brand", mBrand);
            intent.putExtra("series", mSeries);
            intent.putExtra("details", item.toString());
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        if (mLevel == 0) {
            mBrand = item.optString("name");
        } else {
            mSeries = item.optString("name");
        }
        // A brand's children sit under seriesList and a series' children under details. A missing
        // array becomes an empty one, so show still works.
        JSONArray next = item.optJSONArray(mLevel == 0 ? "seriesList" : "details");
        mLevels[mLevel + 1] = next == null ? new JSONArray() : next;
        show(mLevel + 1);
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level first and keeps mBrand and mSeries, which are replaced only by the
        // next pick.
        if (mLevel > 0) {
            show(mLevel - 1);
        } else {
            super.onBackPressed();
        }
    }
}
