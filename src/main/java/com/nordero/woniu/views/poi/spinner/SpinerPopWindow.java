/*
 * Shows a focusable popup that holds a list of strings, sized to its content on a transparent
 * background. Callers load items through refreshData, may scroll with setSelection and register an
 * IOnItemSelectListener. Tapping a row closes the popup and then reports that row's position.
 */
package com.nordero.woniu.views.poi.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nordero.woniu.R;

import java.util.List;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private NormalSpinerAdapter mAdapter;


	public SpinerPopWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener){
		mItemSelectListener = listener;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.gao_spiner_poi_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
		setBackgroundDrawable(dw);
		
		this.mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(mContext);
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);

	}

	/**
	 * Ignores a null list or a selIndex of -1 and keeps the adapter's previous data. Other
	 * out-of-range indexes are clamped by the adapter.
	 */
	public void refreshData(List<String> list, int selIndex) {
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	public void setSelection(int pos){
		// Skipped when the adapter has no items, so no scroll is requested on an empty list.
		if (mAdapter.getCount() > 0){
			mListView.setSelection(pos);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// The popup is dismissed before the listener runs, so a registered dismiss listener fires
		// first and the callback sees a closed popup.
		dismiss();
		if (mItemSelectListener != null){
			mItemSelectListener.onItemClick(pos);
		}
	}

	public NormalSpinerAdapter getAdapter() {
		return mAdapter;
	}
}
