/*
 * Non-cancelable dialog, 80% of the screen wide, offering two ticket entries (rl_zq and rl_sq) and
 * a cancel icon. The dialog is itself the click listener for both rows. rl_zq opens
 * MyExchangeTicketListActivity when the user is logged in; otherwise it logs a "user_login" event
 * and opens FastLoginActivity. rl_sq always opens MySQTicketActivity. Each handled click starts
 * its activity and then dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.mainmy.exchange.MyExchangeTicketListActivity;
import com.nordero.woniu.mainmy.exchange.shanqi.MySQTicketActivity;
import com.nordero.woniu.utils.sharedUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ChangeTicketDialog extends Dialog implements View.OnClickListener {

	private ImageView ivCancle;
	private TextView mMainShare;
	private Typeface tf;
	private TextView mMoney;
	private TextView mLastData;
	private RelativeLayout rlZq;
	private RelativeLayout rlSq;
	private DialogInterface dialogInterface;
	private FragmentActivity context;
	private List<BrandOneEntity> entitys;
	public interface DialogInterface{
		void close(boolean isZq);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public ChangeTicketDialog(FragmentActivity context
			) {
		super(context, R.style.SignDialogStyle);
		this.context = context;
		initView();
	}

	public ChangeTicketDialog(FragmentActivity context,DialogInterface dialogInterface
	) {
		super(context, R.style.SignDialogStyle);
		this.context = context;
		this.dialogInterface=dialogInterface;
		initView();
	}

	private void initView() {
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.tz_chang_ticket_pop, null);
			ivCancle = (ImageView) contentView
					.findViewById(R.id.iv_change_newcar_cancle);
		setContentView(contentView);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();

		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
		// Only the width is set: for example, 720 screen pixels give 576, and the height stays at
		// the window default.
		lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
		rlZq=(RelativeLayout)contentView.findViewById(R.id.rl_zq);
		rlSq=(RelativeLayout)contentView.findViewById(R.id.rl_sq);
		rlZq.setOnClickListener(this);
		rlSq.setOnClickListener(this);
		// Without cancel support, only the icon or a row click closes the dialog.
		setCancelable(false);
		ivCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// intent stays null for any other view id, so nothing starts and the dialog stays open.
		Intent intent = null;
		// A fresh map on each click, used only for the analytics event in the not-logged-in
		// branch.
		HashMap<String, String> map = new HashMap<>();
		switch (v.getId()) {
			case R.id.rl_zq:
				// Login is checked at click time, so a login made after the dialog opened is
				// picked up.
				if(sharedUtils.getIsLogin()){
					intent = new Intent(context,
							MyExchangeTicketListActivity.class);
				}else{
					map.put("city", sharedUtils.getLocation());
					MobclickAgent.onEvent(context, "user_login", map);
					intent = new Intent(context, FastLoginActivity.class);
					// Static fields on FastLoginActivity are written before the start; they are
					// shared global state, so the last writer wins.
					FastLoginActivity.jumpName ="置换礼券";
					FastLoginActivity.mark = 0;

				}
				break;
			case R.id.rl_sq:
				// This row has no login check and always opens its activity.
				intent = new Intent(context, MySQTicketActivity.class);
				break;
		}
		if(intent!=null){

			context.startActivity(intent);
			dismiss();
		}

	}
}
