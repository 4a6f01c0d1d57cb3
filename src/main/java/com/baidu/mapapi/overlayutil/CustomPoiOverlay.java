/*
 * Builds numbered map markers for the points of a POI search result and keeps one of them
 * highlighted as the selection. setData stores the result, and getOverlayOptions turns it into at
 * most 30 marker options, each carrying its list index in a Bundle. onMarkerClick reads that index
 * back, redraws the previously selected marker with the default icon and the tapped one with the
 * selected icon, then forwards to onPoiClick. mSelIndex is the state shared between building and
 * click handling.
 */
package com.baidu.mapapi.overlayutil;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.nordero.woniu.R;
import com.nordero.woniu.views.poi.OverlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示poi的overlay
 */
public class CustomPoiOverlay extends OverlayManager {

	private PoiResult mPoiResult = null;

	private Context mCxt;

	private BitmapDescriptor defaultBitmap, selBitmap;

	/**
	 * The cap counts only points that have a location, so list indices can run past 30 when some
	 * are skipped; e.g. with 5 location-less points among the first 35, indices up to 34 appear.
	 */
	private static final int MAX_POI_SIZE = 30;

	/**
	 * Index into getAllPoi of the highlighted marker, so the first point is highlighted on the
	 * first build.
	 */
	private int mSelIndex = 0;

	/**
	 * 构造函数
	 *
	 * @param baiduMap
	 *            该 POI 图层所绑定的地图对象
	 */
	public CustomPoiOverlay(BaiduMap baiduMap, Context cxt) {
		super(baiduMap);
		mCxt = cxt;
		defaultBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.gao_poi_default);
		selBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.gao_poi_selected);
	}

	/**
	 * 设置POI数据
	 *
	 * @param poiResult
	 *            设置POI数据
	 */
	public void setData(PoiResult poiResult) {
		this.mPoiResult = poiResult;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		// Without data this returns null rather than an empty list.
		if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
			return null;
		}

		List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
		for (int i = 0, markerSize = 0; i < mPoiResult.getAllPoi().size()
				&& markerSize < MAX_POI_SIZE; i++) {
			// Skipped points do not count toward the cap, but they keep their slot in the
			// numbering, so labels can have gaps.
			if (mPoiResult.getAllPoi().get(i).location == null) {
				continue;
			}
			markerSize++;
			Bundle bundle = new Bundle();
			// The original list index is stored, not the marker count, so a click maps back to the
			// right PoiInfo even after skipped entries.
			bundle.putInt("index", i);
			// Labels are 1-based (index 0 shows "1"); only the selected marker is anchored
			// bottom-centre, while the others keep the default anchor.
			if (i == mSelIndex) {
				markerList.add(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromView(new OverlayView(
								mCxt, String.valueOf(i + 1),
								R.drawable.gao_poi_selected)))
						.extraInfo(bundle).title("" + i)
						.position(mPoiResult.getAllPoi().get(i).location)
						.anchor(0.5f, 1f));

			}else{
				markerList.add(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromView(new OverlayView(
								mCxt, String.valueOf(i + 1),
								R.drawable.gao_poi_default)))
						.extraInfo(bundle).title("" + i)
						.position(mPoiResult.getAllPoi().get(i).location));

			}
		}
		return markerList;
	}

	/**
	 * 获得所绑定的 PoiResult 对象
	 *
	 * @return PoiResult 对象
	 */
	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	/**
	 * 覆写此方法以改变默认点击行为
	 *
	 * @param i
	 *            被点击的poi在
	 *            {@link PoiResult#getAllPoi()} 中的索引
	 * @return true--事件已处理，不需要再处理<br>
	 *         false--由开发者继续处理
	 */
	public boolean onPoiClick(int i) {
		if (mPoiResult.getAllPoi() != null) {
			PoiInfo poi = mPoiResult.getAllPoi().get(i);
		}
		return false;
	}

	@Override
	public final boolean onMarkerClick(final Marker marker) {
		// Clicks on markers that this overlay did not add are left unhandled.
		if (!mOverlayList.contains(marker)) {
			return false;
		}
		// Finds the marker holding the previous selection by its stored index and redraws it with
		// the default icon, stopping at the first match.
		for (Object overlay : mOverlayList) {
			if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null
					&& ((Marker) overlay).getExtraInfo().getInt("index", -1) == mSelIndex) {
				((Marker) overlay).setIcon(BitmapDescriptorFactory
						.fromView(new OverlayView(mCxt, String.valueOf(mSelIndex + 1),
								R.drawable.gao_poi_default)));
				break;
			}
		}
		// The index is updated before the redraw so the tapped marker's label shows its own
		// number.
		mSelIndex = marker.getExtraInfo().getInt("index");
		marker.setIcon(BitmapDescriptorFactory.fromView(new OverlayView(mCxt,
				String.valueOf(mSelIndex + 1), R.drawable.gao_poi_selected)));
		if (marker.getExtraInfo() != null) {
			return onPoiClick(marker.getExtraInfo().getInt("index"));
		}
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
