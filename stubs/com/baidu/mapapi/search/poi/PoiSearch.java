// Stand-in for the Baidu place search: nearby search over baidu-places.tsv (keyword, radius in metres, paging).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : Places.near(option.location, option.keyword)) {
            if (DistanceUtil.getDistance(option.location, p.location) <= option.radius) found.add(p);
        }
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        final PoiResult result = new PoiResult();
        result.pois = new ArrayList<>(found.subList(from, Math.min(from + option.pageCapacity, found.size())));
        result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        Places.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }

    public void destroy() {
        listener = null;
    }
}
