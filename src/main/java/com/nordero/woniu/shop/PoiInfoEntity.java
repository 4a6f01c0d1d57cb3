/*
 * Holds one map point of interest: its name, its address, an optional coordinate, and a flag
 * saying whether it is the row currently selected in the list. Name and address default to empty
 * strings and the coordinate to null.
 */
package com.nordero.woniu.shop;

import com.baidu.mapapi.model.LatLng;
import com.nordero.woniu.base.BaseEntity;

public class PoiInfoEntity extends BaseEntity {

    private String poiName = "";
    private String poiAddres = "";
    /**
     * Written by MapPopAdapter.getView every time the row is drawn, so it reflects the most recent
     * render.
     */
    private boolean isSelectPosition = false;
    /**
     * Stays null until setmLatLag is called, so callers must handle a point without coordinates.
     */
    private LatLng mLatLag = null;

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiAddres() {
        return poiAddres;
    }

    public void setPoiAddres(String poiAddres) {
        this.poiAddres = poiAddres;
    }

    public boolean getIsSelectPosition() {
        return isSelectPosition;
    }

    public void setIsSelectPosition(boolean isSelectPosition) {
        this.isSelectPosition = isSelectPosition;
    }

    public LatLng getmLatLag() {
        return mLatLag;
    }

    public void setmLatLag(LatLng mLatLag) {
        this.mLatLag = mLatLag;
    }
}
