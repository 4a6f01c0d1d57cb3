// Stand-in for the Baidu map SDK's polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    public List<LatLng> points;
}
