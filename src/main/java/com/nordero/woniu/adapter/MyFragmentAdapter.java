/*
 * Serves pages to a ViewPager from a list of fragments that can be swapped at runtime. Both
 * replacement methods remove every old fragment from the FragmentManager in one transaction and
 * run it at once, then install the new list and notify. Because getItemPosition always returns
 * POSITION_NONE, each notify makes the pager drop every page and fetch it again from getItem.
 */
package com.nordero.woniu.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.nordero.woniu.utils.LogUtil;

import java.util.ArrayList;

public class MyFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> lists = new ArrayList<>();
	private FragmentManager fm;

	public MyFragmentAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	@Override
	public Fragment getItem(int position) {
		// Serves fragments straight from the list, so position must be below getCount().
		return lists.get(position);
	}

	@Override
	public int getCount() {
		return lists.size();
	}


	/**
	 * Swaps the list contents after removing the old fragments from the FragmentManager.
	 */
	public void onBundleData(ArrayList<Fragment> fragments) {
		FragmentTransaction mFragmentTransaction = fm.beginTransaction();
		for (Fragment fragment : lists) {
			mFragmentTransaction.remove(fragment);
		}
		mFragmentTransaction.commit();
		// Runs the removals synchronously, so the old fragments are detached before the pager asks
		// for new ones after the notify below.
		fm.executePendingTransactions();
		lists.clear();
		// Copies into the adapter's own list, so later changes to the caller's list are not seen;
		// setFragments, by contrast, keeps the caller's list itself.
		lists.addAll(fragments);
		notifyDataSetChanged();
	}

	//    加载fragment
	public void setFragments(ArrayList<Fragment> fragments) {
		if (this.lists != null) {
			FragmentTransaction mFragmentTransaction = fm.beginTransaction();
			for (Fragment fragment : this.lists) {
				mFragmentTransaction.remove(fragment);
			}
			mFragmentTransaction.commit();
			LogUtil.d("提交了!!");
			fm.executePendingTransactions();
		}
		//覆值新的fragmentlist
		this.lists = fragments;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	/**
	 * 这个方法相当重要，关系到切换tab时页面不刷新的问题
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as changed, so after notifyDataSetChanged the
		// pager destroys and recreates all of them.
		return POSITION_NONE;
	}

}
