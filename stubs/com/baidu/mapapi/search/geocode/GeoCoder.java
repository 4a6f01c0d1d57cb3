// Stand-in for the Baidu geocoder over baidu-places.tsv: geocode finds a place by city + address or name,
// reverse geocode answers the nearest place's address and the ten nearest places.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        String city = option.city == null ? "" : option.city;
        String address = option.address == null ? "" : option.address;
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (PoiInfo p : Places.all()) {
            if (((p.province + p.city).contains(city) || city.contains(p.city))
                    && (address.contains(p.address) || (p.name + p.address).contains(address))) {
                result.location = p.location;
                result.error = SearchResult.ERRORNO.NO_ERROR;
                break;
            }
        }
        Places.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> near = Places.near(option.location, null);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.error = near.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        if (!near.isEmpty()) {
            PoiInfo p = near.get(0);
            result.address = p.province + p.city + p.area + p.address;
            result.addressDetail.province = p.province;
            result.addressDetail.city = p.city;
            result.addressDetail.district = p.area;
            result.poiList = new ArrayList<>(near.subList(0, Math.min(10, near.size())));
        }
        Places.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
    }

    public void destroy() {
        listener = null;
    }
}
