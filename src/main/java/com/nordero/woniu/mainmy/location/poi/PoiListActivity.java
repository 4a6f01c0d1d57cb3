/*
 * Shows a read-only list of the points of interest handed over by the nearby-search screen. The
 * list, the user's location and the category name all arrive as intent extras. They are read in
 * onCreate before initView, so the adapter is built with the location and filled with the list in
 * one pass.
 */
package com.nordero.woniu.mainmy.location.poi;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.nordero.woniu.R;
import com.nordero.woniu.adapter.PoiListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class PoiListActivity extends BaseActivity {

    private PullToRefreshListView mLv;
    private List<PoiInfo> mPoiList;
    private PoiListAdapter mAdapter;
    private LatLng mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_poi_list);
        // These extra keys must match the ones PoiSearchActivity puts before starting this screen.
        mPoiList = getIntent().getParcelableArrayListExtra("poiList");
        mLocation = getIntent().getParcelableExtra("location");
        initView();
    }

    private void initView() {
        initTitle();
        // The title is a fixed prefix followed by the category label passed in, for example the
        // label of the tab that was selected on the search screen.
        titleTextV.setText("您周边的"+getIntent().getStringExtra("poiType"));
        setPageName();
        mLv = findViewById(R.id.poi_listview);
        mAdapter = new PoiListAdapter(this,mLocation);
        // Pull-to-refresh is switched off because the list is never reloaded here. It only shows
        // what the caller passed.
        mLv.setMode(PullToRefreshBase.Mode.DISABLED);
        mLv.setAdapter(mAdapter);
        mAdapter.onBoundData(mPoiList);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
