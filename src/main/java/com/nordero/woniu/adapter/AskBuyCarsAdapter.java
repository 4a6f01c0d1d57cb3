/*
 * Binds AskBuyEntity rows and keeps a list of rows marked for deletion. getItemView formats the
 * power and year ranges, hides empty fields, and uses mType to choose which controls appear.
 * Checkbox changes, addAlltoDel and removeAllDel keep each entity's willDel flag and mDelList in
 * step, and callers read the list through getDelList.
 */
package com.nordero.woniu.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AskBuyEntity;
import com.nordero.woniu.mainaskbuycar.AskBuyRecommendActivity;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;
import java.util.List;

public class AskBuyCarsAdapter extends MyBaseAdapter<AskBuyEntity> {
	private int mType;
	private FragmentActivity mActivity;
	/**
	 * Entities marked for deletion; the checkbox listener and addAlltoDel avoid adding the same
	 * entity twice.
	 */
	private List<AskBuyEntity> mDelList = new ArrayList<>();
	/**
	 * Set to true by addAlltoDel and to false by removeAllDel; nothing else here changes it.
	 */
	public boolean isSelectAll = false;

	public AskBuyCarsAdapter(FragmentActivity context, int type) {
		super(context);
		mActivity = context;
		mType = type;
	}

	/**
	 * A type change redraws every row, because the visible controls depend on mType.
	 */
	public void setType(int type) {
		this.mType = type;
		notifyDataSetChanged();
	}

	public int getType() {
		return mType;
	}

	@Override
	public int getItemResource() {
		return R.layout.gao_askbuy_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView tv_release_title = holder.getView(R.id.tv_release_title);
		TextView tv_release_date = holder.getView(R.id.tv_release_date);
		TextView tv_release_date2 = holder.getView(R.id.tv_release_date2);
		TextView tv_years = holder.getView(R.id.tv_years);
		TextView tv_carinfo = holder.getView(R.id.tv_carinfo);
		LinearLayout ll_address = holder.getView(R.id.ll_address);
		TextView tv_trade_address = holder.getView(R.id.tv_trade_address);
		LinearLayout ll_power = holder.getView(R.id.ll_power);
		TextView tv_power = holder.getView(R.id.tv_power);
		TextView tv_contact = holder.getView(R.id.tv_contact);
		TextView tv_remark = holder.getView(R.id.tv_remark);
		TextView tv_validdate = holder.getView(R.id.tv_validdate);
		CheckBox checkbox = holder.getView(R.id.checkbox_askbuy_del);
		ImageView img_call = holder.getView(R.id.img_call);
		LinearLayout layout_date = holder.getView(R.id.layout_date);
		LinearLayout layout_contact = holder.getView(R.id.layout_contact);
		TextView tv_matchcar = holder.getView(R.id.tv_matchcar);

		final AskBuyEntity entity = datas.get(position);
		// The title view is always hidden, whatever the type.
		tv_release_title.setVisibility(View.GONE);

		if (TextUtils.isEmpty(entity.getPower())) {
			ll_power.setVisibility(View.GONE);
		} else {
			ll_power.setVisibility(View.VISIBLE);

			// The power is "low-high", with "unlimit" as an open top. "0-unlimit" shows 不限,
			// "300-unlimit" shows 300匹以上, "0-400" shows 400匹以下, and "300-400" shows 300-400匹. A
			// value with no dash, such as "300", has one part and shows 300匹以上.
			String[] split = entity.getPower().split("-");
			if (split.length == 2) {
				if ("unlimit".equals(split[1])) {
					if ("0".equals(split[0])) {
						// 不限 0-unlimit
						tv_power.setText("不限");
					} else {
						tv_power.setText(split[0] + "匹以上");
					}
				} else if ("0".equals(split[0])) {
					tv_power.setText(split[1] + "匹以下");
				} else {
					tv_power.setText(split[0] + "-" + split[1] + "匹");
				}
			} else {
				tv_power.setText(split[0] + "匹以上");
			}
		}

		tv_release_date.setText("发布日期：" + entity.getCreatetime());
		tv_release_date2.setText("发布日期：" + entity.getCreatetime());
		String contactname = entity.getContactname();
		String address = entity.getAddressDetail();
		tv_contact.setText(contactname);

		// The literal text "null" is treated the same as an empty address, and the row is hidden.
		if (TextUtils.isEmpty(address) || "null".equals(address)) {
			ll_address.setVisibility(View.GONE);
		} else {
			ll_address.setVisibility(View.VISIBLE);
			tv_trade_address.setText(address);
		}

		// A year is usable when it is non-blank and not "null". With start 2015 and end 2018 this
		// shows 2015-2018年, with start 2015 and an unusable end it shows 2015年, and with equal
		// years or only an end of 2018 it shows 2018年. When neither year is usable it shows 不限年份.
		tv_years.setText(
				!TextUtils.isEmpty(entity.getStartyear().trim()) && !entity.getStartyear().equals("null")
						|| !TextUtils.isEmpty(entity.getEndyear().trim()) && !entity.getEndyear().equals("null")
						? (!TextUtils.isEmpty(entity.getStartyear().trim()) && !entity.getStartyear().equals("null")
								&& !entity.getStartyear().equals(entity.getEndyear())
										? (!TextUtils.isEmpty(entity.getEndyear().trim()) && !entity.getEndyear().equals("null")
												? entity.getStartyear() + "-" + entity.getEndyear() + "年"
												: entity.getStartyear() + "年")
										: entity.getEndyear() + "年")
						: "不限年份");

		tv_carinfo.setText(entity.getPurTitle());
		// A blank description or the text "null" leaves the remark empty.
		if (TextUtils.isEmpty(entity.getDescp().trim()) || entity.getDescp().trim().equals("null")) {
			tv_remark.setText("");
		} else {
			tv_remark.setText(entity.getDescp());
		}
		tv_validdate.setText("截止日期：" + entity.getExpirydate());
		// The listener is replaced before setChecked runs further down. A recycled row's old
		// listener therefore never updates another entity, and setChecked calls this listener,
		// which brings mDelList in line with willDel.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				datas.get(position).setWillDel(isChecked);
				if (isChecked) {
					if (!mDelList.contains(datas.get(position))) {
						mDelList.add(datas.get(position));
					}
				} else {
					mDelList.remove(datas.get(position));
				}
			}

		});

		// Type 1 shows contact and release date without the checkbox. Type 2 shows the date block
		// and match button. Any other type shows the same date block and match button plus the
		// delete checkbox.
		if (mType == 1) {
			checkbox.setVisibility(View.GONE);
			layout_date.setVisibility(View.GONE);
			layout_contact.setVisibility(View.VISIBLE);
			tv_release_date.setVisibility(View.VISIBLE);
			tv_matchcar.setVisibility(View.GONE);
		} else if (mType == 2) {
			tv_release_date.setVisibility(View.GONE);
			layout_contact.setVisibility(View.GONE);
			layout_date.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.GONE);
			tv_matchcar.setVisibility(View.VISIBLE);
		} else {
			checkbox.setVisibility(View.VISIBLE);
			tv_release_date.setVisibility(View.GONE);
			layout_contact.setVisibility(View.GONE);
			layout_date.setVisibility(View.VISIBLE);
			tv_matchcar.setVisibility(View.VISIBLE);
		}

		tv_matchcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens AskBuyRecommendActivity for this entity, passing its id as "purchaseid".
				Intent intent = new Intent(context, AskBuyRecommendActivity.class);
				intent.putExtra("purchaseid", entity.getId());
				context.startActivity(intent);
			}
		});

		if (entity.isWillDel()) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}

		// The call icon appears only when the trimmed contact phone is non-empty. Logged-in users
		// get phoneNumberAlert with type "2" and this entity's id. Others are sent to
		// FastLoginActivity with its static mark set to 1, and a "user_login" event is sent
		// through MobclickAgentUtil.
		if (TextUtils.isEmpty(entity.getContacttel().trim())) {
			img_call.setVisibility(View.GONE);
		} else {
			img_call.setVisibility(View.VISIBLE);
			img_call.setTag(entity.getContacttel());
			img_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sharedUtils.getIsLogin()) {
						SystemUtils.phoneNumberAlert(mActivity, "2", entity.getId(), "求购");
					} else {
						Intent intent = new Intent(context, FastLoginActivity.class);
						FastLoginActivity.mark = 1;
						context.startActivity(intent);
						//登录页面数据统计
						MobclickAgentUtil.sendToUMeng(mActivity, "user_login");
					}
				}
			});
		}

		return convertView;
	}

	public List<AskBuyEntity> getDelList() {
		return mDelList;
	}

	public void addAlltoDel() {
		// The list is cleared first, so selecting all never holds an entity twice.
		clearDelList();
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).setWillDel(true);
			mDelList.add(datas.get(i));
		}
		isSelectAll = true;
		notifyDataSetChanged();
	}

	public void removeAllDel() {
		// Every entity's flag is set to false and mDelList ends empty, so after the redraw all
		// checkboxes show unchecked.
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).setWillDel(false);
			if (!mDelList.contains(datas.get(i))) {
				mDelList.add(datas.get(i));
			}
		}
		mDelList.clear();
		isSelectAll = false;
		notifyDataSetChanged();
	}

	public void clearDelList() {
		if (mDelList != null && !mDelList.isEmpty()) {
			mDelList.clear();
		}
	}
}
