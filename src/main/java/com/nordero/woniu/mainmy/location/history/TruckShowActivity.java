/*
 * Replays a vehicle's recorded track on a Baidu map. onCreate turns the serialized location list
 * into mPoints. With two or more points it builds a polyline plus start and end markers into
 * mTrack and fits the camera to their bounds. A Handler runs mStep every STEP_MILLIS; each tick
 * clears the map, redraws mTrack, places a moving marker at mIndex and shows that point's time and
 * speed. The right title button restarts the replay, and onDestroy drops pending steps.
 */
package com.nordero.woniu.mainmy.location.history;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.LocationMsgEntity;
import com.nordero.woniu.utils.TimeDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹回放：画出当天的轨迹线，车辆标记按时间顺序沿轨迹移动（extras lists、title 车牌）
 */
public class TruckShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay between replay frames; at 300 ms, 100 points take about 30 seconds.
     */
    private static final long STEP_MILLIS = 300;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mTvInfo;
    /**
     * Runs parallel to mPoints: index i in both lists is the same fix, and showPoint relies on
     * that.
     */
    private List<LocationMsgEntity> mList;
    private final List<LatLng> mPoints = new ArrayList<>();
    /**
     * Fixed overlays redrawn on every frame, because showPoint clears the whole map first.
     */
    private final List<OverlayOptions> mTrack = new ArrayList<>();
    /**
     * Next point to draw; advanced inside mStep and reset by startReplay.
     */
    private int mIndex;
    private final Handler mHandler = new Handler();
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Draws first and then advances, so another frame is scheduled only while an undrawn
            // point remains. With 3 points the frames show 0, 1 and 2, and then the button text
            // changes.
            showPoint(mIndex++);
            if (mIndex < mPoints.size()) {
                mHandler.postDelayed(this, STEP_MILLIS);
            } else {
                titleRightBtn2.setText("重新回放");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_show);
        // Precondition: the lists extra must be present and hold LocationMsgEntity items, since
        // the loop below iterates it directly.
        mList = (List<LocationMsgEntity>) getIntent().getSerializableExtra("lists");
        initTitle();
        titleTextV.setText(getIntent().getStringExtra("title"));
        goBack.setOnClickListener(this);
        titleRightBtn2.setVisibility(View.VISIBLE);
        titleRightBtn2.setOnClickListener(this);
        mTvInfo = (TextView) findViewById(R.id.tv_track_info);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LocationMsgEntity entity : mList) {
            LatLng point = new LatLng(entity.getLatitude(), entity.getLongitude());
            mPoints.add(point);
            bounds.include(point);
        }
        // A single point gets no line, end markers or camera fit; the replay marker still shows
        // it.
        if (mPoints.size() > 1) {
            mTrack.add(new PolylineOptions().width(10).points(mPoints).dottedLine(false)
                    .color(Color.argb(144, 0, 0, 255)));
            mTrack.add(new MarkerOptions().position(mPoints.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gao_carcorder_start)));
            mTrack.add(new MarkerOptions().position(mPoints.get(mPoints.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gao_carcorder_end)));
            // bounds is built only here, where at least two points have been included.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
        }
        startReplay();
    }

    private void startReplay() {
        // Cancels any queued frame so a restart during playback does not run two chains at once.
        mHandler.removeCallbacks(mStep);
        mIndex = 0;
        titleRightBtn2.setText("回放中");
        if (!mPoints.isEmpty()) {
            mHandler.post(mStep);
        }
    }

    private void showPoint(int index) {
        // Clearing removes the previous moving marker; mTrack is added again so the line and end
        // markers stay.
        mBaiduMap.clear();
        for (OverlayOptions options : mTrack) {
            mBaiduMap.addOverlay(options);
        }
        mBaiduMap.addOverlay(new MarkerOptions().position(mPoints.get(index))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_image_red)));
        LocationMsgEntity entity = mList.get(index);
        // gpsTime is scaled by 1000 in long arithmetic before formatting, so 1,600,000,000 becomes
        // 1,600,000,000,000 without int overflow.
        mTvInfo.setText("时间：" + TimeDataUtils.longToTime(entity.getGpsTime() * 1000L, "yyyy-MM-dd HH:mm:ss")
                + "\n速度：" + entity.getSpeed() + "km/h");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else {
            startReplay();
        }
    }

    @Override
    protected void onResume() {
        // MapView needs these lifecycle calls forwarded from its host activity.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the callback keeps queued frames from drawing on a destroyed map.
        mHandler.removeCallbacks(mStep);
        mMapView.onDestroy();
        super.onDestroy();
    }
}
