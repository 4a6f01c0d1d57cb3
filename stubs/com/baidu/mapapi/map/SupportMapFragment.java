// Stand-in for the Baidu map SDK's map fragment: shows a TextureMapView (getMapView returns that type).
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private TextureMapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new TextureMapView(inflater.getContext());
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        return mapView.getMap();
    }

    public TextureMapView getMapView() {
        return mapView;
    }
}
