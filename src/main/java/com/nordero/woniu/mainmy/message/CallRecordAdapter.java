/*
 * Binds call-record rows in a list and, from each row's two buttons, asks the server either for a
 * phone number to call or for that record's detail entries. Both requests take the row entity's id
 * and run through LodingAsyncHttpResponseHandler. A response counts as success only when its
 * resCode is the string "1"; otherwise its resMsg is shown as a toast. Detail entries are parsed
 * by hand from JSON into ContactDetailEntity objects and shown in a ContactDetailsDialog, while
 * the phone number is handed to SystemUtils.phoneNumberAlertDef.
 */
package com.nordero.woniu.mainmy.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.ContactDetailEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordAdapter extends MyBaseAdapter<CallRecordEntity> {

	public CallRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_callrecord_layout;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		TextView tvPassNO = (TextView) holder.getView(R.id.tv_number);
		TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
		TextView tvTime = (TextView) holder.getView(R.id.tv_time);
		ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);

		// The entity is captured as final so each click listener below acts on the record bound at
		// this position; the listeners are set again on every bind, replacing those left on a
		// recycled row view.
		final CallRecordEntity entity = getDatas().get(position);
		tvPassNO.setText("通道号："+entity.getPassNo());
		tvTitle.setText(entity.getTruckTitle());
		tvTime.setText("沟通时间："+entity.getUpdateTimeStr());
		ImageLoaderUtils.displayDefault(entity.getShowImage(),ivIcon);

		holder.getView(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDatails(entity.getId());
			}
		});
		holder.getView(R.id.bt_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact(entity.getId(),context);
			}
		});
		return convertView;
	}

	/**
	 * 获取电话号码
	 */
	private void contact(String id, final Context mContext){
		// The mContext parameter serves both the loading handler and the number dialog, so the
		// dialog is tied to the context passed in by the row click.
		HttpRequestUtils.requestHttpContact(id, new LodingAsyncHttpResponseHandler(true,mContext){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					// On success, data holds the number as a plain string; if data is absent,
					// optString yields an empty string, which is still passed on.
					if ("1".equals(json.optString("resCode"))) {
						String str_number = json.optString("data");
						SystemUtils.phoneNumberAlertDef(mContext, str_number);
					}else {
						ToastUtils.showShort(json.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * 沟通记录：查看详情
	 */
	private void getDatails(String id){
		HttpRequestUtils.requestHttpContactDetail(id, new LodingAsyncHttpResponseHandler(true,context){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					if ("1".equals(json.optString("resCode"))) {
						JSONObject data = json.optJSONObject("data");
						// A missing data object or callRecordDetails array gives the loop below
						// nothing to do, so the list stays empty.
						JSONArray array = data == null ? null : data.optJSONArray("callRecordDetails");
						List<ContactDetailEntity> list = new ArrayList<>();
						for(int i=0;array != null && i<array.length();i++){
							ContactDetailEntity bean = new ContactDetailEntity();
							JSONObject object = (JSONObject) array.get(i);
							// Missing fields become empty strings through optString rather than
							// failing the parse.
							bean.no = object.optString("no");
							bean.virtualNumber = object.optString("virtualNumber");
							bean.createTimeStr = object.optString("createTimeStr");
							bean.id = object.optString("id");
							list.add(bean);
						}
						// With no entries nothing is shown and no toast appears, because resCode
						// was still "1".
						if (list.size() != 0){
							ContactDetailsDialog dialog = new ContactDetailsDialog(context,list);
							dialog.show();
						}
					}else {
						ToastUtils.showShort(json.optString("resMsg"));
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged, and the user sees no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
