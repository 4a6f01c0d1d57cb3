/*
 * Fragment holding a banner pager that moves forward on its own. setData loads the entries into a
 * new adapter and shows either a row of dots or an "n/total" counter. A Handler message then
 * advances the pager by one page every 4000 ms and re-posts itself. Touching the pager, hiding the
 * fragment or calling cancleHandler removes pending messages; lifting the finger or becoming
 * visible posts a new one. onPageSelected reduces the pager position modulo the entry count so the
 * indicator follows the banner.
 */
package com.nordero.woniu.mainhome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MainBannerPagerAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.views.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainIndexPager extends BaseFragment implements ViewPager.OnPageChangeListener {

	private MyViewPager mViewPager;
	private RadioGroup radiog;
	private Handler mHandler;
	private TextView mNumber;

	/**
	 * The same list object is passed to each adapter; setData clears it and refills it in place.
	 */
	private ArrayList<MainBannerEntity> entitys = new ArrayList<>();

	private int time = 4000;

	/**
	 * True shows the dots and false shows the counter text.
	 */
	private boolean isVisi = false;

	/**
	 * onTouchDown sets this false, and onTouchUp only restarts the loop while it is false.
	 */
	private boolean isStart = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each message advances one page and queues the next, so one posted message keeps the loop
		// running until removeCallbacksAndMessages runs.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int currentItem = mViewPager.getCurrentItem();
				mViewPager.setCurrentItem(currentItem + 1, true);
				Message msg1 = Message.obtain();
				msg1.what = 0;
				mHandler.sendMessageDelayed(msg1, time);
			}
		};
	}

	/**
	 * Passes its flag into the isVisi slot and false as isScrolle.
	 */
	public void setData(List<MainBannerEntity> data, boolean isScrolle) {
		setData(data, isScrolle, false);
	}

	public void setData(List<MainBannerEntity> data, boolean isVisi, boolean isScrolle) {
		synchronized (this) {
			entitys.clear();
			entitys.addAll(data);
			this.isVisi = isVisi;
			if (mHandler != null) {
				// Removing pending messages first keeps each reload from adding a second loop
				// beside the old one.
				mHandler.removeCallbacksAndMessages(null);
			}
			if (isVisi) {
				// radiog and mNumber are used here without a check, so onCreateView must run
				// before setData.
				radiog.setVisibility(View.VISIBLE);
				mNumber.setVisibility(View.GONE);
				if (entitys.size() > 0) {
					if (radiog != null) {
						radiog.removeAllViews();
						// A pager no longer shown (its screen was rebuilt) builds no dots.
						if (getActivity() == null) {
							return;
						}
						for (int i = 0; i < entitys.size(); i++) {
							RadioButton btn = (RadioButton) View.inflate(getActivity(), R.layout.tz_main_radiobu_layout, null);
							// Each dot's id equals its entry index, which lets onPageSelected
							// check it by position.
							btn.setId(i);
							radiog.addView(btn);
						}
						radiog.clearCheck();
						radiog.check(0);
					}
				}

			} else {
				radiog.setVisibility(View.GONE);
				mNumber.setVisibility(View.VISIBLE);

				if (entitys.size() != 0) {
					// The counter starts at "1/N"; five entries show "1/5".
					mNumber.setText(1 + "/" + entitys.size());
				}
			}
			mViewPager.setAdapter(new MainBannerPagerAdapter(entitys, getActivity(), isVisi, isScrolle));

			Message msg = Message.obtain();
			msg.what = 0;
			// Starts the advance loop once the new adapter is set.
			mHandler.sendMessageDelayed(msg, time);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.main_top_view_layout, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mViewPager = (MyViewPager) view.findViewById(R.id.pager);
		radiog = (RadioGroup) view.findViewById(R.id.bg_page_number);
		mNumber = (TextView) view.findViewById(R.id.banner_number);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setOnViewPagerTouchEventListener(new MyViewPager.OnViewPagerTouchEvent() {
			@Override
			public void onTouchDown() {
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
				}
				isStart = false;
			}

			@Override
			public synchronized void onTouchUp() {
				// Clears pending messages before posting, so repeated touch-ups leave a single
				// queued advance.
				if (mHandler != null && !isStart) {
					mHandler.removeCallbacksAndMessages(null);
					Message msg = Message.obtain();
					msg.what = 0;
					mHandler.sendMessageDelayed(msg, time);
				}
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}

	@Override
	public void onPageSelected(int position) {
		// With five entries, pager position 7 becomes 2, which checks dot 2 or shows "3/5".
		position = position % entitys.size();
		if (isVisi) {
			radiog.check(position);
		} else {
			mNumber.setText((position + 1) + "/" + entitys.size());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Becoming visible posts an advance without removing pending ones first.
		if (isVisibleToUser) {
			if (mHandler != null) {
				isStart = true;
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessageDelayed(msg, time);
			}
		} else {
			try {
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
				}
				isStart = false;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Lets the host stop the loop; only becoming visible restarts it.
	 */
	public void cancleHandler() {
		try {
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
			}
			isStart = false;
		} catch (Exception e) {

		}

	}
}
