/*
 * Puts a batch of overlays on a BaiduMap and keeps the handles the map returns. A subclass
 * supplies the options through getOverlayOptions and answers marker and polyline taps through the
 * two abstract callbacks. Each addToMap call asks for the options again and appends the new
 * overlays to mOverlayList, so calling it twice leaves two sets on the map and in the list.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a group of overlays put on a BaiduMap together; subclasses give the options and handle
 * marker and polyline taps (set the manager as the map's marker click listener).
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    protected BaiduMap mBaiduMap;
    /**
     * The overlays this manager added to the map.
     */
    protected List<Overlay> mOverlayList = new ArrayList<>();

    /**
     * The map is only stored here; registering this manager as the map's click listener is left to
     * the caller.
     */
    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * Options of the overlays to add; null adds nothing.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            // Each handle is kept in the same order as its options, so index i of mOverlayList
            // belongs to option i of the latest batch.
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    @Override
    public abstract boolean onMarkerClick(Marker marker);

    @Override
    public abstract boolean onPolylineClick(Polyline polyline);
}
