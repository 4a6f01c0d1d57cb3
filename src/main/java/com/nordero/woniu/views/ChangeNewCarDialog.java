/*
 * Shows a non-cancelable dialog, 80% of the screen wide, that lists BrandOneEntity rows through
 * ChangeNewCarAdapter. Tapping a row opens ChangeWebViewActivity on that row's jumpUrl, with user
 * id, phone number and platform added as query parameters, then dismisses the dialog. The cancel
 * icon only dismisses it. The list is built only when isListData is true, and only the
 * three-argument constructor supplies entitys.
 */
package com.nordero.woniu.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.ChangeWebViewActivity;
import com.nordero.woniu.adapter.ChangeNewCarAdapter;
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.utils.sharedUtils;

import java.util.List;

public class ChangeNewCarDialog extends Dialog {

	private ListView mListview;
	private ChangeNewCarAdapter mAdapter;
	private ImageView ivCancle;
	private TextView mMainShare;
	private Typeface tf;
	private TextView mMoney;
	private TextView mLastData;
	/**
	 * Kept as a FragmentActivity because it is used to inflate the layout, read display metrics
	 * and start activities.
	 */
	private FragmentActivity context;
	private List<BrandOneEntity> entitys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * entitys must be non-null whenever isListData is true, because initView reads its size
	 * straight away.
	 */
	public ChangeNewCarDialog(FragmentActivity context, boolean isListData,
                              List<BrandOneEntity> entitys) {
		super(context, R.style.SignDialogStyle);
		this.context = context;
		this.entitys = entitys;
		initView(isListData);
	}
	public ChangeNewCarDialog(FragmentActivity context, boolean isListData
			) {
		super(context, R.style.SignDialogStyle);
		this.context = context;
		initView(isListData);
	}

	private void initView(boolean isListData) {
		if (isListData) {
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.jmn_mainhome_chang_newcar_pop, null);
			setContentView(contentView);
			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();

			DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
			// Only the width is derived from the screen: a 1080-pixel-wide display gives lp.width
			// 864, and the window keeps its own height.
			lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
			dialogWindow.setAttributes(lp);

			mListview = (ListView) contentView
					.findViewById(R.id.listview_mainhome_chang_newcar);
			ivCancle = (ImageView) contentView
					.findViewById(R.id.iv_change_newcar_cancle);
			// Exactly two rows hide the scrollbar and more than two show it; zero or one row
			// leaves the ListView default.
			if (entitys.size() == 2) {
				mListview.setVerticalScrollBarEnabled(false);
			} else if (entitys.size() > 2) {
				mListview.setVerticalScrollBarEnabled(true);
			}
			mAdapter = new ChangeNewCarAdapter(context, entitys);
			mListview.setAdapter(mAdapter);
			mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent intent = new Intent(context,
							ChangeWebViewActivity.class);
					// position indexes entitys directly, because the adapter was built from the
					// same list.
					intent.putExtra("Url", entitys.get(position).jumpUrl
							+ "?userId=" + sharedUtils.getUserId()+"&phoneNum="+sharedUtils.getUserTell()+"&platform="+ HttpUrls.PLATFORM);
					intent.putExtra("title", entitys.get(position).name);
					intent.putExtra("titleInvisiable", true);
					context.startActivity(intent);
					dismiss();
				}
			});
		}
		// Turning off cancelable blocks the back key and outside taps, so only a row tap or the
		// cancel icon closes the dialog.
		setCancelable(false);
		// ivCancle is looked up only in the list branch, so without list data no close listener is
		// attached.
		if (ivCancle != null) ivCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setData(String money, String lastData) {
		mMoney.setText(money);
		mLastData.setText("有效期至" + lastData);

	}

}
